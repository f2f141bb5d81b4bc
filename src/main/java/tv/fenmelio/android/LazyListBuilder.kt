/*
 * Supplies LazyListScope content: it emits one item per list element, with keys from IndexedKey
 * and content types from ItemTypeProvider. Each element is rendered by CategoryItemRenderer, which
 * receives the list, selectedIndex, activeGenreIndex and the item content callback.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import app.context.elements.FoldAction
import lists.IndexedKey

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
        val key = IndexedKey(19, keySelector, items)
        val contentType = ItemTypeProvider(13, items)
        // The count-based items overload calls key and contentType with an index, so both look
        // elements up in the same items list.
        lazyListScope.items(
            size,
            (key),
            (contentType),
            composableLambdaInstance(
                -1091073711,
                true,
                CategoryItemRenderer(items, selectedIndex, activeGenreIndex, itemContent)
            )
        )
        return Unit
    }
}
