/*
 * Fills a lazy list with one ChannelItemRow per channel. Rows are keyed by channel id, and each
 * row is given the same selection index, tab, selected id and select callback.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import tv.fenmelio.android.data.CatalogItem

class LazyColumnContent(
    private val channels: List<CatalogItem>,
    private val selectedIndex: Int,
    private val tab: CatalogTab,
    private val selectedId: String,
    private val onSelect: (CatalogItem) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(channels.size, key = { channels[it].id }) { index ->
            ChannelItemRow(channels, selectedIndex, tab, selectedId, { onSelect(channels[it]) })(this, index)
        }
    }
}
