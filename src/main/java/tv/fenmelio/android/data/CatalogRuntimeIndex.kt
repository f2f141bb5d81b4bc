package tv.fenmelio.android.data

internal data class CatalogRuntimeIndex(
    val latestMovies: v4.b_2 = w4.g_2.l,
    val liveChannels: v4.b_2 = w4.g_2.l,
    val liveChannelIndices: v4.d_2 = o1.b_2.e(),
    val liveChannelsByGroup: v4.d_2 = o1.b_2.e(),
    val movies: CatalogTypeIndex = CatalogTypeIndex(),
    val series: CatalogTypeIndex = CatalogTypeIndex()
)
