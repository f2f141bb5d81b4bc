/*
 * Runs once as a coroutine body that writes a Boolean Compose state; the scope argument is never
 * read.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

/**
 * Clears [flag] right away when [resetFlag] is set; otherwise waits two
 * frames and then sets it.
 */
class DelayedFlagUpdate(
    private val resetFlag: Boolean,
    private val flag: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (resetFlag) {
            flag.value = false
        } else {
            // Each call suspends until the next frame, so cancelling during either wait leaves the
            // flag untouched.
            withFrameNanos { }
            withFrameNanos { }
            flag.value = true
        }
    }
}
