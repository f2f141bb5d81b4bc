/*
 * Holds small callable classes that stand in for Compose lambdas. Two fill lazy lists with episode
 * and channel rows, keyed by id. One handles a category pick by updating the selected category,
 * the selected channel, the tab and a focus flag. One copies a saved LiveCategoriesState back into
 * live state holders. One turns a movie stream JSON object into a CatalogItem with a playable URL.
 * Each class captures its inputs at construction and writes only to the state objects it was
 * given.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import com.google.gson.JsonObject
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogMapper
import tv.fenmelio.android.data.StreamUrlUtils

class EpisodeRowContent(
    private val episodes: List<CatalogEpisode>,
    private val selectedId: String,
    private val focusedIndex: MutableIntState,
    private val onSelect: (CatalogEpisode) -> Unit,
    private val focusRequested: MutableState<DetailsSection>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Keying rows by episode id lets Compose keep each row's state when the list changes; the
        // ids must be unique within the list.
        scope.items(episodes.size, key = { episodes[it].id }) { episode ->
            EpisodeItem(episodes, selectedId, focusedIndex, onSelect, focusRequested)(this, episode, currentComposer, 0)
        }
    }
}

class CategorySelectHandler(
    private val channelCounts: List<Int>,
    private val selectedCategory: MutableIntState,
    private val selectedChannel: MutableIntState,
    private val tab: MutableState<CatalogTab>,
    private val focusRequested: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // An index outside channelCounts counts as a category with no channels.
        val count = channelCounts.getOrNull(index) ?: 0
        selectedCategory.intValue = index
        // For example, a category with 5 channels selects channel 0 and shows the Channels tab,
        // while an empty one sets the channel to -1 and stays on Categories.
        selectedChannel.intValue = if (count <= 0) -1 else 0
        tab.value = if (count > 0) CatalogTab.Channels else CatalogTab.Categories
        // Raising this flag after the selection changes lets focus follow the newly shown tab.
        focusRequested.value = true
    }
}

class LiveStateRestorer(
    private val tabState: MutableState<CatalogTab>,
    private val groupState: MutableState<String?>,
    private val channelState: MutableState<String?>,
    private val selectedGroupIndex: MutableIntState,
    private val categoryIndex: MutableIntState,
) : (LiveCategoriesState) -> Unit {
    /**
     * Restores all five values at once, so the tab, group, channel and both indices come back from
     * the same saved snapshot.
     */
    override fun invoke(state: LiveCategoriesState) {
        tabState.value = state.tab
        groupState.value = state.group
        channelState.value = state.channel
        selectedGroupIndex.intValue = state.selectedGroupIndex
        categoryIndex.intValue = state.categoryIndex
    }
}

class MovieStreamMapper(
    private val parser: CatalogMapper,
    private val categoryNames: LinkedHashMap<String, String>,
    private val baseUrl: String,
    private val username: String,
    private val password: String,
) : (JsonObject) -> CatalogItem? {
    override fun invoke(stream: JsonObject): CatalogItem? {
        // A stream without a usable stream_id yields null, so the caller can drop it.
        val streamId = StreamUrlUtils.jsonInt(stream, "stream_id") ?: return null
        var extension = StreamUrlUtils.jsonString(stream, "container_extension")
        // A missing or blank container_extension falls back to mp4.
        if (extension != null) {
            if (extension.isBlank()) {
                extension = null
            }
            if (extension == null) {
                extension = "mp4"
            }
        } else {
            extension = "mp4"
        }
        val id = "movie:$streamId"
        val itemName = StreamUrlUtils.jsonString(stream, "name")
        val trimmedName = itemName?.trim() ?: ""
        val categoryId = StreamUrlUtils.jsonString(stream, "category_id")
        // The category name is looked up by category_id; an unknown or missing id goes into OTHER.
        val group = categoryNames[categoryId] ?: "OTHER"
        val iconUrl = StreamUrlUtils.jsonString(stream, "stream_icon")
        var posterUrl: String? = null
        // A blank icon is treated as no poster.
        if (iconUrl != null && !iconUrl.isBlank()) {
            posterUrl = iconUrl
        }
        // For example, username u, password p, stream id 42 and extension mkv give baseUrl
        // followed by /movie/u/p/42.mkv.
        val streamUrl = "$baseUrl/movie/$username/$password/$streamId.$extension"
        val rating = StreamUrlUtils.jsonString(stream, "rating")
        val added = StreamUrlUtils.jsonString(stream, "added")
        return CatalogItem(
            id = id,
            name = trimmedName,
            group = group,
            logo = posterUrl,
            streamUrl = streamUrl,
            type = "movie",
            directStreamId = streamId,
            rating = rating,
            addedAt = added,
        )
    }
}
