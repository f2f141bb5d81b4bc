/*
 * Search parameters for a subtitle lookup: query and type are required, while TMDB ids, year,
 * season and episode are optional.
 */
package tv.fenmelio.android.data

data class OpenSubtitlesSearchRequest(
    val tmdbId: Int? = null,
    val parentTmdbId: Int? = null,
    val query: String?,
    val year: Int? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val type: String,
)
