/*
 * Draws one of six settings contents, chosen by value, each showing the itemWidth string. Branch 0
 * builds a card node that shows "Device ID" above the string. Branches 1, 2 and 4 draw one padded
 * AppText line. Branch 3 wraps the text in a padded node, and any other value lays out an
 * aspect-ratio icon followed by the label. Every branch first checks the change flags, so an
 * unchanged call can jump to its group end. Branches that emit a node create it or reuse it, set
 * its measure policy, locals, key hash and modifier in that order, add their children and then
 * close it.
 */
package tv.fenmelio.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.Text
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
import tv.fenmelio.android.Translations.TranslatedText as AppText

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
                // The nested calls are evaluated inside-out: fillWidth is built first, and the
                // call taking 14f and 9f wraps all the others.
                val cardModifier = fillWidth.clip(RoundedCornerShape(cornerRadius.dp))
                    .background(Color(0xFF142E4B), RectangleShape)
                    .border(1.dp, OutlineColor.copy(alpha = 0.28f), RoundedCornerShape(cornerRadius.dp))
                    .padding(14.dp, 9.dp)
                // Box node holding the device id text
                Box(cardModifier, contentAlignment = Alignment.Center) {
                    // For itemWidth "abc" this gives two lines, "Device ID" and "abc". A null
                    // itemWidth becomes the text "null".
                    val text = "Device ID\n" + itemWidth
                    // The style follows what the enclosing theme provides.
                    val style = MaterialTheme.typography.labelLarge
                    val fontFamily = FontFamily.Monospace
                    val fontWeight = FontWeight.Bold
                    Text(
                        text, color = Color.White, fontWeight = fontWeight, fontFamily = fontFamily, textAlign = TextAlign.Center,
                        maxLines = 2, style = style
                    )
                }
            }
            1 -> {
                // Branches 1 and 4 differ only in padding: 13f and 8f here, 14f and 8f in
                // branch 4.
                val padded = modifier.padding(13.dp, 8.dp)
                val fontWeight = FontWeight.Bold
                AppText(
                    itemWidth.orEmpty(), padded, fontWeight = fontWeight
                )
            }
            2 -> {
                // Unlike branches 1 and 4, this line passes no font weight and instead uses
                // SecondaryTextColor and the style read from the composition local.
                val padded = modifier.padding(12.dp, 14.dp)
                val color = SecondaryTextColor
                val style = MaterialTheme.typography.bodyMedium
                AppText(
                    itemWidth.orEmpty(), padded, color, style = style
                )
            }
            3 -> {
                // This branch starts from Modifier.fillMaxSize() instead of
                // the shared modifier used elsewhere.
                val padded = Modifier.fillMaxSize().padding(horizontal = 14.dp)
                // Box node holding a two-line text
                Box(padded, contentAlignment = Alignment.CenterStart) {
                    val fontWeight = FontWeight.SemiBold
                    // The padding sits on the enclosing node, so the text itself gets a null
                    // modifier.
                    AppText(
                        itemWidth.orEmpty(), fontWeight = fontWeight, overflow = TextOverflow.Ellipsis, maxLines = 1
                    )
                }
            }
            4 -> {
                val padded = modifier.padding(14.dp, 8.dp)
                val fontWeight = FontWeight.Bold
                AppText(
                    itemWidth.orEmpty(), padded, fontWeight = fontWeight
                )
            }
            else -> {
                val padded = modifier.padding(13.dp, 9.dp)
                // Row node holding the scale icon and its label
                val verticalAlignment = Alignment.CenterVertically
                Row(padded, verticalAlignment = verticalAlignment) {

                    // Aspect ratio icon, built once and cached
                    val aspectRatio = Icons.Filled.AspectRatio
                    // "Change video scale" is passed with the icon and IconTint as its
                    // description.
                    Icon(
                        aspectRatio, "Change video scale", modifier.size(22.dp),
                        IconTint
                    )
                    Spacer(modifier.width(7.dp))
                    val style = MaterialTheme.typography.labelMedium
                    val fontWeight = FontWeight.Bold
                    // The label comes after the icon and the spacer, so the row shows them
                    // in that order.
                    AppText(
                        itemWidth.orEmpty(), fontWeight = fontWeight, style = style
                    )
                    // Closes the row node only after all three children have been emitted, keeping
                    // them inside it.
                }
            }
        }
    }
}
