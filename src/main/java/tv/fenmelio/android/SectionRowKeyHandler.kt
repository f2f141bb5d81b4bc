/*
 * Key handler for one catalog section row. It moves up and down through the entries of type,
 * passes the chosen group to value on Select, and on Back sends focus upward. It reacts only to
 * key-down events; other event types and unmapped keys return false, so they are not consumed.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SectionRowKeyHandler(
    private val upAction: FocusRequester?,
    private val itemIndex: Int,
    private val type: List<String>,
    private val value: (String?) -> Unit,
    private val section: CatalogSection,
    private val filteredList: MutableState<Job?>,
    private val currentIndex: MutableIntState,
    private val handleBack2: FocusRequester,
    private val typingSearchText: List<Any?>,
    private val createPax: CoroutineScope,
    private val leftFocused: MutableState<String?>,
    private val leftState2: LazyListState,
    private val playerVisible: Int,
    private val backAction: FocusRequester,
    private val mezzeStalk: Map<String, FocusRequester>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val kt = keyEvent.nativeKeyEvent()
        return if (keyEvent.type != KeyEventType.KeyDown) false else when (kt.mapKeyEvent()) {
            DpadKey.Up, DpadKey.Down -> {
                // Uses the shared current index when it lies inside the list, and otherwise this
                // row's own index; for example, a stale index of 9 with 5 entries falls back to
                // itemIndex.
                val idx = (currentIndex.intValue.takeIf { it in type.indices } ?: itemIndex)
                val next = if (kt.mapKeyEvent() == DpadKey.Up) idx - 1 else idx + 1
                // Moving above the first entry cancels the job held in filteredList and focuses
                // handleBack2. Moving past the last entry does nothing, but the key is still
                // consumed.
                if (next < 0) { filteredList.value?.cancel(); runCatching { handleBack2.requestFocus() } } else if (next in type.indices) selectPage(type, typingSearchText, createPax, currentIndex, leftFocused, filteredList, leftState2, playerVisible, backAction, mezzeStalk, next)
                true
            }
            // Left is consumed without any action, so focus stays where it is.
            DpadKey.Left -> true
            // Only the first press fires, so holding Select down does not repeat the selection.
            DpadKey.Confirm -> { if (kt.repeatCount == 0) value(section.group); true }
            // Back cancels the pending job and, if upAction is present, focuses it; any failure of
            // requestFocus is ignored.
            DpadKey.Back -> { filteredList.value?.cancel(); upAction?.let { runCatching { it.requestFocus() } }; true }
            else -> false
        }
    }
}
