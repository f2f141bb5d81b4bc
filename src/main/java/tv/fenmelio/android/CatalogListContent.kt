/*
 * Works as a single callback whose argument type depends on which constructor built it. The
 * nine-argument constructor at the bottom sets variant 0, which fills a LazyListScope with one
 * CatalogListItems row per group. The first constructor sets variant 1, which takes a group name,
 * selects that group and selects its first item. Fields are stored loosely typed and cast back in
 * invoke, so a wrong argument type fails with ClassCastException there.
 */
package tv.fenmelio.android

import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogPlaylistCatalog
import tv.fenmelio.android.data.CatalogPlaylistGroup

// Variant 0 fills the LazyColumn, variant 1 handles a group selection.
// The last four slots hold different objects in each variant.
@Suppress("UNCHECKED_CAST")
class CatalogListContent : (Any?) -> Unit {
    private val variant: Int
    private val groupState: MutableState<*>
    private val selectedGroupState: MutableState<*>
    private val liveSearchState: MutableState<*>
    private val catalogMap: Map<String, CatalogPlaylistCatalog>
    private val filterState: MutableState<*>
    /**
     * In variant 1 this holds a MutableState passed to itemsForGroup, and in variant 0 it holds
     * the h0.q_2 value.
     */
    private val optionState: Any
    /**
     * SharedPreferences in variant 1, and the Q.b0_2 value in variant 0.
     */
    private val preferences: Any
    /**
     * A v4.d_2 in variant 1, and the CoroutineScope in variant 0.
     */
    private val catalogOptions: Any
    /**
     * The MutableState that receives the first item id in variant 1, and the x.s value in variant
     * 0.
     */
    private val selectedItemState: Any

    /**
     * Builds the group-selection callback. invoke must then receive a group name String.
     */
    constructor(
        groupState: MutableState<String>,
        selectedGroupState: MutableState<String>,
        liveSearchState: MutableState<Boolean>,
        catalogMap: Map<String, CatalogPlaylistCatalog>,
        filterState: MutableState<*>,
        optionState: MutableState<*>,
        preferences: SharedPreferences,
        catalogOptions: v4.d_2,
        selectedItemState: MutableState<String?>,
    ) {
        this.variant = 1
        this.groupState = groupState
        this.selectedGroupState = selectedGroupState
        this.liveSearchState = liveSearchState
        this.catalogMap = catalogMap
        this.filterState = filterState
        this.optionState = optionState
        this.preferences = preferences
        this.catalogOptions = catalogOptions
        this.selectedItemState = selectedItemState
    }

    /**
     * The argument is a LazyListScope in variant 0 and a group name String in variant 1.
     */
    override operator fun invoke(argument: Any?) {
        when (variant) {
            0 -> {
                val scope = argument as LazyListScope
                // In variant 0 groupState holds the list of groups, not a single name.
                val groups = groupState.value as List<CatalogPlaylistGroup>
                scope.items(groups, key = { item -> item.hashCode() }) { item ->
                    CatalogListItems(
                        groups,
                        item,
                        catalogMap,
                        optionState as h0.q_2,
                        selectedGroupState,
                        preferences as Q.b0_2,
                        groupState,
                        liveSearchState,
                        filterState,
                        catalogOptions as CoroutineScope,
                        selectedItemState as x.s,
                    )
                }
            }
            else -> {
                // Both the current group and the selected group are set to the same name.
                val group = argument as String
                (groupState as MutableState<String>).value = group
                (selectedGroupState as MutableState<String>).value = group
                // This sentinel name switches live search on. The flag is only ever set to true
                // here and is never reset.
                if (group == "__live_search__") {
                    (liveSearchState as MutableState<Boolean>).value = true
                }
                // Picks the first item that itemsForGroup returns for the new group. An empty
                // result stores a null id, which leaves no item selected.
                val firstItem = itemsForGroup(
                    catalogMap,
                    filterState,
                    optionState as MutableState<*>,
                    preferences as SharedPreferences,
                    catalogOptions as v4.d_2,
                    group,
                ).firstOrNull()
                (selectedItemState as MutableState<String?>).value = firstItem?.id
            }
        }
    }

    /**
     * Builds the list-filling callback. invoke must then receive a LazyListScope.
     */
    constructor(
        groupsState: MutableState<List<CatalogPlaylistGroup>>,
        catalogMap: Map<String, CatalogPlaylistCatalog>,
        focusRequester: h0.q_2,
        selectedGroupState: MutableState<*>,
        indexState: Q.b0_2,
        liveSearchState: MutableState<*>,
        filterState: MutableState<*>,
        scope: CoroutineScope,
        listState: x.s,
    ) {
        this.variant = 0
        this.groupState = groupsState
        this.catalogMap = catalogMap
        this.optionState = focusRequester
        this.selectedGroupState = selectedGroupState
        this.preferences = indexState
        this.liveSearchState = liveSearchState
        this.filterState = filterState
        this.catalogOptions = scope
        this.selectedItemState = listState
    }
}
