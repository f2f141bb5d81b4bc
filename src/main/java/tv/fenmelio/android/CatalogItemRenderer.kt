/*
 * Composable renderer for subtitle option rows. Kind 0 reads titles from a list of strings; any
 * other kind builds a numbered title from a single string prefix.
 */
package tv.fenmelio.android

import androidx.compose.runtime.Composable

private class CatalogItemRenderer(
    private val source: Any,
    private val selectedIndex: Int,
    private val selectedFlag: Int,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(unused1: x.b_2, index: Int) {
        when (kind) {
            0 -> {
                val current = (source as List<String>)[index]
                PlayerComposables.SubtitleOption(
                    title = current,
                    isDownloaded = index == selectedIndex,
                    isSelected = selectedFlag == 0 && index == selectedIndex,
                )
            }
            else -> PlayerComposables.SubtitleOption(
                title = "${source as String} ${index + 1}",
                isDownloaded = index == selectedIndex,
                isSelected = selectedFlag == 1 && index == selectedIndex,
            )
        }
    }
}
