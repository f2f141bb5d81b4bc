/*
 * The home shell (the BoxWithConstraintsScope function at the end) and the screen content for the
 * current destination, with a banner row overlaid on top of it. Box stacks children in order, so
 * BannerRow, drawn last, sits above ContentSection. Banners are looked up by the destination route
 * and placed by the first banner's position text.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale

class BannerOverlayContent(
    private val navState: HomeDestination,
    private val uiState: PlayerUiState,
    private val isTv: Boolean,
    private val viewModel: PlayerViewModel,
    private val content: (HomeDestination) -> Unit,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The destination's banners are fetched when it opens.
        LaunchedEffect(navState) { LoadBannerJob(false, viewModel, navState.route)(this) }
        Box(
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            ContentSection(
                navState = navState,
                uiState = uiState,
                isTv = isTv,
                viewModel = viewModel,
                content = content,
                modifier = Modifier.fillMaxSize()
            )
            // Banners stay hidden while item details are shown
            val detailsShown = uiState.selectedItem != null || uiState.series != null ||
                uiState.seriesLoading || uiState.detailsLoading
            // The Settings destination never shows banners.
            if (!detailsShown && navState != HomeDestination.Settings) {
                // A missing or empty list for this route becomes null, so nothing is drawn.
                val list = uiState.bannersByScreen[navState.route]?.takeIf { it.isNotEmpty() }
                if (list != null) {
                    // The match ignores case through Locale.ROOT, so "Bottom-Right" gives
                    // BottomEnd. A null or unrecognised position falls to TopEnd. Only the first
                    // banner's position decides where the whole row goes.
                    val alignment = when (list.first().position?.lowercase(Locale.ROOT)) {
                        "bottom-end", "bottom-right" -> Alignment.BottomEnd
                        "center-center", "center" -> Alignment.Center
                        "top-start", "top-left" -> Alignment.TopStart
                        "center-right", "center-end" -> Alignment.CenterEnd
                        "center-start", "center-left" -> Alignment.CenterStart
                        "bottom-left", "bottom-start" -> Alignment.BottomStart
                        "bottom-center" -> Alignment.BottomCenter
                        "top-center" -> Alignment.TopCenter
                        else -> Alignment.TopEnd
                    }
                    // 28 dp of padding keeps the row off the screen edges at the chosen corner.
                    BannerRow(list, Modifier.align(alignment).padding(28.dp))
                }
            }
        }
    }
}

/**
 * Lays out the home screen shell: an optional tab row above a Scaffold that holds the top bar,
 * bottom bar, snackbar host and destination content. TV, or a width of at least 600 dp, counts as
 * wide. Only wide layouts on destinations outside the full-banner set get the tab row.
 */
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
