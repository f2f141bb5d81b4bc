/*
 * Builds one row of the section list for an index and hands it to ReorderRow. From the shared
 * state it works out the row's 1-based position, its item count, whether it has neighbouring rows
 * and its selected item index. Its callbacks are created inside remember, keyed on the state
 * holders and the section. They are rebuilt only when those keys change, not on every
 * recomposition.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Renders each row in the section list, wiring it to the current selection and focus index,
 * and forwarding selections and row moves.
 */
class SectionItemContent(
    private val sections: List<String>,
    private val sectionCounts: Map<String, Int>,
    private val listState: FocusRequester,
    private val selectedSection: MutableState<String>,
    private val requestedSectionIndex: MutableIntState,
    private val sectionItems: MutableState<List<String>>,
    private val playEpisodesFromBeginning: MutableState<Boolean>,
    private val lastFocusSection: MutableState<Job?>,
    private val focusRequester: CoroutineScope,
    private val onSectionFocused: LazyListState
) {
    @Composable
    operator fun invoke(layoutItem: LazyItemScope, index: Int) {
        val section = sections[index]
        // Position is 1-based for display, so index 0 shows as 1.
        val position = index + 1
        // A section missing from sectionCounts shows a count of 0.
        val count = sectionCounts[section] ?: 0
        val hasPreviousRow = index > 0
        val hasNextRow = index < sectionItems.value.lastIndex
        val isSelected = selectedSection.value == section
        // Only the selected row receives the requested index; every other row gets -1.
        val selectedItemIndex = if (isSelected) requestedSectionIndex.intValue else -1
        val onSelect = remember(selectedSection, section, requestedSectionIndex) {
            // Selection and focus use the same action type and differ only in the trailing 0 or 1.
            SetStateIndexAction(section, selectedSection, requestedSectionIndex, 0)
        }
        val onFocused = remember(selectedSection, section, requestedSectionIndex) {
            SetStateIndexAction(section, selectedSection, requestedSectionIndex, 1)
        }
        // listState is passed to StepEpisodeAction but is not a remember key, so a new listState
        // alone does not rebuild these callbacks.
        val onRowUp = remember(
            sectionItems, section, playEpisodesFromBeginning, selectedSection,
            requestedSectionIndex, lastFocusSection, focusRequester, onSectionFocused
        ) {
            // Up and down are built from identical inputs except the trailing 0 or 1, so a change
            // to what they capture must be made in both blocks.
            StepEpisodeAction(
                section, focusRequester, sectionItems, playEpisodesFromBeginning,
                selectedSection, requestedSectionIndex, lastFocusSection, onSectionFocused, listState, 0
            )
        }
        val onRowDown = remember(
            sectionItems, section, playEpisodesFromBeginning, selectedSection,
            requestedSectionIndex, lastFocusSection, focusRequester, onSectionFocused
        ) {
            StepEpisodeAction(
                section, focusRequester, sectionItems, playEpisodesFromBeginning,
                selectedSection, requestedSectionIndex, lastFocusSection, onSectionFocused, listState, 1
            )
        }
        ReorderRow(
            position, section, count, hasPreviousRow, hasNextRow,
            selectedItemIndex, listState, onSelect, onFocused, onRowUp, onRowDown
        )
    }
}
