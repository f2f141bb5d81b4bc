/*
 * Kind 0 sets the requester as the next focus target; any other kind sets it as the previous one.
 */
package tv.fenmelio.android

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesLambda(
    val kind: Int,
    val focusRequester: FocusRequester,
) : Function1<FocusProperties, Unit> {
    override fun invoke(scope: FocusProperties) {
        when (kind) {
            0 -> scope.next = focusRequester
            else -> scope.previous = focusRequester
        }
    }
}
