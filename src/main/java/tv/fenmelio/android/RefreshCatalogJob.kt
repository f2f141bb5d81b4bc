/*
 * Refreshes the metadata map in the view model's UI state for the first catalog movies and series.
 * It only runs while the generation it was started with is still the view model's request counter
 * and the view model is started. It sets the loading flag around the fetch, then merges and
 * normalizes the results and saves the merged map.
 */
package tv.fenmelio.android

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.collections.immutable.plus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import tv.fenmelio.android.data.CatalogRuntimeIndex

internal suspend fun refreshCatalogJob(
    okProgressOnly: Boolean,
    generation: Int,
    viewModel: PlayerViewModel,
    catalog: CatalogRuntimeIndex
) {
    try {
        // Only the full refresh waits 2.5 seconds first; a progress-only refresh starts at once.
        if (!okProgressOnly) delay(2500)
        if (generation == viewModel.requestCounter && viewModel.isStarted) {
            val currentState = viewModel.uiState.value
            val excludedIds = if (okProgressOnly) emptySet() else currentState.tmdbMetadata.keys
            // The list holds at most four movies and four series, so at most eight items. A
            // progress-only refresh fetches all of them again, while a full refresh skips ids that
            // already have metadata.
            val newItemsOnly = (catalog.latestMovies.take(4) + catalog.series.items.take(4)).filter {it.id !in excludedIds }
            if (newItemsOnly.isEmpty()) {
                viewModel.uiState.update {
                    it.copy(loading = false)
                }
                return
            }
            viewModel.uiState.update {
                it.copy(loading = true)
            }
            val newMetadata = viewModel.serviceFive.value.fetchMetadataInChunks(newItemsOnly)
            // A newer request may have started during the fetch, and then these results are
            // dropped.
            if (generation != viewModel.requestCounter) return
            viewModel.uiState.update {
                val updated = it.tmdbMetadata + newMetadata
                it.copy(tmdbMetadata = PlayerViewModel.normalizeMetadata(updated), loading = false)
            }
            viewModel.lastItems.save(LinkedHashMap(viewModel.uiState.value.tmdbMetadata))
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine still stops. Other failures only clear
        // loading, and only for the current generation.
        if (e is CancellationException) throw e
        if (generation == viewModel.requestCounter) {
            viewModel.uiState.update {
                it.copy(loading = false)
            }
        }
    }
}
