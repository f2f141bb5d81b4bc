/*
 * One callback class that serves four roles, chosen by id, with its three fields cast differently
 * for each role. Id 0 is a DisposableEffect body that mirrors the player's video size and tracks.
 * Id 1 toggles a persisted boolean. Id 2 applies an audio track choice. Any other id rebuilds the
 * live browser state.
 */
package tv.fenmelio.android

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer

class MultiActionCallback(
    val handleBack2: Any?, val playerVisible: Any?,
    val typingSearchText: Any?, val id: Int
) : (Any?) -> Any? {
    /**
     * Builds the id 1 variant: prefs, the flag state and the toggle callback land in the fields
     * that branch casts.
     */
    constructor(prefs: SharedPreferences, onToggled: () -> Unit, useTmdb: MutableState<Boolean>) : this(prefs, useTmdb, onToggled, 1)

    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> {
                val scope = p1 as DisposableEffectScope
                val player = handleBack2 as ExoPlayer?
                if (player == null) {
                    scope.onDispose { }
                } else {
                    val videoSize = playerVisible as MutableState<VideoSize>
                    val tracks = typingSearchText as MutableState<Tracks>
                    val listener = PlayerEventListener2(1, videoSize, tracks)
                    // The states are seeded from the player before the listener is attached, so
                    // they hold current values even if no event ever fires.
                    videoSize.value = player.videoSize
                    tracks.value = player.currentTracks
                    player.addListener(listener)
                    // The listener is removed when the effect is disposed, so it does not outlive
                    // the effect.
                    scope.onDispose { player.removeListener(listener) }
                }
            }
            1 -> {
                val enabled = p1 as Boolean
                val usingProxy = playerVisible as MutableState<Boolean>
                // Saving and notifying only when the value changes avoids a redundant write and
                // callback when the same value arrives again.
                if (enabled != usingProxy.value) {
                    usingProxy.value = enabled
                    (handleBack2 as SharedPreferences).edit().putBoolean("use_tmdb", enabled).apply()
                    (typingSearchText as () -> Unit).invoke()
                }
                Unit
            }
            2 -> {
                val option = p1 as AudioOption
                val player = handleBack2 as ExoPlayer
                // Earlier audio overrides are cleared and audio is re-enabled before the chosen
                // track is forced, so a previous override or disable cannot block it.
                val params = player.trackSelectionParameters.buildUpon()
                    .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                    .addOverride(TrackSelectionOverride(option.trackGroup, option.trackIndex))
                    .build()
                player.trackSelectionParameters = params
                (playerVisible as MutableState<Boolean>).value = false
                // The counter goes up on every selection, including a repeat of the same track.
                val count = typingSearchText as MutableIntState
                count.intValue = count.intValue + 1
                Unit
            }
            else -> {
                val cat = p1 as Boolean
                val currentS = playerVisible as LiveBrowserState
                // true opens the Categories tab and false opens Channels; the first argument to
                // copy is always true.
                val targetTab = if (cat) CatalogTab.Categories else CatalogTab.Channels
                val newState = currentS.copy(true, cat, targetTab)
                val items = typingSearchText as List<Int>
                // The copied state passes through clampLiveBrowserState with the channel counts
                // before the setter receives it.
                val adjusted = clampLiveBrowserState(newState, items)
                val setLiveBrowserState = handleBack2 as (LiveBrowserState) -> Unit
                setLiveBrowserState(adjusted)
                Unit
            }
        }
    }
}
