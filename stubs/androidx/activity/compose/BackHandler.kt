/*
 * A stand-in for androidx.activity's BackHandler: while in the composition (and enabled) it
 * registers onBack with the hosting ComposeView (LocalView), which calls the newest enabled one
 * when a back key reaches it unused by the content.
 */
package androidx.activity.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val host = LocalView.current as ComposeView
    val entry = remember { ComposeView.BackHandlerEntry(enabled, onBack) }
    SideEffect {
        entry.enabled = enabled
        entry.onBack = onBack
    }
    DisposableEffect(host) {
        host.backHandlers.add(entry)
        onDispose { host.backHandlers.remove(entry) }
    }
}
