/*
 * Scrolls a lazy list to a chosen entry, handling an index outside the list.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.collections.immutable.ImmutableList

internal suspend fun scrollToSelection(
        index: Int,
        items: ImmutableList<*>,
        wrapAround: Boolean,
        listState: LazyListState
) {
    var targetIndex = index
    // For example, index 5 with 3 items becomes 0 when wrapAround is true and -1 otherwise; an
    // empty list always gives -1, so no scroll happens.
    if (targetIndex < 0 || targetIndex >= items.size) {
        // Out of range: fall back to the first entry, or skip scrolling
        targetIndex = if (wrapAround && items.isNotEmpty()) 0 else -1
    }
    if (targetIndex >= 0) {
        scrollListTo(listState, targetIndex, items.size)
    }
}
