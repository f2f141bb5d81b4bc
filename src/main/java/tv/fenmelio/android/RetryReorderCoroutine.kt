/*
 * Scrolls a list row into view and asks for it to gain focus. It waits one frame after each scroll
 * so the row is composed before focus is requested, and it keeps trying until a check passes or
 * the retries run out.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CancellationException

suspend fun retryVisibleRowFocus(
    listState: LazyListState,
    rowIndex: Int,
    rows: MutableState<List<Any?>>,
    focusRequester: FocusRequester
) {
    var focusRetries = 0
    // Scrolls the row into view and requests focus, retrying up to two more times.
    while (true) {
        listState.scrollIntoView(rowIndex, rows.value.size)
        withFrameNanos { }
        // A thrown exception counts as a failed attempt. CancellationException is rethrown so the
        // calling coroutine can still be cancelled.
        var focused = try {
            focusRequester.requestFocus()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            false
        }
        if (focused) {
            // A successful focus request only counts when reorderVisible136 also returns true for
            // this row.
            focused = reorderVisible136(listState, rowIndex)
        }
        if (focused || focusRetries >= 2) return
        focusRetries++
    }
}

/** Whether the row at [index] is laid out in the list's viewport. */
internal fun reorderVisible136(listState: LazyListState, index: Int): Boolean =
    listState.layoutInfo.visibleItemsInfo.any { it.index == index }
