/*
 * Holds the optional TMDB id, query text, year, season and episode used for a subtitle search.
 * Every field may be null.
 */
package tv.fenmelio.android

data class SubtitleSearchContext(
    val tmdbId: Int?,
    val query: String?,
    val year: Int?,
    val season: Int?,
    val episode: Int?
)
