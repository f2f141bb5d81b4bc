/*
 * Maps player events onto two UI flags: an error message and a ready flag. The first rendered
 * frame sets ready and clears the error. Errors only show if playback never started.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerErrorListener(
    private val errorState: MutableState<String?>,
    private val readyState: MutableState<Boolean>,
    private val player: IptvPlayerManager,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == 3) {errorState.value = null}
    }
    override fun onPlayerError(playbackException: PlaybackException) {
        // Once playback has started, a later error clears the message and is not shown.
        if (player.playbackStarted) {
            errorState.value = null
            return
        }
        errorState.value = playbackErrorMessage(playbackException)
    }
    /**
     * The ready flag is only set here, on the first rendered frame.
     */
    override fun onRenderedFirstFrame() {
        readyState.value = true
        errorState.value = null
    }
}
