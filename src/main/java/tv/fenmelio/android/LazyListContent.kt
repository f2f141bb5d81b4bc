/*
 * Emits one lazy list entry per element of items, wraps each in a centered Box, and hands the
 * element to content.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment

class LazyListContent(
    val items: List<Any?>,
    val startIndex: Int,
    val content: (Any?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = items.size,
        ) { index ->
            Box(contentAlignment = Alignment.Center) {
                // getOrElse gives null for an index outside the list instead of throwing.
                content(items.getOrElse(index) { null })
            }
        }
    }
}
