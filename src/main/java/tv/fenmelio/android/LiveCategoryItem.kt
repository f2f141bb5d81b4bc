/*
 * Builds the row renderer for the live-TV category list: liveCategoryItem returns a composable
 * lambda that a lazy list calls with an index into groups. Each call derives selection, focus and
 * a channel count from the captured state, gives liveCategoryInputs144 the chance to end the row
 * early, then stacks sizing, focus, clip and style modifiers before drawing an optional icon, a
 * one-line label and the count. The keys "__favorites__" and "__live_search__" get their own icon,
 * label and count handling.
 */
package tv.fenmelio.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import tv.fenmelio.android.patch.LiveStripe140

internal fun liveCategoryItem(
        groups: List<String>,
        selectedGroup: String?,
        focusMode: Boolean,
        focusedGroup: String?,
        favoritesCount: Int,
        channelsByGroup: ImmutableMap<String, ImmutableList<*>>,
        enabled: Boolean,
        onGroupSelected: (String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit {
    // Declared before it is assigned so the lambda body can pass a reference to itself to
    // liveCategoryInputs144.
    lateinit var itemContent: @Composable LazyItemScope.(Int) -> Unit
    itemContent = item@{ index ->
        val group = groups[index]
        val interactionSource = remember { MutableInteractionSource() }
        val isSelected = selectedGroup == group
        val isFocused = focusMode && focusedGroup == group
        // A group missing from channelsByGroup counts as 0 rather than failing.
        val groupSize = channelsByGroup[group]?.size ?: 0
        // Favorites show their own count, the search entry shows none
        val count: Int? = when (group) {
            "__favorites__" -> favoritesCount
            "__live_search__" -> null
            else -> groupSize
        }
        // A false result ends this row here, so nothing below is drawn for that index.
        if (!liveCategoryInputs144(group, count, isSelected, isFocused, enabled, onGroupSelected, itemContent)) {
            return@item
        }
        // The row height is fixed at 40dp, and the focus lambda is remembered so the same instance
        // is reused on every recomposition.
        val sizedModifier = liveCategoryGap140(Modifier.fillMaxWidth(), group)
                .height(40.dp)
                .focusProperties(remember<FocusProperties.() -> Unit> { { canFocus = true } })
        // Clipping comes before the style so the styled background is drawn inside
        // LiveStripe140.SHAPE.
        val styledModifier = liveCategoryStyle140(sizedModifier.clip(LiveStripe140.SHAPE), isSelected, isFocused)
        // In focus mode the highlight follows focus instead of the selection
        val highlighted = if (focusMode) isFocused else isSelected
        // Keyed on the callback and the group, so a new click lambda is made only when either
        // changes.
        val onClick = remember(onGroupSelected, group) { { onGroupSelected(group) } }
        // indication is null, so a click shows no ripple; padding is applied after clickable, so
        // the whole clipped row stays the click target.
        Box(
                modifier = styledModifier
                        .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = enabled,
                                onClick = onClick
                        )
                        .padding(horizontal = 10.dp),
                contentAlignment = Alignment.CenterStart
        ) {
            val icon: ImageVector? = when (group) {
                "__favorites__" -> Icons.Filled.Star
                "__live_search__" -> Icons.Filled.Search
                else -> null
            }
            val label = when (group) {
                "__favorites__" -> "Favorites"
                "__live_search__" -> "Search"
                else -> group
            }
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                if (icon != null) {
                    Icon(
                            imageVector = icon,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = if (!isFocused && !highlighted) Color(0xFFB8BDC7) else Color.White
                    )
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                        text = label,
                        modifier = Modifier.weight(1f),
                        color = if (!isFocused && !highlighted) Color(0xFFB8BDC7) else liveText140(highlighted, isFocused),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                )
                // count is null only for the search entry, which therefore shows no count column.
                if (count != null) {
                    Spacer(Modifier.width(6.dp))
                    // The 26dp minimum width with end alignment keeps counts of different lengths
                    // lined up across rows.
                    Text(
                            text = count.toString(),
                            modifier = Modifier.widthIn(min = 26.dp),
                            color = if (!isFocused && !highlighted) Color(0xFFB8BDC7) else Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.End,
                            maxLines = 1
                    )
                }
            }
        }
    }
    return itemContent
}
