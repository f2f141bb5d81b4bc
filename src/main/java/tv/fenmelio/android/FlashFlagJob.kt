/*
 * When playerFlag is false, shows the player for three seconds and then hides it; otherwise it
 * does nothing.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun FlashFlagJob(playerFlag: Boolean, playerVisible: MutableState<Boolean>) {
    if (!playerFlag) { playerVisible.value = true; delay(3000); playerVisible.value = false }
}
