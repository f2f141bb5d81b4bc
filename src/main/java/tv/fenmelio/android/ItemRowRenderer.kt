/*
 * Renders one catalog row inside a lazy list. It reads the item at the given index and works out
 * the row's 1-based position, whether rows exist before and after it, and which focus slot it
 * shows. It passes those to CatalogItemRow together with four remembered key handlers. The up and
 * down handlers are SetStateIndexAction instances and the left and right ones are
 * SelectCatalogItemAction instances; each pair differs only in a trailing 0 or 1. All rows share
 * the same selectedId, focusIndex, itemsState and job state, so a change made through one row's
 * handler recomposes the others.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogItem

class ItemRowRenderer(
    val items: List<CatalogItem>,
    val focusRequester: FocusRequester,
    val selectedId: MutableState<String>,
    val focusIndex: MutableIntState,
    val itemsState: MutableState<List<CatalogItem>>,
    val selectedFlag: MutableState<Boolean>,
    val jobState: MutableState<Any?>,
    val scope: CoroutineScope,
    val listState: LazyListState,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // items[index] throws when index is outside items, so the caller must pass an index within
        // this list's range.
        val item = items[index]
        // The display position is 1-based, so index 0 shows as 1.
        val pos = index + 1
        // True for every row but the first, and passed on as hasPrevious.
        val isFirst = index > 0
        // Measured against itemsState's current list rather than items: with 5 entries, index 3
        // gives true and index 4 gives false. Passed on as hasNext.
        val isLast = index < itemsState.value.lastIndex
        val isSelected = selectedId.value == item.id
        // Only the selected row carries the shared focusIndex; every other row gets -1.
        val rowIndex = if (isSelected) focusIndex.intValue else -1
        // The keys make the handler get rebuilt only when the selection holder, the item or the
        // focusIndex holder changes, not on every recomposition.
        val onUp = remember(
            selectedId, item, focusIndex
        ) {
            SetStateIndexAction(
                item.id,
                selectedId,
                focusIndex,
                0,
            )
        }
        val onDown = remember(
            selectedId, item, focusIndex
        ) {
            SetStateIndexAction(
                item.id,
                selectedId,
                focusIndex,
                1,
            )
        }
        // This uses the same caching as onUp, but over every state holder the action touches.
        val onLeft = remember(
            itemsState, item, selectedFlag, selectedId, focusIndex,
            jobState, scope, listState
        ) {
            SelectCatalogItemAction(
                item,
                scope,
                itemsState,
                selectedFlag,
                selectedId,
                focusIndex,
                jobState,
                listState,
                focusRequester,
                0,
            )
        }
        val onRight = remember(
            itemsState, item, selectedFlag, selectedId, focusIndex,
            jobState, scope, listState
        ) {
            SelectCatalogItemAction(
                item,
                scope,
                itemsState,
                selectedFlag,
                selectedId,
                focusIndex,
                jobState,
                listState,
                focusRequester,
                1,
            )
        }
        CatalogItemRow(
            position = pos,
            item = item,
            hasPrevious = isFirst,
            hasNext = isLast,
            rowIndex = rowIndex,
            focusRequester = focusRequester,
            onUp = onUp,
            onDown = onDown,
            onLeft = onLeft,
            onRight = onRight,
        )
    }
}
