/*
 * Bundles three one-argument callbacks into one class, picked by a tag fixed at construction; the
 * expected argument and target types depend on the tag and are checked only by casts when invoked.
 */
package tv.fenmelio.android

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Function1 shared by several call sites. Dispatch on [kind]:
 *   0 → graphicsLayer scale     ← target = State<Float>
 *   1 → cancel on completion    ← target = N4.i_2
 *   else → store the flag       ← target = v0.v_2 (nullable)
 */
class MultiActionLambda(
    val kind: Int,
    var target: Any?,
) : Function1<Any?, Unit> {

    /**
     * The no-argument form takes the else branch with a null target, so the safe call stores
     * nothing.
     */
    constructor() : this(2, null)

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val drawScope = arg as GraphicsLayerScope
                val scale = target as State<Float>
                drawScope.scaleX = scale.value
                drawScope.scaleY = scale.value
            }
            1 -> (target as N4.i_2).cancel()
            else -> {
                val isFocused = arg as Boolean
                (target as v0.v_2?)?.d = isFocused
            }
        }
    }
}
