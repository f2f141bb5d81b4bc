/*
 * Maps one entry of an Xtream-style list (get_live_streams, get_vod_streams) to a CatalogItem, or
 * null when the entry has no usable id (get_series entries: DispatchingLambda kind 9). Stream URLs
 * follow the panel's paths `<host>/live|movie/<user>/<password>/<id>.<ext>`, with user and
 * password already encoded.
 */
package tv.fenmelio.android.data

import com.google.gson.JsonObject
import tv.fenmelio.android.MovieStreamMapper
import tv.fenmelio.android.data.StreamUrlUtils.getJsonInt
import tv.fenmelio.android.data.StreamUrlUtils.getJsonString

object CatalogMapper {
    /**
     * The saved stream format (TS or M3U8) picks the primary URL when the provider allows it,
     * otherwise the first allowed format; the other allowed format becomes the fallback. An empty
     * allowed list allows both.
     */
    fun mapChannel(
        categoryNameById: Map<String, String>,
        item: JsonObject,
        serverUrl: String,
        username: String,
        password: String,
        streamFormat: String,
        allowedOutputFormats: List<String>,
    ): CatalogItem? {
        val streamId = item.getJsonInt("stream_id") ?: return null
        val formats = allowedOutputFormats.ifEmpty { listOf("ts", "m3u8") }
        val preferred = streamFormat.lowercase().takeIf { it in formats } ?: formats.first()
        val base = "$serverUrl/live/$username/$password/$streamId."
        return CatalogItem(
            id = "live:$streamId",
            name = item.getJsonString("name")?.trim().orEmpty(),
            // A channel without a known category keeps a blank group, which the UI files under Other.
            group = categoryNameById[item.getJsonString("category_id")].orEmpty(),
            logo = item.getJsonString("stream_icon")?.takeIf { it.isNotBlank() },
            streamUrl = base + preferred,
            hlsStreamUrl = (base + "m3u8").takeIf { "m3u8" in formats },
            fallbackStreamUrl = formats.firstOrNull { it != preferred }?.let { base + it },
            allowedLiveFormats = allowedOutputFormats,
            type = "live",
            directStreamId = streamId,
            addedAt = item.getJsonString("added"),
        )
    }

    /** The body is the UI's MovieStreamMapper, the fuller of the two copies of this mapping. */
    fun mapMovie(
        categoryNameById: LinkedHashMap<String, String>,
        item: JsonObject,
        serverUrl: String,
        username: String,
        password: String,
    ): CatalogItem? = MovieStreamMapper(this, categoryNameById, serverUrl, username, password)(item)
}
