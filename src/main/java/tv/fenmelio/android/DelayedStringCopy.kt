/*
 * A one-shot coroutine body that makes a String state lag another.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Copies the search text into [shadowTarget] after a 200 ms delay.
 */
class DelayedStringCopy(
    private val source: MutableState<String>,
    private val shadowTarget: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        // The source is read after the wait, so the copy is its latest value, not the value it had
        // at launch.
        shadowTarget.value = source.value
    }
}
