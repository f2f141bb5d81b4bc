/*
 * Copies the player's position and duration into state while it is playing or a subtitle is
 * selected. It polls faster when a subtitle is active.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay
import tv.fenmelio.android.data.DownloadedSubtitle

private suspend fun PlayerPositionPoller(shouldSkip: Boolean, s: ExoPlayer, isPlaying: MutableState<Boolean>, selectedSubtitleId: MutableState<DownloadedSubtitle?>, currentPosition: MutableLongState, duration: MutableLongState) {
    if (!shouldSkip) return
    if (isPlaying.value || selectedSubtitleId.value != null) {
        // The interval is 250 ms with a subtitle selected and 500 ms otherwise. It is chosen once
        // before the loop and never changes while the loop runs.
        val poll = if (selectedSubtitleId.value != null) 250L else 500L
        // The loop has no exit; it ends only when the coroutine is cancelled, which happens at
        // delay.
        while (true) {
            currentPosition.longValue = s.currentPosition.coerceAtLeast(0L)
            // A duration equal to that sentinel becomes 0 and skips f.
            val d = s.duration.takeIf { it != -9223372036854775807L }?.coerceAtLeast(0L) ?: 0L
            duration.longValue = d
            delay(poll)
        }
    }
}
