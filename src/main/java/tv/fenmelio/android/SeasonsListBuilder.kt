/*
 * Builds the rows of a reorderable item list: each call reads seasons.value as a list and hands
 * its size, the item ids as keys and an ItemRowRenderer holding all constructor state to
 * lazyListScope.items.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogItem

class SeasonsListBuilder(
    val seasons: MutableState<List<CatalogItem>>,
    val seasonState: FocusRequester,
    val selectedSeasonState: MutableState<String>,
    val episodeState: MutableIntState,
    val focusState: MutableState<Boolean>,
    val selectedEpisodeState: MutableState<Any?>,
    val scope: CoroutineScope,
    val listState: LazyListState
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Read once per call, so the size and every helper see the same snapshot.
        val items = seasons.value
        val size = items.size
        val itemContent = ItemRowRenderer(
            items,
            seasonState,
            selectedSeasonState,
            episodeState,
            seasons,
            focusState,
            selectedEpisodeState,
            scope,
            listState
        )
        lazyListScope.items(size, key = { items[it].id }) { with(itemContent) { invoke(it) } }
    }
}
