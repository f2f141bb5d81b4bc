/*
 * Holds the live browser's visibility flags, active catalog column, and the selected group and
 * channel indices.
 */
package tv.fenmelio.android

data class LiveBrowserState(
    val visible: Boolean,
    val categoriesVisible: Boolean,
    val column: CatalogTab,
    val groupIndex: Int,
    val channelIndex: Int,
)
