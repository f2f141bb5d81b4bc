/*
 * Serializes each cache received from the view model's pendingSaves after trimToRecentEntries. It
 * is written under the "tmdb_metadata" key, and each write replaces the one before.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope

class SaveTmdbMetadataCoroutine(
    val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (cache in viewModel.pendingSaves) {
            viewModel.metadataPreferences
                .edit()
                .putString(
                    "tmdb_metadata",
                    viewModel.json.toJson(PlayerViewModel.Companion.trimToRecentEntries(cache)),
                ).apply()
        }
    }
}
