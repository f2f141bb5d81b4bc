/*
 * Fetches series details for one catalog item on the IO dispatcher and writes the result into the
 * view model's UI state. The fetch runs inside runCatching. Success stores the details, and
 * failure stores an error message. Both paths clear seriesLoading, and both only touch the state
 * if this request is still current.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.SeriesDetailsFetch

class SeriesDetailsLoader(
    private val viewModel: PlayerViewModel,
    private val item: CatalogItem,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            val catalog = viewModel.repository
            // SeriesDetailsFetch is the suspend block run on Dispatchers.IO, with catalog and item
            // handed to it.
            withContext(Dispatchers.IO, SeriesDetailsFetch(catalog, item))
        }

        // Results of outdated requests or for another selected item are dropped
        result.onSuccess { details ->
            viewModel.uiState.update { current ->
                if (position == viewModel.cancelCounter &&
                    current.selectedItem?.id == item.id) {
                    current.copy(series = details, seriesLoading = false)
                } else {
                    // position is fixed when the loader is built, so if cancelCounter has since
                    // moved on (position 4, counter 5) the state is returned unchanged.
                    current
                }
            }
        }

        val e2 = result.exceptionOrNull()
        if (e2 != null) {
            // runCatching also catches cancellation, so it is rethrown here and not turned into an
            // error message in the UI.
            if (e2 is CancellationException) {
                throw e2
            }
            viewModel.uiState.update { current ->
                if (position == viewModel.cancelCounter &&
                    current.selectedItem?.id == item.id) {
                    // Falls back to the fixed text when the exception carries no message.
                    current.copy(error = e2.message ?: "Episodes are unavailable", seriesLoading = false)
                } else {
                    current
                }
            }
        }
    }
}
