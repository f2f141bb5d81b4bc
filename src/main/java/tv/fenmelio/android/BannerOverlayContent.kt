/*
 * Draws the screen content for the current destination and overlays a banner row on top of it. Box
 * stacks children in order, so BannerRow, drawn last, sits above ContentSection. Banners are
 * looked up by the destination route and placed by the first banner's position text.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale

class BannerOverlayContent(
    private val navState: HomeDestination,
    private val uiState: PlayerUiState,
    private val isTv: Boolean,
    private val viewModel: PlayerViewModel,
    private val content: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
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
                uiState.seriesLoading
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
