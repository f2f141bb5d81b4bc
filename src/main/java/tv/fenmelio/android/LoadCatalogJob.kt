/*
 * Loads the catalog index from the view model's catalog repository and returns it unchanged.
 */
package tv.fenmelio.android

import tv.fenmelio.android.data.CatalogRuntimeIndex

internal suspend fun loadCatalogJob(
    viewModel: PlayerViewModel
): CatalogRuntimeIndex = viewModel.catalogRepository().loadCatalog()
