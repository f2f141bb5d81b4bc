/*
 * Renders the subtitle language picker: a heading with an optional loading spinner, an optional
 * status line, then two equal-width lazy lists side by side for primary and secondary languages.
 * All state is hoisted. The caller owns both list states, both selected indices and the focused
 * column, and this code only reads them and hands them to the item builders. The secondary list's
 * builder also receives the primary options, the primary selection and the loading flag, so what
 * it shows can depend on the primary choice.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * This function is stateless and draws only from its arguments, so a change in selection or focus
 * appears only when the caller recomposes it with new values. focusedColumn is passed unchanged to
 * both item builders.
 */
@Composable
private fun SubtitleLanguageSection(
    statusMessage: String?,
    isLoading: Boolean,
    primaryListState: LazyListState,
    primaryLanguageOptions: List<SubtitleLanguageOption>,
    selectedPrimaryLanguageIndex: Int,
    focusedColumn: Int,
    secondaryListState: LazyListState,
    secondaryLanguageOptions: List<SubtitleLanguageOption>,
    selectedSecondaryLanguageIndex: Int
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 34.dp, vertical = 24.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Subtitle language",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            // The spacer sits inside the same branch as the spinner, so the heading has no
            // trailing gap when nothing is loading.
            if (isLoading) {
                Spacer(modifier = Modifier.width(16.dp))
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = SettingsAccentColor,
                    strokeWidth = 2.dp
                )
            }
        }
        // A null message drops both the spacer and the text, so the lists move up by 6dp plus the
        // height of one line of text.
        if (statusMessage != null) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = statusMessage,
                color = Color(0xFFFF8A80),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(modifier = Modifier.height(18.dp))
        // widthIn caps the pair of columns at 620dp. After the 14dp gap, each weighted column gets
        // at most (620 - 14) / 2 = 303dp, and it fills whatever height is left below the header.
        Row(
            modifier = Modifier
                .widthIn(max = 620.dp)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = primaryListState,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                primaryLanguageItems(selectedPrimaryLanguageIndex, focusedColumn, primaryLanguageOptions)
            }
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = secondaryListState,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Argument order must match the builder's parameter order. Here the primary
                // options and primary index come before the secondary ones, unlike in the call
                // above.
                secondaryLanguageItems(
                    primaryLanguageOptions,
                    selectedPrimaryLanguageIndex,
                    secondaryLanguageOptions,
                    isLoading,
                    selectedSecondaryLanguageIndex,
                    focusedColumn
                )
            }
        }
    }
}
