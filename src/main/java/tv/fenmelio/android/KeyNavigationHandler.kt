/*
 * Turns Compose key events into list navigation over items, keeping the selection in the first
 * slot of the shared selectedIndex array so callers see every move. The confirm key works as press
 * and hold: key down stores the current item's id in currentTitleState and starts
 * LongPressCoroutine, whose job lives in loadJobState. Key up cancels that job and, unless
 * loadedState became true in the meantime, selects the item through onItemSelected. Other keys act
 * only on key down, where they step the index, report the start boundary, or hide and go back.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tv.fenmelio.android.data.CatalogItem

class KeyNavigationHandler(
    private val enabled: Boolean,
    private val selectedIndex: IntArray,
    private val fallbackIndex: Int,
    private val items: ImmutableList<CatalogItem>,
    private val idByTitle: HashMap<String, Int>,
    private val onItemSelected: (CatalogItem) -> Unit,
    private val onBack: () -> Unit,
    private val wrapAround: Boolean,
    private val onStartBoundary: (Boolean) -> Unit,
    private val onNavigate: (CatalogItem) -> Unit,
    private val loadJobState: MutableState<Job?>,
    private val scope: CoroutineScope,
    private val currentTitleState: MutableState<String?>,
    private val onPlayRequested: (String) -> Unit,
    private val loadedState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent();
        if (!enabled) {
            return false;
        }
        val action = keyEvent.mapKeyEvent();
        // A stored index outside the list falls back to fallbackIndex, or to 0 when that is
        // negative; for example, selectedIndex[0] = 7 with 5 items and fallbackIndex -1 gives 0.
        var currentIndex: Int = selectedIndex[0].takeIf { it in 0 until items.size } ?: run { if (fallbackIndex >= 0) fallbackIndex else 0 };
        if (action == DpadKey.Confirm) {
            val keyStatus = event.type;
            if (keyStatus == KeyEventType.KeyDown) {
                // While a job is already stored, further key downs start no second one.
                if (loadJobState.value == null) {
                    val targetIndex = selectedIndex[0].takeIf { it in 0 until items.size } ?: ( if (fallbackIndex >= 0) fallbackIndex else 0);
                    items.getOrNull(targetIndex).let { item ->
                        if (item != null) {
                            // The id is stored rather than the index, so key up maps it back to an
                            // index through idByTitle.
                            currentTitleState.value = item.id;
                            loadJobState.value = scope.launch(block = LongPressCoroutine(onPlayRequested, currentTitleState, loadedState));
                        }
                    }
                }
            } else if (keyStatus == KeyEventType.KeyUp) {
                val activeJob = loadJobState.value;
                // Releasing the key cancels the job whether or not it finished, and clearing the
                // slot lets the next key down start a new one.
                activeJob?.cancel();
                loadJobState.value = null;
                // When loadedState stayed false the press counts as a plain selection; an unknown
                // id or an index outside items selects nothing.
                if (!loadedState.value) {
                    val targetTitle: String? = currentTitleState.value;
                    if (targetTitle != null) {
                        idByTitle[targetTitle]?.let { targetIndex ->
                            items.getOrNull(targetIndex)?.let { item ->
                                onItemSelected.invoke(item)
                            }
                        }
                    }
                }
                // Both states are reset after either outcome, so the next press starts clean.
                loadedState.value = false;
                currentTitleState.value = null;
            }
            // Confirm is consumed on every event type.
            return true;
        }
        val keyStatus = event.type;
        if (keyStatus != KeyEventType.KeyDown) return false;
        // Dispatches on the declaration order of the remaining DpadKey entries.
        when (action.ordinal) {
            0 -> {
                // At index 0 the selection does not move, the boundary callback fires with true
                // only when wrapAround is set, and the key is still consumed.
                if (currentIndex == 0) {
                    if (wrapAround) onStartBoundary.invoke(true);
                    return true;
                }
                selectedIndex[0] = currentIndex - 1;
                onNavigate.invoke(items[currentIndex - 1]);
                return true;
            }
            1 -> {
                val nextIndex = currentIndex + 1;
                // At the last item the key is consumed without moving; for example, with 5 items,
                // index 4 gives 5, which is outside 0 until 5.
                if (nextIndex !in 0 until items.size) return true;
                selectedIndex[0] = nextIndex;
                onNavigate.invoke(items[nextIndex]);
                return true;
            }
            2 -> {
                // The state is hidden before onBack runs, so the callback already sees
                // visibleState as false.
                visibleState.value = false;
                onBack.invoke();
                return true;
            }
        }
        // Any other action is left unconsumed.
        return false
    }
}
