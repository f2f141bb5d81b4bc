/*
 * A one-argument callback around a no-argument action. Variants 0 to 4 run the action only when
 * the incoming event's a() is true, and any other variant returns a C0.f0_2 object built around
 * the same action.
 */
package tv.fenmelio.android

class ActionCallbackLambda(val onAction: () -> Any?, val variant: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            // Runs the action once the element gains focus
            0, 1, 2, 3, 4 -> {
                val event = p1 as h0.t_2
                if (event.a()) {
                    onAction()
                }
                return Unit
            }
            else -> {
                val scope = p1 as Q.E_2
                val onDragMove = onAction
                return C0.f0_2(7, onDragMove)
            }
        }
    }
}
