/*
 * Waits for the next frame, then asks the focus requester for focus, discarding any exception the
 * request throws.
 */
package tv.fenmelio.android

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class SessionCoroutine(val focusRequester: FocusRequester) {
    suspend fun CoroutineScope.run() {
        // Wait for the next frame before moving focus.
        withFrameNanos { }
        runCatching { focusRequester.requestFocus() }
    }
}
