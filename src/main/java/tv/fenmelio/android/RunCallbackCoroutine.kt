/*
 * When invoked as a suspend function, it passes an empty block to a call built from the current
 * coroutine context, then runs the callback.
 */
package tv.fenmelio.android

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

class RunCallbackCoroutine(
    val callback: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withFrameNanos { }
        // Failures thrown by the callback are ignored
        runCatching { callback.requestFocus() }
    }
}
