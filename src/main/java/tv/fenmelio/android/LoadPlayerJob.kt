/*
 * Loads bootstrap data with the primary loader and applies it to the view model. On success it
 * also clears the fallback flag and sets the query to the stream url.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import tv.fenmelio.android.data.PlayerBootstrap

internal suspend fun loadPlayerJob(
    bootstrapLoader: BootstrapLoader2,
    viewModel: PlayerViewModel,
    loadBootstrap: (suspend () -> PlayerBootstrap?)?,
    cloneStreamUrl: String,
) {
    var error: Throwable? = null

    try {
        val result = bootstrapLoader.load()
        viewModel.uiState.update {
            it.copy(usingFallback = false, query = cloneStreamUrl)
        }
        viewModel.refreshBootstrap(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        error = e

        // Fall back to the secondary loader, then report the original failure
        val bootstrapResult = runCatching {
            // A null loader, a null result or an error thrown by it all skip the refresh.
            loadBootstrap?.invoke()
        }
        val fallback = bootstrapResult.getOrNull()
        if (fallback != null) {
            viewModel.refreshBootstrap(fallback)
        }
        // The first error is reported even when the fallback loaded.
        viewModel.reportError(error)
    }
}
