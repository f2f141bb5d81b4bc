/*
 * Restores the list selection and focus once the screen settles. Nothing happens while an item or
 * dialog is open. An empty list, or catalogType, only moves focus to the search or alphabet
 * requester. Otherwise it locates the stored item, records its index and id, and passes the index
 * to y.v_2.i. After one frame it checks that the same item is still at that index. It then either
 * commits the section state and sets errorMessage, or tries to focus the item first.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogItem

class ItemSelectionCoroutine(
    @JvmField val catalogType: Boolean,
    @JvmField val isLoading: y.v_2,
    @JvmField val catalogItems: CatalogScreenState,
    @JvmField val onBackClick: FocusRequester,
    @JvmField val isAlphabet: FocusRequester,
    @JvmField val favorites: MutableState<Boolean>,
    @JvmField val favoriteIds: MutableState<Boolean>,
    @JvmField val errorMessage: MutableState<Boolean>,
    @JvmField val query: MutableState<List<CatalogItem>>,
    @JvmField val catalog: MutableState<String?>,
    @JvmField val selectedItemId: MutableIntState,
    @JvmField val removedSectionIds: MutableState<String?>,
    @JvmField val selectedSectionIds: MutableState<String?>,
    @JvmField val favoriteSectionIds: MutableState<String?>,
    @JvmField val sectionError: MutableState<String?>,
    @JvmField val selectedSection: MutableState<String?>,
    @JvmField val onFavoritesLoaded: FocusRequester,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // While catalogItems has an opened item or dialog, nothing changes, and errorMessage keeps
        // its previous value.
        if (catalogItems.openedItem != null || catalogItems.openedDialog != null) {
            return
        }

        // Both flags are read before any suspension. Later checks combine these snapshots with the
        // live values, so a flag counts if it was true at the start or became true during the
        // frame wait.
        val wasPlaying = favorites.value
        val wasPlayerVisible = favoriteIds.value

        errorMessage.value = false
        if (catalogType || query.value.isEmpty()) {
            // Waits one frame. Focus moves only if both flags were false before the wait and are
            // still false after it. runCatching absorbs any exception from requestFocus.
            withFrameNanos { }
            if (!wasPlaying && !favorites.value && !wasPlayerVisible && !favoriteIds.value) {
                runCatching {
                    (if (catalogItems.searchQuery.isNotBlank()) onBackClick else isAlphabet).requestFocus()
                }
            }
            return
        }

        // If findItemIndex returns an index outside the list, getOrNull yields null and the
        // coroutine ends. By then only errorMessage has been cleared.
        val index = findItemIndex(query.value, catalog.value, selectedItemId.intValue)
        val item = query.value.getOrNull(index) ?: return

        selectedItemId.intValue = index
        catalog.value = item.id
        y.v_2.i(isLoading, index)
        withFrameNanos { }

        // Stop if the list changed while scrolling
        val updatedItem = query.value.getOrNull(index)
        // If the entry at index has a different id after the frame, the index and id written above
        // stay, but no section state is copied.
        if (updatedItem?.id != item.id) return

        val restorePlaying = wasPlaying || favorites.value
        val restorePlayerVisible = wasPlayerVisible || favoriteIds.value
        // Runs only when both flags were false at both reads and catalogType is false. A
        // successful focus on onFavoritesLoaded commits the selection; a failed one falls back to
        // the search or alphabet requester.
        if (!restorePlaying && !restorePlayerVisible && !catalogType) {
            val focused = runCatching { onFavoritesLoaded.requestFocus() }.getOrDefault(false)
            if (focused) {
                removedSectionIds.value = item.id
                favoriteSectionIds.value = selectedSectionIds.value
                selectedSection.value = sectionError.value
                errorMessage.value = true
                return
            }
            runCatching {
                (if (catalogItems.searchQuery.isNotBlank()) onBackClick else isAlphabet).requestFocus()
            }
            return
        }

        // Records the item id, copies selectedSectionIds into favoriteSectionIds and sectionError
        // into selectedSection, then sets errorMessage true. This is the same commit as the
        // focused branch.
        removedSectionIds.value = item.id
        favoriteSectionIds.value = selectedSectionIds.value
        selectedSection.value = sectionError.value
        errorMessage.value = true
    }
}
