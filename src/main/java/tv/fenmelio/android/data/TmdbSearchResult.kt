/*
 * One search hit. Every field except id has a default, so a missing value becomes null, empty
 * text, a zero rating or an empty genre list.
 */
package tv.fenmelio.android.data

internal data class TmdbSearchResult(
    val id: Int,
    val title: String? = null,
    val name: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val overview: String = "",
    val release_date: String? = null,
    val first_air_date: String? = null,
    val vote_average: Double = 0.0, val genre_ids: List<Int> = emptyList()
)
