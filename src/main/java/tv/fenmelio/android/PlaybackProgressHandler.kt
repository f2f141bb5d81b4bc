/*
 * Records the watch position of the VOD item in the player's UI state into the view model's
 * progress map, then prunes, persists and refreshes the continue-watching ids. Live keys or a
 * missing key or parent id stop it early; positions under ten seconds leave the map unchanged.
 */
package tv.fenmelio.android

import kotlinx.coroutines.flow.update

internal class PlaybackProgressHandler(
    private val viewModel: PlayerViewModel,
) {
    fun reportProgress(positionMs: Long, durationMs: Long) {
        val state = viewModel.uiState
        val key = state.value.playingContentKey ?: return
        val parentId = state.value.playingParentId ?: return
        if (key.startsWith("live:")) return // watch progress is VOD-only
        // This uses integer math, so a 3,600,000 ms title counts as finished from 3,420,000 ms on,
        // and that removes its entry.
        val nearEnd = durationMs > 0 && positionMs >= durationMs * 95 / 100
        val map = viewModel.progressByItem
        val changed = if (nearEnd) {
            map.remove(key) != null
        } else if (positionMs >= 10_000) {
            val next = WatchProgress(parentId, positionMs, durationMs, System.currentTimeMillis())
            map.put(key, next) != next
        } else false
        if (changed) {
            val pruned = PlayerViewModel.pruneHistory(map)
            if (pruned.size != map.size || !pruned.keys.containsAll(map.keys)) {
                map.clear(); map.putAll(pruned)
            }
            viewModel.saveProgress()
            val ids = viewModel.watchedKeys()

            // The state is copied only when the id list really differs.
            state.update { if (it.continueWatchingIds == ids) it else it.copy(continueWatchingIds = ids) }
        }
    }
}
