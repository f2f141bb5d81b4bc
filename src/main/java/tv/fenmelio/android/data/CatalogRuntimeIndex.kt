/*
 * Holds prebuilt, immutable views of the catalog: the latest movies, the live channels with a
 * String-to-Int index map and a per-group grouping, and a CatalogTypeIndex each for movies and
 * series. Every field has an empty default, so CatalogRuntimeIndex() is a valid empty index.
 */
package tv.fenmelio.android.data

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

data class CatalogRuntimeIndex(
    val latestMovies: ImmutableList<CatalogItem> = persistentListOf(),
    val liveChannels: ImmutableList<CatalogItem> = persistentListOf(),
    val liveChannelIndices: ImmutableMap<String, Int> = persistentMapOf(),
    val liveChannelsByGroup: ImmutableMap<String, ImmutableList<CatalogItem>> = persistentMapOf(),
    val movies: CatalogTypeIndex = CatalogTypeIndex(),
    val series: CatalogTypeIndex = CatalogTypeIndex()
) {
    /**
     * resolveLiveStream passes hlsStreamUrl as resolveStream's bannerUrl, fallbackStreamUrl as its
     * playerUrl, and rewriteAllowed as its usePlayerFallback.
     */
    companion object {
        /** The live URL to play and its fallback, by the saved stream format (StreamUrlUtils.resolveStream). */
        fun resolveLiveStream(
            streamUrl: String,
            hlsStreamUrl: String?,
            fallbackStreamUrl: String?,
            preferredFormat: String,
            rewriteAllowed: Boolean,
        ): LiveStreamUrls = StreamUrlUtils.resolveStream(streamUrl, hlsStreamUrl, fallbackStreamUrl, preferredFormat, rewriteAllowed)
    }
}
