/*
 * Runs metadata lookups for a list of catalog items at once, with one child coroutine for each
 * item.
 */
package tv.fenmelio.android.data

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ParallelCatalogLoader(
    private val tmdbRepository: TmdbMetadataProvider
) {
    // Looks up every item concurrently and waits for all results in input order.
    suspend operator fun invoke(items: List<CatalogItem>) = coroutineScope {
        // The call waits for every lookup. If one fails, the rest are cancelled and the exception
        // is rethrown. An empty input returns an empty list.
        items.map { item ->
            async { loadMetadataPair(tmdbRepository, item) }
        }.awaitAll()
    }
}
