/*
 * Scrolls the list so the given index is visible, and does nothing when the index lies outside the
 * items.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.collections.immutable.ImmutableList

class ScrollToIndexSuspend(private val index: Int, private val items: ImmutableList<*>, private val listState: LazyListState) {
    suspend fun run() {
        if (index in 0 until items.size) {
            listState.scrollIntoView(index, items.size)
        }
    }
}
