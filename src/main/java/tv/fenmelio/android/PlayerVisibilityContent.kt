/*
 * Builds the body shown inside a visibility scope: a grid whose column count comes from index,
 * with fixed padding and the same 18f spacing in both directions. The item content is a
 * CatalogGridContent that captures the screen's state holders, its actions and uiState. It is
 * rebuilt only when one of those values or the column count changes, and the stored instance is
 * reused otherwise.
 */
package tv.fenmelio.android

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.data.CatalogItem

// Contenido del AnimatedVisibility: una grilla de columnas fijas cuyo contenido de items
// se recuerda en la composición mientras no cambie ninguno de los valores capturados.
class PlayerVisibilityContent(
    val index: Int,
    val hostState: LazyGridState,
    val visibilityState: MutableState<List<CatalogItem>>,
    val uiState: PlayerUiState,
    val title: String,
    val playAction: FocusRequester,
    val fallbackAction: FocusRequester,
    val retryAction: FocusRequester,
    val interactionSource: PlayerViewModel,
    val busyState: MutableState<CatalogItem?>,
    val errorState: MutableState<Boolean>,
    val itemDefaults: MutableIntState,
    val focusState: MutableState<Boolean>,
    val lastFocusState: MutableState<Boolean>,
    val selectedState: MutableState<Boolean>,
    val zoomState: MutableState<Boolean>,
    val menuState: MutableState<Boolean>,
    val subtitleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(receiver: AnimatedVisibilityScope) {
        val composer = currentComposer
        // index doubles as the column count, so an index of 3 gives three columns.
        val columns = index
        val gridCells = GridCells.Fixed(columns)
        val edge = 4f
        val contentPadding: PaddingValues = PaddingValues(edge.dp, edge.dp, edge.dp, 24f.dp)
        val arrangement: Arrangement.Vertical = Arrangement.Top
        val spacing = 18f
        val columnSpacing = Arrangement.spacedBy(spacing.dp)
        val rowSpacing = Arrangement.spacedBy(spacing.dp)
        val fillModifier: Modifier = Modifier.fillMaxSize()
        composer.startReplaceGroup(-328572742)
        val visibilityState = visibilityState
        // Kotlin's or on Booleans does not short-circuit, so every check runs even after an
        // earlier one has reported a change; uiState and interactionSource go through
        // changedInstance, columns through changed(Int) and all the others through changed.
        val changed = composer.changed(visibilityState) or composer.changedInstance(uiState) or composer.changed(title) or composer.changed(playAction
            ) or composer.changed(columns) or composer.changed(fallbackAction) or composer.changed(retryAction) or composer.changedInstance(interactionSource
            ) or composer.changed(busyState) or composer.changed(errorState) or composer.changed(itemDefaults) or composer.changed(focusState
            ) or composer.changed(lastFocusState) or composer.changed(selectedState) or composer.changed(zoomState) or composer.changed(menuState
            ) or composer.changed(subtitleState)
        var remembered = composer.rememberedValue()
        // A new CatalogGridContent is built when a captured value changed or when the stored value
        // is still Composer.Empty. Storing it with updateRememberedValue lets a later pass with
        // unchanged inputs skip the rebuild.
        if (changed || remembered == Composer.Empty) {
            // index goes in the fifth position, the same value the change check tracks as columns.
            remembered = CatalogGridContent(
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
            composer.updateRememberedValue(remembered)
        }
        val gridContent = remembered as CatalogGridContent
        composer.endReplaceGroup()
        // rowSpacing and columnSpacing are separate objects that both hold 18f, and gridContent
        // supplies the items.
        LazyVerticalGrid(
            gridCells,
            fillModifier,
            hostState,
            contentPadding,
            false,
            rowSpacing,
            columnSpacing,
            content = gridContent
        )
    }
}
