/*
 * Maps a catalog section to a number: null when it has no group, the given ids for the two
 * sentinel groups, otherwise that group's count, or 0 when the group is absent.
 */
package tv.fenmelio.android

import tv.fenmelio.android.data.CatalogTypeIndex

internal class CatalogSectionCounter(
    private val continueWatchingId: Int,
    private val favoritesId: Int,
    private val typeIndex: CatalogTypeIndex,
) : (CatalogSection) -> Int? {
    override fun invoke(section: CatalogSection): Int? =
        when (val group = section.group) {
            null -> null
            "__continue_watching__" -> continueWatchingId
            "__favorites__" -> favoritesId
            else -> typeIndex.countsByGroup[group] ?: 0
        }
}
