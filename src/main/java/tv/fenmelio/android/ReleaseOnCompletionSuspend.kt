/*
 * Waits one frame, then requests focus; runCatching swallows the error requestFocus throws if the
 * requester is not yet attached.
 */
package tv.fenmelio.android

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

class ReleaseOnCompletionSuspend(private val focusRequester: FocusRequester) {
    suspend fun run() {
        // Request focus only after the next frame
        withFrameNanos { }
        runCatching { focusRequester.requestFocus() }
    }
}
