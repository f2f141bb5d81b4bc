/*
 * Loads the player bootstrap, preferring the cached copy, which is read on the IO dispatcher. With
 * no cache it shows loading, fetches, and then applies the result or reports the error. With a
 * cache it applies that copy at once. Unless the view model is suspended or the cache is still
 * fresh, it then waits and fetches once more.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.BootstrapLoader
import tv.fenmelio.android.data.CachedBootstrapLoader
import tv.fenmelio.android.data.CacheFreshnessCheck
import tv.fenmelio.android.data.CatalogRepository
import tv.fenmelio.android.data.PlayerBootstrap

class FetchBootstrapCoroutine(
    private val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = viewModel;
        val repository = viewModel.catalogRepository;
        val cachedBootstrap: PlayerBootstrap? = withContext(Dispatchers.IO) { CachedBootstrapLoader(repository).invoke(this) };
        if (cachedBootstrap == null) {
            viewModel.uiState.update { it.copy(loading = true) };
            try {
                val bootstrap = BootstrapLoader(repository).load();
                viewModel.applyBootstrap(bootstrap)
            } catch (throwable: Throwable) {
                // Every Throwable is passed to handleError and is not rethrown.
                viewModel.handleError(throwable);
            }
            return;
        }
        viewModel.applyBootstrap(cachedBootstrap);
        if (viewModel.isSuspended) {
            return;
        }
        val isFresh: Boolean = withContext(Dispatchers.IO) { CacheFreshnessCheck(CatalogRepository.CACHE_MAX_AGE_MS, repository).check() };
        if (isFresh) {
            return;
        }
        // Wait before refreshing the cached bootstrap.
        delay(20000L);
        // After the wait, the refresh goes ahead only if the view model is still not suspended and
        // the shown bootstrap is still the cached one.
        if (viewModel.isSuspended || viewModel.uiState.value.bootstrap !== cachedBootstrap) {
            return;
        }
        // A failed refresh is dropped silently, leaving the cached bootstrap in place.
        val refreshed = runCatching { BootstrapLoader(repository).load() }.getOrNull();
        if (refreshed != null) {
            viewModel.applyBootstrap(refreshed);
        }
    }
}
