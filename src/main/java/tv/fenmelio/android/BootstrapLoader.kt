/*
 * Activates the player: it fetches a PlayerBootstrap on the IO dispatcher, then marks the UI state
 * as activated. It then applies the bootstrap, starts the prefetch and the activity sync, in that
 * order. Any failure other than cancellation clears activationBusy and stores an error message
 * instead.
 */
package tv.fenmelio.android

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.BootstrapRequest
import tv.fenmelio.android.data.PlayerBootstrap

class BootstrapLoader(
    private val viewModel: PlayerViewModel,
    private val channelKey: String?,
    private val serialOverride: String? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val repository = viewModel.catalogRepository
            // The bootstrap request runs off the main thread
            val bootstrap: PlayerBootstrap = withContext(
                Dispatchers.IO,
                BootstrapRequest(channelKey, repository, serialOverride)
            )
            // The state flips to activated before applyBootstrap, startPrefetch and startEpgSync
            // run. So if one of those throws, the catch records activationError while isActivated
            // stays true.
            viewModel.uiState.update {
                it.copy(
                    loading = false,
                    activated = true,
                    activationBusy = false,
                    deviceMacAddress = viewModel.settings.deviceMacAddress.get()
                )
            }
            viewModel.applyBootstrap(bootstrap)
            viewModel.startPrefetch()
            viewModel.startEpgSync()
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops normally and is not reported as an
            // activation error.
            if (e is CancellationException) {
                throw e
            }
            // An exception with a null message falls back to the fixed text "Activation failed".
            viewModel.uiState.update {
                it.copy(
                    activationBusy = false,
                    activationError = e.message ?: "Activation failed"
                )
            }
        }
    }
}
