/*
 * Builds one media card for the item at the index passed in: a rounded, bordered column that holds
 * an image area above a text column. The four untyped arguments are cast to a scope, the index, a
 * composer and a change mask. That mask is widened with the results of composer checks, and the
 * result decides whether the card is built or composer.R is called instead. The card column, the
 * image box and the text column are each set up by the same sequence of policy, locals, hash and
 * modifier writes. The image area shows item.image when it is present, otherwise an uppercase
 * initial.
 */
package tv.fenmelio.android

class TrackItemContent(
    val items: List<MediaItem>,
    val hasSelection: Boolean,
    val selectedIndex: Int
) : kotlin.jvm.internal.k_2(4), n4.g_2 {
    override fun e(obj: Any?, obj2: Comparable<*>?, obj3: Any?, obj4: Any?): Any {
        val scope = obj as x.b_2
        val index = (obj2 as Number).toInt()
        val composer = obj3 as Q.o_2
        val changed = (obj4 as Number).toInt()
        // Bits under mask 6 are filled only when the caller left them empty: 4 when
        // composer.g(scope) returns true, else 2. Bits that are already set are kept unchanged.
        var flags = if ((changed and 6) == 0) {
            (if (composer.g(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // In the same way, bits under mask 0x30 get 32 or 16 from composer.e(index) only when they
        // are empty. Example: changed 0 with both checks false gives flags 2 | 16 = 18.
        if ((changed and 0x30) == 0) {
            flags = flags or (if (composer.e(index)) 32 else 16)
        }
        // The second argument is false only when the bits under mask 0x93 equal exactly 146. For
        // changed 128 with both checks false, flags is 128 | 2 | 16 = 146. When composer.O returns
        // false, only composer.R runs and no card is built.
        if (composer.O(flags and 1, (flags and 0x93) != 146)) {
            // index must lie inside items, otherwise this throws before any composer call is made.
            val item = items[index]
            composer.W(-45656654)
            // selectedIndex counts only while hasSelection is true, so no card is marked when
            // hasSelection is false.
            val isSelected = hasSelection && index == selectedIndex
            val modifierCompanion = c0.m_2.b
            val cardWidth = androidx.compose.foundation.layout.c_2.o(modifierCompanion, 132f)
            val cornerRadius = 8f
            // The same cornerRadius is also passed to the border call below, so changing it in one
            // place only would leave the clip and border shapes out of step.
            val clipped = a4.D_2.i(cardWidth, C.e_2.a(cornerRadius))
            val background = j0.G_2.d(3859943954L)
            val rectangleShape = j0.G_2.a
            // Thicker, highlighted border for the selected card
            val card = androidx.compose.foundation.layout.a_2.i(
                p.t_2.d(
                    androidx.compose.foundation.a_2.b(clipped, background, rectangleShape),
                    if (isSelected) 3f else 1f,
                    if (isSelected) highlightColor else j0.G_2.d(4282466625L),
                    C.e_2.a(cornerRadius)
                ),
                3f
            )
            val vertical = v.l_2.c
            val start = c0.c_2.v
            // The card column, the image box and the text column all repeat this sequence. Read
            // composer.P and composer.m(), build the modifier, call composer.Z, then call
            // composer.l(nodeFactory) when composer.O is true or composer.j0() otherwise. Finally
            // write policy, locals, hash and modifier through Q.b_2.z.
            val columnPolicy = v.w_2.a(vertical, start, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.m()
            val columnModifier = c0.a_2.d(composer, card)
            val nodeFactory = B0.j_2.b
            composer.Z()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            val setPolicy = B0.j_2.e
            Q.b_2.z(composer, columnPolicy, setPolicy)
            val setLocals = B0.j_2.d
            Q.b_2.z(composer, columnLocals, setLocals)
            val setHash = B0.j_2.f
            // The hash write runs only when composer.O is true or composer.L() differs from the
            // hash read above. The box and the text column repeat this test with their own hashes.
            if (composer.O || composer.L() != columnHash) {
                X0.n_2.J(columnHash, composer, columnHash, setHash)
            }
            val setModifier = B0.j_2.c
            Q.b_2.z(composer, columnModifier, setModifier)
            // The image area modifier chains fraction 1.0f, then 172f, then a 6f corner shape,
            // before a fixed background color that is separate from the card's.
            val imageBox = androidx.compose.foundation.a_2.b(
                a4.D_2.i(
                    androidx.compose.foundation.layout.c_2.g(
                        androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f),
                        172f
                    ),
                    C.e_2.a(6f)
                ),
                j0.G_2.d(4280295456L),
                rectangleShape
            )
            val boxPolicy = v.q_2.d(c0.c_2.o, false)
            val boxHash = composer.P
            val boxLocals = composer.m()
            val boxModifier = c0.a_2.d(composer, imageBox)
            composer.Z()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            Q.b_2.z(composer, boxPolicy, setPolicy)
            Q.b_2.z(composer, boxLocals, setLocals)
            if (composer.O || composer.L() != boxHash) {
                X0.n_2.J(boxHash, composer, boxHash, setHash)
            }
            Q.b_2.z(composer, boxModifier, setModifier)
            // Exactly one branch runs. Each opens with its own composer.W key and ends with
            // composer.p(false), so both branches leave the same nesting behind.
            if (item.image != null) {
                composer.W(564258504)
                val contentScale = z0.i_2.a
                val fill = androidx.compose.foundation.layout.c_2.c
                val title = item.title
                d3.l_2.a(item.image, title, fill, contentScale, composer, 1573248, 1976)
                composer.p(false)
            } else {
                // No image: show the first letter of the title instead
                composer.W(564586236)
                val initial = t4.h_2.l0(t4.h_2.m0(item.title).toString(), 1).uppercase()
                TextRenderer(
                    initial, null, j0.G_2.d(4290624957L), C1.e_2.H(38), null, Q0.k_2.p, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 200064, 0, 131026
                )
                composer.p(false)
            }
            // This composer.p(true) pairs with the image box opened above, so the text column that
            // follows is a sibling of the box inside the card column.
            composer.p(true)
            val textPadding = 7f
            val textModifier = androidx.compose.foundation.layout.a_2.j(modifierCompanion, textPadding, textPadding)
            val textPolicy = v.w_2.a(vertical, start, composer, 0)
            val textHash = composer.P
            val textLocals = composer.m()
            val textColumnModifier = c0.a_2.d(composer, textModifier)
            composer.Z()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            Q.b_2.z(composer, textPolicy, setPolicy)
            Q.b_2.z(composer, textLocals, setLocals)
            if (composer.O || composer.L() != textHash) {
                X0.n_2.J(textHash, composer, textHash, setHash)
            }
            Q.b_2.z(composer, textColumnModifier, setModifier)
            val titleColor = j0.p_2.c
            val titleWeight = Q0.k_2.p
            val titleSize = C1.e_2.H(13)
            TextRenderer(
                item.title, null, titleColor, titleSize, null, titleWeight, null, 0L, null, null, 0L, 2, false, 1, 0,
                null, null, composer, 200064, 3120, 120786
            )
            composer.W(-1228689664)
            // The subtitle is drawn only when t4.h_2.Y(item.subtitle) returns false. The
            // composer.W call just above runs in every case, so its matching composer.p(false)
            // follows without a condition.
            if (!t4.h_2.Y(item.subtitle)) {
                val subtitleColor = j0.G_2.d(4289374890L)
                val subtitleSize = C1.e_2.H(11)
                TextRenderer(
                    item.subtitle, null, subtitleColor, subtitleSize, null, null, null, 0L, null, null, 0L, 2, false, 1,
                    0, null, null, composer, 3456, 3120, 120818
                )
            }
            // These four calls match the earlier opens in reverse order: the subtitle block, the
            // text column, the card column, then the block keyed -45656654. Reordering them breaks
            // that pairing.
            composer.p(false)
            composer.p(true)
            composer.p(true)
            composer.p(false)
        } else {
            composer.R()
        }
        return Unit
    }
}
