/*
 * Clears the loading and pending states, then records in readyState whether the player may already
 * be on the requested target, and then asks the controller to play mediaId and seriesId.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

class ApplyPlaybackTargetCoroutine(
    private val controller: IptvPlayerManager,
    private val mediaId: String,
    private val seriesId: String,
    private val player: ExoPlayer,
    private val loadingState: MutableState<Boolean>,
    private val pendingState: MutableState<Any?>,
    private val readyState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = false;
        pendingState.value = null;
        val controller = controller;
        val isSamePlaybackTarget = controller.currentUrl == mediaId && controller.currentTitle == seriesId;
        val playbackState = player.playbackState;
        val hasPlayerError = player.playerError != null;
        // This is true only when both of the controller's current ids match, the player's state
        // reads 3, the player reports no error, and the controller is not stopped; any single
        // mismatch leaves it false.
        val shouldResumePlayback = isSamePlaybackTarget && playbackState == 3 && !hasPlayerError && !controller.released;
        readyState.value = shouldResumePlayback
        val playerService = controller.currentPlayer();
        playerService?.volume = 1.0f;
        // play runs even when readyState was set to true.
        controller.play(mediaId, seriesId, false, true, 0L);
    }
}
