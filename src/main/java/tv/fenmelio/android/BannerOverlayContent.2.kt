/*
 * Lays out the home screen shell: an optional tab row above a Scaffold that holds the top bar,
 * bottom bar, snackbar host and destination content. TV, or a width of at least 600 dp, counts as
 * wide. Only wide layouts on destinations outside the full-banner set get the tab row.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun BoxWithConstraintsScope.BannerOverlayContent(
    currentDestination: HomeDestination,
    state: PlayerUiState,
    isTv: Boolean,
    viewModel: PlayerViewModel,
    onNavigate: (HomeDestination) -> Unit,
    snackbarHostState: SnackbarHostState
) {
    // maxWidth comes from the surrounding BoxWithConstraints, so a 720 dp wide window is treated
    // as wide and a 400 dp one is not.
    val isWide = isTv || maxWidth.value >= 600f
    val showFullBanner = currentDestination == HomeDestination.Home || currentDestination == HomeDestination.Live || currentDestination == HomeDestination.Movies || currentDestination == HomeDestination.Series || currentDestination == HomeDestination.Reorder || currentDestination == HomeDestination.Settings

    Column(
        Modifier.fillMaxSize()
    ) {
        if (isWide && !showFullBanner) {
            DestinationTabs(currentDestination, onNavigate)
        }
        // weight(1f) gives the Scaffold the height left under the optional tabs.
        Scaffold(
            modifier = Modifier.weight(1f),
            topBar = { HomeTopBar(showFullBanner, currentDestination, state, viewModel) },
            bottomBar = { HomeBottomBar(isWide, currentDestination, onNavigate) },
            snackbarHost = { SnackbarHost(snackbarHostState) }
        ) { padding ->
            ScaffoldContent(padding, currentDestination, state, isTv, viewModel, onNavigate)
        }
    }
}
