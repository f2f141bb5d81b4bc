/*
 * Casts its argument to FocusProperties and passes the single requester to one of its members,
 * chosen by kind; it always returns Unit.
 */
package tv.fenmelio.android

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesSetter(
    private val requester: FocusRequester,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(props: Any?): Any {
        val focusProperties = props as FocusProperties
        // Kinds 0 and 2 share a branch, and so do 1 and 4. Kind 3 sets two properties, and any
        // other kind falls through to f.
        when (kind) {
            0, 2 -> focusProperties.c(requester)
            1, 4 -> focusProperties.g(requester)
            3 -> {
                focusProperties.f(requester)
                focusProperties.h(requester)
            }
            else -> focusProperties.f(requester)
        }
        return Unit
    }
}
