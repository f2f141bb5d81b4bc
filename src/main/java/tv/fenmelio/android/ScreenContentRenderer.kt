/*
 * Draws one of two screen bodies chosen by kind, with owner and state cast to the types that kind
 * expects. Kind 0 shows a destination title above the bootstrap's device name. Any other kind
 * lists series details in a LazyColumn. Pairing a kind with an owner or state of the wrong type
 * fails at the cast.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.data.SeriesDetails
import ui.LazyListContent

class ScreenContentRenderer(
    private val kind: Int,
    private val owner: Any?,
    private val state: Any?,
) {
    @Composable
    fun invoke() {
        when (kind) {
            0 -> {
                val destination = owner as HomeDestination;
                val uiState = state as PlayerUiState;
                Column {
                    TranslatedText(text = destination.title, fontWeight = FontWeight.Bold);
                    // A missing bootstrap, device or name gives an empty line, and underscores
                    // become spaces, so Living_Room_TV reads as Living Room TV.
                    val deviceName = uiState.bootstrap?.device?.name.orEmpty().replace('_', ' ');
                    TranslatedText(text = deviceName, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.labelSmall);
                };
                return;
            }
            else -> {
                val details = owner as SeriesDetails;
                val episodeAction = state as Function1<*, *>;
                // The content is remembered with both inputs as keys, so it is reused until
                // details or episodeAction change.
                LazyColumn(
                    modifier = androidx.compose.foundation.layout.c_2.b(Modifier, 0.65f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = remember(details, episodeAction) { LazyListContent(7, details, episodeAction) },
                );
            }
        }
    }
}
