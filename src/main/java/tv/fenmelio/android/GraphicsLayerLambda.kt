/*
 * Layer alpha and horizontal scale both follow one state, so 0.5 gives half opacity at half width.
 */
package tv.fenmelio.android

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerLambda(
    val kind: Int,
    val alphaState: State<Float>,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = alphaState.value
        scope.scaleX = alphaState.value
    }
}
