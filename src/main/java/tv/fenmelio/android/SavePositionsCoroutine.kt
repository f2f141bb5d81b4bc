/*
 * Iterates over progress values from the view model's progressStore, serializes each with its
 * json, and writes it under the "positions" preference key.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope

class SavePositionsCoroutine(
    val viewModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every write replaces the same key, so only the latest value stays stored.
        for (progress in viewModel.progressStore) {
            viewModel.preferences
                .edit()
                .putString(
                    "positions",
                    viewModel.json.g(progress),
                ).apply()
        }
    }
}
