/*
 * Waits 1.2 seconds while the player is both visible and ready, then restarts playback for key
 * through resetAndPlay unless activeState turned true meanwhile.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedDismissCoroutine(
    private val controller: IptvPlayerManager,
    private val key: String,
    private val visibleState: MutableState<Boolean>,
    private val readyState: MutableState<Boolean>,
    private val activeState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns at once, without any delay or restart, if either the visible or the ready flag
        // is false.
        if (!(visibleState.value) || !readyState.value) {return}
        delay(1200L)
        // The state may have changed while waiting
        if (!activeState.value) {
            controller.reload(key)
        }
    }
}
