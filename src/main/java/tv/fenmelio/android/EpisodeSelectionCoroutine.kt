/*
 * Restores the episode selection: resolves the stored id to an index, publishes it, then scrolls
 * the list to it; an empty list changes nothing.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogEpisode

class EpisodeSelectionCoroutine(
    val episodes: List<CatalogEpisode>,
    val episodeIds: List<String>,
    val fallbackIndex: Int,
    val listState: LazyListState,
    val selectedIdState: MutableState<String?>,
    val indexState: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (episodes.isEmpty()) return
        // A null id or one absent from episodeIds falls back; with ids [a, b, c], "b" gives 1 and
        // "z" gives fallbackIndex.
        val resolved = selectedIdState.value?.let { selectedId ->
            episodeIds.indexOf(selectedId).takeIf { it >= 0 } ?: fallbackIndex
        } ?: fallbackIndex
        indexState.intValue = resolved
        awaitPageLoaded(listState, resolved, episodes.size)
    }
}
