/*
 * Click handler whose effect depends on mode, so the same state fields play different roles. Mode
 * 0 copies a string into the query state. Mode 1 sets loading and starts a stream. Every other
 * mode, including the 2 set by the secondary constructor, picks a track and bumps a counter.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList
import tv.fenmelio.android.writeState as setTrackIndex
import tv.fenmelio.android.writeState as writeIntState

@Suppress("UNCHECKED_CAST")
class SearchActionHandler(
    private val target: Any,
    private val loadingFlow: MutableState<*>,
    private val queryFlow: MutableState<*>,
    private val categoryFlow: MutableState<*>,
    private val mode: Int,
) : () -> Unit {

    /**
     * The argument order differs from the primary constructor: the first parameter becomes
     * loadingFlow and the second becomes target.
     */
    constructor(
        loadingFlow: MutableState<*>,
        target: MutableIntState,
        queryFlow: MutableState<*>,
        categoryFlow: MutableIntState,
    ) : this(target, loadingFlow, queryFlow, categoryFlow, 2)

    override fun invoke() {
        when (mode) {
            0 -> {
                (queryFlow as MutableState<String>).value = loadingFlow.value as String
                // The boolean in categoryFlow is set to false when the copied value equals the
                // live-search marker or target's list is non-empty; otherwise it is left
                // unchanged.
                if (loadingFlow.value == "__live_search__" || !(target as ImmutableList<*>).isEmpty()) {
                    (categoryFlow as MutableState<Boolean>).value = false
                }
            }
            1 -> {
                (loadingFlow as MutableState<Boolean>).value = true
                val query = queryFlow.value as String
                val type = categoryFlow.value as String
                (target as IptvPlayerManager).play(query, type, false, true, 0L)
            }
            else -> {
                val items = loadingFlow.value as List<*>
                val iterator = items.iterator()
                var index = 0
                // Position of the first selected item, or -1 when none is selected
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    if ((iterator.next() as AudioOption).selected) {
                        break
                    }
                    index++
                }
                // With no selected channel, track 0 is used. For example, selected flags [false,
                // true, false] give 1, and all false give 0.
                val trackIndex = if (index >= 0) index else 0
                setTrackIndex(target as MutableIntState, trackIndex)
                (queryFlow as MutableState<Boolean>).value = true
                val currentTrack = categoryFlow as MutableIntState
                writeIntState(currentTrack, currentTrack.intValue + 1)
            }
        }
    }
}
