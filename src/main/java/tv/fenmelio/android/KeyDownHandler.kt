/*
 * Handles remote-key presses for a list. It acts only on key-down events while enabled, and maps
 * each native event through mapKeyEvent. Returning true consumes the event. Unmapped keys, key-up
 * events and the disabled state return false, so they pass on to other handlers.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.type

class KeyDownHandler(
    val enabled: Boolean,
    val onBack: () -> Unit,
    val keyItems: List<Any?>,
    val onFocusChange: (Boolean) -> Unit,
    val pressState: IntArray,
    val onSelect: (Any?) -> Unit,
    val handled: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent()
        if (!enabled || event.type != KeyEventType.KeyDown) {
            return false
        }
        // 2 leaves the list, 1 jumps to the first item
        return when (keyEvent.mapKeyEvent().ordinal) {
            2 -> {
                // handled is cleared before onBack runs.
                handled.value = false
                onBack()
                true
            }
            1 -> {
                // With an empty keyItems the key is still consumed, but nothing else happens.
                if (keyItems.isNotEmpty()) {
                    // Focus is dropped and pressState[0] is reset before the first item is
                    // selected.
                    onFocusChange(false)
                    pressState[0] = 0
                    onSelect(keyItems.first())
                }
                true
            }
            else -> false
        }
    }
}

/**
 * The D-pad key a native remote key stands for: the arrows, the centre and enter keys as Confirm,
 * back and escape as Back, anything else as Other.
 */
fun android.view.KeyEvent.mapKeyEvent(): DpadKey = when (keyCode) {
    android.view.KeyEvent.KEYCODE_DPAD_UP -> DpadKey.Up
    android.view.KeyEvent.KEYCODE_DPAD_DOWN -> DpadKey.Down
    android.view.KeyEvent.KEYCODE_DPAD_LEFT -> DpadKey.Left
    android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> DpadKey.Right
    android.view.KeyEvent.KEYCODE_DPAD_CENTER, android.view.KeyEvent.KEYCODE_ENTER, android.view.KeyEvent.KEYCODE_NUMPAD_ENTER -> DpadKey.Confirm
    android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent.KEYCODE_ESCAPE -> DpadKey.Back
    else -> DpadKey.Other
}
