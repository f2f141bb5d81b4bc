/*
 * Emits one navigation entry per HomeDestination as a three-argument callback, using N.v0_2.b for
 * variant 0 and N.y0_2.b for any other variant. The latter first makes header calls to v.e_2.b,
 * N.e0_2.a and v.e_2.b. An entry is marked selected when it equals selectedItem. Its click action
 * is a DispatchAction carrying onItemSelected and that entry, kept per entry in a W group and
 * rebuilt only as described below.
 */
package tv.fenmelio.android

class NavigationContent(val variant: Int, val onItemSelected: (Any?) -> Any?, val selectedItem: HomeDestination) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Q.o_2
        val flags = (p3 as Number).toInt()

        when (variant) {
            0 -> {
                val scope = p1 as v.X_2
                val extra = if (flags and 6 == 0) flags or if (composer.g(scope)) 4 else 2 else flags
                if (extra and 19 == 18 && composer.B()) {
                    composer.R()
                } else {
                    // Entries follow HomeDestination.entries order, so adding a constant adds an
                    // item here with no other change.
                    for (item in HomeDestination.entries) {
                        val selected = selectedItem == item
                        composer.W(1298893892)
                        val changed = composer.g(onItemSelected) or composer.g(item)
                        var clickAction = composer.L()
                        // The stored action is reused only while g() is false for both
                        // onItemSelected and item and L() did not return the Q.k_2.a marker.
                        // Otherwise a new DispatchAction(1, ...) replaces it through g0.
                        if (changed || clickAction === Q.k_2.a) {
                            clickAction = DispatchAction(1, onItemSelected, item)
                            composer.g0(clickAction)
                        }
                        val onClick = clickAction as () -> Any?
                        composer.p(false)
                        // The last argument keeps the low bits extra and 14 and adds 3072. For
                        // example, extra 4 gives 4 or 3072, which is 3076.
                        N.v0_2.b(scope, selected, onClick, Y.j_2.d(1990070067, NavItemContent(item, 0), composer), null, false, null, false, null, null, composer, extra and 14 or 3072)
                    }
                }
                return Unit
            }
            else -> {
                val column = p1 as v.y_2
                if (flags and 17 == 16 && composer.B()) {
                    composer.R()
                } else {
                    val modifier = c0.m_2.b
                    // The header uses the fixed sizes 12, 38 and 20 on the shared modifier
                    // c0.m_2.b, so it does not depend on flags or selectedItem.
                    v.e_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 12))
                    N.e0_2.a(p4.a_2.E(), "AnyTV", androidx.compose.foundation.layout.c_2.l(modifier, 38), (composer.k(N.L.a) as N.J).a, composer, 432, 0)
                    v.e_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 20))
                    for (item in HomeDestination.entries) {
                        val selected = selectedItem == item
                        composer.W(-1764706172)
                        val changed = composer.g(onItemSelected) or composer.g(item)
                        var clickAction = composer.L()
                        if (changed || clickAction === Q.k_2.a) {
                            clickAction = DispatchAction(2, onItemSelected, item)
                            composer.g0(clickAction)
                        }
                        val onClick = clickAction as () -> Any?
                        composer.p(false)
                                // Each entry here takes two NavItemContent instances, with
                                // variants 1 and 2, in separate slots. Variant 0 above uses a
                                // single NavItemContent with variant 0.
                                N.y0_2.b(selected, onClick, Y.j_2.d(1397802233, NavItemContent(item, 1), composer), null, false, Y.j_2.d(880757910, NavItemContent(item, 2), composer), false, null, null, composer, 196992)
                    }
                }
                return Unit
            }
        }
    }
}
