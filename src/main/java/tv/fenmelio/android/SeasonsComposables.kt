/*
 * The body of one home destination, as the TV shell shows it and as the phone shell embeds it
 * (MobileOriginal151), in the app's colour scheme. Back on any destination but Home returns to the
 * home tiles.
 */
@file:JvmName("SeasonsComposables")

package tv.fenmelio.android

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Home and the phone get the destination alone; the other destinations on TV also get the side
 * menu, through DestinationPanel.
 */
@Composable
fun ContentSection(
    navState: HomeDestination,
    uiState: PlayerUiState,
    isTv: Boolean,
    viewModel: PlayerViewModel,
    content: (HomeDestination) -> Unit,
    modifier: Modifier,
) {
    BackHandler(navState != HomeDestination.Home, remember(content) { StateCallbackLambda(0, content) })
    MaterialTheme(colorScheme = DefaultColors) {
        Box(modifier) {
            PlayerBarLambda(uiState, navState == HomeDestination.Home || !isTv, viewModel, navState, content, 0).invoke(currentComposer, 0)
        }
    }
}
