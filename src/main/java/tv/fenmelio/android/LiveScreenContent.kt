/*
 * Connects the live screen's hoisted state to its content and draws the top bar, which is left out
 * entirely in fullscreen.
 */
package tv.fenmelio.android

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

@Composable
internal fun LiveScreenContent(
    fullscreen: Boolean,
    viewModel: PlayerViewModel,
    sectionState: MutableState<LiveSection>,
    uiState: State<PlayerUiState>
) {
    // Reading .value here subscribes this composable, so it recomposes when either state changes.
    val state = uiState.value
    val section = sectionState.value
    // Keyed on sectionState, so LiveContent gets the same callback instance until the state object
    // itself is replaced.
    val onSectionChange = remember(sectionState) { { newSection: LiveSection -> sectionState.value = newSection } }
    LiveContent(state, fullscreen, viewModel, section, onSectionChange)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LiveTopBar(
    fullscreen: Boolean,
    section: LiveSection,
    uiState: PlayerUiState,
    viewModel: PlayerViewModel
) {
    // In fullscreen nothing is emitted, so no title or actions take up space.
    if (!fullscreen) {
        TopAppBar(
            title = { LiveTopBarTitle(section, uiState) },
            actions = { LiveTopBarActions(uiState, viewModel) },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
        )
    }
}
