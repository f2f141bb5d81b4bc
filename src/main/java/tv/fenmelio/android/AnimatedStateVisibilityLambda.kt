/*
 * Fills an animated-visibility slot with a StatusOverlay whose five values come from int states
 * read as the content runs.
 */
package tv.fenmelio.android

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

class AnimatedStateVisibilityLambda(
    val widthState: MutableIntState,
    val heightState: MutableIntState,
    val paddingState: MutableIntState,
    val alphaState: MutableIntState,
    val offsetState: MutableIntState,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, unused: Int) {
        // By position, widthState feeds episodeId, heightState player, paddingState episodeList,
        // alphaState season and offsetState episodeNumber; name is always null.
        StatusOverlay(
            episodeId = widthState.intValue,
            player = heightState.intValue,
            episodeList = paddingState.intValue,
            season = alphaState.intValue,
            episodeNumber = offsetState.intValue,
            name = null,
        )
    }
}
