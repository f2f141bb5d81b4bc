/*
 * Passes the given index and the item count straight to awaitPageLoaded, without clamping, so the
 * caller must supply a valid index.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class ScrollToLastItem(
    private val listState: LazyListState,
    private val index: Int,
    private val items: List<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        awaitPageLoaded(listState, index, items.size)
    }
}
