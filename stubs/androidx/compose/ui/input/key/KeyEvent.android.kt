/*
 * A stand-in for Android Compose's bridge between its KeyEvent and android.view.KeyEvent.
 * toComposeEvent() builds the Compose key event that the ComposeView stand-in sends to its scene
 * and keeps the Android event inside it; nativeKeyEvent() gives that Android event back. A key
 * press that types a character also gets toTypedEvent(), the typed-character event (an AWT one, as
 * Compose desktop's text fields take their characters from those). (Compose
 * desktop's KeyEvent has a member property nativeKeyEvent of type Any holding its own record, which
 * would hide an extension property of that name, so the Android event is read through a function.)
 */
package androidx.compose.ui.input.key

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.InternalComposeUiApi

fun KeyEvent.nativeKeyEvent(): AndroidKeyEvent =
    when (val native = nativeKeyEvent.javaClass.getMethod("getNativeEvent").invoke(nativeKeyEvent)) {
        is TypedEvent -> native.event
        else -> native as AndroidKeyEvent
    }

private class TypedEvent(val event: AndroidKeyEvent) : java.awt.event.KeyEvent(
    object : java.awt.Component() {}, KEY_TYPED, event.eventTime, 0, VK_UNDEFINED, event.unicodeChar.toChar(),
)

@OptIn(InternalComposeUiApi::class)
fun AndroidKeyEvent.toTypedEvent(): KeyEvent? =
    if (action != AndroidKeyEvent.ACTION_DOWN || unicodeChar == 0 || Character.isISOControl(unicodeChar)) null
    else KeyEvent(Key.Unknown, KeyEventType.Unknown, unicodeChar, nativeEvent = TypedEvent(this))

@OptIn(InternalComposeUiApi::class)
fun AndroidKeyEvent.toComposeEvent(): KeyEvent = KeyEvent(
    key = composeKey(keyCode),
    type = when (action) {
        AndroidKeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
        AndroidKeyEvent.ACTION_UP -> KeyEventType.KeyUp
        else -> KeyEventType.Unknown
    },
    codePoint = unicodeChar,
    isCtrlPressed = isCtrlPressed,
    isMetaPressed = isMetaPressed,
    isAltPressed = isAltPressed,
    isShiftPressed = isShiftPressed,
    nativeEvent = this,
)

private val letters = listOf(
    Key.A, Key.B, Key.C, Key.D, Key.E, Key.F, Key.G, Key.H, Key.I, Key.J, Key.K, Key.L, Key.M,
    Key.N, Key.O, Key.P, Key.Q, Key.R, Key.S, Key.T, Key.U, Key.V, Key.W, Key.X, Key.Y, Key.Z,
)

private val digits = listOf(
    Key.Zero, Key.One, Key.Two, Key.Three, Key.Four, Key.Five, Key.Six, Key.Seven, Key.Eight, Key.Nine,
)

private fun composeKey(code: Int): Key = when (code) {
    in AndroidKeyEvent.KEYCODE_A..AndroidKeyEvent.KEYCODE_Z -> letters[code - AndroidKeyEvent.KEYCODE_A]
    in AndroidKeyEvent.KEYCODE_0..AndroidKeyEvent.KEYCODE_9 -> digits[code - AndroidKeyEvent.KEYCODE_0]
    AndroidKeyEvent.KEYCODE_DPAD_UP -> Key.DirectionUp
    AndroidKeyEvent.KEYCODE_DPAD_DOWN -> Key.DirectionDown
    AndroidKeyEvent.KEYCODE_DPAD_LEFT -> Key.DirectionLeft
    AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> Key.DirectionRight
    AndroidKeyEvent.KEYCODE_DPAD_CENTER -> Key.DirectionCenter
    AndroidKeyEvent.KEYCODE_ENTER -> Key.Enter
    AndroidKeyEvent.KEYCODE_NUMPAD_ENTER -> Key.NumPadEnter
    AndroidKeyEvent.KEYCODE_BACK -> Key.Back
    AndroidKeyEvent.KEYCODE_ESCAPE -> Key.Escape
    AndroidKeyEvent.KEYCODE_TAB -> Key.Tab
    AndroidKeyEvent.KEYCODE_SPACE -> Key.Spacebar
    AndroidKeyEvent.KEYCODE_DEL -> Key.Backspace
    AndroidKeyEvent.KEYCODE_FORWARD_DEL -> Key.Delete
    AndroidKeyEvent.KEYCODE_MENU -> Key.Menu
    AndroidKeyEvent.KEYCODE_PAGE_UP -> Key.PageUp
    AndroidKeyEvent.KEYCODE_PAGE_DOWN -> Key.PageDown
    AndroidKeyEvent.KEYCODE_MOVE_HOME -> Key.MoveHome
    AndroidKeyEvent.KEYCODE_MOVE_END -> Key.MoveEnd
    AndroidKeyEvent.KEYCODE_CHANNEL_UP -> Key.ChannelUp
    AndroidKeyEvent.KEYCODE_CHANNEL_DOWN -> Key.ChannelDown
    AndroidKeyEvent.KEYCODE_MEDIA_PLAY -> Key.MediaPlay
    AndroidKeyEvent.KEYCODE_MEDIA_PAUSE -> Key.MediaPause
    AndroidKeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> Key.MediaPlayPause
    AndroidKeyEvent.KEYCODE_MEDIA_STOP -> Key.MediaStop
    AndroidKeyEvent.KEYCODE_MEDIA_NEXT -> Key.MediaNext
    AndroidKeyEvent.KEYCODE_MEDIA_PREVIOUS -> Key.MediaPrevious
    AndroidKeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> Key.MediaFastForward
    AndroidKeyEvent.KEYCODE_MEDIA_REWIND -> Key.MediaRewind
    AndroidKeyEvent.KEYCODE_INFO -> Key.Info
    AndroidKeyEvent.KEYCODE_GUIDE -> Key.Guide
    AndroidKeyEvent.KEYCODE_CAPTIONS -> Key.Captions
    AndroidKeyEvent.KEYCODE_HEADSETHOOK -> Key.HeadsetHook
    AndroidKeyEvent.KEYCODE_SEARCH -> Key.Search
    AndroidKeyEvent.KEYCODE_BUTTON_SELECT -> Key.ButtonSelect
    AndroidKeyEvent.KEYCODE_SHIFT_LEFT -> Key.ShiftLeft
    AndroidKeyEvent.KEYCODE_SHIFT_RIGHT -> Key.ShiftRight
    else -> Key.Unknown
}
