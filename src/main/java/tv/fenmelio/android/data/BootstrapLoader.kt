/*
 * Runs loadCatalog under the cache write lock, so it never overlaps writes holding that lock.
 */
package tv.fenmelio.android.data

import kotlinx.coroutines.sync.withLock

class BootstrapLoader(private val cache: CatalogRepository) {
    suspend fun load(): PlayerBootstrap = cache.cacheWriteLock.withLock {
        cache.loadCatalog()
    }
}
