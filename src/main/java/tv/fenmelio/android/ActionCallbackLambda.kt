/*
 * A one-argument callback around a no-argument action. Variants 0 to 4 run the action only when
 * the incoming focus state's isFocused is true, and any other variant returns an onDispose result
 * that runs the same action.
 */
package tv.fenmelio.android

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusState

class ActionCallbackLambda(val onAction: () -> Any?, val variant: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            // Runs the action once the element gains focus
            0, 1, 2, 3, 4 -> {
                val event = p1 as FocusState
                if (event.isFocused) {
                    onAction()
                }
                return Unit
            }
            else -> {
                val scope = p1 as DisposableEffectScope
                val onDragMove = onAction
                return scope.onDispose { onDragMove() }
            }
        }
    }
}
