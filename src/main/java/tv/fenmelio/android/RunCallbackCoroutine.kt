/*
 * When invoked as a suspend function, it passes an empty block to a call built from the current
 * coroutine context, then runs the callback.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

class RunCallbackCoroutine(
    val callback: h0.q_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Q.b_2.s(coroutineContext).o { }
        // Failures thrown by the callback are ignored
        runCatching { h0.q_2.b(callback) }
    }
}
