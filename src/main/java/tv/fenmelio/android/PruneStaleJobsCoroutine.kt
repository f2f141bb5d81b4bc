/*
 * Keeps at most one load job in the view model, the one for requestedKey. Jobs for every other
 * destination are cancelled and dropped. The requested destination's job is then cancelled while
 * loading is paused, or started through LoadDestinationCoroutine when its content is missing and
 * no active job exists.
 */
package tv.fenmelio.android

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PruneStaleJobsCoroutine(
    private val viewModel: PlayerViewModel,
    private val requestedKey: HomeDestination,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = viewModel;
        val destinationId: String = requestedKey.id;
        // filter copies the keys into a list first, so the map is not changed while its key view
        // is iterated.
        viewModel.jobsByDestination.keys.filter { it != destinationId }.forEach { activeKey ->
            viewModel.jobsByDestination.remove(activeKey)?.cancel();
        }
        if (viewModel.loadingPaused) {
            viewModel.jobsByDestination.remove(destinationId)?.cancel();
        } else if (!viewModel.uiState.value.contentByDestination.containsKey(destinationId)) {
            val existingJob = viewModel.jobsByDestination[destinationId];
            if (existingJob == null || !existingJob.isActive) {
                viewModel.jobsByDestination[destinationId] = viewModel.viewModelScope.launch(block = LoadDestinationCoroutine(false, viewModel, destinationId));
            }
        }
    }
}
