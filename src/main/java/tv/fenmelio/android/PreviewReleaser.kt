/*
 * Runs once per call: it suspends on the Compose frame clock, then acts on the held
 * FocusRequester, so the requester is used only after a frame has passed.
 */
package tv.fenmelio.android

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class PreviewReleaser(
    private val handle: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the next frame before using the focus requester; failures are ignored
        withFrameNanos { }
        // The Result is discarded, so the coroutine completes normally whether or not the call
        // threw.
        runCatching {
            handle.requestFocus()
        }
    }
}
