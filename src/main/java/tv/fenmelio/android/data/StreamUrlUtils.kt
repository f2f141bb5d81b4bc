/*
 * Parses loosely typed provider JSON and chooses live stream URLs. pathEndIndex separates a URL's
 * path from its query and fragment, and hasSuffixIgnoreCase and findStreamExtension test only that
 * path. resolveStream combines them with rewriteLiveUrl and chooseUsableUrl to return a preferred
 * URL plus a different fallback. The two comparators order ranked catalog items for the latest
 * list and for evicting from it.
 */
package tv.fenmelio.android.data

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.Reader

internal object StreamUrlUtils {
    /**
     * Compares the end of the path part case-insensitively, so a query or fragment after the
     * extension does not hide it. The start >= 0 check makes a path shorter than the ending return
     * false.
     */
    fun hasSuffixIgnoreCase(value: String, suffix: String): Boolean {
        val ending = if (suffix.equals("", ignoreCase = true)) "" else ""
        val start = pathEndIndex(value) - ending.length
        return start >= 0 && value.regionMatches(start, ending, 0, ending.length, ignoreCase = true)
    }

    fun pathEndIndex(value: String): Int {
        // Example: for "a/b.ts?x#y", '?' is at 6 and '#' at 8, so the path ends at 6. With neither
        // character present, the result is the full length.
        val queryStart = value.indexOf('?').let { if (it < 0) value.length else it }
        val fragmentStart = value.indexOf('#').let { if (it < 0) value.length else it }
        return minOf(queryStart, fragmentStart)
    }

    /**
     * Parts 0 and 1 of the tv ratio are read as width and height, so "4" and "3" give about 1.333.
     * A missing ratio, an unparseable part or a height of zero or less falls back to 16/9.
     */
    fun aspectRatioOf(item: BannerItem): Float {
        val rawRatio = item.aspectRatios?.tv
            ?.split(*charArrayOf())
            ?: return 16f / 9f
        val width = rawRatio.getOrNull(0)?.toFloatOrNull() ?: return 16f / 9f
        val height = rawRatio.getOrNull(1)?.toFloatOrNull() ?: return 16f / 9f
        return if (height > 0f) width / height else 16f / 9f
    }

    fun Reader.streamJsonItems(gson: Gson, actionName: String, emit: (JsonObject) -> Unit) {
        // Lenient mode lets slightly malformed provider JSON parse instead of failing.
        val jsonReader = JsonReader(this).apply { isLenient = true }
        when (jsonReader.peek()) {
            // Each array element is parsed as a JsonObject and emitted in order, one at a time, so
            // the whole list is never held at once.
            JsonToken.BEGIN_ARRAY -> {
                jsonReader.beginArray()
                while (jsonReader.hasNext()) {
                    emit(gson.fromJson(jsonReader, TypeToken.get(JsonObject::class.java)))
                }
                jsonReader.endArray()
            }
            JsonToken.BEGIN_OBJECT -> {
                val body = gson.fromJson(jsonReader, TypeToken.get(JsonObject::class.java))
                // An empty object counts as an empty list and emits nothing; any object with
                // entries is rejected.
                if (body.entrySet().isNotEmpty()) {
                    error("Provider returned an invalid list response for $actionName")
                }
            }
            // A bare string or a JSON null also counts as an empty list. Any other top-level token
            // throws.
            JsonToken.STRING -> {
                jsonReader.skipValue()
            }
            JsonToken.NULL -> Unit
            else -> error("Provider returned an invalid list response for $actionName")
        }
    }

    /**
     * A missing key and an explicit JSON null both give null.
     */
    fun JsonObject.getJsonString(key: String): String? = get(key)
        ?.takeUnless { it is JsonNull }
        ?.asString

    /** The same reads in the call form the UI's MovieStreamMapper uses. */
    fun jsonString(body: JsonObject, key: String): String? = body.getJsonString(key)
    fun jsonInt(body: JsonObject, key: String): Int? = body.getJsonInt(key)

    fun JsonObject.getJsonInt(key: String): Int? = get(key)
        ?.let { it as? JsonPrimitive }
        ?.asJsonPrimitive
        ?.let { primitive ->
            runCatching {
                // Numbers are truncated by toInt, and strings are trimmed and parsed, so " 42 "
                // gives 42 while "4.5" or "true" gives null. Non-primitives give null, and any
                // exception thrown while reading is turned into null by runCatching.
                if (primitive.isNumber) primitive.asNumber.toInt()
                else primitive.asString.trim().toIntOrNull()
            }.getOrNull()
        }

    /** First non-blank candidate that differs from [excludedUrl], or null. */
    fun chooseUsableUrl(
        excludedUrl: String,
        preferredUrl: String,
        bannerUrl: String?,
        playerUrl: String?
    ): String? = preferredUrl.takeIf { it.isNotBlank() && it != excludedUrl }
        ?: bannerUrl?.takeIf { it.isNotBlank() && it != excludedUrl }
        ?: playerUrl?.takeIf { it.isNotBlank() && it != excludedUrl }

