/*
 * Reports whether the catalog cache is readable and recent enough. The check runs under the cache
 * write lock, so a concurrent write holding it cannot change the file mid-check.
 */
package tv.fenmelio.android.data

import kotlinx.coroutines.sync.withLock

class CacheFreshnessCheck(
    private val maxAgeMillis: Long,
    private val cache: CatalogRepository
) {
    suspend fun check(): Boolean {
        // A negative limit always reports the cache as stale.
        if (maxAgeMillis < 0L) return false
        return cache.cacheMutex.withLock {
            try {
                // Fails when the cache file is missing or unreadable.
                cache.atomicCacheFile.openRead().use { }
                val modified = cache.cacheFile.lastModified()
                // A zero or negative timestamp counts as stale.
                if (modified <= 0L) return@withLock false
                val ageMs = System.currentTimeMillis() - modified
                val ageMinutes = ageMs.coerceAtLeast(0L)
                ageMinutes <= maxAgeMillis
            } catch (_: Throwable) {
                false
            }
        }
    }
}
