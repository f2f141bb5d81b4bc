/*
 * Scrolls the given list to its first item only when the left list has items.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

private suspend fun NonEmptyListLoader(state2: LazyListState, leftItems: State<List<Any?>>) {
    if (leftItems.value.isNotEmpty()) state2.scrollToItem(0)
}
