/*
 * Builds the media3 PlayerView for a factory that takes a Context. It inflates the layout, turns
 * off the built-in controller and all focus, and sets a black background, the resize mode and the
 * content description. It then wires two deferred steps. An attach-state listener and a runnable
 * posted for the next animation frame share one Ref object. The runnable also receives the
 * manager, a reset action over the visible and paused flags, and a handler built from the outer
 * action and container.
 */
package tv.fenmelio.android

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.ui.PlayerView
import kotlin.jvm.internal.Ref
import tv.fenmelio.android.patch.Surface142

class PlayerViewFactory(
    val resizeMode: Int,
    val contentDescription: String,
    val manager: IptvPlayerManager,
    val visibleState: MutableState<Boolean>,
    val pausedState: MutableState<Boolean>,
    val action: () -> Unit,
    val container: View,
    val focusRequester: FocusRequester,
) : (Context) -> View {
    override fun invoke(context: Context): View {
        val view = (Surface142
            .inflate(LayoutInflater.from(context), R.layout.player_view, null, false) as PlayerView)
            .apply {
                useController = false
                setBackgroundColor(0xFF000000.toInt())
                resizeMode = this@PlayerViewFactory.resizeMode
                // -1 is MATCH_PARENT, so the player fills its FrameLayout parent in both
                // dimensions.
                layoutParams = FrameLayout.LayoutParams(-1, -1)
                contentDescription = this@PlayerViewFactory.contentDescription
                isFocusable = false
                isFocusableInTouchMode = false
                // Blocking descendants keeps the player's inner views from taking D-pad focus away
                // from the Compose focus requester.
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                (videoSurfaceView as? TextureView)?.isOpaque = true
            }
        val resetAction = ResetFlagsAction(visibleState, pausedState, 1)
        val handler = PlayerActionHandler(action, container, visibleState, view, focusRequester, 2)
        // Shared between the attach listener and the posted task.
        val ref = Ref.ObjectRef<Any?>()
        view.addOnAttachStateChangeListener(C0.K1_2(1, ref, view))
        view.postOnAnimation(PlayerTaskRunnable(ref, view, resetAction, manager, true, handler, 0))
        return view
    }
}
