/*
 * Restarts the channel when the player is ready in web-only mode and, 1.2 seconds later, no web
 * service has been found; the flag is checked again after the wait.
 */
package tv.fenmelio.android

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun DelayedSubtitleCheck(player: IptvPlayerManager, channelName: String, playerReady: State<Boolean>, showStalkerWebOnly: State<Boolean>, stalkerWebServiceFound: MutableState<Boolean>) {
    if (playerReady.value && showStalkerWebOnly.value) {
        delay(1200)
        if (!stalkerWebServiceFound.value) {
             player.reload(channelName)
        }
    }
}
