/*
 * When b is invoked, calls onSubmit with the current query text, but only if disabled is false and
 * t4.h_2.Y returns false for that text.
 */
package tv.fenmelio.android

class KeyboardSubmitAction(
    val queryState: Q.W_2,
    val onSubmit: n4.c_2,
    val disabled: Boolean
) : n4.c_2 {
    override fun b(obj: Any?): Any {
        val queryState = queryState
        if (!t4.h_2.Y(queryState.getValue() as String) && !disabled) {
            // The text is read again here, so onSubmit gets the value held at the moment of the
            // call.
            val value = queryState.getValue() as String
            onSubmit.b(value)
        }
        return Unit
    }
}
