package tv.fenmelio.android.data

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tv.fenmelio.android.data.StreamUrlUtils.streamJsonItems

/** The rules the catalog load and live playback rest on: list responses and the live URL choice. */
class CatalogRulesTest {
    private fun items(body: String): List<String> {
        val seen = ArrayList<String>()
        StringReader(body).streamJsonItems(Gson(), "get_live_streams") { seen.add(it.toString()) }
        return seen
    }

    @Test
    fun listResponsesAreArraysOrEmpty() {
        assertEquals(listOf("{\"a\":1}", "{\"a\":2}"), items("[{\"a\":1},{\"a\":2}]"))
        assertEquals(emptyList<String>(), items("{}") + items("null") + items("\"\""))
        for (bad in listOf("{\"user_info\":{}}", "5")) {
            val error = runCatching { items(bad) }.exceptionOrNull()
            assertEquals("Provider returned an invalid list response for get_live_streams", error?.message)
        }
    }

    @Test
    fun liveUrlFollowsAllowedFormats() {
        val entry = JsonParser.parseString("{\"stream_id\":7,\"name\":\" One \",\"category_id\":\"9\"}").asJsonObject
        assertNull(CatalogMapper.mapChannel(emptyMap(), JsonObject(), "http://h", "u", "p", "TS", emptyList()))
        // Both formats allowed: the saved TS comes first and HLS is the fallback.
        val both = CatalogMapper.mapChannel(mapOf("9" to "News"), entry, "http://h", "u", "p", "TS", emptyList())!!
        assertEquals("One" to "News", both.name to both.group)
        val urls = CatalogRuntimeIndex.resolveLiveStream(both.streamUrl!!, both.hlsStreamUrl, both.fallbackStreamUrl, "TS", true)
        assertEquals(LiveStreamUrls("http://h/live/u/p/7.ts", "http://h/live/u/p/7.m3u8"), urls)
        // The provider allows HLS only: the saved TS gives way and nothing is left to fall back to.
        val hlsOnly = CatalogMapper.mapChannel(emptyMap(), entry, "http://h", "u", "p", "TS", listOf("m3u8"))!!
        val single = CatalogRuntimeIndex.resolveLiveStream(hlsOnly.streamUrl!!, hlsOnly.hlsStreamUrl, hlsOnly.fallbackStreamUrl, "TS", false)
        assertEquals(LiveStreamUrls("http://h/live/u/p/7.m3u8", null), single)
        assertEquals("", hlsOnly.group)
    }
}
