/*
 * Draws the subtitle appearance settings: a heading, a sample line styled from the chosen color,
 * font and size, and four option groups stacked below it. selectedCategory, from 0 to 3, decides
 * which group is drawn as focused. Equal-weight spacers above the sample and below the last group
 * split the leftover height, which centres that block vertically.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
private fun SubtitleAppearanceSection(
    primaryColorIndex: Int,
    previewFontIndex: Int,
    previewSizeIndex: Int,
    previewSizeOptions: List<String>,
    selectedCategory: Int,
    previewFontOptions: List<String>,
    primaryColorOptions: List<String>,
    previewBackgroundOptions: List<String>,
    previewBackgroundIndex: Int
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 48.dp, vertical = 30.dp)
    ) {
        Text(
            text = "Subtitle appearance",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(modifier = Modifier.weight(1f))
        // The color and font indices index SubtitleColors and SubtitleFonts directly.
        // Each must therefore be within range of its list, or composition throws.
        Text(
            text = "Your subtitles will look like this",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = SubtitleColors[primaryColorIndex],
            fontWeight = FontWeight.Bold,
            fontFamily = SubtitleFonts[previewFontIndex],
            style = when (previewSizeIndex) {
                0 -> MaterialTheme.typography.bodyMedium
                2 -> MaterialTheme.typography.headlineSmall
                else -> MaterialTheme.typography.titleMedium
            }
        )
        Spacer(modifier = Modifier.height(34.dp))
        // Only the group whose position equals selectedCategory is focused. A value outside 0 to 3
        // leaves no group focused.
        OptionRow(
            title = "Size",
            options = previewSizeOptions,
            selectedIndex = previewSizeIndex,
            focused = selectedCategory == 0
        )
        Spacer(modifier = Modifier.height(12.dp))
        OptionRow(
            title = "Font",
            options = previewFontOptions,
            selectedIndex = previewFontIndex,
            focused = selectedCategory == 1
        )
        Spacer(modifier = Modifier.height(12.dp))
        OptionRow(
            title = "Color",
            options = primaryColorOptions,
            selectedIndex = primaryColorIndex,
            focused = selectedCategory == 2
        )
        Spacer(modifier = Modifier.height(12.dp))
        OptionRow(
            title = "Background",
            options = previewBackgroundOptions,
            selectedIndex = previewBackgroundIndex,
            focused = selectedCategory == 3
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
