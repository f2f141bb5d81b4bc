/*
 * Moves focus one frame after a condition check, so the focus target is attached before the
 * request. It focuses the list when the list branch applies and otherwise a single item. It
 * rechecks readyFlag after the frame, because it may change while the job is suspended.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.CatalogItem

class PlaybackRetryJob(
    val enabled: Boolean,
    val retryOnEmpty: Boolean,
    val hasPlaylist: Boolean,
    val items: List<CatalogItem>,
    val itemIndex: Int,
    val readyFlag: MutableState<Boolean>,
    val listFocusRequester: FocusRequester,
    val itemFocusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled || !readyFlag.value) return
        // Playlist mode or an empty item list sends focus to the list. The function returns here
        // even if the recheck fails, so it never falls through to item focus.
        if (retryOnEmpty && (hasPlaylist || items.isEmpty())) {
            // Wait one frame so the target is attached before requesting focus.
            withFrameNanos { }
            if (readyFlag.value && (hasPlaylist || items.isEmpty())) {
                runCatching { listFocusRequester.requestFocus() }
            }
            return
        }
        // If itemIndex is out of range, for example 3 with three items, nothing is focused.
        if (itemIndex !in items.indices) return
        withFrameNanos { }
        if (readyFlag.value && !hasPlaylist) {
            // Any exception from requestFocus is swallowed.
            runCatching { itemFocusRequester.requestFocus() }
        }
    }
}
