/*
 * Builds one row of an audio track list for the index passed in. It looks up the AudioOption and
 * marks the row selected when the index equals selectedIndex. TrackOptionRow then receives a
 * modifier that joins a pointer-input element keyed on the track with a focus callback. Both the
 * click handler and the focus callback are stored through composer.g0 and read back through
 * composer.L, so they are rebuilt only when needed.
 */
package tv.fenmelio.android

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendPointerInputElement

class TrackListContent(
    val tracks: List<AudioOption>,
    val selectedIndex: Int,
    val onClick: n4.c_2
) : n4.g_2 {
    override fun e(obj: Any?, obj2: Comparable<*>?, obj3: Any?, obj4: Any?): Any {
        val index = (obj2 as Number).toInt()
        val composer = obj3 as Q.o_2
        val changed = (obj4 as Number).toInt()
        val flags = if ((changed and 0x30) == 0) changed or (if (composer.e(index)) 32 else 16) else changed
        // The row is skipped only when the masked flags equal 144 and composer.B() is true. With
        // changed 0 and composer.e(index) false, flags is 16, so the row is built.
        if ((flags and 0x91) == 144 && composer.B()) {
            composer.R()
        } else {
            val track = tracks[index]
            val label = track.label
            val isSelected = index == selectedIndex
            composer.W(-1676065870)
            val onClick = onClick
            val changedClick = composer.g(onClick) or composer.i(track)
            var handler = composer.L()
            val empty = Q.k_2.a
            // The handler is rebuilt when onClick or track has changed or nothing is stored yet,
            // so the pointer element never keeps a handler bound to an earlier track.
            if (changedClick || handler === empty) {
                handler = D.L(2, onClick, track)
                composer.g0(handler)
            }
            val pointerHandler = handler as PointerInputEventHandler
            composer.p(false)
            val element = SuspendPointerInputElement(track, null, null, pointerHandler)
            composer.W(-1676063138)
            var focusCallback = composer.L()
            // The focus callback uses no row data, so it is created once, when nothing is stored
            // yet, and reused after that.
            if (focusCallback === empty) {
                focusCallback = A4.u_2(29)
                composer.g0(focusCallback)
            }
            val onFocusChanged = focusCallback as n4.c_2
            composer.p(false)
            val modifier = androidx.compose.ui.focus.a_2.a(element, onFocusChanged)
            TrackOptionRow(label, track.detail, isSelected, modifier, composer, 0, 0)
        }
        return Unit
    }
}
