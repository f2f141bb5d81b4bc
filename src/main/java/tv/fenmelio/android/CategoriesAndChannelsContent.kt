/*
 * Lays out the catalog browser as two bordered panels side by side: an optional categories list
 * and a channels list. Each panel's title is highlighted when its tab is the active section. Below
 * the title comes either an empty-state heading or a lazy column whose rows are drawn by per-item
 * renderers. Scroll positions live in the caller's LazyListState objects, and clicks go straight
 * back through the index callbacks, so selection is owned outside this composable.
 */
package tv.fenmelio.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.data.CatalogItem

internal class CategoriesAndChannelsContent(
    private val showCategories: Boolean,
    private val section: CatalogTab,
    private val categories: List<String>,
    private val categoriesListState: LazyListState,
    private val selectedCategoryIndex: Int,
    private val onCategoryClick: (Int) -> Unit,
    private val channels: List<CatalogItem>,
    private val channelsListState: LazyListState,
    private val selectedChannelIndex: Int,
    private val selectedCategoryId: String,
    private val onChannelClick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Row(modifier = Modifier.fillMaxSize()) {
            if (showCategories) {
                // Categories get weight 0.43 against the channels' 0.57, so the two panels split
                // the width left after the spacer in that ratio.
                Column(
                    modifier = Modifier
                        .weight(0.43f)
                        .fillMaxHeight(1.0f)
                        .background(PanelBackground, RoundedCornerShape(10.dp))
                        .border(1.dp, PanelBorder, RoundedCornerShape(10.dp))
                        .padding(10.dp),
                ) {
                    // The highlight follows the active tab, not whether this panel has any items.
                    SectionTitle("CATEGORIES", section == CatalogTab.Categories)
                    Spacer(modifier = Modifier.height(8.dp))
                    // An empty list shows a message instead of a LazyColumn, so
                    // categoriesListState is attached to no list until categories arrive.
                    if (categories.isEmpty()) {
                        Heading("No categories available")
                    } else {
                        LazyColumn(
                            state = categoriesListState,
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            // A fresh renderer is made for each item on every composition; all
                            // share selectedCategoryIndex, so only the matching row draws as
                            // selected.
                            items(categories.size) { index ->
                                CategoryItemRenderer(categories, selectedCategoryIndex, section, onCategoryClick)(this, index)
                            }
                        }
                    }
                }
            }
            // The gap exists only when there are two panels; hidden categories leave no leading
            // spacer.
            if (showCategories) {
                Spacer(modifier = Modifier.width(8.dp))
            }
            // When categories are hidden the channels panel takes the whole row, weight 1.0
            // instead of 0.57.
            Column(
                modifier = Modifier
                    .weight(if (showCategories) 0.57f else 1.0f)
                    .fillMaxHeight(1.0f)
                    .background(PanelBackground, RoundedCornerShape(10.dp))
                    .border(1.dp, PanelBorder, RoundedCornerShape(10.dp))
                    .padding(10.dp),
            ) {
                SectionTitle("CHANNELS", section == CatalogTab.Channels)
                Spacer(modifier = Modifier.height(8.dp))
                // Same empty-state rule as categories: with no channels, channelsListState is left
                // unattached.
                if (channels.isEmpty()) {
                    Heading("No channels in this category")
                } else {
                    LazyColumn(
                        state = channelsListState,
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Channel rows also receive selectedCategoryId along with the selection
                        // index and the active tab.
                        items(channels.size) { index ->
                            ChannelItemRow(channels, selectedChannelIndex, section, selectedCategoryId, onChannelClick)(this, index)
                        }
                    }
                }
            }
        }
    }

}
