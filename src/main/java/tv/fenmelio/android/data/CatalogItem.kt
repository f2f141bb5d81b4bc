/*
 * Holds one catalog entry as Gson reads it from JSON; the logo may arrive under any of several
 * keys, such as stream_icon or image. The companion helper swaps only the stream addresses.
 */
package tv.fenmelio.android.data

import com.google.gson.annotations.SerializedName

data class CatalogItem(
    val id: String,
    val name: String,
    val group: String,
    @SerializedName(
        value = "logo",
        alternate = ["stream_icon", "streamIcon", "stream_logo", "streamLogo", "logoUrl", "icon", "image"]
    )
    val logo: String?,
    val streamUrl: String? = null,
    val hlsStreamUrl: String? = null,
    val fallbackStreamUrl: String? = null,
    val allowedLiveFormats: List<String>? = null,
    val type: String,
    val playlistId: String? = null,
    val seriesId: String? = null,
    val directStreamId: Int? = null,
    val directSeriesId: Int? = null,
    val description: String? = null,
    val year: Int? = null,
    val rating: String? = null,
    val genre: String? = null,
    val cast: String? = null,
    val trailerUrl: String? = null,
    val backdrop: String? = null,
    val addedAt: String?
) {
    companion object {
        /**
         * Lets Java callers use CatalogItem.copyWithStreams directly, without going through
         * Companion.
         */
        @JvmStatic
        fun copyWithStreams(item: CatalogItem, streamUrl: String?, fallbackStreamUrl: String?): CatalogItem {
            // Both stream fields are overwritten even with null, so passing null clears them;
            // hlsStreamUrl and every other field are kept.
            return item.copy(streamUrl = streamUrl, fallbackStreamUrl = fallbackStreamUrl)
        }
    }
}
