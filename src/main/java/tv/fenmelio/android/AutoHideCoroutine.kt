/*
 * A single pass of an overlay auto-hide timer: it reads the four states once at the start, then
 * sleeps and hides.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Hides the overlay after 4.5 s while it is shown and none of the other
 * flags is set.
 */
class AutoHideCoroutine(
    private val showOverlay: MutableState<Boolean>,
    private val overlayFocused: MutableState<Boolean>,
    private val dpadPressed: MutableState<Boolean>,
    private val touchInHideZone: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!showOverlay.value) return
        if (overlayFocused.value) return
        if (dpadPressed.value) return
        if (touchInHideZone.value) return
        val hideDelayMs = 4500L
        // The flags are not read again after the wait; hiding can be stopped during it by
        // cancelling this coroutine, since delay is cancellable.
        delay(hideDelayMs)
        showOverlay.value = false
    }
}
