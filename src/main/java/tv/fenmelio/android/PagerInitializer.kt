/*
 * Clamps the stored page index into the list's bounds, then waits in awaitPageLoaded for that
 * index with the current item count.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

class PagerInitializer(
    private val items: List<Any?>,
    private val listState: LazyListState,
    private val pagerState: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty list resets the index to 0 and skips the wait, because lastIndex would be -1.
        if (items.isEmpty()) {
            set(pagerState, 0)
            return
        }
        set(
            pagerState,
            pagerState.intValue.coerceIn(0, items.lastIndex)
        )
        // Example: with 5 items and a stored index of 7, the index becomes 4 before the wait.
        awaitPageLoaded(
            listState,
            pagerState.intValue,
            items.size
        )
    }
}
