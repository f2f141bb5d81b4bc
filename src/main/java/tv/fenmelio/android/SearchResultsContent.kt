/*
 * Lays out a search screen with a catalog dropdown column on the left and, on the right, a header
 * above a results area. The header has an optional back button, a small title and a large
 * subtitle. The constructor carries every state holder and focus requester the screen shares with
 * its children, and invoke only reads them and passes them on. That way the dropdown, the results
 * grid and the empty-state section stay in step through the same MutableState objects. Widths come
 * from the BoxWithConstraints maxWidth, and the results area fades between an empty-state section
 * and the results grid depending on whether results holds any entries.
 */
package tv.fenmelio.android

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogTypeIndex
import java.util.Locale

class SearchResultsContent(
    val items: List<CatalogItem>,
    val columns: Int,
    val rowCount: Int,
    val index: CatalogTypeIndex,
    val uiState: PlayerUiState,
    val viewModel: PlayerViewModel,
    val enabled: Boolean,
    val interactionSource: t.k_2,
    val focusRequester: FocusRequester,
    val enterFocusRequester: FocusRequester,
    val downFocusRequester: FocusRequester,
    val queryState: MutableState<Boolean>,
    val searchText: MutableState<String>,
    val showBack: Boolean,
    val backAction: () -> Unit,
    val title: String,
    val subtitle: String,
    val results: MutableState<List<CatalogItem>>,
    val catalogItems: v4.b_2,
    val pendingState: MutableState<Boolean>,
    val gridState: LazyGridState,
    val seriesTitle: String,
    val gridFocusRequester: FocusRequester,
    val detailState: MutableState<Boolean>,
    val selectedIndex: MutableIntState,
    val focusState: MutableState<Boolean>,
    val lastFocusState: MutableState<Boolean>,
    val selectedState: MutableState<Boolean>,
    val zoomState: MutableState<Boolean>,
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // This is the full width allowed by the constraints, in dp. It also picks the grid column
        // count below: 719dp gives 3 columns and 720dp gives 4.
        val column = maxWidth
        // The dropdown takes about a quarter of the width, clamped to a range. At 1280dp, 0.255 ×
        // 1280 = 326.4dp and stays as is. At 600dp, 153dp is raised to 224dp. At 2400dp, 612dp is
        // cut to 520dp.
        val cardWidth = (column * 0.255f).coerceIn(224.dp, 520.dp)
        // Narrow screens get three grid columns, wider ones four.
        val gridColumns = column.value.let { width ->
            if (width < 720f) 3 else 4
        }
        // The dropdown, a 22dp gap and a weighted column share this row inside 16dp side padding
        // and 14dp top and bottom padding.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = 16.dp,
                    vertical = 14.dp,
                ),
        ) {
            val searchValue = searchText.value
            // The callback is rebuilt only when columns, rowCount or index changes.
            val onIndexChange = remember(columns, rowCount, index) {
                CatalogIndexCallback(columns, rowCount, index)
            }
            val query = uiState.query
            // The setQuery reference is remembered per view model, so the dropdown does not
            // receive a new function object on each recomposition.
            val onQueryChange = remember(viewModel) { viewModel::setQuery }
            // This and the next callback are remembered per state holder, so their identity
            // survives recomposition.
            val onQueryState = remember(queryState) { E4.v_2(1, queryState) }
            val onSearchText = remember(searchText) { StateCallback(searchText, 9) }
            // The focusRequester and enterFocusRequester given to the dropdown are also handed to
            // the results grid, which lets focus move between the two.
            CatalogDropdown(
                items,
                searchValue,
                onIndexChange,
                query,
                onQueryChange,
                enabled,
                interactionSource,
                focusRequester,
                enterFocusRequester,
                downFocusRequester,
                onQueryState,
                onSearchText,
                Modifier
                    .width(cardWidth)
                    .fillMaxHeight(),
            )
            Spacer(modifier = Modifier.width(22.dp))
            // weight(1f) gives this column all the width left after the dropdown and the spacer.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(76.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The back button and its 14dp spacer appear only when showBack is false.
                    if (!showBack) {
                        SettingsBackButton(backAction)
                        Spacer(
                            modifier = Modifier.width(14.dp),
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        // Both header lines are uppercased with Locale.ROOT, so case mapping does
                        // not follow the device locale, for example Turkish dotted and dotless i.
                        Text(
                            text = title.uppercase(Locale.ROOT),
                            color = SelectedRowColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 16.sp,
                        )
                        // The subtitle is held to a single line and ends with an ellipsis when too
                        // long.
                        Text(
                            text = subtitle.uppercase(Locale.ROOT),
                            color = Color.White,
                            fontSize = 30.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 34.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // weight(1f) fills the height left under the 76dp header and the 8dp spacer.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                ) {
                    // The two AnimatedVisibility blocks in this Box use opposite conditions. When
                    // results goes from empty to non-empty, the empty section fades out over 150ms
                    // while the grid fades in over 200ms, so both are briefly drawn on top of each
                    // other.
                    val isEmpty = results.value.isEmpty()
                    AnimatedVisibility(
                        visible = isEmpty,
                        enter = fadeIn(tween(200)),
                        exit = fadeOut(tween(150)),
                    ) {
                        ScreenSectionContent(0, catalogItems, pendingState)
                    }
                    val isNotEmpty = !results.value.isEmpty()
                    AnimatedVisibility(
                        visible = isNotEmpty,
                        enter = fadeIn(tween(200)),
                        exit = fadeOut(tween(150)),
                    ) {
                        // The grid's column count is the width-derived gridColumns; the
                        // constructor's columns value only feeds the index callback.
                        PlayerVisibilityContent(
                            gridColumns,
                            gridState,
                            results,
                            uiState,
                            seriesTitle,
                            gridFocusRequester,
                            focusRequester,
                            enterFocusRequester,
                            viewModel,
                            queryState,
                            detailState,
                            selectedIndex,
                            focusState,
                            lastFocusState,
                            searchText,
                            selectedState,
                            pendingState,
                            zoomState,
                        )
                    }
                }
            }
        }
    }
}
