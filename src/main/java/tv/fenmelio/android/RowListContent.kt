/*
 * Supplies the row list's lazy content. When invoked with a LazyListScope, it registers items.size
 * entries and delegates their rendering to one shared CatalogItemRenderer built from the items and
 * paddings.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import tv.fenmelio.android.data.CatalogItem

/**
 * The [LazyListScope] content block for the row list: one item per entry of [items],
 * each rendered by a [CatalogItemRenderer].
 */
class RowListContent(
    private val rowHorizontalPadding: Int,
    private val rowVerticalPadding: Int,
    private val items: List<CatalogItem>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // An empty items list registers zero entries.
        val count = items.size
        val rowContent = CatalogItemRenderer(items, rowHorizontalPadding, rowVerticalPadding, 0)
        lazyListScope.items(count) { rowContent(this, it) }
    }
}
