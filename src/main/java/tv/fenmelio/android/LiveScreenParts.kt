/*
 * The members that the live and catalog list files (CategoriesAndChannelsContent,
 * CategoryItemRenderer, ChannelItemRow, ScreenSectionContent) call and no other file declares.
 */
package tv.fenmelio.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The fill and the outline of the categories and channels panels. */
val PanelBackground = Color(0xFF1B1B22)
val PanelBorder = OutlineGray

/** The border of a category or channel row: accent red while active, grey while only selected. */
val ChannelBorderWidth = 2.dp

fun channelBorderColor(active: Boolean, selected: Boolean): Color =
    if (active) AccentRed else if (selected) OutlineGray else Color.Transparent

/** A panel's title, in the accent colour while its tab is the active one. */
@Composable
fun SectionTitle(text: String, highlighted: Boolean) {
    Text(text, color = if (highlighted) AccentRed else SecondaryTextColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
}

/** The message a panel shows in place of an empty list. */
@Composable
fun Heading(text: String) {
    Translations.TranslatedText(text, color = SecondaryTextColor, fontSize = 14.sp)
}
