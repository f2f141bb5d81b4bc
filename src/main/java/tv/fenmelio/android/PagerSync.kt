/*
 * Clamps the pager index into the item range, then waits in awaitPageLoaded for that index. It
 * applies the same rule as PagerInitializer but assigns intValue directly.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

class PagerSync(
    private val items: List<Any?>,
    private val listState: LazyListState,
    private val pagerState: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no items the index is reset to 0 and there is no wait, since lastIndex would be -1.
        if (items.isEmpty()) {
            pagerState.intValue = 0
            return
        }
        // Example: with 3 items, -2 becomes 0 and 9 becomes 2.
        pagerState.intValue = pagerState.intValue.coerceIn(0, items.lastIndex)
        awaitPageLoaded(
            listState,
            pagerState.intValue,
            items.size
        )
    }
}
