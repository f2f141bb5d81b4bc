/*
 * Serializes each cache received from the view model's metadataSaves after trimHistory. It
 * is written under the "tmdb_metadata" key, and each write replaces the one before.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope

class SaveTmdbMetadataCoroutine(
    val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (cache in viewModel.metadataSaves) {
            viewModel.metadataPreferences
                .edit()
                .putString(
                    "tmdb_metadata",
                    viewModel.json.toJson(PlayerViewModel.Companion.trimHistory(cache)),
                ).apply()
        }
    }
}
