/*
 * Composable renderer for subtitle option rows. Kind 0 reads titles from a list of strings; any
 * other kind builds a numbered title from a single string prefix.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CatalogItemRenderer(
    private val source: Any,
    private val selectedIndex: Int,
    private val selectedFlag: Int,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(unused1: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val current = (source as List<String>)[index]
                SubtitleOptionChip(
                    label = current,
                    selected = index == selectedIndex,
                    focused = selectedFlag == 0 && index == selectedIndex,
                )
            }
            else -> SubtitleOptionChip(
                label = "${source as String} ${index + 1}",
                selected = index == selectedIndex,
                focused = selectedFlag == 1 && index == selectedIndex,
            )
        }
    }
}
