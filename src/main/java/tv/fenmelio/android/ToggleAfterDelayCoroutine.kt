/*
 * When enabled and autoHide are both set, this hides visibleState at once and shows it again after
 * 1.5 seconds; otherwise it only hides it. Cancelling during the delay leaves the value false.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ToggleAfterDelayCoroutine(
    val enabled: Boolean,
    val autoHide: Boolean,
    val visibleState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (this.enabled && this.autoHide) {
            this.visibleState.value = false
            delay(1500L)
            this.visibleState.value = true
        } else {
            this.visibleState.value = false
        }
    }
}
