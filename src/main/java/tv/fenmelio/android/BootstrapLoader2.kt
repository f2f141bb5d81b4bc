/*
 * Returns the player bootstrap through the view model's bootstrapRepository, choosing between a
 * cache read and a full load.
 */
package tv.fenmelio.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.PlayerBootstrap

/**
 * Loads the player bootstrap. Unless [skipCache] is set, the cached copy is
 * read on [Dispatchers.IO] first and the repository is only asked when
 * there is none.
 */
class BootstrapLoader2(
    private val skipCache: Boolean,
    private val repo: PlayerViewModel,
) : suspend () -> PlayerBootstrap {
    override suspend fun invoke(): PlayerBootstrap {
        if (skipCache) {
            return repo.bootstrapRepository.loadBootstrap()
        }
        val repository = repo.bootstrapRepository
        // Only the cache read is moved to the IO dispatcher; loadBootstrap is called in the
        // caller's context.
        val cached = withContext(Dispatchers.IO) { repository.readCachedBootstrap() }
        return cached ?: repo.bootstrapRepository.loadBootstrap()
    }
}
