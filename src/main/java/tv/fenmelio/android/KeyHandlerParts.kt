/*
 * The members that the key handler and player files (RemoteKeyHandler,
 * PlayerKeyHandler, EpisodePopupKeyHandler) call and that no other file declares.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.nativeKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tv.fenmelio.android.data.CatalogEpisode

/** The buttons of a details screen, in the order of its row: play, favourite, trailer. */
enum class DetailAction { Play, Favorite, Trailer }

/**
 * The section [step] places away from [current] in [sections]; past either end, or when the step
 * leaves the list, the focus stays on [current].
 */
fun stepSection(sections: List<DetailsSection>, current: DetailsSection, step: Int): DetailsSection =
    sections.getOrNull(sections.indexOf(current) + step) ?: current

/** A callback the remote key handler runs. */
fun interface Action { fun execute() }

/** A callback the remote key handler hands a value (a key event, a state, an item, a step). */
fun interface ActionProducer { fun handleKeyEvent(event: Any?): Any }

/** The D-pad direction of a key in the channel browser: the DpadKey constants it uses. */
typealias Direction = DpadKey

/** The column of the channel browser, as LiveBrowserState.column holds it. */
typealias BrowseLevel = CatalogTab


/** The keys of the episode popup that EpisodePopupKeyHandler acts on. */
enum class PlaybackKeyAction { UP, DOWN }

/** Up and Down of the remote as the episode popup reads them, through mapKeyEvent; null for the others. */
fun KeyEvent.toPlaybackKeyAction(): PlaybackKeyAction? = when (nativeKeyEvent().mapKeyEvent()) {
    DpadKey.Up -> PlaybackKeyAction.UP
    DpadKey.Down -> PlaybackKeyAction.DOWN
    else -> null
}

/**
 * Moves the episode popup's cursor to [next]: records its id, then EpisodeSelectionCoroutine
 * publishes its index and scrolls the list to it, and the focus goes to its requester in
 * [requesters], or to [fallback] when [next] is the [current] row. A move cancels the one before.
 */
fun popupNavigate(
    episodes: List<CatalogEpisode>, ids: List<String>, scope: CoroutineScope, index: MutableIntState, selectedId: MutableState<String?>,
    job: MutableState<Job?>, listState: LazyListState, current: Int, fallback: FocusRequester, requesters: Map<*, *>, next: Int,
) {
    selectedId.value = ids.getOrNull(next)
    job.value?.cancel()
    job.value = scope.launch {
        EpisodeSelectionCoroutine(episodes, ids, next, listState, selectedId, index)(this)
        runCatching { (if (next == current) fallback else requesters[selectedId.value] as FocusRequester).requestFocus() }
    }
}
