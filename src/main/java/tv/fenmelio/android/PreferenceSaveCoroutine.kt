/*
 * When buttonStateFlow is true, waits 300 ms, passes the current maxPadding and conditionContent
 * values to saveChannelOrder with buttonStates, then clears the flag.
 */
package tv.fenmelio.android

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PreferenceSaveCoroutine(
    @JvmField val buttonStates: SharedPreferences,
    @JvmField val buttonStateFlow: MutableState<Boolean>,
    @JvmField val maxPadding: MutableState<String>,
    @JvmField val conditionContent: MutableState<List<String>>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (!buttonStateFlow.value) {
            return
        }

        // delay is cancellable. If the coroutine is cancelled here, nothing is saved and the flag
        // stays true. The values are read after the wait, so the latest ones are saved.
        delay(300L)

        saveChannelOrder(this.buttonStates, this.maxPadding.value, this.conditionContent.value)
        this.buttonStateFlow.value = false
    }
}
