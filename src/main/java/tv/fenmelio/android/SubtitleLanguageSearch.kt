/*
 * Turns the stored app language into a subtitle language code, asks the repository for hits over a
 * comma-separated list of codes with that code first, and ranks the hits.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.SubtitleResult

/**
 * Searches OpenSubtitles with a language chain built from the app language
 * and sorts the hits against that language.
 */
class SubtitleLanguageSearch(
    private val viewModel: PlayerViewModel,
    private val search: SubtitleSearchContext,
) : suspend (CoroutineScope) -> List<SubtitleResult> {

    override suspend fun invoke(scope: CoroutineScope): List<SubtitleResult> {
        val storedLanguage = viewModel.preferences.getString("language", "English")
        // The code is chosen by enum ordinal, so the enum's order fixes the mapping; ordinals 1
        // and 2 share "ku", and any other ordinal throws.
        val osLang = when (LanguageResolver.findByName(storedLanguage).ordinal) {
            0 -> "en"
            1, 2 -> "ku"
            3 -> "ar"
            else -> throw NoWhenBranchMatchedException()
        }

        // Build preference chain dynamically from user selection
        val langChain = buildList(10) {
            // distinct keeps first occurrences, so the preferred code leads and its later repeat
            // is dropped: "ar" gives ar, en, ar, ku, which becomes "ar,en,ku".
            osLang.trim().lowercase().takeIf { it.isNotBlank() }?.let { add(it) }
            add("en")
            add("ar")
            add("ku")
        }.distinct().joinToString(",")

        // The descending Boolean sort puts hits in the preferred language first; sortedWith is
        // stable, so each group keeps the repository's order.
        return viewModel.openSubtitlesRepository.search(
            tmdbId = search.tmdbId,
            query = search.query,
            year = search.year,
            season = search.season,
            episode = search.episode,
            language = langChain,
        ).sortedWith(compareByDescending<SubtitleResult> { it.language == osLang })
    }
}
