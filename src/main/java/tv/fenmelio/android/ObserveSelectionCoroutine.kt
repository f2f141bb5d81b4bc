/*
 * A one-shot coroutine body that rebuilds a derived collection state from a source collection and
 * a set of selected entries.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Publishes the entries of [selectionSource] that are in [selectedSink]
 * to [wiringPairs]; the filtering runs on [Dispatchers.Default]. An empty
 * selection publishes an empty list.
 */
class ObserveSelectionCoroutine<T>(
    private val selectionSource: ImmutableList<T>,
    private val selectedSink: MutableState<Set<T>>,
    private val wiringPairs: MutableState<ImmutableList<T>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Emptiness is checked once up front, so an empty selection skips both the dispatcher
        // switch and the filter.
        val empty = selectedSink.value.isEmpty()
        wiringPairs.value = if (empty) {
            persistentListOf()
        } else {
            val filtered = withContext(Dispatchers.Default) {
                // The filter keeps the source's order, and each membership test is a Set lookup.
                selectionSource.filter { it in selectedSink.value }
            }
            filtered.toImmutableList()
        }
    }
}
