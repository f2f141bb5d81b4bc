/*
 * Handles remote-control key presses on a series detail screen. Focus moves between the Actions
 * row and the sections at ordinals 1 to 3, which drive the season, episode and extra indices. Only
 * key-down events are handled. The first two directions move across actions and step between
 * sections. The next two move within the focused section's list, with clamping at both ends. The
 * fifth runs the focused action or plays the focused episode. A true result means the event was
 * consumed.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.type
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.SeriesDetails

class RemoteKeyHandler(
    private val actions: List<DetailAction>,
    private val sections: List<DetailsSection>,
    private val seasons: List<Int>,
    private val episodes: List<*>,
    private val extras: List<*>,
    private val onAction: (DetailAction) -> Unit,
    private val details: SeriesDetails?,
    private val onEpisode: (CatalogEpisode) -> Unit,
    private val focusedSection: MutableState<DetailsSection>,
    private val focusedAction: MutableState<DetailAction>,
    private val seasonIndex: MutableIntState,
    private val episodeIndex: MutableIntState,
    private val extraIndex: MutableIntState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types are left for other handlers.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        var handled = true
        // Direction ordinals 0..4 from mapKeyEvent; section ordinal 0 is Actions
        when (event.nativeKeyEvent().mapKeyEvent().ordinal) {
            0 -> {
                if (focusedSection.value == DetailsSection.Actions) {
                    // If the focused action is not in the list, it is treated as the first one.
                    var current = 0
                    val indexOf = actions.indexOf(focusedAction.value)
                    if (indexOf >= 0) {
                        current = indexOf
                    }
                    if (current > 0) {
                        focusedAction.value = actions[current - 1]
                    }
                } else {
                    // Leaving a section this way and landing on Actions puts focus on the last
                    // action, next to the section just left.
                    val next = stepSection(sections, focusedSection.value, -1)
                    focusedSection.value = next
                    if (next == DetailsSection.Actions) {
                        focusedAction.value = actions.last()
                    }
                }
            }
            1 -> {
                if (focusedSection.value == DetailsSection.Actions) {
                    var current = 0
                    val indexOf = actions.indexOf(focusedAction.value)
                    if (indexOf >= 0) {
                        current = indexOf
                    }
                    if (current < actions.lastIndex) {
                        focusedAction.value = actions[current + 1]
                    } else {
                        // Moving past the last action leaves the Actions row for the next section.
                        focusedSection.value = stepSection(sections, focusedSection.value, 1)
                    }
                } else {
                    focusedSection.value = stepSection(sections, focusedSection.value, 1)
                }
            }
            2 -> {
                when (focusedSection.value.ordinal) {
                    0 -> Unit
                    // Changing the season resets the episode index to 0, so the index never points
                    // past the new season's episodes.
                    1 -> {
                        if (seasonIndex.intValue > 0) {
                            seasonIndex.intValue = seasonIndex.intValue - 1
                            writeState(episodeIndex, 0)
                        } else {
                            // Stepping back from index 0 in any list returns focus to the last
                            // action.
                            focusedSection.value = DetailsSection.Actions
                            focusedAction.value = actions.last()
                        }
                    }
                    2 -> {
                        if (episodeIndex.intValue > 0) {
                            writeState(episodeIndex, episodeIndex.intValue - 1)
                        } else {
                            focusedSection.value = DetailsSection.Actions
                            focusedAction.value = actions.last()
                        }
                    }
                    3 -> {
                        if (extraIndex.intValue > 0) {
                            extraIndex.intValue = extraIndex.intValue - 1
                        } else {
                            focusedSection.value = DetailsSection.Actions
                            focusedAction.value = actions.last()
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            3 -> {
                when (focusedSection.value.ordinal) {
                    0 -> {
                        // From Actions this jumps directly to the second entry of sections, if
                        // there is one, instead of calling stepSection.
                        val next = sections.getOrNull(1)
                        if (next != null) {
                            focusedSection.value = next
                        }
                    }
                    1 -> {
                        var next = seasonIndex.intValue + 1
                        val last = seasons.lastIndex
                        // The season index is clamped to the last season. For example, with three
                        // seasons and index 2, next is 3, gets clamped to 2, stays unchanged, and
                        // the episode index is not reset.
                        if (next > last) {
                            next = last
                        }
                        if (next != seasonIndex.intValue) {
                            seasonIndex.intValue = next
                            writeState(episodeIndex, 0)
                        }
                    }
                    2 -> {
                        val next = episodeIndex.intValue + 1
                        val last = episodes.lastIndex
                        // The episode index is clamped to episodes.lastIndex.
                        writeState(episodeIndex, if (next > last) last else next)
                    }
                    3 -> {
                        val next = extraIndex.intValue + 1
                        val last = extras.lastIndex
                        extraIndex.intValue = if (next > last) last else next
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            4 -> {
                // Held-down repeats are consumed without acting, so holding the key does not
                // trigger the action or start playback again.
                if (event.nativeKeyEvent().repeatCount > 0) {
                    return true
                }
                when (focusedSection.value.ordinal) {
                    0 -> onAction(focusedAction.value)
                    2 -> {
                        val season = seasons.getOrNull(seasonIndex.intValue)
                        val episodeList = details?.episodes
                        if (episodeList != null) {
                            val start = episodeIndex.intValue
                            // Finds the episode by taking the episodes of the current season in
                            // list order and skipping episodeIndex of them. For example,
                            // episodeIndex 3 picks the fourth episode of that season. A negative
                            // index counts as 0.
                            val episode = episodeList.asSequence()
                                .filter { it.season == season }
                                .drop(if (start >= 0) start else 0)
                                .firstOrNull()
                            if (episode != null) {
                                onEpisode(episode)
                            }
                        }
                    }
                }
            }
            else -> {
                // Any other direction is not consumed, so the event keeps propagating.
                handled = false
            }
        }
        return handled
    }
}
