/*
 * Recomputes a search result list and publishes it into a Compose state, running as a suspend
 * function whose scope argument goes unused. A blank query publishes an empty list. Otherwise
 * CatalogFilterCoroutine filters the saved list, and an immutable copy of its output is written to
 * resultsFlow.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchResultsCollector : suspend (CoroutineScope) -> Unit {
	private val savedResultsFlow: ImmutableList<*>
	private val queryFlow: MutableState<String>
	private val resultsFlow: MutableState<ImmutableList<*>>

	constructor(savedResultsFlow: ImmutableList<*>, queryFlow: MutableState<String>, resultsFlow: MutableState<ImmutableList<*>>) {
		this.savedResultsFlow = savedResultsFlow
		this.queryFlow = queryFlow
		this.resultsFlow = resultsFlow
	}

	override suspend fun invoke(coroutineScope: CoroutineScope) {
		// A blank query clears the results instead of filtering
		val results: ImmutableList<*> = if (queryFlow.value.isBlank()) {
			persistentListOf<Any?>()
		} else {
			// The filtering runs on Dispatchers.Default, and the query state is passed in wrapped
			// in a StateUpdateCallback (kind 11: the name contains the query) rather than as a string.
			@Suppress("UNCHECKED_CAST")
			val matches = StateUpdateCallback(queryFlow as MutableState<Any?>, 11)
			withContext(Dispatchers.Default, coroutineBlock<List<*>>(CatalogFilterCoroutine(savedResultsFlow, matches, null))).toImmutableList()
		}
		// This write happens only after withContext returns, so the UI state changes once, on the
		// caller's dispatcher.
		resultsFlow.value = results
	}
}
