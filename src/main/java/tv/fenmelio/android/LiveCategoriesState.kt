/*
 * A saved view of the live browser: the tab, the chosen group and channel and the two list
 * indices, as LiveStateRestorer puts them back.
 */
package tv.fenmelio.android

class LiveCategoriesState(
    val tab: CatalogTab,
    val group: String?,
    val channel: String?,
    val selectedGroupIndex: Int,
    val categoryIndex: Int,
)
