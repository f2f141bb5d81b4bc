/*
 * Shows the state's error in a snackbar, then clears it from the view model's UI state. With no
 * error it returns at once, and the clear waits until showSnackbar returns.
 */
package tv.fenmelio.android

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class ResetStateAction(
    private val state: PlayerUiState,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val error = state.error ?: return

        snackbarHostState.showSnackbar(error)

        viewModel.uiState.update { it.copy(error = null) }
    }

}
