/*
 * Builds the DisposableEffect body that binds an ExoPlayer to a set of Compose state holders. It
 * first creates a PlayerEventListener over those same holders. It then writes an initial snapshot
 * so the UI has values before any event arrives: track options while casting, or video tracks and
 * a resolution label otherwise. It also sets the playing flag and, when casting, the position.
 * Only after that does it attach the listener. The returned handle removes that exact listener, so
 * each effect run adds and removes one listener.
 */
package tv.fenmelio.android

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/**
 * Registers the player listener plus an initial track/state snapshot (track options while casting,
 * video tracks and resolution otherwise).
 * Returns an `onDispose` handle that detaches the listener on leaving composition.
 */
class PlayerDisposableEffect2(
    private val tracksState: MutableState<Any?>,
    private val selectedTrackState: MutableState<Any?>,
    private val videoTrackState: MutableState<Any?>,
    private val videoSizeState: MutableState<Any?>,
    private val positionState: MutableState<Any?>,
    private val playingState: MutableState<Any?>,
    private val durationState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val readyState: MutableState<Any?>,
    private val bufferingState: MutableIntState,
    private val player: ExoPlayer,
    private val tracks: List<Any?>,
    private val playerListener: Language,
    private val controller: PlayerIptv,
    private val isCasting: Boolean,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposable: DisposableEffectScope): DisposableEffectResult {
        // The listener writes into the same holders as the snapshot below, so events simply
        // overwrite the initial values.
        val listener = PlayerEventListener(
            tracksState = tracksState,
            selectedTrackState = selectedTrackState,
            videoTrackState = videoTrackState,
            videoSizeState = videoSizeState,
            positionState = positionState,
            playingState = playingState,
            durationState = durationState,
            errorState = errorState,
            readyState = readyState,
            bufferingState = bufferingState,
            player = player,
            tracks = tracks,
            playerListener = playerListener,
            controller = controller,
            isCasting = isCasting
        )
        if (isCasting) {
            PlayerComposables.populateTrackOptions(
                tracks = tracks,
                playerListener = playerListener,
                tracksState = tracksState,
                bufferingState = bufferingState,
                selectedTrackState = selectedTrackState,
                groups = player.currentTracks
            )
        } else {
            // When not casting, tracks and video size are read directly from the player and turned
            // into the video-track list and resolution label.
            val groups = player.currentTracks
            PlayerComposables.updateVideoTracks(
                videoTrackState,
                groups
            )
            val size =
                player.videoSize
            PlayerComposables.updateResolutionLabel(
                videoSizeState,
                size
            )
        }
        // The flag is true only while casting and not in state 3, which is Player.STATE_READY in
        // Media3. When not casting it always starts false.
        val isPlaying = if (isCasting) {
            player.playbackState != 3
        } else false
        PlayerComposables.writeBoolState(playingState, isPlaying)
        // The position is seeded only while casting. Otherwise positionState keeps whatever it
        // held until the listener writes it.
        if (isCasting) {
            positionState.value = (player as B1.h_2).i()
        }
        // The listener is added after the snapshot, so the initial writes cannot land on top of
        // values that events have already set.
        player.addListener(listener)
        // Compose runs this on leaving composition and before re-running the effect when its keys
        // change, so listeners never pile up on the player.
        return disposable.onDispose {
            player.removeListener(listener)
        }
    }
}
