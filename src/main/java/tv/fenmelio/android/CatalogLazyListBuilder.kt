/*
 * Supplies the content of a Compose lazy list with one item per entry in items. The item count,
 * keys and content types are all derived from that same list.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import kotlinx.collections.immutable.ImmutableList

class CatalogLazyListBuilder(
    private val items: ImmutableList<*>,
    private val query: String,
    private val showHeader: Boolean,
    private val title: String,
    private val maxItems: Int,
    private val navigator: v4.d_2,
    private val content: C.d_2,
    private val isExpanded: Boolean,
    private val scope: Function1<*, *>,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        val keySelector = A4.t_2(10)
        val count = items.size
        val key = p.H_2(8, keySelector, items)
        val contentType = ListItemLambda(3, items)
        // The other constructor values go only into the row content, not into keys or content
        // types.
        val rowContent = CatalogRowContent(items, query, showHeader, title, maxItems, navigator, content, isExpanded, scope)
        p1.items(count, key, contentType, Y.d_2(-1091073711, rowContent, true))
    }
}
