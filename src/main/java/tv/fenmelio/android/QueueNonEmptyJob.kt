/*
 * Scrolls the queue list to its first item only when the tracks list is non-empty.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

private class QueueNonEmptyJob(
    private val queue: LazyListState,
    private val tracks: MutableState<List<*>>,
) {
    suspend operator fun invoke() {
        if (tracks.value.isNotEmpty()) {
            queue.scrollToItem(0)
        }
    }
}
