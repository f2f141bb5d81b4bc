/*
 * Draws one channel row of a lazy list, given its index. The row's look comes from two
 * comparisons: index against selectedIndex, and channel id against currentChannelId. A row is
 * active only when it is selected and the Channels tab is current. A tap reports the index through
 * onChannelClick. The index must lie within channels, because channels[index] throws otherwise.
 */
package tv.fenmelio.android

import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.data.CatalogItem

class ChannelItemRow(
    val channels: List<CatalogItem>,
    val selectedIndex: Int,
    val currentTab: CatalogTab,
    val currentChannelId: String,
    val onChannelClick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val channel = channels[index]
        val selected = index == selectedIndex
        // Selection alone marks the row focused. Active additionally needs the Channels tab. Both
        // flags feed the border colour and NowPlayingContent.
        val activeElement = currentTab == CatalogTab.Channels && selected
        val playing = channel.id == currentChannelId
        val shape = RoundedCornerShape(8.dp)
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .border(ChannelBorderWidth, channelBorderColor(activeElement, selected), shape)
                .pointerInput(index) { detectTapGestures(onTap = { onChannelClick(index) }) }
                .focusProperties { canFocus = false },
            shape = shape,
            color = Color.Transparent,
        ) {
            NowPlayingContent(
                item = channel,
                playing = playing,
                busy = selected,
                disabled = activeElement,
            )
        }
    }
}
