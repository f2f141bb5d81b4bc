/*
 * Holds stateless composable bodies that catalog screens place inside their own containers, each
 * drawing only from its arguments. They render catalog episodes, the current search query and
 * PlayerUiState. The only action wired here is the top bar's reload, which goes straight to
 * PlayerViewModel.
 */
package tv.fenmelio.android

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import tv.fenmelio.android.data.CatalogEpisode

@Composable
internal fun AnimatedVisibilityScope.ScreenSectionContent(
    playlistItems: List<Any>,
    searchQuery: MutableState<String>
) {
    // The branches are checked in order, so an empty playlist wins over any query. For example, no
    // items with the query "abc" shows the playlist message, not the search message.
    Heading(
        text = when {
            playlistItems.isEmpty() -> "No content in the selected playlist"
            searchQuery.value.isNotBlank() -> "No titles found for \"${searchQuery.value}\""
            else -> "No titles in this section"
        }
    )
}

@Composable
internal fun ColumnScope.EpisodeCardContent(
    episode: CatalogEpisode,
    fallbackImageUrl: String
) {
    // A null image falls back to the given URL. The fixed 122dp height with Crop fills the
    // card width and trims the overflow, and the dark background is drawn behind the image area.
    AsyncImage(
        episode.image ?: fallbackImageUrl,
        episode.name,
        Modifier
            .fillMaxWidth()
            .height(122.dp)
            .background(Color(0xFF1C1C1C)),
        ContentScale.Crop
    )
    Column(modifier = Modifier.padding(horizontal = 11.dp, vertical = 8.dp)) {
        // Numbers are printed unpadded, so season 2, episode 5 reads "S2 • E5".
        Text(
            text = "S${episode.season} \u2022 E${episode.episode}",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // A single line with an ellipsis keeps every card body the same height, whatever the title
        // length.
        Text(
            text = episode.name,
            color = Color(0xFFD0D0D0),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
internal fun RowScope.IconLabelButtonContent(
    icon: ImageVector,
    label: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services read only the label text next to
        // the icon.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = label,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
private fun RowScope.CatalogTopBarActions(
    uiState: PlayerUiState,
    viewModel: PlayerViewModel
) {
    // The spinner appears beside the button while loading. The button is disabled for the same
    // period, so reload cannot be started again from here until loading ends.
    if (uiState.busy) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    }
    IconButton(
        onClick = viewModel::refreshPlayer,
        enabled = !uiState.busy
    ) {
        Icon(Icons.Filled.Refresh, contentDescription = null)
    }
}
