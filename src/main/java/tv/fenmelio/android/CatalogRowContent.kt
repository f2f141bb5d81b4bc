/*
 * Renders one entry of a lazy catalog list by index through ChannelRow. An item is highlighted
 * when its id matches selectedItem's id, and it is selected only if it is also in the focused,
 * non-secondary row. index is read directly from items, so it must lie within the list.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import tv.fenmelio.android.data.CatalogItem

class CatalogRowContent(
    private val items: List<CatalogItem>,
    private val selectedItem: CatalogItem?,
    private val isFocusedRow: Boolean,
    private val isSecondary: Boolean,
    private val hasFocus: Boolean,
    private val isEnabled: Boolean,
    private val onClick: (CatalogItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val indexVal: Int = index;
        val item: CatalogItem = items[indexVal];
        val highlighted: Boolean = selectedItem?.id == item.id;
        val selected: Boolean = isFocusedRow && !isSecondary && highlighted;
        ChannelRow(indexVal, item, highlighted, selected, hasFocus, isEnabled, onClick);
    }
}
