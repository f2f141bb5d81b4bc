/*
 * Runs LoadCatalogCoroutine on Dispatchers.IO, then clears seriesLoading; if the load throws,
 * the flag keeps its value.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetCatalogStateCoroutine(
    val viewModel: PlayerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, LoadCatalogCoroutine(this.viewModel))
        val stateFlow = this.viewModel.uiState
        var current: PlayerUiState
        // If another writer changes the state between the read and compareAndSet, the loop reads
        // again and retries, so that update is kept.
        do {
            current = stateFlow.value
        } while (!stateFlow.compareAndSet(current, current.copy(seriesLoading = false)))
    }
}
