/*
 * Adds one lazy-list item per entry, each drawn by CatalogEntryItem with the same CatalogItem,
 * display flags and content callback captured here.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import tv.fenmelio.android.data.CatalogItem

class CatalogItemListLambda(
    val entries: List<Any>,
    val item: CatalogItem,
    val showHeader: Boolean,
    val showFooter: Boolean,
    val showDivider: Boolean,
    val isSelected: Boolean,
    val content: (Any?) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // entryKey supplies each item's key, and the keys must be distinct across entries because
        // a lazy list rejects duplicate keys.
        scope.items(
            items = entries,
            key = { entryKey(it) },
        ) { entry ->
            CatalogEntryItem(
                entry,
                item,
                showHeader,
                showFooter,
                showDivider,
                isSelected,
                content,
            )
        }
    }
}
