/*
 * DisposableEffect body that builds a PlayerLifecycleObserver from the player, view, state, effect
 * scope and resume action. It passes the observer to lifecycleOwner.c().a and returns a C0.i0_2
 * built from the owner and that observer.
 */
package tv.fenmelio.android

import android.view.View
import androidx.lifecycle.t_2
import androidx.media3.exoplayer.ExoPlayer

private class PlayerDisposableEffect(
    private val lifecycleOwner: t_2,
    private val visible: Boolean,
    private val player: ExoPlayer,
    private val view: View,
    private val state: Q.W_2<Boolean>,
    private val resumeAction: h0.q_2,
) : (Q.E_2) -> Any {
    override fun invoke(DisposableEffect: Q.E_2): C0.i0_2 {
            val observer = PlayerLifecycleObserver(visible, player, view, state, DisposableEffect, resumeAction)
            lifecycleOwner.c().a(observer)
            return C0.i0_2(10, lifecycleOwner, observer)
    }
}
