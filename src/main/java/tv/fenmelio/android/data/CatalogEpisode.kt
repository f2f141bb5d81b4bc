/*
 * Describes one episode by season and episode number, with a required stream URL and an optional
 * fallback URL defaulting to null.
 */
package tv.fenmelio.android.data

data class CatalogEpisode(
    val id: String,
    val name: String,
    val season: Int,
    val episode: Int,
    val streamUrl: String,
    val fallbackStreamUrl: String? = null,
    val image: String?,
    val description: String?,
    val duration: String?
)
