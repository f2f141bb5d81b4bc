/*
 * Supplies the content block of a lazy catalog grid. When the grid invokes it with a
 * LazyGridScope, it reads the item list once and registers one cell per item, keyed by item id.
 * Each cell is drawn by CatalogItemContent, which gets the cell index, that same list snapshot and
 * every shared focus, selection, loading and error holder, passed through unchanged.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import tv.fenmelio.android.data.CatalogItem

/**
 * Fills the catalog grid with one cell per item of [items].
 */
class CatalogGridContent(
    private val items: MutableState<List<CatalogItem>>,
    private val header: PlayerUiState,
    private val categoryTitle: String,
    private val focusedIndex: FocusRequester,
    private val columnCount: Int,
    private val selectedIdState: FocusRequester,
    private val scrollState: FocusRequester,
    private val navigator: PlayerViewModel,
    private val selectedItemState: MutableState<CatalogItem?>,
    private val loadingState: MutableState<Boolean>,
    private val listState: MutableIntState,
    private val errorState: MutableState<Boolean>,
    private val retryState: MutableState<Boolean>,
    private val pageState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val scopeState: MutableState<Boolean>,
    private val onSelect: MutableState<Boolean>,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // The list is read once, so the count, the key lambda and every cell index into the same
        // snapshot. A later replacement of items.value takes effect only when this block is
        // invoked again.
        val value = items.value
        // Item ids become lazy-grid keys, so they must be unique within the list, or the grid
        // throws on a duplicate key. contentType is null for every cell, so all cells share one
        // reuse type.
        scope.items(
            count = value.size,
            key = { index -> value[index].id },
            contentType = { null },
            itemContent = { index ->
                CatalogItemContent(
                    index,
                    value,
                    header,
                    categoryTitle,
                    focusedIndex,
                    columnCount,
                    selectedIdState,
                    scrollState,
                    navigator,
                    selectedItemState,
                    loadingState,
                    listState,
                    errorState,
                    retryState,
                    pageState,
                    visibleState,
                    scopeState,
                    onSelect
                )
            },
        )
    }
}
