/*
 * Requests focus after one frame only when the effect is enabled, active and has items. It
 * rechecks active after the frame, and runCatching discards any requestFocus failure.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.collections.immutable.ImmutableList

class ConditionalReleaseSuspend(
    private val enabled: Boolean,
    private val items: ImmutableList<*>,
    private val active: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
) {
    suspend fun run() {
        if (!enabled) {
            return
        }
        // An empty list means there is no item to focus.
        if (!active.value || items.isEmpty()) {
            return
        }
        withFrameNanos { }
        // The state may have changed while waiting for the frame
        if (!active.value) {
            return
        }
        runCatching { focusRequester.requestFocus() }
    }
}
