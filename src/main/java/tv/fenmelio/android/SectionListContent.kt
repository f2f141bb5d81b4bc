/*
 * Adds one SectionRow for each element of index, passing each row its position and the title at
 * position loadError of indexedItems, or an empty string if that position is out of range. It adds
 * one EmptySectionMessage item only when index is empty, loadError is positive and loadedItems is
 * false.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListScope

class SectionListContent(
    @JvmField val indexedItems: List<String>,
    @JvmField val loadError: Int,
    @JvmField val index: List<*>,
    @JvmField val loadedItems: Boolean,
    @JvmField val autoPlayMode: Int,
    @JvmField val showDialog: Int,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        val sectionTitle = indexedItems.getOrNull(loadError) ?: ""

        val listItems = index
        lazyListScope.items(listItems.size) { position ->
            SectionRow(sectionTitle, autoPlayMode, showDialog, position)
        }

        if (listItems.isEmpty() && loadError > 0 && !loadedItems) {
            lazyListScope.item { EmptySectionMessage() }
        }
    }
}
