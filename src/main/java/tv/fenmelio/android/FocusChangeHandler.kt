/*
 * Focus callback for one list item. When the item gains focus, it records the item's index and id
 * as the current ones, and it always passes the id and focus flag on to onFocus.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class FocusChangeHandler(
    private val idx: Int,
    private val id: String,
    private val onFocus: (String, Boolean) -> Unit,
    private val currentIndex: MutableIntState,
    private val focusedId: MutableState<String?>
) : (FocusState) -> Unit {
    override fun invoke(f: FocusState) {
        if (f.isFocused) {
            currentIndex.intValue = idx
            focusedId.value = id
        }
        // This also runs when focus is lost, so onFocus sees losses while the shared index and id
        // keep the last focused item.
        onFocus(id, f.isFocused)
    }
}
