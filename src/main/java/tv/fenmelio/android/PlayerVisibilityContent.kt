/*
 * Builds the body shown inside a visibility scope: a grid whose column count comes from index,
 * with fixed padding and the same 18f spacing in both directions. The item content is a
 * PlayerGridContent that captures the screen's state holders, its actions and uiState. It is
 * rebuilt only when one of those values or the column count changes, and the stored instance is
 * reused otherwise.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.FillElement

// Contenido del AnimatedVisibility: una grilla de columnas fijas cuyo contenido de items
// se recuerda en la composición mientras no cambie ninguno de los valores capturados.
class PlayerVisibilityContent(
    val index: Int,
    val hostState: y.v_2,
    val visibilityState: Q.W_2,
    val uiState: PlayerUiState,
    val title: String,
    val playAction: h0.q_2,
    val fallbackAction: h0.q_2,
    val retryAction: h0.q_2,
    val interactionSource: PlayerViewModel,
    val busyState: Q.W_2,
    val errorState: Q.W_2,
    val itemDefaults: Q.b0_2,
    val focusState: Q.W_2,
    val lastFocusState: Q.W_2,
    val selectedState: Q.W_2,
    val zoomState: Q.W_2,
    val menuState: Q.W_2,
    val subtitleState: Q.W_2
) : n4.f_2 {
    override fun i(receiver: Any?, composerArg: Any?, changedFlags: Any?): Any {
        val visibilityScope = receiver as n.i_2
        val composer = composerArg as Q.o_2
        (changedFlags as Number).toInt()
        // index doubles as the column count, so an index of 3 gives three columns.
        val columns = index
        val gridCells = y.a_2(columns)
        val edge = 4f
        val contentPadding: v.Q_2 = androidx.compose.foundation.layout.a_2.c(edge, edge, 24f, 2)
        val arrangement: v.d_2 = v.l_2.a
        val spacing = 18f
        val columnSpacing = v.i_2(spacing)
        val rowSpacing = v.i_2(spacing)
        val fillModifier: FillElement = androidx.compose.foundation.layout.c_2.c
        composer.W(-328572742)
        val visibilityState = visibilityState
        // Kotlin's or on Booleans does not short-circuit, so every check runs even after an
        // earlier one has reported a change; uiState and interactionSource go through composer.i,
        // columns through composer.e and all the others through composer.g.
        val changed = composer.g(visibilityState) or composer.i(uiState) or composer.g(title) or composer.g(playAction
            ) or composer.e(columns) or composer.g(fallbackAction) or composer.g(retryAction) or composer.i(interactionSource
            ) or composer.g(busyState) or composer.g(errorState) or composer.g(itemDefaults) or composer.g(focusState
            ) or composer.g(lastFocusState) or composer.g(selectedState) or composer.g(zoomState) or composer.g(menuState
            ) or composer.g(subtitleState)
        var remembered = composer.L()
        // A new PlayerGridContent is built when a captured value changed or when the stored value
        // is still Q.k_2.a. Storing it with g0 lets a later pass with unchanged inputs skip the
        // rebuild.
        if (changed || remembered == Q.k_2.a) {
            // index goes in the fifth position, the same value the change check tracks as columns.
            remembered = PlayerGridContent(
                visibilityState,
                uiState,
                title,
                playAction,
                index,
                fallbackAction,
                retryAction,
                interactionSource,
                busyState,
                errorState,
                itemDefaults,
                focusState,
                lastFocusState,
                selectedState,
                zoomState,
                menuState,
                subtitleState
            )
            composer.g0(remembered)
        }
        val gridContent = remembered as n4.c_2
        composer.p(false)
        // rowSpacing and columnSpacing are separate objects that both hold 18f, and gridContent
        // supplies the items.
        o1.b_2.b(
            gridCells,
            fillModifier,
            hostState,
            contentPadding,
            false,
            rowSpacing,
            columnSpacing,
            null,
            false,
            null,
            gridContent,
            composer,
            1772592,
            0
        )
        return Z3.o_2.a
    }
}
