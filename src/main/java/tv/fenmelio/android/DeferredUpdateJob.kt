/*
 * When installed is true, it requests focus one frame later, and any failure from requestFocus is
 * discarded.
 */
package tv.fenmelio.android

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun deferredUpdateJob(
    installed: Boolean,
    eventHubScope: FocusRequester
) {
    if (!installed) return
    // Wait for the next frame so the target is attached before requesting focus
    withFrameNanos { }
    runCatching { eventHubScope.requestFocus() }
}
