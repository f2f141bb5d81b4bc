/*
 * Supplies LazyListScope content: it emits one item per list element, with keys from FoldAction(19)
 * and no content type. Each element is rendered by CategoryItemRenderer, which
 * receives the list, selectedIndex, activeGenreIndex and the item content callback.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import app.context.elements.FoldAction

class LazyListBuilder<T>(
    private val items: List<T>,
    private val selectedIndex: Int,
    private val activeGenreIndex: CatalogTab,
    private val itemContent: (Any?) -> Any
) : (Any?) -> Any {
    override fun invoke(scope: Any?): Any {
        // The argument must be a LazyListScope, or the cast throws.
        val lazyListScope = scope as LazyListScope
        val keySelector = FoldAction(19)
        val size = this.items.size
        val key = { index: Int -> keySelector(index, items[index])!! }
        val contentType = { _: Int -> null }
        // The count-based items overload calls key and contentType with an index, and key looks
        // elements up in the items list.
        lazyListScope.items(
            size,
            (key),
            (contentType),
        ) { index ->
            @Suppress("UNCHECKED_CAST")
            CategoryItemRenderer(items as List<String>, selectedIndex, activeGenreIndex, { itemContent(it) })(this, index)
        }
        return Unit
    }
}
