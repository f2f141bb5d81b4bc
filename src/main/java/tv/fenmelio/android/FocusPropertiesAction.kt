/*
 * Applies the enabled flag to canFocus on every invocation, whatever the kind, so a false flag
 * keeps the node out of focus traversal.
 */
package tv.fenmelio.android

import androidx.compose.ui.focus.FocusProperties

/** Shared focusProperties block that sets whether the node can take focus. */
class FocusPropertiesAction(
    private val kind: Int,
    private val enabled: Boolean,
) : (FocusProperties) -> Unit {
    override fun invoke(props: FocusProperties) {
        when (kind) {
            0 -> props.canFocus = enabled
            1 -> props.canFocus = enabled
            else -> props.canFocus = enabled
        }
    }
}
