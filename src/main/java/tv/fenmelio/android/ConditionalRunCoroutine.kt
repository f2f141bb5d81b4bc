/*
 * A one-shot coroutine body that moves focus to a FocusRequester, gated by a flag fixed at
 * construction.
 */
package tv.fenmelio.android

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * When [canRun] is set, waits one frame and then requests focus,
 * ignoring any failure.
 */
class ConditionalRunCoroutine(
    private val canRun: Boolean,
    private val action: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!canRun) return
        // Waiting a frame gives the composed target a chance to attach before focus is requested.
        withFrameNanos { }
        runCatching {
            action.requestFocus()
        }
    }
}
