/*
 * Wraps a single metadata fetch so that a failure for one item becomes a null entry, keyed by the
 * item's id.
 */
package tv.fenmelio.android.data

import java.util.concurrent.CancellationException

// Loads metadata for one item; any failure other than cancellation yields null metadata.
internal suspend fun loadMetadataPair(source: TmdbMetadataProvider, item: CatalogItem): Pair<String, TmdbMetadata?> {
    val metadata = try {
        source.fetchMetadata(item, false)
    } catch (error: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of turning into a null
        // result.
        throw error
    } catch (_: Exception) {
        null
    }
    // The id is returned even when the metadata is null, so every item still yields a pair.
    return item.id to metadata
}
