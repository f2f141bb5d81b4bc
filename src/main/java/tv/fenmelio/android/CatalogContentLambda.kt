/*
 * Renders one of four catalog content slots, picked by caseIndex, from a single content value
 * given at construction. Cases 0 and 2 draw the string as semi-bold text and case 1 as plain text.
 * Every other index draws an episode row with an icon beside the episode's name and its season and
 * episode line. Each branch takes the composer and changed flags from the second and third
 * arguments, and may skip its body.
 */
package tv.fenmelio.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.Translations.TranslatedText
import tv.fenmelio.android.data.CatalogEpisode

class CatalogContentLambda(
    val caseIndex: Int,
    val content: Any,
) : @Composable (Any?, Any?, Any?) -> Unit {
    @Composable
    override fun invoke(a: Any?, b: Any?, c: Any?) {
        // Each branch casts content to the type it expects, so a caseIndex that does not match the
        // stored value's type throws ClassCastException.
        when (caseIndex) {
            0 -> {
                val title = content as String
                val composer = b as Composer
                val changed = c as Int
                // Skips only when the changed flags have bit 4 set and bit 0 clear and the
                // composer allows skipping: changed = 16 masks to 16 and may skip, while 17 masks
                // to 17 and always redraws.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TranslatedText(
                        text = title,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            1 -> {
                val subtitle = content as String
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TranslatedText(subtitle)
                }
            }
            2 -> {
                val message = content as String
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TranslatedText(
                        text = message,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            else -> {
                val episode = content as CatalogEpisode
                val composer = b as Composer
                val changed = c as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Row(
                        modifier = Modifier.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // contentDescription is null, so only the texts beside the icon describe
                        // this row to accessibility services.
                        Icon(Icons.Filled.PlayCircle, contentDescription = null)
                        Spacer(modifier = Modifier.width(10.dp))
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            TranslatedText(
                                text = episode.name,
                                fontWeight = FontWeight.Medium,
                            )
                            // Season 2, episode 5 renders as "Season 2  Episode 5", with two
                            // spaces between the parts.
                            TranslatedText(
                                text = "Season ${episode.season}  Episode ${episode.episode}",
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }
}
