/*
 * Handles key presses for a vertical list whose focus is kept in the first slot of focusIndex.
 * Only key-down events are handled, and only while enabled. Up and Down move the focus and report
 * the new item, Select reports the focused item, and Back closes menuOpen before calling onBack.
 * Handled keys return true to consume the event, and all other keys return false.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.type

class KeyEventHandler(
    val enabled: Boolean,
    val onBack: () -> Unit,
    val focusIndex: IntArray,
    val defaultIndex: Int,
    val items: List<String>,
    val onItemFocused: (String) -> Unit,
    val onItemSelected: (String) -> Unit,
    val menuOpen: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent()
        if (!enabled) return false
        if (keyEvent.type != KeyEventType.KeyDown) return false

        val key = event.mapKeyEvent()
        when (key) {
            DpadKey.Up, DpadKey.Down -> {
                // When the stored index is outside the list, for example -1, focus starts at
                // defaultIndex, or at 0 if defaultIndex is negative.
                val current = if (focusIndex[0] in 0 until items.size) {
                    focusIndex[0]
                } else {
                    if (defaultIndex < 0) 0 else defaultIndex
                }
                val next = if (key == DpadKey.Up) current - 1 else current + 1
                // A move past either end changes nothing but is still consumed. With 3 items and
                // focus 2, Down gives 3, so the focus stays at 2.
                if (next in 0 until items.size) {
                    focusIndex[0] = next
                    onItemFocused(items[next])
                }
                return true
            }
            DpadKey.Left -> return true
            DpadKey.Back -> {
                menuOpen.value = false
                onBack()
                return true
            }
            DpadKey.Confirm -> {
                // Auto-repeats from a held Select are consumed without firing again, so one press
                // selects once.
                if (event.repeatCount > 0) return true
                val idx = if (focusIndex[0] in 0 until items.size) {
                    focusIndex[0]
                } else {
                    if (defaultIndex < 0) 0 else defaultIndex
                }
                // getOrNull covers an empty list or a defaultIndex past the end.
                items.getOrNull(idx)?.let(onItemSelected)
                return true
            }
            else -> return false
        }
    }
}
