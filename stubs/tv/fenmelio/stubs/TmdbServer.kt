/*
 * A replacement server for the TMDB API: search/movie, search/tv (every query word in the title,
 * an exact title first, adult titles only with include_adult=true), movie|tv/{id}/credits and
 * movie|tv/{id}/videos over a small set of its own. A request without api_key is refused (401),
 * except the images t/p/<size>/poster-<id>.jpg and backdrop-<id>.jpg of its titles (PNG).
 */
package tv.fenmelio.stubs

import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class TmdbServer : JsonStubServer() {
    private class Title(
        val id: Int, val tv: Boolean, val name: String, val date: String, val genres: List<Int>, val rating: Double,
        val cast: List<Triple<String, String, Int>>?, val videos: List<Triple<String, String, Boolean>>, val adult: Boolean = false,
    )

    private val titles = listOf(
        Title(603, false, "The Matrix", "1999-03-30", listOf(28, 878), 8.2,
            listOf(Triple("Carrie-Anne Moss", "Trinity", 2), Triple("Keanu Reeves", "Neo", 0), Triple("Laurence Fishburne", "Morpheus", 1)),
            listOf(Triple("mx-teaser", "Teaser", true), Triple("mx-fan", "Trailer", false), Triple("mx-official", "Trailer", true))),
        Title(604, false, "The Matrix Reloaded", "2003-05-15", listOf(28), 7.0, emptyList(), emptyList()),
        Title(777, false, "Velvet Nights", "2010-02-01", listOf(10749), 5.1, emptyList(), emptyList(), adult = true),
        Title(1400, true, "Northern Lights", "2019-09-12", listOf(18, 9648, 12345), 7.4, null,
            listOf(Triple("nl-clip", "Clip", true), Triple("nl-teaser", "Teaser", false))),
        Title(9201, false, "Big Chase", "2023-11-14", listOf(28, 53), 7.3,
            listOf(Triple("Ada Stone", "Driver", 0), Triple("Ben Cole", "Detective", 1)), listOf(Triple("bc-official", "Trailer", true))),
        Title(9301, true, "Office Hours", "2019-04-02", listOf(35), 8.0, listOf(Triple("Cara Vale", "Manager", 0)), emptyList()),
    )

    private fun Title.json() = mapOf(
        "id" to id, (if (tv) "name" else "title") to name, (if (tv) "first_air_date" else "release_date") to date,
        "poster_path" to "/poster-$id.jpg", "backdrop_path" to "/backdrop-$id.jpg", "overview" to "Overview of $name.",
        "vote_average" to rating, "genre_ids" to genres, "adult" to adult,
    )

    /** A small picture in a colour of the title's own. */
    private fun picture(id: Int): ByteArray = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 4) for (y in 0 until 6) setRGB(x, y, id * 2654435761L.toInt()) }
        ImageIO.write(image, "png", out)
    }.toByteArray()

    private val notFound = mapOf("success" to false, "status_code" to 34, "status_message" to "The resource you requested could not be found.")

    override fun handle(exchange: HttpExchange) {
        // Only w<number> sizes count as images here, whereas TMDB's image host also serves the
        // size original.
        Regex("""^/t/p/w\d+/(poster|backdrop)-(\d+)\.jpg$""").find(exchange.requestURI.path)?.let { image ->
            val id = image.groupValues[2].toInt()
            return if (titles.any { it.id == id }) sendBytes(exchange, 200, picture(id), "image/png") else send(exchange, 404, notFound)
        }
        val query = query(exchange)
        // Only the api_key parameter counts here, whereas TMDB also accepts a read access token in
        // an Authorization Bearer header.
        if (query["api_key"].isNullOrBlank()) {
            return send(exchange, 401, mapOf("success" to false, "status_code" to 7, "status_message" to "Invalid API key"))
        }
        val path = exchange.requestURI.path
        Regex("""search/(movie|tv)$""").find(path)?.let { match ->
            val words = query["query"].orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
            val hits = titles.filter { it.tv == (match.groupValues[1] == "tv") && (!it.adult || query["include_adult"] == "true") }
                .filter { title -> words.isNotEmpty() && words.all { title.name.lowercase().contains(it) } }
                .sortedByDescending { it.name.equals(query["query"], ignoreCase = true) }
            // TMDB's search replies also carry total_pages and page through results; this one is
            // always a single page.
            return send(exchange, 200, mapOf("page" to 1, "results" to hits.map { it.json() }, "total_results" to hits.size))
        }
        val match = Regex("""(movie|tv)/(\d+)/(credits|videos)$""").find(path)
        val title = titles.find { match != null && it.id == match.groupValues[2].toInt() && it.tv == (match.groupValues[1] == "tv") }
        val cast = title?.cast
        when {
            // A title whose cast is null answers 404 here, whereas TMDB answers credits of an
            // existing title with 200 and also a crew list.
            title == null || (match!!.groupValues[3] == "credits" && cast == null) -> send(exchange, 404, notFound)
            match.groupValues[3] == "credits" -> send(exchange, 200, mapOf("id" to title.id, "cast" to cast!!.map { (name, character, order) ->
                mapOf("name" to name, "character" to character, "order" to order, "profile_path" to "/${name.lowercase().replace(' ', '-')}.jpg")
            }))
            else -> send(exchange, 200, mapOf("id" to title.id, "results" to title.videos.map { (key, type, official) ->
                mapOf("key" to key, "site" to "YouTube", "type" to type, "official" to official, "name" to "$type $key")
            }))
        }
    }
}
