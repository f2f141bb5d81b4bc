/*
 * Calls i(0) on the given state only when the left list has items.
 */
package tv.fenmelio.android

import androidx.compose.runtime.State

private suspend fun NonEmptyListLoader(state2: x.s, leftItems: State<List<Any?>>) {
    if (leftItems.value.isNotEmpty()) state2.i(0)
}
