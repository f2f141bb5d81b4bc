/*
 * Scrolls the list to the catFocus section, waits one frame, then focuses that section: cacheMap
 * when it is the current one, and otherwise its group's requester.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun CatalogPrefetcher(
    state2: LazyListState,
    catFocus: Int,
    layoutItems: List<CatalogSection>,
    cur: Int,
    cacheMap: FocusRequester,
    mezzeStalk: Map<String, FocusRequester>
) {
    awaitPageLoaded(state2, catFocus, layoutItems.size)
    // Let one frame pass so the scrolled-to items are laid out before focusing.
    withFrameNanos { }
    // runCatching absorbs an out-of-range index, a group key missing from mezzeStalk, and focus
    // failures; a null group is looked up under the latest-catalog key.
    runCatching {
        val section = layoutItems[catFocus]
        val target = if (catFocus == cur) cacheMap else mezzeStalk.getValue(section.group ?: "__catalog_latest__")
        target.requestFocus()
    }
}
