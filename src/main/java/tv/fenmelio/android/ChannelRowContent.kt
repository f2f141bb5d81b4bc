/*
 * Fills a lazy list with one item per channel, each drawn by TrackItemContent with the shared
 * selection inputs. Channel ids must be unique, since lazy lists reject duplicate keys.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import tv.fenmelio.android.data.CatalogItem

class ChannelRowContent(
    val channels: List<CatalogItem>,
    val selectable: Boolean,
    val selectedIndex: Int,
) : LazyListScope.() -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(
            count = channels.size,
            key = { channels[it].id },
            itemContent = TrackItemContent(channels, selectable, selectedIndex),
        )
    }
}
