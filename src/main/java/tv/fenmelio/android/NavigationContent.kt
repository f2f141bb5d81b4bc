/*
 * Emits one navigation entry per HomeDestination as a composable body taking the bar or rail
 * scope, using NavigationBarItem for variant 0 and NavigationRailItem for any other variant. The
 * latter first draws a header: a spacer, the app icon and another spacer. An entry is marked
 * selected when it equals selectedItem. Its click action is a DispatchAction carrying
 * onItemSelected and that entry, remembered per entry and rebuilt only as described below.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRailItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class NavigationContent(val variant: Int, val onItemSelected: (HomeDestination) -> Unit, val selectedItem: HomeDestination) : @Composable (Any?) -> Unit {

    @Composable
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val scope = p1 as RowScope
                // Entries follow HomeDestination.entries order, so adding a constant adds an
                // item here with no other change.
                for (item in HomeDestination.entries) {
                    val selected = selectedItem == item
                    // The stored action is reused while onItemSelected and item stay the same;
                    // otherwise a new DispatchAction(1, ...) replaces it.
                    val onClick = remember(onItemSelected, item) { DispatchAction(1, onItemSelected, item) }
                    key(item) {
                        with(scope) { NavigationBarItem(selected, onClick, { ScreenContentLambda2(item, 0).invoke(currentComposer, 0) }) }
                    }
                }
                return
            }
            else -> {
                val column = p1 as ColumnScope
                val modifier = Modifier
                // The header uses the fixed sizes 12, 38 and 20 on the shared modifier, so it
                // does not depend on selectedItem.
                Spacer(modifier.height(12.dp))
                Icon(Icons.Filled.LiveTv, "AnyTV", modifier.size(38.dp), MaterialTheme.colorScheme.primary)
                Spacer(modifier.height(20.dp))
                for (item in HomeDestination.entries) {
                    val selected = selectedItem == item
                    val onClick = remember(onItemSelected, item) { DispatchAction(2, onItemSelected, item) }
                    // Each entry here takes two ScreenContentLambda2 instances, with variants 1
                    // and 2, in the icon and label slots. Variant 0 above uses a single one with
                    // variant 0.
                    key(item) {
                        NavigationRailItem(
                            selected, onClick, { ScreenContentLambda2(item, 1).invoke(currentComposer, 0) },
                            label = { ScreenContentLambda2(item, 2).invoke(currentComposer, 0) },
                        )
                    }
                }
                return
            }
        }
    }
}
