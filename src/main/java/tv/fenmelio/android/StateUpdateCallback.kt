/*
 * Kind selects the behaviour. Most kinds write the incoming value into the shared state and return
 * Unit. Kinds 1 and 3 return a ClearStateAction over the same state, and kinds 8, 10 and 11
 * are Boolean predicates over a CatalogItem. Each cast throws ClassCastException if the value or
 * state type does not match the kind.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import tv.fenmelio.android.data.CatalogItem

class StateUpdateCallback(
    private val state: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                state.value = (value as String)
                return Unit
            }
            1 -> return ClearStateAction(state, 1)
            2 -> {
                state.value = (value as FocusState).isFocused
                return Unit
            }
            3 -> return ClearStateAction(state, 0)
            4 -> {
                val item = value as CatalogItem
                state.value = item.id
                return Unit
            }
            5 -> {
                val item = value as CatalogItem
                (state.value as (CatalogItem) -> Any?).invoke(item)
                return Unit
            }
            6 -> {
                state.value = (value as String)
                return Unit
            }
            7 -> {
                state.value = (value as Boolean)
                return Unit
            }
            8 -> {
                val selectedCategory = (value as CatalogItem).name
                val currentCategory = state.value as String
                // Matches if either the item's name or its group contains the current state string,
                // ignoring case.
                return selectedCategory.contains(currentCategory, true) || (value as CatalogItem).group.contains(
                    state.value as String,
                    true
                )
            }
            9 -> {
                state.value = (value as String)
                return Unit
            }
            10 -> {
                val item = value as CatalogItem
                // True when the item's id is in the set held by the state.
                return (state.value as Set<*>).contains(item.id)
            }
            11 -> {
                val selectedTitle = (value as CatalogItem).name
                val currentTitle = state.value as String
                return selectedTitle.contains(currentTitle, true)
            }
            else -> {
                // Every unlisted kind, including negative ones, treats the value as a
                // HomeDestination.
                val nextDestination = value as HomeDestination
                state.value = nextDestination
                return Unit
            }
        }
    }
}
