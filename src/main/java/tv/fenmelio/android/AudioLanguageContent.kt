/*
 * Lays out the audio language picker: a padded column with an "Audio language" heading in a style
 * read from the composer. Under the heading, v.e_2.b with an 18f modifier sits above a list whose
 * modifier chains 320f and 1.0f. The list content comes from an AudioListItems instance that is
 * stored in the composer and rebuilt only when the languages, the selection or the callback
 * change.
 */
package tv.fenmelio.android

class AudioLanguageContent(
    val listState: x.s,
    val languages: List<*>,
    val selectedIndex: Int,
    val onSelected: n4.c_2
) : n4.e_2 {
    override fun j(obj: Any?, obj2: Any?): Any {
        val composer = obj as Q.o_2
        // Work is skipped only when the low two bits of obj2 equal 2 and composer.B() is true. For
        // example, obj2 = 2 gives 2 and 3 = 2, so the skip test is reached.
        if (((obj2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.R()
        } else {
            val modifierCompanion = c0.m_2.b
            // The padding values 34f and 24f are applied to the c_2.c base, not to
            // modifierCompanion.
            val padded = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.c_2.c, 34f, 24f)
            val columnPolicy = v.w_2.a(v.l_2.c, c0.c_2.v, composer, 0)
            val compoundKeyHash = composer.P
            val localMap = composer.m()
            val columnModifier = c0.a_2.d(composer, padded)
            val nodeFactory = B0.j_2.b
            composer.Z()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            Q.b_2.z(composer, columnPolicy, B0.j_2.e)
            Q.b_2.z(composer, localMap, B0.j_2.d)
            val setHash = B0.j_2.f
            if (composer.O || composer.L() != compoundKeyHash) {
                X0.n_2.J(compoundKeyHash, composer, compoundKeyHash, setHash)
            }
            Q.b_2.z(composer, columnModifier, B0.j_2.c)
            // The heading style is field f of the value that composer.k returns for N.Q1_2.a.
            val titleStyle = (composer.k(N.Q1_2.a) as N.P1_2).f
            TextRenderer(
                "Audio language", null, 0L, 0L, null, Q0.k_2.p, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                titleStyle, composer, 196614, 0, 65502
            )
            v.e_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifierCompanion, 18f))
            val listModifier = androidx.compose.foundation.layout.c_2.b(
                androidx.compose.foundation.layout.c_2.o(modifierCompanion, 320f),
                1.0f
            )
            val spacing = v.i_2(8f)
            composer.W(-1541176107)
            val languages = languages
            val selectedIndex = selectedIndex
            val onSelected = onSelected
            // The stored AudioListItems captures languages, selectedIndex and onSelected. It must
            // be rebuilt when any of them changes, otherwise the list would keep showing the old
            // selection or call the old callback.
            val changed = composer.i(languages) or composer.e(selectedIndex) or composer.g(onSelected)
            var content = composer.L()
            if (changed || content === Q.k_2.a) {
                content = AudioListItems(languages, selectedIndex, onSelected)
                composer.g0(content)
            }
            val listContent = content as n4.c_2
            composer.p(false)
            // The list receives listModifier, the caller's listState, the 8f spacing and the
            // cached content.
            m4.a_2.e(listModifier, listState, null, false, spacing, null, null, false, null, listContent, composer, 24582, 492)
            composer.p(true)
        }
        return Unit
    }
}
