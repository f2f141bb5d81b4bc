/*
 * Supplies three fixed text contents as composable bodies that take a scope. Each one renders a
 * single TranslatedText label. The shared objects in the companion object are the only instances
 * made here, one per variant, so callers reuse them rather than building new ones.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import tv.fenmelio.android.Translations.TranslatedText

class ButtonContentLambda(val variant: Int) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val scope = p1 as RowScope
                TranslatedText("Try again")
            }
            1 -> {
                val scope = p1 as RowScope
                TranslatedText("Close")
            }
            else -> {
                val scope = p1 as LazyItemScope
                val textStyle = MaterialTheme.typography.bodyMedium
                TranslatedText("No subtitles available", color = Color(4288387995L), style = textStyle)
            }
        }
    }

    companion object {
        @JvmField val retryButtonContent = ButtonContentLambda(0)

        @JvmField val closeButtonContent = ButtonContentLambda(1)

        @JvmField val noSubtitlesContent = ButtonContentLambda(2)
    }
}
