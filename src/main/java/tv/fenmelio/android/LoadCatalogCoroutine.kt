/*
 * Gets the view model's catalog repository and runs a
 * CacheClearFlow built from it on Dispatchers.IO, suspending until that block finishes.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.CacheClearFlow

class LoadCatalogCoroutine(
    val viewModel: PlayerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = this.viewModel.catalogRepository
        withContext(Dispatchers.IO, CacheClearFlow(repository, null))
    }
}
