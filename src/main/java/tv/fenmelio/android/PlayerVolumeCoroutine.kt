/*
 * Starts or resumes playback of a URL at a given position through the view model. Before that, it
 * sets full volume on the player the view model reports, if there is one.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

class PlayerVolumeCoroutine(
    val viewModel: PlayerViewModel,
    val paused: Boolean,
    val url: String,
    val mediaKey: String,
    val player: ExoPlayer,
    val positionMs: Long,
    val playingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.player()?.volume = 1f
        playingState.value = if (paused) {
            false
        } else {
            // This is computed before play is called, so playing stays true only when this same
            // URL and key are already loaded, ready, error-free and not buffering.
            val sameMedia = viewModel.currentUrl == url && viewModel.currentTitle == mediaKey
            val playback = player.playbackState
            val hasError = player.playerError != null
            val buffering = viewModel.buffering
            sameMedia && playback == Player.STATE_READY && !hasError && !buffering
        }
        viewModel.play(url, mediaKey, paused = paused, autoplay = !paused, startPositionMs = positionMs)
    }
}
