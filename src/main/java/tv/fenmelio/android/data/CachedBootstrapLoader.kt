/*
 * Reads the cached player bootstrap from disk while holding the repository's mutex and parses it
 * with Gson. It returns null instead of throwing when the file cannot be read, is malformed, or
 * lacks required fields.
 */
package tv.fenmelio.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class CachedBootstrapLoader(private val owner: CatalogRepository) : suspend (CoroutineScope) -> PlayerBootstrap? {
    override suspend operator fun invoke(
        scope: CoroutineScope,
    ): PlayerBootstrap? = owner.cacheMutex.withLock {
        // Missing files, bad JSON and the NullPointerException from any required-field check below
        // all become a null result.
        runCatching {
            owner.atomicCacheFile.openRead().reader(Charsets.UTF_8).buffered().use {
                val bootstrap = owner.jsonParser.fromJson(it, PlayerBootstrap::class.java)
                // Gson ignores Kotlin nullability, so required fields are touched here to reject incomplete data
                bootstrap.device.id.javaClass
                bootstrap.device.macAddress.javaClass
                bootstrap.device.status.javaClass
                for (playlist in bootstrap.playlists) {
                    playlist.id.javaClass
                    playlist.name.javaClass
                    playlist.status.javaClass
                    playlist.type.javaClass
                }
                for (category in bootstrap.catalog.groups) {
                    // Touching each element rejects a categories list that contains null entries.
                    category.javaClass
                }
                for (item in bootstrap.catalog.items) {
                    item.id.javaClass
                    item.name.javaClass
                    item.group.javaClass
                    item.type.javaClass
                }
                bootstrap.features.javaClass
                bootstrap
            }
        }.getOrNull()
    }
}
