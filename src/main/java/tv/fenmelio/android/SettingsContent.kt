/*
 * Draws one of six settings contents, chosen by value, each showing the itemWidth string. Branch 0
 * builds a card node that shows "Device ID" above the string. Branches 1, 2 and 4 draw one padded
 * TranslatedText line. Branch 3 wraps the text in a padded box, and any other value lays out an
 * aspect-ratio icon followed by the label.
 */
package tv.fenmelio.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.Translations.TranslatedText

/**
 * value only picks the branch; itemWidth is the text that every branch renders.
 */
class SettingsContent(val itemWidth: String?, val value: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier
        when (value) {
            0 -> {
                val fillWidth = modifier.fillMaxWidth(1.0f)
                val cornerRadius = 10f
                // The chained calls wrap outwards: fillWidth is built first, and the padding of
                // 14 and 9 wraps all the others.
                val cardModifier = fillWidth.clip(RoundedCornerShape(cornerRadius.dp))
                    .background(Color(-15454645), RectangleShape)
                    .border(1.dp, OutlineColor.copy(alpha = 0.28f), RoundedCornerShape(cornerRadius.dp))
                    .padding(14.dp, 9.dp)
                // Box holding the device id text
                Box(cardModifier, contentAlignment = Alignment.TopStart) {
                    // For itemWidth "abc" this gives two lines, "Device ID" and "abc". A null
                    // itemWidth becomes the text "null".
                    val text = "Device ID\n" + itemWidth
                    // The style follows what the enclosing theme provides.
                    val style = MaterialTheme.typography.labelLarge
                    TranslatedText(
                        text, color = Color.White, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace,
                        textAlign = TextAlign.Center, maxLines = 2, style = style
                    )
                }
            }
            1 -> {
                // Branches 1 and 4 differ only in padding: 13 and 8 here, 14 and 8 in branch 4.
                val padded = modifier.padding(13.dp, 8.dp)
                TranslatedText(itemWidth.orEmpty(), padded, fontWeight = FontWeight.Bold)
            }
            2 -> {
                // Unlike branches 1 and 4, this line passes no font weight and instead uses
                // SecondaryTextColor and the theme's body style.
                val padded = modifier.padding(12.dp, 14.dp)
                val color = SecondaryTextColor
                val style = MaterialTheme.typography.bodyMedium
                TranslatedText(itemWidth.orEmpty(), padded, color, style = style)
            }
            3 -> {
                // This branch fills the whole space instead of starting from the plain modifier.
                val padded = Modifier.fillMaxSize().padding(horizontal = 14.dp)
                // Box holding a two-line text
                Box(padded, contentAlignment = Alignment.CenterStart) {
                    // The padding sits on the enclosing box, so the text itself gets no modifier.
                    TranslatedText(itemWidth.orEmpty(), fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
            4 -> {
                val padded = modifier.padding(14.dp, 8.dp)
                TranslatedText(itemWidth.orEmpty(), padded, fontWeight = FontWeight.Bold)
            }
            else -> {
                val padded = modifier.padding(13.dp, 9.dp)
                // Row holding the scale icon and its label
                Row(padded, Arrangement.Start, Alignment.CenterVertically) {
                    // "Change video scale" is passed with the icon and IconTint as its
                    // description.
                    Icon(Icons.Filled.AspectRatio, "Change video scale", modifier.size(22.dp), IconTint)
                    Spacer(modifier.width(7.dp))
                    val style = MaterialTheme.typography.labelMedium
                    // The label comes after the icon and the spacer, so the row shows them in
                    // that order.
                    TranslatedText(itemWidth.orEmpty(), fontWeight = FontWeight.Bold, style = style)
                }
            }
        }
    }
}
