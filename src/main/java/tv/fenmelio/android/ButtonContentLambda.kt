/*
 * Supplies three fixed text contents as composable bodies that take a scope. Each one renders a
 * single TranslatedText label. The companion's composable lambdas, one per variant, are what
 * callers reuse.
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
        @JvmField val retryButtonContent: @Composable RowScope.() -> Unit = { ButtonContentLambda(0)(this) }

        @JvmField val closeButtonContent: @Composable RowScope.() -> Unit = { ButtonContentLambda(1)(this) }

        @JvmField val noSubtitlesContent: @Composable LazyItemScope.() -> Unit = { ButtonContentLambda(2)(this) }
    }
}
