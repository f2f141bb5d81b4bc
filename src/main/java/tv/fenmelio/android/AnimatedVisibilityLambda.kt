/*
 * Fills an animated-visibility slot with a TrackSelectorRow. The three int states are read each
 * time the content runs: widthState feeds the selected index, heightState the focused index and
 * paddingState the first visible index. episodeList is cast to a TrackOption list.
 */
package tv.fenmelio.android

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

class AnimatedVisibilityLambda(
    val episodes: List<*>,
    val episodeList: List<*>,
    val expanded: Boolean,
    val label: String,
    val widthState: MutableIntState,
    val heightState: MutableIntState,
    val paddingState: MutableIntState,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, unused: Int) {
        TrackSelectorRow(
            episodes = episodes,
            selectedIndex = widthState.intValue,
            episodeList = episodeList as List<TrackOption>,
            focusedIndex = heightState.intValue,
            firstVisibleIndex = paddingState.intValue,
            expanded = expanded,
            label = label,
            null,
        )
    }
}
