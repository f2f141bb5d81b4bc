/*
 * Composables for an error panel with a single action button, and for an activate button that can
 * show a spinner instead of its label.
 */
package tv.fenmelio.android

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

@Composable
internal fun ActionButtonContent(errorMessage: String, retryable: Boolean, onRetry: () -> Unit, onBackToLive: () -> Unit) {
    Column(modifier = Modifier.padding(24.dp)) {
        Text(errorMessage, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(16.dp))
        // retryable picks the action: true runs onRetry, false runs onBackToLive.
        val onClick = when (if (retryable) ErrorAction.Retry else ErrorAction.ReturnToLiveScreen) {
            ErrorAction.Retry -> onRetry
            ErrorAction.ReturnToLiveScreen -> onBackToLive
        }
        // The white border is drawn on every state, and focusProperties lets the button take
        // focus.
        Button(
            onClick = onClick,
            modifier = Modifier
                .border(3.dp, Color.White, RoundedCornerShape(9.dp))
                .focusProperties(remember<FocusProperties.() -> Unit> { { canFocus = true } }),
            shape = RoundedCornerShape(9.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AccentRed, contentColor = Color.White)
        ) {
            // The label is chosen from the same retryable flag, so it always names the callback
            // the button runs.
            ActionButtonLabel(retryable)
        }
    }
}

@Composable
internal fun RowScope.ActionButtonLabel(retryable: Boolean) {
    Text(if (retryable) "Retry" else "Back to channels", fontWeight = FontWeight.Bold)
}

@Composable
internal fun RowScope.ActivateButtonContent(loading: Boolean) {
    // While loading, a 22dp-high spinner stands in for the text.
    if (loading) {
        CircularProgressIndicator(
            modifier = Modifier.height(22.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        // Fully qualified because the file imports the TV Text; this one takes a Material 3
        // typography style.
        androidx.compose.material3.Text(
            "Activate",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
