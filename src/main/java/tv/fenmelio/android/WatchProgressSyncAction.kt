/*
 * Merges cached watch progress and, when enabled, metadata into the player view model after a
 * short pause. It waits 750 ms, stops if the view model is not started, loads the caches on the IO
 * dispatcher and merges only once content is loaded. It then rewrites the UI state in one update.
 */
package tv.fenmelio.android

import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class WatchProgressSyncAction(
    private val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(750)
        if (!viewModel.isStarted) return
        val canLoadMetadata = viewModel.isTmdbEnabled()
        val caches = withContext(Dispatchers.IO, LoadCachesAction(canLoadMetadata, viewModel, null) as suspend CoroutineScope.() -> SavedUiState)
        // Checked after the IO load: if content has not loaded yet, the caches just read are
        // dropped and nothing changes.
        if (viewModel.uiState.value.bootstrap == null) return
        // Keep whichever progress entry was updated most recently.
        for ((key, episodeProgress) in caches.progress) {
            val existing = viewModel.progressByItem[key]
            // A cached entry with updatedAt 200 replaces an existing one at 150; on a tie the
            // existing entry stays.
            if (existing == null || episodeProgress.updatedAt > existing.updatedAt) {
                viewModel.progressByItem[key] = episodeProgress
            }
        }
        viewModel.uiState.update { current ->
            val metadata = if (canLoadMetadata) {
                // Cached metadata goes under the current map, whose entries win; with
                // metadata disabled the map is cleared to empty.
                (caches.metadata + current.tmdbMetadata).toImmutableMap()
            } else {
                persistentMapOf()
            }
            current.copy(tmdbMetadata = metadata, continueWatchingIds = viewModel.watchedKeys())
        }
    }

}
