/*
 * Loads series details for a catalog item and stores them, clearing detailsLoading, only if the
 * details generation still matches the one the job started with.
 */
package tv.fenmelio.android

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.update
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.SeriesDetails

internal suspend fun loadSeriesDetailsJob(
    viewModel: PlayerViewModel,
    item: CatalogItem,
    generation: Int
) {
    val result: Result<SeriesDetails> = runCatching { viewModel.catalogRepository().loadSeriesDetails(item) }
    result.onSuccess { series ->
        viewModel.uiState.update {
            // The generation is checked inside update, so a newer request that starts during
            // loading keeps the state unchanged.
            if (generation == viewModel.detailsGeneration) it.copy(series = series, detailsLoading = false) else it
        }
    }
    val error = result.exceptionOrNull()
    if (error != null) {
        // runCatching also catches cancellation, so it is rethrown here.
        if (error is CancellationException) throw error
        if (generation == viewModel.detailsGeneration) {
            viewModel.reportError(error)
        }
    }
}
