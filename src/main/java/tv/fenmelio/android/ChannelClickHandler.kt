/*
 * Click handler that starts playback of a catalog item together with the list it is played within;
 * the state's value type depends on kind and is checked only by casts.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import tv.fenmelio.android.data.CatalogItem

/**
 * Channel click handler.
 *
 *   kind == 0 ->  plays the channel within the list held by the state.
 *   else      ->  plays the channel within its group from the UI state;
 *                 a blank group counts as "Other".
 */
class ChannelClickHandler(
    private val viewModel: PlayerViewModel,
    private val selectedSeriesEpisode: MutableState<*>,
    private val kind: Int,
) : (CatalogItem) -> Unit {
    override fun invoke(channel: CatalogItem) {
        when (kind) {
            0 -> {
                viewModel.playItemInScope(channel, selectedSeriesEpisode.value as List<CatalogItem>)
            }
            else -> {
                val scope = channel.group.ifBlank { "Other" }
                // A group missing from itemsByGroup falls back to an empty list rather than
                // failing.
                val scopedList = (selectedSeriesEpisode.value as PlayerUiState).catalogIndex.liveChannelsByGroup[scope]
                viewModel.playItemInScope(channel, scopedList ?: emptyList())
            }
        }
    }
}
