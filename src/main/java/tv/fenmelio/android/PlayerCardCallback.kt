/*
 * Builds one of two callbacks, chosen by kind. Kind 0 routes a DetailAction to the matching
 * handler. Any other kind inflates a non-interactive PlayerView for a live preview. It wires that
 * view to a state listener, a detach action, an attach-state listener and a runnable posted for
 * the next animation frame, and returns the view.
 */
package tv.fenmelio.android

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import platform.AttachStateListener
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.SeriesDetails
import tv.fenmelio.android.patch.Surface142

/**
 * The parameters are untyped, and their meaning depends on kind. For kind 0 they are a
 * CatalogItem, SeriesDetails and handler functions. Otherwise channel is the title string, series
 * a LivePreviewController, and the four handlers are MutableStates.
 */
class PlayerCardCallback(
    private val channel: Any?,
    private val series: Any?,
    private val onEpisodeClick: Any?,
    private val onDetails: Any?,
    private val onWatch: Any?,
    private val onPlay: Any?,
    private val kind: Int
) : (Any?) -> Any {
    // Kind 0 handles a detail action; any other kind builds the live preview player view
    override operator fun invoke(context: Any?): Any {
        when (kind) {
            0 -> {
                when ((context as DetailAction).ordinal) {
                    0 -> {
                        // Only an exact "series" type takes the episode path; every other type
                        // opens details.
                        if ((channel as CatalogItem).type == "series") {
                            // If episodes is null, or no episode is picked, nothing is invoked.
                            val episode = (series as SeriesDetails?)?.episodes?.let { a4.p_2.t0(it) as CatalogEpisode? }
                            if (episode != null) {
                                (onEpisodeClick as (CatalogEpisode) -> Any?).invoke(episode)
                            }
                        } else {
                            (onDetails as () -> Any?).invoke()
                        }
                    }
                    1 -> (onWatch as () -> Any?).invoke()
                    2 -> (onPlay as () -> Any?).invoke()
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            else -> {
                val ctx = context as Context
                // The view is inflated without a parent, so layout params are set explicitly
                // further down.
                val player = Surface142.inflate(LayoutInflater.from(ctx), R.layout.player_view, null, false) as PlayerView
                player.setUseController(false)
                player.setBackgroundColor(-16777216)
                player.setResizeMode(0)
                player.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                player.setContentDescription((channel as String?) + " live preview")
                // These calls keep focus off the player view.
                player.setFocusable(false)
                player.setFocusableInTouchMode(false)
                player.setDescendantFocusability(393216)

                val surfaceView = player.getVideoSurfaceView()
                (surfaceView as? TextureView)?.setOpaque(false)

                val previewState = onEpisodeClick as MutableState<Any?>
                val stateListener = PlaybackStateListener(previewState, onDetails as MutableState<Any?>, 0)
                val controller = series as LivePreviewController
                val detach = PreviewDetachAction(
                    controller,
                    previewState,
                    onWatch as MutableState<Any?>,
                    onPlay as MutableState<Any?>,
                    1
                )

                // This holder is shared by the attach-state listener and the posted runnable,
                // which both receive it alongside the player.
                val holder = kotlin.jvm.internal.q_2()
                player.addOnAttachStateChangeListener(
                    AttachStateListener(
                        1,
                        holder,
                        player
                    )
                )

                // The runnable starts the preview wiring on the next animation frame rather than
                // during inflation.
                player.postOnAnimation(PlayerTaskRunnable(holder, player, stateListener, controller, false, detach, 0))
                return player
            }
        }
    }
}
