/*
 * Computes the visible item list for the selected section and publishes it into sectionItems,
 * raising isLoadingSection while the work runs. load reads selectedSection and searchQuery when
 * called, so it must run again whenever either changes. Each run replaces the previous list
 * wholesale.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.fenmelio.android.data.CatalogItem

/**
 * Loads the items for the currently selected section.
 *
 * The continue-watching and favorites sections are filtered from [dataSource] by their id sets; any other
 * section shows [catalogItems]. A non-blank search query then filters the section's items.
 */
class SectionItemsLoader(
    private val repo: PlayerUiState,
    private val favorites: Set<String>,
    private val catalogItems: List<CatalogItem>?,
    private val dataSource: ImmutableList<CatalogItem>,
    private val selectedSection: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val isLoadingSection: MutableState<Boolean>,
    private val sectionItems: MutableState<List<CatalogItem>>
) {
    suspend fun load() {
        val section = selectedSection.value
        // Id sets of the two dynamic sections; null for every other section.
        val dynamicIds: Set<String>? = when (section) {
            "__continue_watching__" -> repo.continueWatchingIds
            "__favorites__" -> favorites
            else -> null
        }
        // Filtering runs in the background, so show the loading state while it does.
        isLoadingSection.value = dynamicIds != null || searchQuery.value.isNotBlank()
        // Example: with "__favorites__" selected and favorites {"a", "c"}, only items whose id is
        // "a" or "c" remain; an empty id set yields an empty list.
        val base = if (dynamicIds != null) {
            withContext(Dispatchers.Default) {
                dataSource.filter { it.id in dynamicIds }
            }
        } else {
            // A null catalogItems is treated as an empty section rather than an error.
            catalogItems ?: emptyList()
        }
        // The query narrows the base of any section, so a search inside favorites matches only
        // favorite titles. A query of only spaces counts as blank and skips filtering. Matching
        // ignores case, so "star" keeps "Lone Star".
        val filtered = if (searchQuery.value.isNotBlank()) {
            withContext(Dispatchers.Default) {
                base.filter { it.name.contains(searchQuery.value, ignoreCase = true) }
            }
        } else base
        // The list is published before the flag clears, so loading never ends with stale items
        // showing.
        sectionItems.value = filtered
        isLoadingSection.value = false
    }
}
