/*
 * A one-shot coroutine body, bound to one bootstrap and one catalog generation number, that
 * publishes its scan only if that generation is still current when the scan ends.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.PlayerBootstrap

/**
 * Background catalog scan: waits a while, scans the bootstrap's catalog on
 * [Dispatchers.IO] for new movies and series and stores their ids in the UI state.
 */
class DelayedFilterUpdate(
    private val viewModel: PlayerViewModel,
    private val bootstrap: PlayerBootstrap,
    private val generation: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The wait is 12 s on low-end devices and 3.5 s elsewhere; cancelling during it skips the
        // scan entirely.
        val debounceMs = if (DevicePerformanceProfile.of(viewModel.getApplication()).isLowEnd) 12000L else 3500L
        delay(debounceMs)
        val store = viewModel.catalogScanner
        val items = bootstrap.catalog.items
        val enriched = withContext(Dispatchers.IO) {
            store.updateNewContentIndex(items)
        }
        // Check generation so stale results from replaced catalogs are discarded.
        if (generation == viewModel.requestCounter) {
            // scannedGeneration is set before the state update, so it names the generation whose
            // result is about to appear in uiState.
            viewModel.scannedGeneration = generation
            viewModel.uiState.update { it.copy(newItemIds = enriched) }
        }
    }
}
