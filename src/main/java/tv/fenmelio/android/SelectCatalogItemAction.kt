/*
 * Moves one catalog item by a single slot in a shared list. It writes the reordered list back,
 * records the item as selected and stores a focus hint. It then launches a coroutine that scrolls
 * to the moved item and focuses it with FocusRetryCoroutine. jobState keeps only the newest such
 * job, so quick repeated moves do not leave stale scroll-and-focus work running.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tv.fenmelio.android.data.CatalogItem

/**
 * Moves [item] one slot left (direction = 0) or right (any other direction), marks it as selected
 * and launches a coroutine that scrolls to its new slot and focuses it, cancelling the previous one.
 */
class SelectCatalogItemAction(
    private val item: CatalogItem,
    private val scope: CoroutineScope,
    private val itemsState: MutableState<List<CatalogItem>>,
    private val selectedFlag: MutableState<Boolean>,
    private val selectedIdState: MutableState<String>,
    private val indexState: MutableIntState,
    private val jobState: MutableState<Any?>,
    private val coroutineScope: LazyListState,
    private val listState: FocusRequester,
    private val direction: Int,
) : () -> Unit {
    override fun invoke() {

        val targetIndex: Int

        when (direction) {
            0 -> {
                // The position is looked up by id at call time rather than stored, so reorders
                // done by earlier actions are counted. For example, an item now at index 3 gets
                // target 2 here.
                val currentIndex = itemsState.value.indexOfFirst { it.id == item.id }
                targetIndex = currentIndex - 1
                itemsState.value = moveItem(currentIndex, targetIndex, itemsState.value)
            }

            else -> {
                val currentIndex = itemsState.value.indexOfFirst { it.id == item.id }
                targetIndex = currentIndex + 1
                itemsState.value = moveItem(currentIndex, targetIndex, itemsState.value)
            }
        }

        selectedFlag.value = true
        selectedIdState.value = item.id

        val focus = if (direction == 0) {
            // This is a focus hint. A left move that lands on index 0 gives 1, and any other left
            // move gives 0. A right move compares against the list already replaced above. With 5
            // items, moving from 3 to 4 gives 0, and moving from 1 to 2 gives 1.
            if (targetIndex == 0) 1 else 0
        } else {
            if (targetIndex == itemsState.value.size - 1) 0 else 1
        }
        indexState.intValue = focus

        // jobState is typed Any?, so this cast needs every stored value to be a Job or null.
        // Cancelling before launching keeps at most one focus coroutine from this action alive.
        val previousJob = jobState.value as Job?
        previousJob?.cancel()

        // Both coroutines receive the live itemsState rather than a copy, so the item count they
        // read reflects any later list changes.
        jobState.value = if (direction == 0) {
            scope.launch(block = FocusRetryCoroutine(coroutineScope, targetIndex, itemsState, listState))
        } else {
            scope.launch(block = FocusRetryCoroutine(coroutineScope, targetIndex, itemsState, listState))
        }
    }
}
