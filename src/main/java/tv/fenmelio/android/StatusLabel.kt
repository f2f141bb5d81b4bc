/*
 * Draws a one-line status entry with a thin accent stripe on its left that shows only while the
 * entry has focus.
 */
package tv.fenmelio.android

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

@Composable
internal fun StatusLabel(
    text: String,
    hasFocus: Boolean,
    selected: Boolean
) {
    Row(
        modifier = Modifier.padding(horizontal = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Accent stripe marking the focused entry
        Box(
            Modifier
                .width(4.dp)
                .height(24.dp)
                .background(if (hasFocus) AccentRed else Color.Transparent, RoundedCornerShape(2.dp))
        )
        // The stripe keeps its 4dp width even when transparent, so the text never shifts sideways
        // as focus moves between entries.
        Spacer(Modifier.width(9.dp))
        // White when the entry is focused or selected, and muted when it is neither.
        Text(
            text = text,
            color = if (!hasFocus && !selected) SecondaryTextColor else Color.White,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
