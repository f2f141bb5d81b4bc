/*
 * Always attempts the focus request; the scope argument is never read.
 */
package tv.fenmelio.android

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Waits one frame and then requests focus, ignoring any failure.
 */
class SafeRunCoroutine(
    private val action: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withFrameNanos { }
        // A failed request, such as one on a requester not yet attached, is swallowed so the
        // calling coroutine does not fail.
        runCatching {
            action.requestFocus()
        }
    }
}
