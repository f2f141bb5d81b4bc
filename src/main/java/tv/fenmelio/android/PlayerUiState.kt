/*
 * Holds everything the player screen renders as one immutable data class, so an update replaces
 * the whole snapshot, for example through the generated copy, instead of changing fields in place.
 * It groups activation, catalog bootstrap and search, series and details loading, the current
 * playback target with its fallback URL and resume point, banner and content-key sets, subtitle
 * search and download, and the runtime catalog index.
 */
package tv.fenmelio.android

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf
import tv.fenmelio.android.data.BannerItem
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogRuntimeIndex
import tv.fenmelio.android.data.DownloadedSubtitle
import tv.fenmelio.android.data.PlayerBootstrap
import tv.fenmelio.android.data.SeriesDetails
import tv.fenmelio.android.data.SubtitleResult
import tv.fenmelio.android.data.TmdbMetadata

/**
 * The defaults describe the state before anything has loaded: loading is true, every other flag is
 * false, nullable fields are null, strings are empty, collections are empty and resumePositionMs
 * is 0. Every field is a val and equality compares all of them, so two snapshots built separately
 * with the same values are equal.
 */
data class PlayerUiState(
    val loading: Boolean = true,
    val activated: Boolean = false,
    val activationBusy: Boolean = false,
    val activationError: String? = null,
    val deviceMacAddress: String = "",
    val busy: Boolean = false,
    val bootstrap: PlayerBootstrap? = null,
    val error: String? = null,
    val query: String = "",
    val series: SeriesDetails? = null,
    val seriesLoading: Boolean = false,
    val playingUrl: String? = null,
    val playingFallbackUrl: String? = null,
    val playingTitle: String? = null,
    val tmdbMetadata: ImmutableMap<String, TmdbMetadata> = persistentMapOf(),
    val tmdbLoading: Boolean = false,
    val selectedItem: CatalogItem? = null,
    val selectedMetadata: TmdbMetadata? = null,
    val detailsLoading: Boolean = false,
    val playlistMessage: String? = null,
    val homeBanners: List<BannerItem> = emptyList(),
    val bannersByScreen: Map<String, List<BannerItem>> = emptyMap(),
    val newItemIds: Set<String> = emptySet(),
    val continueWatchingIds: Set<String> = emptySet(),
    val playingContentKey: String? = null,
    val lastPlayedLiveContentKey: String? = null,
    val playingParentId: String? = null,
    val playingSubtitleQuery: String? = null,
    val playingSubtitleYear: Int? = null,
    val playingSubtitleSeason: Int? = null,
    val playingSubtitleEpisode: Int? = null,
    val resumePositionMs: Long = 0,
    val subtitleResults: List<SubtitleResult> = emptyList(),
    val subtitlesLoading: Boolean = false,
    val subtitleError: String? = null,
    val downloadedSubtitle: DownloadedSubtitle? = null,
    val catalogIndex: CatalogRuntimeIndex = CatalogRuntimeIndex()
)
