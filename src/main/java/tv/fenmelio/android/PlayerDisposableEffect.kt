/*
 * DisposableEffect body that builds a PlayerLifecycleObserver from the player, view, state, effect
 * scope and resume action. It adds the observer to the lifecycle and returns the handle that
 * removes it again.
 */
package tv.fenmelio.android

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

private class PlayerDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val visible: Boolean,
    private val player: ExoPlayer,
    private val view: View,
    private val state: MutableState<(Long, Long) -> Unit>,
    private val resumeAction: FocusRequester,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(DisposableEffect: DisposableEffectScope): DisposableEffectResult {
            val observer = PlayerLifecycleObserver(visible, player, view, state, DisposableEffect, resumeAction)
            lifecycleOwner.lifecycle.addObserver(observer)
            return DisposableEffect.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
