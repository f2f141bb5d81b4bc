/*
 * Display metadata for one title: nullable poster, backdrop, year, trailer and id, plus overview,
 * rating, genres, cast and a detailsLoaded flag.
 */
package tv.fenmelio.android.data

data class TmdbMetadata(
    val title: String,
    val posterUrl: String?,
    val backdropUrl: String?,
    val overview: String,
    val year: String?,
    val rating: Double,
    val genres: List<String>,
    val cast: List<TmdbCastMember>,
    val trailerUrl: String?,
    val tmdbId: Int?,
    val detailsLoaded: Boolean
)
