/*
 * The network part of an activation for BootstrapLoader: sends the typed code (serialOverride) and
 * the optional playlist (channelKey) to the repository's activation call, which yields the
 * bootstrap of the activated account.
 */
package tv.fenmelio.android.data

import kotlinx.coroutines.CoroutineScope

class BootstrapRequest(
    private val channelKey: String?,
    private val repository: CatalogRepository,
    private val serialOverride: String?,
) : suspend (CoroutineScope) -> PlayerBootstrap {
    override suspend fun invoke(scope: CoroutineScope): PlayerBootstrap =
        repository.activateSerial(serialOverride.orEmpty(), channelKey)
}
