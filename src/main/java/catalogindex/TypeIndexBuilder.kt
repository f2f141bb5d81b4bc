/*
 * Collects the movies or the series of a catalog, once per id, with their groups in the order the
 * groups first appear, then freezes them into a CatalogTypeIndex. SeriesOrder147 may reorder
 * items and itemsByGroup before build.
 */
package catalogindex

import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogTypeIndex

class TypeIndexBuilder {
    @JvmField
    val items = ArrayList<CatalogItem>()

    @JvmField
    val itemsByGroup = LinkedHashMap<String, MutableList<CatalogItem>>()

    private val ids = HashSet<String>()

    /** False for an id already added; items with a blank group are filed under Other. */
    fun add(item: CatalogItem): Boolean {
        if (!ids.add(item.id)) return false
        items.add(item)
        itemsByGroup.getOrPut(item.group.ifBlank { "Other" }) { ArrayList() }.add(item)
        return true
    }

    fun build(): CatalogTypeIndex = CatalogTypeIndex(
        items = items.toImmutableList(),
        groups = itemsByGroup.keys.toImmutableList(),
        itemsByGroup = itemsByGroup.mapValues { it.value.toImmutableList() }.toImmutableMap(),
        countsByGroup = itemsByGroup.mapValues { it.value.size }.toImmutableMap(),
    )
}
