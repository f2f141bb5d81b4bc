/*
 * Handles key presses for an episode popup list. Only key-down events are considered, and each is
 * mapped to a playback action. UP hands the lists, coroutine scope, state holders, index and
 * onBack requester to popupNavigate. DOWN cancels any pending job and requests focus on
 * focusRequester when one is given. Returning true marks the event consumed, so other actions and
 * every key-up event pass on to other handlers.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import tv.fenmelio.android.data.CatalogEpisode

class EpisodePopupKeyHandler(
    val focusRequester: FocusRequester?,
    val index: Int,
    val episodes: List<CatalogEpisode>,
    val episodeIds: List<String>,
    val scope: CoroutineScope,
    val indexState: MutableIntState,
    val selectedIdState: MutableState<String?>,
    val jobState: MutableState<Job?>,
    val listState: LazyListState,
    val onBack: FocusRequester,
    val keyMap: Map<*, *>,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
            // Only key-down events are handled
            if (event.type != KeyEventType.KeyDown) return false
            return when (event.toPlaybackKeyAction()) {
                PlaybackKeyAction.UP -> {
                    popupNavigate(
                        episodes,
                        episodeIds,
                        scope,
                        indexState,
                        selectedIdState,
                        jobState,
                        listState,
                        index,
                        onBack,
                        keyMap,
                        index,
                    )
                    true
                }

                PlaybackKeyAction.DOWN -> {
                    // The job held in jobState is cancelled before focus moves. When the job is
                    // null nothing is cancelled, and the state is left holding whatever reference
                    // it had.
                    val job = jobState.value
                    job?.cancel()
                    if (focusRequester != null) {
                        // A focus request that throws is ignored, and the key is still reported as
                        // handled.
                        try {
                            focusRequester.requestFocus()
                        } catch (_: Throwable) {
                        }
                    }
                    true
                }

                else -> false
            }
        }
}
