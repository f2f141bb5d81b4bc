/*
 * Deletes the repository's cached catalog under cacheMutex, so a cache write or read in progress
 * finishes first. The second argument is the completion slot of the compiled block; it is unused.
 */
package tv.fenmelio.android.data

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class CacheClearFlow(
    private val repository: CatalogRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.cacheMutex.withLock { repository.atomicCacheFile.delete() }
    }
}
