/*
 * Supplies the body of a lazy list that renders one CatalogRow for each entry of favorites. Every
 * constructor value is captured once and passed unchanged to every row, so all rows share the same
 * focus requesters, coroutine scope, list state and mutable state holders. A value one row writes
 * into scrollRequest, catalogId or sectionRows is therefore seen by every other row. Each row also
 * receives the whole favorites list, not just its own item.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogItem

class CatalogListScreen(
    @JvmField val favorites: List<CatalogItem>,
    @JvmField val onItemClick: (CatalogItem) -> Unit,
    @JvmField val selectedId: String,
    @JvmField val itemFocusRequester: FocusRequester,
    @JvmField val onItemFocused: (CatalogItem, Boolean) -> Unit,
    @JvmField val searchFocusRequester: FocusRequester,
    @JvmField val sectionIds: List<String>,
    @JvmField val coroutineScope: CoroutineScope,
    @JvmField val listState: x.s,
    @JvmField val initialIndex: Int,
    @JvmField val backFocusRequester: FocusRequester,
    @JvmField val favoriteIds: Map<String, Boolean>,
    @JvmField val onFavoriteToggle: (CatalogItem) -> Unit,
    @JvmField val scrollRequest: MutableIntState,
    @JvmField val catalogId: MutableState<String?>,
    @JvmField val sectionRows: MutableState<String?>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // Keying by id lets Compose keep each row's state and focus when entries move. Ids must be
        // unique within favorites, because a lazy list throws on a duplicate key.
        lazyListScope.items(favorites, key = { it.id }) { item ->
            CatalogRow(item, onItemClick, selectedId, itemFocusRequester, onItemFocused, favorites,
                searchFocusRequester, sectionIds, coroutineScope, listState, initialIndex,
                backFocusRequester, favoriteIds, onFavoriteToggle, scrollRequest, catalogId, sectionRows)
        }
    }
}
