/*
 * Fills a lazy list with one row per catalog item, using the same state holders for every row.
 * variant 0 draws SavedGroupPickerRow rows, and any other value draws CatalogChannelListItem rows.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import tv.fenmelio.android.data.CatalogItem

class LazyRowContent(
    private val items: List<CatalogItem>,
    private val selectedGroupState: MutableState<String>,
    private val queryState: MutableState<Boolean>,
    private val listState: h0.q_2,
    private val variant: Int,
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        when (variant) {
            // Keys come from item.hashCode(), so items in one list need distinct hash codes,
            // because LazyList keys must be unique.
            0 -> scope.items(items, key = { item -> item.hashCode() }) { item ->
                SavedGroupPickerRow(item, selectedGroupState, queryState, listState)
            }
            else -> scope.items(items, key = { item -> item.hashCode() }) { item ->
                CatalogChannelListItem(item, selectedGroupState, queryState, listState)
            }
        }
    }
}
