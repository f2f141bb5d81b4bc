/*
 * The hold of a list's OK key: once the key has been down for the long-press time, it marks the
 * press as handled in loaded and hands the held item's id to onLongPress. Key up cancels it
 * before then, so a short press never reaches it.
 */
package tv.fenmelio.android

import android.view.ViewConfiguration
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LongPressCoroutine(
    private val onLongPress: (String) -> Unit,
    private val heldId: MutableState<String?>,
    private val loaded: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(ViewConfiguration.getLongPressTimeout().toLong())
        val id = heldId.value ?: return
        loaded.value = true
        onLongPress(id)
    }
}
