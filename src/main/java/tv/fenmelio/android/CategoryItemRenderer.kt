/*
 * Draws one row of the categories list as a full-width, 44dp-high bordered surface. Its border
 * shows selection and focus, and a tap reports the row index back through the supplied callback.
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

internal class CategoryItemRenderer(
    private val items: List<String>,
    private val selectedIndex: Int,
    private val section: CatalogTab,
    private val onClick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexes items directly, so index must lie in 0 until items.size; the caller's lazy list
        // only passes indices below categories.size.
        val item = items[index]
        val isSelected = index == selectedIndex
        // Focus highlighting needs both the Categories tab active and this row selected; for
        // example, selectedIndex 2 in the Channels tab makes row 2 selected but not focused.
        val isFocused = section == CatalogTab.Categories && isSelected
        val shape = RoundedCornerShape(8.dp)
        val modifier = Modifier
            .fillMaxWidth(1.0f)
            .height(44.dp)
            .border(ChannelBorderWidth, channelBorderColor(isFocused, isSelected), shape)
        // Items are picked by tap; focus stays with the surrounding list.
        val modifier3 = modifier
            .pointerInput(index) { detectTapGestures(onTap = { onClick(index) }) }
            .focusProperties { canFocus = false }
        Surface(
            modifier = modifier3,
            shape = shape,
            color = Color.Transparent,
        ) {
            // The label gets the same selection and focus
            // flags that drive the border.
            StatusLabel(item, isFocused, isSelected)
        }
    }
}
