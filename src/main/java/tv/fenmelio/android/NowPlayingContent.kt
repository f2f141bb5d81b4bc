/*
 * Draws one row for a catalog item: an accent bar, the item's logo, its name on one ellipsized
 * line and, while it plays, a trailing play icon. The three flags only change colours and whether
 * the icon appears, so the row keeps its shape in every state.
 */
package tv.fenmelio.android

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import tv.fenmelio.android.data.CatalogItem

@Composable
internal fun NowPlayingContent(
    playing: Boolean,
    item: CatalogItem,
    busy: Boolean,
    disabled: Boolean,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The bar is always laid out and is only transparent when not playing, so the logo and
        // name never shift when playback starts or stops.
        Box(
            modifier = Modifier
                .width(4.dp)
                .height(24.dp)
                .background(
                    if (playing) AccentRed else Color.Transparent,
                    RoundedCornerShape(2.dp),
                ),
        )
        Spacer(modifier = Modifier.width(7.dp))
        AsyncImage(
            model = item.logo,
            contentDescription = "${item.name} logo",
            modifier = Modifier
                .size(30.dp)
                .clip(RoundedCornerShape(5.dp)),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the name all the width left after the fixed pieces, so a long name is
        // cut with an ellipsis instead of pushing the icon out. The name is muted only when the
        // item is neither busy, disabled nor playing; any one of those makes it white.
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            color = if (!busy && !disabled && !playing) SecondaryTextColor else Color.White,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The 4 dp gap and 18 dp icon appear only while playing, which narrows the weighted name
        // by 22 dp.
        if (playing) {
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = "Currently playing",
                modifier = Modifier.size(18.dp),
                tint = AccentRed,
            )
        }
    }
}
