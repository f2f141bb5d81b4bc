/*
 * Immutable bundle of catalog items and groups with per-group item and count lookups.
 */
package tv.fenmelio.android.data

internal data class CatalogTypeIndex(
    val items: v4.b_2 = w4.g_2.l,
    val groups: v4.b_2 = w4.g_2.l,
    val itemsByGroup: v4.d_2 = o1.b_2.e(),
    val countsByGroup: v4.d_2 = o1.b_2.e(),
)
