/*
 * Waits one frame, then asks focusRequester for focus from inside a coroutine.
 */
package tv.fenmelio.android

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class DisposeCoroutine(
    val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Wait one frame so the target is attached before focusing it
        withFrameNanos { }
        // A failure to focus is swallowed, so the coroutine ends without an error.
        try {
            focusRequester.requestFocus()
        } catch (_: Throwable) {
        }
    }
}
