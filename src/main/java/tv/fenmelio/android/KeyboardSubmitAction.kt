/*
 * When invoked, calls onSubmit with the current query text, but only if disabled is false and the
 * text is not blank.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState

class KeyboardSubmitAction(
    val queryState: MutableState<*>,
    val onSubmit: (String) -> Unit,
    val disabled: Boolean
) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        val queryState = queryState
        if (!(queryState.value as String).isBlank() && !disabled) {
            // The text is read again here, so onSubmit gets the value held at the moment of the
            // call.
            val value = queryState.value as String
            onSubmit(value)
        }
        return Unit
    }
}
