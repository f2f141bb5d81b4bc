/*
 * Immutable bundle of catalog items and groups with per-group item and count lookups.
 */
package tv.fenmelio.android.data

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

data class CatalogTypeIndex(
    val items: ImmutableList<CatalogItem> = persistentListOf(),
    val groups: ImmutableList<String> = persistentListOf(),
    val itemsByGroup: ImmutableMap<String, ImmutableList<CatalogItem>> = persistentMapOf(),
    val countsByGroup: ImmutableMap<String, Int> = persistentMapOf(),
)
