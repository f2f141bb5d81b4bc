/*
 * Loads the saved startup state and applies it to viewModel.uiState. UiStateCoroutine reads it on
 * the IO dispatcher. On success the UI state takes the activation flag and the details. If
 * activated, a new FetchBootstrapCoroutine replaces any earlier refreshJob before the activity
 * sync starts. Any failure other than cancellation is logged, and the state is reset with a
 * message asking the user to activate again.
 */
package tv.fenmelio.android

import android.util.Log
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartupStateLoader(
    val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = viewModel
        try {
            val startupResult = withContext(Dispatchers.IO, UiStateCoroutine(viewModel, null) as suspend CoroutineScope.() -> StartupData)
            val uiState = viewModel.uiState
            // isActivated fills both of the first two flags. The details are stored.
            uiState.update {
                val activated = startupResult.activated
                it.copy(loading = activated, activated = activated, deviceMacAddress = startupResult.deviceMacAddress)
            }
            if (startupResult.activated) {
                // Any earlier refreshJob is cancelled before the field is overwritten, so the
                // field only ever holds the newest bootstrap load.
                viewModel.refreshJob?.cancel(null)
                viewModel.refreshJob = viewModel.viewModelScope.launch { FetchBootstrapCoroutine(viewModel).invoke(this) }
                viewModel.startEpgSync()
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown, so a cancelled load never produces the activation error
            // state.
            if (e is CancellationException) {
                throw e
            }
            Log.w("PlayerViewModel", "Startup state could not be loaded", e)
            // On failure all three leading flags become false and the message asks the user to
            // activate again.
            viewModel.uiState.update {
                it.copy(loading = false, activated = false, activationError = "Saved activation could not be loaded. Please activate again.")
            }
        }
    }
}