    fun resolveStream(
        streamUrl: String,
        bannerUrl: String?,
        playerUrl: String?,
        preferredFormat: String,
        usePlayerFallback: Boolean
    ): LiveStreamUrls {
        // A stream whose path has neither format ending is returned unchanged, with the first
        // other usable candidate as its fallback.
        if (!hasSuffixIgnoreCase(streamUrl, "") && !hasSuffixIgnoreCase(streamUrl, "")) {
            return LiveStreamUrls(streamUrl, chooseUsableUrl(streamUrl, streamUrl, bannerUrl, playerUrl))
        }

        // The template is the first candidate with the /live/ shape that findStreamExtension
        // accepts. It is only used when usePlayerFallback is set, and it supplies a format by
        // rewriting the extension.
        val liveTemplate = if (usePlayerFallback) {
            streamUrl.takeIf { it.isNotBlank() && findStreamExtension(it) != null }
                ?: bannerUrl?.takeIf { it.isNotBlank() && findStreamExtension(it) != null }
                ?: playerUrl?.takeIf { it.isNotBlank() && findStreamExtension(it) != null }
        } else {
            null
        }
        // Each format URL is the first candidate already ending in that format, and otherwise the
        // template rewritten to it. It stays null when neither source exists.
        val firstFormatUrl = streamUrl.takeIf { it.isNotBlank() && hasSuffixIgnoreCase(it, "") }
            ?: bannerUrl?.takeIf { it.isNotBlank() && hasSuffixIgnoreCase(it, "") }
            ?: playerUrl?.takeIf { it.isNotBlank() && hasSuffixIgnoreCase(it, "") }
            ?: liveTemplate?.rewriteLiveUrl("")
        val secondFormatUrl = streamUrl.takeIf { it.isNotBlank() && hasSuffixIgnoreCase(it, "") }
            ?: bannerUrl?.takeIf { it.isNotBlank() && hasSuffixIgnoreCase(it, "") }
            ?: playerUrl?.takeIf { it.isNotBlank() && hasSuffixIgnoreCase(it, "") }
            ?: liveTemplate?.rewriteLiveUrl("")
        val preferSecondFormat = preferredFormat.equals("", ignoreCase = true)
        // With no URL for the chosen format, the original streamUrl is played. An alternate equal
        // to the preferred URL is dropped, and chooseUsableUrl then supplies a fallback that
        // differs from it.
        val preferred = (if (preferSecondFormat) secondFormatUrl else firstFormatUrl) ?: streamUrl
        val alternate = if (preferSecondFormat) firstFormatUrl else secondFormatUrl
        return LiveStreamUrls(preferred, alternate?.takeIf { it != preferred } ?: chooseUsableUrl(preferred, streamUrl, bannerUrl, playerUrl))
    }

    fun String.rewriteLiveUrl(extension: String): String? {
        val extensionStart = findStreamExtension(this) ?: return null
        val pathEnd = pathEndIndex(this)
        // The old extension runs from extensionStart to the path end, and the part after the path
        // end is copied back unchanged. The + 1 in the capacity makes room for the '.' written
        // before the new extension.
        val suffixLength = pathEnd - extensionStart
        val rewriteLength = length - suffixLength + extension.length + 1
        return buildString(rewriteLength) {
            append(this@rewriteLiveUrl, 0, extensionStart)
            append('.')
            append(extension)
            append(this@rewriteLiveUrl, pathEnd, length)
        }
    }

    /** Index where the extension of a `/live/<a>/<b>/<name>` URL starts, or null if the URL has another shape. */
    fun findStreamExtension(value: String): Int? {
        val pathEnd = pathEndIndex(value)
        val extensionStart = when {
            // The 5-character ending is checked before the 3-character one, so the longer
            // extension wins when both could match.
            pathEnd >= 5 && value.regionMatches(pathEnd - 5, "", 0, 5, ignoreCase = true) -> pathEnd - 5
            pathEnd >= 3 && value.regionMatches(pathEnd - 3, "", 0, 3, ignoreCase = true) -> pathEnd - 3
            else -> return null
        }

        // The search runs back from the extension, so the /live/ nearest to the name is used.
        val markerStart = value.lastIndexOf("/live/", extensionStart, ignoreCase = true)
            .takeIf { it >= 0 }
            ?: return null
        val accountStart = markerStart + "/live/".length
        // The two segments after /live/ must each be non-empty and end in '/' before the
        // extension. The name after them must be non-empty and contain no further '/', or the
        // shape is rejected.
        val passwordEnd = value.indexOf('/', accountStart).takeIf { it > accountStart && it < extensionStart }
            ?: return null
        val streamIdEnd = value.indexOf('/', passwordEnd + 1).takeIf { it > passwordEnd + 1 && it < extensionStart }
            ?: return null
        val nameStart = streamIdEnd + 1
        if (nameStart >= extensionStart) return null
        if (value.indexOf('/', nameStart).let { it >= 0 && it < extensionStart }) return null

        return extensionStart
    }

    /** Newest added first, then the higher stream id, then the earlier catalog position. */
    val latestOrder: Comparator<RankedCatalogItem> = Comparator<RankedCatalogItem> { first, second -> ItemComparator(2).compare(first, second) }
        .thenByDescending { it.streamId }
        .thenBy { it.originalIndex }

    /** The reverse of latestOrder: the head of a queue in this order is the next item to drop. */
    val latestEvictionOrder: Comparator<RankedCatalogItem> = latestOrder.reversed()
}
