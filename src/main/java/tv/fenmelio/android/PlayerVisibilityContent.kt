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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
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
    operator fun AnimatedVisibilityScope.invoke() {
        // index doubles as the column count, so an index of 3 gives three columns.
        val columns = index
        val gridCells = GridCells.Fixed(columns)
        val edge = 4f
        val contentPadding = PaddingValues(edge.dp, edge.dp, edge.dp, 24f.dp)
        val spacing = 18f
        val columnSpacing = Arrangement.spacedBy(spacing.dp)
        val rowSpacing = Arrangement.spacedBy(spacing.dp)
        val visibilityState = visibilityState
        // A new CatalogGridContent is built when a captured value changed; a later pass with
        // unchanged inputs reuses the stored one.
        val gridContent = remember(
            visibilityState, uiState, title, playAction, columns, fallbackAction, retryAction, interactionSource,
            busyState, errorState, itemDefaults, focusState, lastFocusState, selectedState, zoomState, menuState,
            subtitleState
        ) {
            // index goes in the fifth position, the same value the change check tracks as columns.
            CatalogGridContent(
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
        }
        // rowSpacing and columnSpacing are separate objects that both hold 18f, and gridContent
        // supplies the items.
        LazyVerticalGrid(
            columns = gridCells,
            modifier = Modifier.fillMaxSize(),
            state = hostState,
            contentPadding = contentPadding,
            reverseLayout = false,
            verticalArrangement = rowSpacing,
            horizontalArrangement = columnSpacing,
            content = gridContent,
        )
    }
}
