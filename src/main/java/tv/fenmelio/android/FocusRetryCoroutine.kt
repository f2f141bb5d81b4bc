/*
 * The body of a launched coroutine that brings one list item into view and focuses it, for the
 * case where the item is not laid out yet. Each attempt reads the current item count, scrolls
 * the item into view and lets one frame pass so layout and the focus target exist. It then
 * requests focus and checks visibility with reorderVisible136.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogItem

/**
 * Scrolls [coroutineScope] to [index], waits one frame and focuses [listState]; if focusing fails,
 * or the item is not visible afterwards, scrolling and focusing are retried up to 2 more times.
 */
class FocusRetryCoroutine(
    private val coroutineScope: LazyListState,
    private val index: Int,
    private val itemsState: MutableState<List<CatalogItem>>,
    private val listState: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    /**
     * The retry count lives in the instance, and SelectCatalogItemAction builds a new instance per
     * launch, so each run starts at zero.
     */
    private var focusRetry136 = 0

    override suspend fun invoke(scope: CoroutineScope) {
        var itemCount = itemsState.value.size
        coroutineScope.scrollIntoView(index, itemCount)
        withFrameNanos { }
        while (true) {
            var focused = try {
                listState.requestFocus()
            } catch (e: Throwable) {
                // Cancellation is rethrown so a newer move can stop this loop; any other failure
                // counts as an unfocused attempt.
                if (e is CancellationException) throw e
                false
            }
            if (focused) {
                focused = reorderVisible136(coroutineScope, index)
            }
            // The counter goes 0, 1, 2, so there are at most three attempts in total. After the
            // third, the loop returns even if focus failed.
            if (focused || focusRetry136 >= 2) return
            val currentRetry = focusRetry136
            focusRetry136 = currentRetry + 1
            // The count is read again because the list may have been reordered or resized between
            // attempts.
            itemCount = itemsState.value.size
            coroutineScope.scrollIntoView(index, itemCount)
            withFrameNanos { }
        }
    }
}
