/*
 * Pairs a list of group names with a list of catalog items.
 */
package tv.fenmelio.android.data

data class Catalog(
    val groups: List<String>,
    val items: List<CatalogItem>
)
