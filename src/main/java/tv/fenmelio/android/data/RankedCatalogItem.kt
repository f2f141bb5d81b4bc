/*
 * Pairs a catalog item with its added time, stream id and original list position.
 */
package tv.fenmelio.android.data

internal data class RankedCatalogItem(
    val item: CatalogItem,
    val addedAtMillis: Long,
    val streamId: Int,
    val originalIndex: Int,
)
