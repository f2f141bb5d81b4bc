/*
 * Builds a read-only runtime index from the bootstrap catalog in one pass over its items. Movies
 * and series go into their own TypeIndexBuilder. Live channels that have a stream URL are
 * deduplicated by id and grouped. Up to eight movies are kept as the latest list. After the loop
 * every mutable collection is frozen into an immutable or persistent copy and passed to
 * CatalogRuntimeIndex. Each call starts from empty builders, so nothing carries over between
 * loads.
 */
package tv.fenmelio.android

import catalogindex.TypeIndexBuilder
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableList
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogRuntimeIndex
import tv.fenmelio.android.data.PlayerBootstrap
import tv.fenmelio.android.data.RankedCatalogItem
import tv.fenmelio.android.data.StreamUrlUtils
import tv.fenmelio.android.data.parseIsoTimestamp
import tv.fenmelio.android.patch.SeriesOrder147
import java.util.PriorityQueue

class CatalogSnapshotLoader(private val bootstrap: PlayerBootstrap) {
    suspend fun load(): CatalogRuntimeIndex {
        val items = bootstrap.catalog.items
        val movieIndex = TypeIndexBuilder()
        val seriesIndex = TypeIndexBuilder()
        val liveChannels = ArrayList<CatalogItem>()
        // Maps a channel id to its position in liveChannels. It is filled in the same step as the
        // list, so the two always agree.
        val channelIndices = persistentMapOf<String, Int>().builder()
        // LinkedHashMap keeps groups in the order their first channel appears, and that order is
        // copied into the persistent map below.
        val channelsByGroup = LinkedHashMap<String, MutableList<CatalogItem>>()
        // Bounded to the eight best-ranked movies; the head is the next one to drop
        val latestQueue = PriorityQueue<RankedCatalogItem>(8, StreamUrlUtils.latestEvictionOrder)
        // Counts every movie entry in the catalog, including ones the index rejects or that have
        // no stream URL, so a ranked item records its original position among movies.
        var movieOrder = 0
        for (item in items) {
            // Items whose type is not movie, live or series are skipped entirely.
            when (item.type) {
                "movie" -> {
                    // A movie is considered for the latest list only when the movie index accepts
                    // it, that is, when add returns true.
                    if (movieIndex.add(item) && item.type == "movie") {
                        val streamUrl = item.streamUrl
                        if (!streamUrl.isNullOrBlank()) {
                            // A missing or unparseable addedAt becomes Long.MIN_VALUE, and a
                            // missing directStreamId below becomes Int.MIN_VALUE, so every movie
                            // can still be ranked.
                            val time = parseIsoTimestamp(item.addedAt) ?: Long.MIN_VALUE
                            val streamId = item.directStreamId ?: Int.MIN_VALUE
                            val ranked = RankedCatalogItem(item, time, streamId, movieOrder)
                            if (latestQueue.size < 8) {
                                latestQueue.add(ranked)
                            } else if (StreamUrlUtils.latestOrder.compare(ranked, latestQueue.peek()) < 0) {
                                latestQueue.poll()
                                latestQueue.add(ranked)
                            }
                        }
                    }
                    movieOrder++
                }
                "live" -> {
                    val streamUrl = item.streamUrl
                    if (!streamUrl.isNullOrBlank()) {
                        // A repeated channel id keeps its first occurrence; later duplicates are
                        // ignored for both the list and the groups.
                        if (!channelIndices.containsKey(item.id)) {
                            channelIndices[item.id] = liveChannels.size
                            liveChannels.add(item)
                            var group = item.group
                            // Channels with a blank group are filed under Other.
                            if (group.isBlank()) {
                                group = "Other"
                            }
                            channelsByGroup.getOrPut(group) { ArrayList() }.add(item)
                        }
                    }
                }
                "series" -> {
                    seriesIndex.add(item)
                }
            }
        }
        // The queue's iteration order is not sorted, so the survivors are sorted by latestOrder
        // here before being unwrapped.
        val newLatest = latestQueue.sortedWith(StreamUrlUtils.latestOrder).map { it.item }.toImmutableList()
        val newLive = liveChannels.toImmutableList()
        val immutableChannelIndices = channelIndices.build()
        val groupsBuilder = persistentMapOf<String, ImmutableList<CatalogItem>>().builder()
        for ((group, channels) in channelsByGroup) {
            groupsBuilder[group] = channels.toImmutableList()
        }
        val immutableChannelsByGroup = groupsBuilder.build()
        val movies = movieIndex.build()
        // Series are reordered through SeriesOrder147 before the index is built; movies keep the
        // builder's own order.
        SeriesOrder147.sort(seriesIndex)
        val series = seriesIndex.build()
        return CatalogRuntimeIndex(newLatest, newLive, immutableChannelIndices, immutableChannelsByGroup, movies, series)
    }
}
