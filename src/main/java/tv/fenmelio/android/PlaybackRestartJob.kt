/*
 * The start watchdog that IptvPlayerManager.checkTracks launches as its startJob. It runs 1.5
 * seconds after it is armed, checks that the same attempt is still current and has not loaded,
 * and then asks PlaybackPolicy whether to give up on it. On fallback it rewrites the shared
 * IptvPlayerManager flags and hands off to scheduleRetry for the next playlist entry.
 */
package tv.fenmelio.android

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class PlaybackRestartJob(
    private val player: IptvPlayerManager,
    private val controller: ExoPlayer,
    private val mediaUrl: String,
    private val target: PlaybackRequestToken,
    private val index: Int,
    private val item: SourceAttempt,
) {
    suspend operator fun invoke() {
        // Ждём, прежде чем проверять, запустился ли текущий источник.
        delay(1_500)
        // The reference is cleared before the checks, so it is dropped even when no fallback
        // happens.
        player.startJob = null
        val currentPlayer = controller
        val currentMedia = currentPlayer.currentMediaItem?.localConfiguration?.tag as? PlaybackRequestToken
        // Every condition must hold. A change of URL, generation, track index, playlist entry,
        // request serial or attempt means a newer attempt took over, so this check is stale and
        // does nothing.
        if (
            !player.released &&
            player.currentLive &&
            !player.mediaLoaded &&
            player.currentUrl == mediaUrl &&
            player.generation == target.selectionGeneration &&
            player.trackIndex == index &&
            player.playlist.getOrNull(index) == item &&
            currentMedia != null &&
            currentMedia.selectionGeneration == target.selectionGeneration &&
            currentMedia.requestSerial == target.requestSerial &&
            currentMedia.attempt == item
        ) {
            val trackSupport = IptvPlayerManager.summarizeTracks(currentPlayer.currentTracks)
            if (PlaybackPolicy.trackPredictionAllowed(true, currentPlayer.playbackState == 3, false, index, player.playlist.size, trackSupport)) {
                val next = index + 1
                // With no later playlist entry the fallback is abandoned before any manager state
                // changes.
                val nextItem = player.playlist.getOrNull(next) ?: return
                player.mediaLoaded = true
                player.trackIndex = next
                player.buffering = false
                player.preparing = false
                player.retryCount = 0
                player.playbackStarted = true
                player.cancelStartJob()
                // Uses the longer of the two per-URL timeouts, with 0 for the current item when
                // its URL is null; for example, 8000 for the next URL and 12000 for the current
                // one gives 12000.
                val fallbackAttemptTimeoutMillis = PlaybackPolicy.resolveTrackTimeoutMs(nextItem.url).coerceAtLeast(
                    item.url?.let(PlaybackPolicy::resolveTrackTimeoutMs) ?: 0L,
                )
                player.scheduleRetry(
                    requestGeneration = target.selectionGeneration,
                    url = mediaUrl,
                    index = next,
                    delayMs = fallbackAttemptTimeoutMillis,
                    resume = null,
                )
            }
        }
    }
}
