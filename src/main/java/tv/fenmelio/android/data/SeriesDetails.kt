/*
 * Details for one series; the text fields may be null, while the cast and episode lists must be
 * supplied.
 */
package tv.fenmelio.android.data

data class SeriesDetails(
    val name: String,
    val description: String?,
    val backdrop: String?,
    val cover: String?,
    val rating: String?,
    val year: Int?,
    val genre: String?,
    val trailer: String?,
    val cast: List<String>,
    val episodes: List<CatalogEpisode>,
)
