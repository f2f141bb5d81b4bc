/*
 * Draws one of six settings contents, chosen by value, each showing the itemWidth string. Branch 0
 * builds a card node that shows "Device ID" above the string. Branches 1, 2 and 4 draw one padded
 * AppText line. Branch 3 wraps the text in a padded node, and any other value lays out an
 * aspect-ratio icon followed by the label. Every branch first checks the change flags, so an
 * unchanged call can jump to its group end. Branches that emit a node create it or reuse it, set
 * its measure policy, locals, key hash and modifier in that order, add their children and then
 * close it.
 */
package tv.fenmelio.android

import androidx.compose.runtime.Composer

/**
 * value only picks the branch; itemWidth is the text that every branch renders.
 */
class SettingsContent(val itemWidth: String?, val value: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val modifier = c0.m_2.b
        when (value) {
            0 -> {
                // (changed and 3) == 2 means the caller reports no changed inputs. For example,
                // changed 2 skips when the composer is skipping, while 0, 1 or 3 always draw.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    val cornerRadius = 10f
                    // The nested calls are evaluated inside-out: fillWidth is built first, and the
                    // call taking 14f and 9f wraps all the others.
                    val cardModifier = androidx.compose.foundation.layout.a_2.j(
                        p.t_2.d(
                            androidx.compose.foundation.a_2.b(
                                a4.D_2.i(fillWidth, C.e_2.a(cornerRadius)),
                                j0.G_2.c(-15454645),
                                j0.G_2.a
                            ),
                            1f,
                            j0.p_2.c(0.28f, OutlineColor),
                            C.e_2.a(cornerRadius)
                        ),
                        14f,
                        9f
                    )
                    // Box node holding the device id text
                    val measurePolicy = v.q_2.d(c0.c_2.o, false)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val nodeModifier = c0.a_2.d(composer, cardModifier)
                    val factory = B0.j_2.b
                    // Every startReusableNode must be matched by the endNode below. On first
                    // insertion a new node comes from factory; on later passes useNode reuses the
                    // existing one.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The node's properties are written after the node exists and in a fixed
                    // order: measure policy, composition locals, key hash, then modifier.
                    Q.b_2.z(composer, measurePolicy, B0.j_2.e)
                    Q.b_2.z(composer, localMap, B0.j_2.d)
                    val setCompositeKeyHash = B0.j_2.f
                    // The key hash is written on insertion or when the remembered value differs,
                    // so recomposing with the same hash writes nothing.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        X0.n_2.J(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Q.b_2.z(composer, nodeModifier, B0.j_2.c)
                    // For itemWidth "abc" this gives two lines, "Device ID" and "abc". A null
                    // itemWidth becomes the text "null".
                    val text = "Device ID\n" + itemWidth
                    // consume reads the composition local's current value, so the style follows
                    // what the enclosing tree provides. The cast throws if that value is not
                    // N.P1_2.
                    val style = (composer.consume(N.Q1_2.a) as N.P1_2).m
                    val fontFamily = Q0.n_2.d
                    val fontWeight = Q0.k_2.p
                    N.I1_2.b(
                        text, null, j0.p_2.c, 0L, null, fontWeight, fontFamily, 0L, null, X0.k_2(3), 0L, 0, false, 2, 0,
                        null, style, composer, 196992, 3072, 56730
                    )
                    // Closes the card node; without this call the composer's node nesting would
                    // stay open into the next sibling.
                    composer.endNode()
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Branches 1 and 4 differ only in padding: 13f and 8f here, 14f and 8f in
                    // branch 4.
                    val padded = androidx.compose.foundation.layout.a_2.j(modifier, 13f, 8f)
                    val fontWeight = Q0.k_2.p
                    AppText(
                        itemWidth, padded, 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 196656, 0, 131036
                    )
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Unlike branches 1 and 4, this line passes no font weight and instead uses
                    // SecondaryTextColor and the style read from the composition local.
                    val padded = androidx.compose.foundation.layout.a_2.j(modifier, 12f, 14f)
                    val color = SecondaryTextColor
                    val style = (composer.consume(N.Q1_2.a) as N.P1_2).k
                    AppText(
                        itemWidth, padded, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                        composer, 432, 0, 65528
                    )
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This branch starts from androidx.compose.foundation.layout.c_2.c instead of
                    // the shared modifier used elsewhere.
                    val padded = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.c, 14f, 0.0f, 2
                    )
                    // Box node holding a two-line text
                    val measurePolicy = v.q_2.d(c0.c_2.n, false)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val nodeModifier = c0.a_2.d(composer, padded)
                    val factory = B0.j_2.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Q.b_2.z(composer, measurePolicy, B0.j_2.e)
                    Q.b_2.z(composer, localMap, B0.j_2.d)
                    val setCompositeKeyHash = B0.j_2.f
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        X0.n_2.J(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Q.b_2.z(composer, nodeModifier, B0.j_2.c)
                    val fontWeight = Q0.k_2.o
                    // The padding sits on the enclosing node, so the text itself gets a null
                    // modifier.
                    AppText(
                        itemWidth, null, 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
                        composer, 196608, 3120, 120798
                    )
                    composer.endNode()
                }
            }
            4 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val padded = androidx.compose.foundation.layout.a_2.j(modifier, 14f, 8f)
                    val fontWeight = Q0.k_2.p
                    AppText(
                        itemWidth, padded, 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 196656, 0, 131036
                    )
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val padded = androidx.compose.foundation.layout.a_2.j(modifier, 13f, 9f)
                    // Row node holding the scale icon and its label
                    val verticalAlignment = c0.c_2.u
                    // This measure policy is obtained through the composer, whereas the box
                    // branches build theirs from v.q_2.d without it.
                    val measurePolicy = v.V_2.a(v.l_2.a, verticalAlignment, composer, 48)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val nodeModifier = c0.a_2.d(composer, padded)
                    val factory = B0.j_2.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Q.b_2.z(composer, measurePolicy, B0.j_2.e)
                    Q.b_2.z(composer, localMap, B0.j_2.d)
                    val setCompositeKeyHash = B0.j_2.f
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        X0.n_2.J(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Q.b_2.z(composer, nodeModifier, B0.j_2.c)

                    // Aspect ratio icon, built once and cached
                    var aspectRatio = m3.h_2.a_3
                    if (aspectRatio == null) {
                        val builder = p0.d_2("Filled.AspectRatio", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = j0.M_2(j0.p_2.b)
                        val path = J4.p_2(2)
                        path.r(19.0f, 12.0f)
                        path.o(-2.0f)
                        path.w(3.0f)
                        path.o(-3.0f)
                        path.w(2.0f)
                        path.o(5.0f)
                        path.w(-5.0f)
                        path.j()
                        path.r(7.0f, 9.0f)
                        path.o(3.0f)
                        path.p(10.0f, 7.0f)
                        path.p(5.0f, 7.0f)
                        path.w(5.0f)
                        path.o(2.0f)
                        path.p(7.0f, 9.0f)
                        path.j()
                        path.r(21.0f, 3.0f)
                        path.p(3.0f, 3.0f)
                        path.l(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.w(14.0f)
                        path.l(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.o(18.0f)
                        path.l(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.p(23.0f, 5.0f)
                        path.l(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.j()
                        path.r(21.0f, 19.01f)
                        path.p(3.0f, 19.01f)
                        path.p(3.0f, 4.99f)
                        path.o(18.0f)
                        path.w(14.02f)
                        path.j()
                        // The finished path must be added before builder.b() is called; building
                        // earlier would leave the icon without the path.
                        p0.d_2.a(builder, path.a, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 14336)
                        aspectRatio = builder.b()
                        m3.h_2.a_3 = aspectRatio
                    }
                    // "Change video scale" is passed with the icon and IconTint as its
                    // description.
                    N.e0_2.a(
                        aspectRatio, "Change video scale", androidx.compose.foundation.layout.c_2.l(modifier, 22f),
                        IconTint, composer, 3504, 0
                    )
                    v.e_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, 7f))
                    val style = (composer.consume(N.Q1_2.a) as N.P1_2).n
                    val fontWeight = Q0.k_2.p
                    // The label comes after the icon and the v.e_2.b call, so the row shows them
                    // in that order.
                    AppText(
                        itemWidth, null, 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                        composer, 196608, 0, 65502
                    )
                    // Closes the row node only after all three children have been emitted, keeping
                    // them inside it.
                    composer.endNode()
                }
            }
        }
    }
}
