/*
 * Implements many one-argument callbacks as a single function selected by kind. Each branch casts
 * the input to the type it expects and returns a value or Unit. Several kinds act on a
 * FocusProperties receiver, and kinds 14 and 27 hand that receiver a nested SelectorFunction.
 */
package app.context.elements

import androidx.compose.ui.focus.FocusEnterExitScope
import androidx.compose.ui.focus.FocusProperties
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import tv.fenmelio.android.SettingsSectionType
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem

// One-argument lambdas, chosen by [kind].
@Suppress("UNCHECKED_CAST")
class SelectorFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        // Yields the element only when it is a CoroutineDispatcher and null otherwise, as
        // kotlinx.coroutines' CoroutineDispatcher.Key does to narrow lookups.
        0 -> { val element = input as CoroutineContext.Element?; element as? CoroutineDispatcher }
        // Kinds 1 to 4 are lambdas of libraries whose argument classes stand here under names
        // that match no known class; nothing in the app builds them. Kinds 2 to 4 keep their
        // results without the casts; kind 1, which read a field of its argument through a library
        // function, is left out.
        2 -> true
        3 -> input
        4 -> Unit
        // Returns true only for a null input.
        5 -> input == null
        6 -> input
        // Unwraps one level of cause, which is null at the end of a chain.
        7 -> { val error = input as Throwable; error.cause }
        8 -> { val value = input as Long; Unit }
        9 -> { val type = input as SettingsSectionType; type.name }
        10 -> { val holder = input as Pair<*, *>; holder.first }
        11 -> { val item = input as CatalogItem; item.id }
        12 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        13 -> { val text = input as String; text }
        // The nested kind 16 cancels the focus change it receives.
        14 -> { val properties = input as FocusProperties; properties.onExit = SelectorFunction(16) as FocusEnterExitScope.() -> Unit; Unit }
        15 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        16 -> { val scope = input as FocusEnterExitScope; scope.cancelFocusChange(); Unit }
        17 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        18 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        19 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        20 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        21 -> { val episode = input as CatalogEpisode; episode.id }
        22 -> { val scope = input as FocusEnterExitScope; scope.cancelFocusChange(); Unit }
        23 -> { val error = input as Throwable; error.cause }
        24 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        25 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        26 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        // The nested kind 22 cancels it in the same way.
        27 -> { val properties = input as FocusProperties; properties.onExit = SelectorFunction(22) as FocusEnterExitScope.() -> Unit; Unit }
        28 -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
        else -> { val properties = input as FocusProperties; properties.canFocus = false; Unit }
    }
}
