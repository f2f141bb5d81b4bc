/*
 * Reads the cached player bootstrap from disk while holding the repository's mutex and parses it
 * with Gson. It returns null instead of throwing when the file cannot be read, is malformed, or
 * lacks required fields.
 */
package tv.fenmelio.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class BootstrapLoader2(private val owner: CatalogRepository) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ): PlayerBootstrap? = owner.networkClient.withLock {
        // Missing files, bad JSON and the NullPointerException from any required-field check below
        // all become a null result.
        runCatching {
            owner.cacheFile.openRead().reader(Charsets.UTF_8).buffered().use {
                val bootstrap = owner.gson.fromJson(it, PlayerBootstrap::class.java)
                // Gson ignores Kotlin nullability, so required fields are touched here to reject incomplete data
                bootstrap.device.id.javaClass
                bootstrap.device.name.javaClass
                bootstrap.device.platform.javaClass
                for (playlist in bootstrap.playlists) {
                    playlist.id.javaClass
                    playlist.name.javaClass
                    playlist.url.javaClass
                    playlist.type.javaClass
                }
                for (category in bootstrap.catalog.categories) {
                    // Touching each element rejects a categories list that contains null entries.
                    category.javaClass
                }
                for (item in bootstrap.catalog.items) {
                    item.id.javaClass
                    item.name.javaClass
                    item.category.javaClass
                    item.type.javaClass
                }
                bootstrap.features.javaClass
                bootstrap
            }
        }.getOrNull()
    }
}
