/*
 * Loads the player bootstrap, preferring the cached copy, which is read on the IO dispatcher. With
 * no cache it shows loading, fetches, and then applies the result or reports the error. With a
 * cache it applies that copy at once. Unless skipRefresh is set or the cache is still fresh, it
 * then waits and fetches once more.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.IsBootstrapFresh
import tv.fenmelio.android.data.PlayerBootstrap
import tv.fenmelio.android.data.PlayerRepository
import tv.fenmelio.android.data.ReadCachedBootstrap

class FetchBootstrapCoroutine(
    private val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = viewModel;
        val repository = viewModel.repository;
        val cachedBootstrap: PlayerBootstrap? = withContext(Dispatchers.IO, ReadCachedBootstrap(repository));
        if (cachedBootstrap == null) {
            viewModel.uiState.update { it.copy(isLoading = true) };
            try {
                val bootstrap = viewModel.repository.fetchBootstrap();
                viewModel.applyBootstrap(bootstrap)
            } catch (throwable: Throwable) {
                // Every Throwable is passed to reportError and is not rethrown.
                viewModel.reportError(throwable);
            }
            return;
        }
        viewModel.applyBootstrap(cachedBootstrap);
        if (viewModel.options.skipRefresh) {
            return;
        }
        val isFresh: Boolean = withContext(Dispatchers.IO, IsBootstrapFresh(PlayerRepository.CACHE_TTL_MS, viewModel.repository));
        if (isFresh) {
            return;
        }
        // Wait before refreshing the cached bootstrap.
        delay(20000L);
        // After the wait, the refresh goes ahead only if auto refresh is still on and the shown
        // state still comes from the cache.
        if (!viewModel.autoRefresh || !viewModel.uiState.value.fromCache) {
            return;
        }
        // A failed refresh is dropped silently, leaving the cached bootstrap in place.
        val refreshed = runCatching { viewModel.repository.fetchBootstrap() }.getOrNull();
        if (refreshed != null) {
            viewModel.applyBootstrap(refreshed);
        }
    }
}
