/*
 * Sets the visibility flag to true after waiting for the next frame. When enabled is false it
 * returns at once and leaves the flag untouched.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

class DelayedFlagSetter(
    private val enabled: Boolean,
    private val visibleState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) {return}
        // Wait for the next frame before showing
        withFrameNanos { }
        visibleState.value = true
    }
}
