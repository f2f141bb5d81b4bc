/*
 * A replacement server for the OpenSubtitles REST API: POST login (user "viewer" / "secret" gets a
 * token), GET subtitles (by tmdb_id, parent_tmdb_id + season/episode, query + year, type and
 * languages, most downloaded first), POST download (a link for a file_id) and GET files/ (the
 * subtitle bytes, stored in UTF-8, windows-1256, windows-1254 or UTF-16LE with a BOM). Every API
 * call needs an Api-Key header; a Bearer token, when sent, must be one it handed out.
 */
package tv.fenmelio.stubs

import com.sun.net.httpserver.HttpExchange
import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class OpenSubtitlesServer : JsonStubServer() {
    private class Subtitle(
        val fileId: Long, val tmdbId: Int, val episode: Pair<Int, Int>?, val title: String, val year: Int,
        val language: String, val release: String, val downloads: Int, val fileName: String, val text: String, val charset: String,
    )

    private val users = mapOf("viewer" to "secret")
    private val tokens = ConcurrentHashMap.newKeySet<String>()

    /** Download links handed out so far. */
    val downloadLinks = AtomicInteger()

    private val subtitles = listOf(
        Subtitle(5001, 603, null, "The Matrix", 1999, "en", "The.Matrix.1999.1080p.BluRay", 900, "the.matrix.en.srt",
            srt("Wake up, Neo.", "Follow the white rabbit."), "UTF-8"),
        Subtitle(5002, 603, null, "The Matrix", 1999, "ar", "The.Matrix.1999.AR", 400, "the.matrix.ar.srt",
            srt("استيقظ يا نيو.", "اتبع الأرنب الأبيض."), "windows-1256"),
        Subtitle(5003, 603, null, "The Matrix", 1999, "ku", "The.Matrix.1999.KU", 120, "the.matrix.ku.srt",
            srt("Şiyar bibe, Neo.", "Li pey kêroşka spî here."), "windows-1254"),
        Subtitle(5004, 604, null, "The Matrix Reloaded", 2003, "en", "The.Matrix.Reloaded.2003", 300, "reloaded.en.srt",
            srt("Some things never change.", "Some things do."), "UTF-8"),
        Subtitle(6001, 1400, 1 to 2, "Northern Lights", 2019, "en", "Northern.Lights.S01E02.WEB", 80, "northern.lights.s01e02.vtt",
            "WEBVTT\n\n00:00:01.000 --> 00:00:03.000\nThe lights are back.\n", "UTF-16LE"),
        Subtitle(6002, 1400, 1 to 2, "Northern Lights", 2019, "en", "Northern.Lights.S01E12.HDTV", 60, "northern.lights.s01e12.srt",
            srt("Wrong episode.", "Still wrong."), "UTF-8"),
        Subtitle(6003, 1400, 1 to 2, "Northern Lights", 2019, "en", "Northern Lights 1x02 notes", 10, "northern.lights.1x02.srt",
            "Ripped for the fans. Enjoy!\n", "UTF-8"),
        Subtitle(7001, 0, null, "Quiet Days", 2024, "en", "Quiet.Days.WEB", 50, "quiet.days.en.srt",
            srt("Morning again.", "The house is still."), "UTF-8"),
        Subtitle(7002, 0, null, "Quiet Days", 2024, "ku", "Quiet.Days.KU", 20, "quiet.days.ku.srt",
            srt("Dîsa sibeh e.", "Xanî hêj bêdeng e."), "windows-1254"),
    )

    private fun srt(first: String, second: String) =
        "1\n00:00:01,000 --> 00:00:03,000\n$first\n\n2\n00:00:04,000 --> 00:00:06,000\n$second\n"

    private fun Subtitle.bytes(): ByteArray =
        (if (charset == "UTF-16LE") byteArrayOf(0xFF.toByte(), 0xFE.toByte()) else ByteArray(0)) + text.toByteArray(Charset.forName(charset))

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if ("/files/" in path) {
            val subtitle = subtitles.find { it.fileId.toString() == path.substringAfter("/files/").substringBefore('/') }
                ?: return send(exchange, 404, mapOf("message" to "File not found"))
            return sendBytes(exchange, 200, subtitle.bytes(), "application/octet-stream")
        }
        // Only Api-Key is checked here, whereas the real API also requires a User-Agent header
        // naming the client.
        if (exchange.requestHeaders.getFirst("Api-Key").isNullOrBlank()) return send(exchange, 403, mapOf("message" to "You cannot consume this service"))
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (bearer != null && bearer !in tokens) return send(exchange, 401, mapOf("message" to "Invalid token"))
        when {
            path.endsWith("/login") -> body(exchange).let { login ->
                val user = login.get("username")?.asString
                if (user == null || users[user] != login.get("password")?.asString) return send(exchange, 401, mapOf("message" to "Error, invalid username/password"))
                send(exchange, 200, mapOf("token" to UUID.randomUUID().toString().also { tokens.add(it) }, "user" to mapOf("username" to user), "status" to 200))
            }
            path.endsWith("/subtitles") -> search(exchange, query(exchange))
            path.endsWith("/download") -> {
                val fileId = body(exchange).get("file_id")?.asLong
                val subtitle = subtitles.find { it.fileId == fileId }
                    ?: return send(exchange, 404, mapOf("message" to "Invalid file_id"))
                downloadLinks.incrementAndGet()
                // remaining is always 100 here, whereas the real API counts the user's remaining
                // downloads down with each link.
                send(exchange, 200, mapOf("link" to "${url}files/${subtitle.fileId}/${subtitle.fileName}", "file_name" to subtitle.fileName, "remaining" to 100))
            }
            else -> send(exchange, 404, mapOf("message" to "Not found"))
        }
    }

    private fun search(exchange: HttpExchange, query: Map<String, String>) {
        val languages = query["languages"]?.split(',')?.map { it.trim().lowercase() }
        val parent = query["parent_tmdb_id"]?.toInt()
        val hits = subtitles.filter { subtitle ->
            (languages == null || subtitle.language in languages) &&
                (query["tmdb_id"]?.toInt()?.let { it == subtitle.tmdbId && subtitle.episode == null } ?: true) &&
                (parent == null || (parent == subtitle.tmdbId && subtitle.episode != null)) &&
                (query["season_number"]?.toInt()?.let { it == subtitle.episode?.first } ?: true) &&
                (query["episode_number"]?.toInt()?.let { it == subtitle.episode?.second } ?: true) &&
                (query["query"]?.let { subtitle.title.contains(it, ignoreCase = true) } ?: true) &&
                (query["year"]?.toInt()?.let { it == subtitle.year } ?: true) &&
                (query["type"].let { it == null || it == "all" || it == (if (subtitle.episode == null) "movie" else "episode") })
        }.sortedByDescending { it.downloads }
        // The real search also reports total_pages and per_page and splits hits over pages; here
        // every hit comes on page 1.
        send(exchange, 200, mapOf("total_count" to hits.size, "page" to 1, "data" to hits.map { subtitle ->
            mapOf("id" to "7${subtitle.fileId}", "type" to "subtitle", "attributes" to mapOf(
                "language" to subtitle.language, "release" to subtitle.release, "hearing_impaired" to false,
                "download_count" to subtitle.downloads, "files" to listOf(mapOf("file_id" to subtitle.fileId, "file_name" to subtitle.fileName)),
            ))
        }))
    }
}
