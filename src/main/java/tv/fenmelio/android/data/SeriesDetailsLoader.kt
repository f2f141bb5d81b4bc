/*
 * Builds series details for a catalog item by calling get_series_info with the stored session
 * credentials. The response's info object supplies the descriptive fields, and its episodes map
 * becomes one flat list of playable episodes. It throws ActivationException without a session and
 * IllegalArgumentException when the item has no series id.
 */
package tv.fenmelio.android.data

import com.google.gson.JsonObject
import errors.ActivationException
import kotlinx.coroutines.CoroutineScope
import tv.fenmelio.android.data.StreamUrlUtils.getJsonInt
import tv.fenmelio.android.data.StreamUrlUtils.getJsonString

internal class SeriesDetailsLoader(private val owner: CatalogRepository, private val item: CatalogItem) : suspend (CoroutineScope) -> SeriesDetails {
    override suspend operator fun invoke(
        scope: CoroutineScope,
    ): SeriesDetails {
        val session = owner.deviceStore.currentSession() ?: throw ActivationException("Device is not activated")
        val baseUrl = session.host.trimEnd('/')
        val seriesId = item.seriesId ?: throw IllegalArgumentException("Series item is missing an identifier")
        val responseObject: JsonObject = owner.fetchAccountInfo(
            baseUrl,
            session.username,
            session.password,
            "get_series_info",
            "&series_id=" + seriesId,
        )
        // The safe cast gives null when info is absent or not an object, so the name falls back to
        // the item's and the other fields stay null.
        val infoObj = responseObject["info"] as? JsonObject
        val episodesObj = responseObject["episodes"] as? JsonObject
        // The credentials are encoded once and reused in every episode's stream URL.
        val encodedUsername = CatalogRepository.urlEncode(session.username)
        val encodedPassword = CatalogRepository.urlEncode(session.password)
        val episodes: List<CatalogEpisode> = if (episodesObj == null) {
            emptyList()
        } else {
            val dedupIds = HashSet<String>()
            val results = ArrayList<CatalogEpisode>()
            for ((key, value) in episodesObj.entrySet()) {
                // Season number falls back to the map key when the episode omits it
                val seasonFromKey = key.toIntOrNull()
                // A season value that is not a JSON array throws and aborts the whole load.
                for (elem in value.asJsonArray) {
                    val host = elem.asJsonObject
                    val id = host.getJsonString("id") ?: continue
                    // Only the first episode seen with a given id is kept, in map iteration order.
                    if (!dedupIds.add(id)) continue
                    val ext = host.getJsonString("container_extension")?.takeUnless { it.isBlank() } ?: "mp4"
                    val infoObj = host["info"] as? JsonObject
                    val title = host.getJsonString("title")?.takeUnless { it.isBlank() } ?: "Episode"
                    val season = host.getJsonInt("season")
                        ?: seasonFromKey
                        ?: 0
                    val number = host.getJsonInt("episode_num")
                        ?: 0
                    val streamUrl = baseUrl + "/series/" + encodedUsername + "/" + encodedPassword + "/" + id + "." + ext
                    val poster = infoObj?.getJsonString("movie_image")
                    val plot = infoObj?.getJsonString("plot")
                    val duration = infoObj?.getJsonString("duration")
                    results.add(CatalogEpisode(id, title, season, number, streamUrl, image = poster, description = plot, duration = duration))
                }
            }
            // In the order the details screen shows them: seasons ascending, episodes by number, whatever the panel's order.
            results.sortWith(compareBy({ it.season }, { it.episode }))
            results
        }
        return SeriesDetails(
            name = infoObj?.getJsonString("name") ?: item.name,
            description = infoObj?.getJsonString("plot"),
            backdrop = infoObj?.let { CatalogRepository.firstBackdrop(it) },
            cover = infoObj?.getJsonString("cover"),
            rating = infoObj?.getJsonString("rating"),
            year = infoObj?.getJsonString("releaseDate")?.let { it.take(4).toIntOrNull() },
            genre = infoObj?.getJsonString("genre"),
            trailer = infoObj?.getJsonString("youtube_trailer")?.let { CatalogRepository.trailerUrl(it) },
            cast = infoObj?.getJsonString("cast")?.let {
                // The cast string is split on commas and trimmed, and blank entries are dropped,
                // so " A, ,B" gives [A, B].
                val primaryString = it
                val destination = ArrayList<String>()
                val seqIterator = primaryString.split(',').iterator()
                while (seqIterator.hasNext()) {
                    val s = seqIterator.next().trim()
                    if (!s.isBlank()) {
                        destination.add(s)
                    }
                }
                destination
            } ?: emptyList(),
            episodes = episodes,
        )
    }
}
