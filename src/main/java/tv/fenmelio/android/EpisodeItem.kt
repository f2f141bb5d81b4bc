/*
 * Draws one episode row for the given index. It reads the episode, marks the row selected when the
 * index equals the shared selection, and marks it active only when the Episodes tab is also
 * showing. Both flags go to EpisodeCard together with a remembered click handler. A click stores
 * the index in selection and then calls onEpisodeSelected, so every row's highlight comes from
 * that one MutableIntState.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import tv.fenmelio.android.data.CatalogEpisode

class EpisodeItem(
    val episodes: List<CatalogEpisode>,
    val title: String?,
    val selection: MutableIntState,
    val onEpisodeSelected: (CatalogEpisode) -> Unit,
    val tabState: MutableState<DetailsSection>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class)
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Change flags for the item scope and the index
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skipping is possible only when the masked flags equal 146. For example, with changed 0
        // and nothing changed, dirty is 2 or 16 = 18, which masks to 18, so the row still draws.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            // index must lie inside episodes, because List indexing throws otherwise.
            val episode = episodes[index]
            composer.startReplaceGroup(542903757)

            // Selected = index matches the selection state
            val isSelected = index == selection.intValue

            // Active = selected while the episodes tab is shown
            val isActive = tabState.value == DetailsSection.Episodes && index == selection.intValue

            // Click handler is remembered until its inputs change
            composer.startReplaceGroup(1818639688)
            // Infix or does not short-circuit, so the selection, callback and episode checks run
            // on every pass. The index counts as changed when its dirty bits equal 32. The
            // composer is asked about it only when those bits are 0.
            val invalid = composer.changed(selection) or
                ((((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32) or
                composer.changed(onEpisodeSelected) or
                composer.changed(episode)
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, which is the case on the first
            // composition.
            if (invalid || onClick === Composer.Empty) {
                onClick = {
                    selection.intValue = index
                    onEpisodeSelected(episode)
                }
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()

            // EpisodeListLambda makes the EpisodeCard call with this composer.
            EpisodeListLambda(episode, title, isSelected, isActive, onClick as Function0<*>, 0).invoke(composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
