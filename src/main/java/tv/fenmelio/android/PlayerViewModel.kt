/*
 * Holds the TV player's screen state and drives catalog loading, playback starts, detail panels
 * and watch-progress storage. Public actions such as refreshPlayer, playItem, openDetails and
 * activateWithSerial write to the single uiState flow. They also launch coroutines in
 * viewModelScope that call the catalog repository. Results are applied only while a generation
 * counter still matches, so a newer request wins over an older one: requestCounter guards
 * bootstrap, stream and metadata loads, and cancelCounter guards details loads. Watch progress is
 * kept in an in-memory map, loaded at start and written back through a conflated channel that a
 * background loop drains. setSuspended stops background work and restarts it on resume.
 */
package tv.fenmelio.android

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import config.TvSettings
import config.loadTvSettings
import factories.LambdaFactory
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.HttpStatusException
import tv.fenmelio.android.data.BannerRepository
import tv.fenmelio.android.data.Catalog
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogRepository
import tv.fenmelio.android.data.CatalogRuntimeIndex
import tv.fenmelio.android.data.NewContentStore
import tv.fenmelio.android.data.OpenSubtitlesRepository
import tv.fenmelio.android.data.PlayerBootstrap
import tv.fenmelio.android.data.TmdbMetadata
import tv.fenmelio.android.data.TmdbMetadataProvider
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Each Job field holds at most one running task of its kind. Starting a new task of that kind
 * cancels the old one first, so only the latest request can publish results.
 */
class PlayerViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Read once at construction. isDeveloperMode changes how refreshPlayer rebuilds state and
     * flips the default of the use_tmdb preference.
     */
    val settings: TvSettings = loadTvSettings(application)

    val catalogRepository by lazy { CatalogRepository(application) }

    internal val bannerRepository: BannerRepository by lazy(LambdaFactory(23))

    val openSubtitlesRepository: OpenSubtitlesRepository by lazy(LambdaFactory(24))

    private val sharedLazyService: TmdbMetadataProvider by lazy(LambdaFactory(25))

    val deviceName: String = "Google TV"

    val metadataPreferences: SharedPreferences by lazy(ItemFocusEffect(application, 1))

    val progressPrefs: SharedPreferences by lazy(ItemFocusEffect(application, 2))

    internal val catalogScanner: NewContentStore by lazy(ItemFocusEffect(application, 3))

    /**
     * Same preferences file that isTmdbEnabled reads directly. Here it is used for the
     * stream_format choice when resolving live streams.
     */
    internal val preferences by lazy {
        application.getSharedPreferences("player_settings", Context.MODE_PRIVATE)
    }

    val json: Gson by lazy(LambdaFactory(26))

    /**
     * All writes go through update, so coroutines finishing in any order apply their changes to
     * the latest state, not to a stale copy.
     */
    val uiState = MutableStateFlow(PlayerUiState())

    val uiStateFlow = uiState.asStateFlow()

    /**
     * Keyed by the ids that startStream receives as nextItemId, for example "episode:42". The init
     * block fills it in the background, so a lookup made before that load finishes finds nothing
     * and playback starts at 0.
     */
    internal val progressByItem = LinkedHashMap<String, WatchProgress>()

    /**
     * CONFLATED keeps only the newest unsent snapshot. Several saveProgress calls made while a
     * write is running collapse into one write of the latest map.
     */
    private val pendingSaves = Channel<Map<String, WatchProgress>>(Channel.CONFLATED)

    // The TMDB metadata maps to keep in the metadata preferences, drained by SaveTmdbMetadataCoroutine.
    internal val metadataSaves = Channel<Map<String, TmdbMetadata>>(Channel.CONFLATED)

    /**
     * Cancelled and emptied on every stream start and on suspend, so no entry outlives the stream
     * it was started for.
     */
    internal val episodeJobs = linkedMapOf<String, Deferred<*>>()

    /**
     * -1 means nothing has been loaded or requested yet. The first bootstrap uses generation 1, so
     * the first loadStreams call always passes the loadedGeneration check.
     */
    private var loadedGeneration = -1
    private var requestedGeneration = -1

    /**
     * Items and groups of the most recently applied browser state. They are reset to empty when a
     * developer-mode refresh has nothing to reuse.
     */
    internal var lastItems: List<CatalogItem> = emptyList()
    internal var lastGroups: Map<String, Int> = emptyMap()

    // Items the player can step through; reset whenever playback leaves the current live list.
    internal var channelList: List<CatalogItem> = emptyList()

    /**
     * Runs the periodic activity sync loop from startEpgSync. It is null or inactive when no loop
     * is running.
     */
    internal var activityJob: Job? = null
    internal var playerJob: Job? = null
    internal var prefetchJob: Job? = null
    internal var tmdbJob: Job? = null
    internal var streamResolveJob: Job? = null
    /**
     * Wall-clock milliseconds of the last successful syncActivity call. It stays 0 until the first
     * sync succeeds.
     */
    private var lastRefreshedAt = 0L
    internal var metadataJob: Job? = null
    private var detailsJob: Job? = null
    internal var bootstrapJob: Job? = null
    internal var subtitleJob: Job? = null
    var refreshJob: Job? = null

    /**
     * Set by the init coroutine just before the first refresh. Until then, resuming from
     * suspension and startEpgSync do nothing.
     */
    internal var isStarted = false

    internal var isSuspended = false

    /**
     * Becomes true only after a prefetch completes. From then on startPrefetch does nothing.
     */
    internal var isBusy = false
    /**
     * requestCounter rises with each applyBootstrap call. cancelCounter rises with each
     * cancelPendingLoad. Jobs compare a captured value with these to detect that a newer request
     * has replaced theirs.
     */
    internal var requestCounter = 0
    internal var cancelCounter = 0
    internal var scannedGeneration = 0

    init {
        // Stored progress is pruned by age and count before it enters the in-memory map.
        viewModelScope.launch {
            val loaded = withContext(Dispatchers.IO) { pruneHistory(catalogRepository.loadWatchProgress()) }
            progressByItem.putAll(loaded)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The for loop suspends until a snapshot arrives and ends once pendingSaves is closed.
            // Each snapshot is pruned and then trimmed before it is written.
            for (snapshot in pendingSaves) {
                catalogRepository.saveWatchProgress(trimHistory(pruneHistory(snapshot)))
            }
        }
        viewModelScope.launch(Dispatchers.IO) { SaveTmdbMetadataCoroutine(this@PlayerViewModel).invoke(this) }
        // isStarted is set before the first refresh, so a later resume in setSuspended can restart
        // loading.
        viewModelScope.launch {
            isStarted = true
            refreshPlayer()
            StartupStateLoader(this@PlayerViewModel).invoke(this)
        }
    }

    /**
     * Takes a new generation before the slow browser-state build. For example, if two calls
     * overlap, the first takes 1 and the second takes 2. When the first build finishes,
     * requestCounter is 2, so the first result is dropped and never starts its stream or metadata
     * loads.
     */
    suspend fun applyBootstrap(bootstrap: PlayerBootstrap) {
        val generation = requestCounter + 1
        requestCounter = generation
        // Builds the browser state on Dispatchers.Default, off the main thread. The generation is
        // checked again after this suspension.
        val browserState = withContext(Dispatchers.Default) { catalogRepository.buildLiveBrowserState(bootstrap) }
        if (generation == requestCounter) {
            lastItems = browserState.liveChannels
            lastGroups = browserState.liveChannelIndices
            uiState.update {
                it.copy(
                    loading = false,
                    bootstrap = bootstrap,
                    catalogIndex = browserState,
                )
            }
            // Both follow-up loads get the same generation, so either one discards its result if
            // another bootstrap is applied while it runs. So does the scan for new items.
            loadStreams(bootstrap, generation)
            refreshTmdbMetadata(browserState, generation)
            // Stored progress and metadata merge once the content is in, so Continue watching fills after a cold start.
            viewModelScope.launch { WatchProgressSyncAction(this@PlayerViewModel).invoke(this) }
            bootstrapJob?.cancel()
            bootstrapJob = viewModelScope.launch { DelayedFilterUpdate(this@PlayerViewModel, bootstrap, generation).invoke(this) }
        }
    }

    /**
     * Turns a failure into a user-facing error and clears the loading flags. For example, an
     * HttpStatusException with code 403 shows the deactivation text, 500 shows "Server error 500",
     * and any IOException shows the network message.
     */
    fun handleError(error: Throwable) {
        // Rethrowing lets a cancelled coroutine end as cancelled instead of showing an error.
        if (error is CancellationException) throw error
        val message =
            when (error) {
                is HttpStatusException ->
                    when (error.statusCode) {
                        401 -> "Device credentials or parental PIN were rejected"
                        403 -> "This device has been deactivated"
                        404 -> "The requested content was not found"
                        else -> "Server error ${error.statusCode}"
                    }
                is IOException -> "Cannot reach Streamlet. Check the network connection."
                else -> error.message ?: "Something went wrong"
            }
        uiState.update {
            it.copy(
                loading = false,
                busy = false,
                error = message,
                seriesLoading = false,
            )
        }
    }

    /**
     * Has three cases. While suspended, it stops loading and leaves existing metadata in place.
     * When the preference is off, it clears the metadata. Otherwise it replaces any running load
     * with a new one for the given items.
     */
    internal fun refreshTmdbMetadata(browserState: CatalogRuntimeIndex, generation: Int) {
        if (isSuspended) {
            tmdbJob?.cancel()
            tmdbJob = null
            uiState.update { if (it.tmdbLoading) it.copy(tmdbLoading = false) else it }
        } else if (!isTmdbEnabled()) {
            tmdbJob?.cancel()
            uiState.update { it.copy(tmdbMetadata = persistentMapOf(), tmdbLoading = false) }
        } else {
            tmdbJob?.cancel()
            tmdbJob =
                viewModelScope.launch {
                    uiState.update { it.copy(tmdbLoading = true) }
                    val metadata = catalogRepository.loadTmdbMetadata(browserState.movies.items + browserState.series.items)
                    // A load started for an older generation does not overwrite metadata belonging
                    // to a newer bootstrap.
                    if (generation == requestCounter) {
                        uiState.update { it.copy(tmdbMetadata = metadata, tmdbLoading = false) }
                        metadataSaves.trySend(metadata)
                    }
                }
        }
    }

    /**
     * Writes a final snapshot of progress in its own scope, because viewModelScope is already
     * cancelled here, then closes both channels. Closing pendingSaves ends the save loop started
     * in init.
     */
    override fun onCleared() {
        saveProgress()
        val finalSnapshot = LinkedHashMap(progressByItem)
        CoroutineScope(Dispatchers.IO).launch { catalogRepository.saveWatchProgress(trimHistory(pruneHistory(finalSnapshot))) }
        pendingSaves.close()
        metadataSaves.close()
    }

    /**
     * Bumping cancelCounter makes an in-flight details job ignore its result even if the job has
     * already passed its last suspension point when cancel arrives.
     */
    internal fun cancelPendingLoad() {
        cancelCounter++
        detailsJob?.cancel()
        detailsJob = null
    }

    /**
     * Cancels both the metadata and details loads so that neither can reopen the panel after its
     * fields are cleared.
     */
    fun closeDetails() {
        metadataJob?.cancel()
        cancelPendingLoad()
        uiState.update {
            it.copy(
                series = null,
                seriesLoading = false,
                selectedItem = null,
                selectedMetadata = null,
                detailsLoading = false,
            )
        }
    }

    /**
     * Drops the stream the player shows, so the player leaves the screen; the rest of the playing
     * item's fields stay until a new stream starts.
     */
    fun clearPlayback() {
        uiState.update { it.copy(playingUrl = null, playingFallbackUrl = null, playingTitle = null) }
    }

    /**
     * Collects parentId from every progress entry. LinkedHashSet drops duplicates and keeps the
     * order of first appearance, which follows progressByItem's order.
     */
    fun watchedKeys(): LinkedHashSet<String> {
        val keys = LinkedHashSet<String>()
        for (progress in progressByItem.values) {
            keys.add(progress.parentId)
        }
        return keys
    }

    /**
     * Does nothing after a successful prefetch or while suspended. Only IOException is reported;
     * any other exception ends the job without updating the UI here.
     */
    fun startPrefetch() {
        if (!isBusy && !isSuspended) {
            prefetchJob?.cancel()
            prefetchJob =
                viewModelScope.launch {
                    try {
                        catalogRepository.prefetchCatalog()
                        isBusy = true
                    } catch (error: IOException) {
                        handleError(error)
                    }
                }
        }
    }

    fun playItem(item: CatalogItem) {
        // Keeps channelList only when the item is a live channel already in it. Playing a movie,
        // or a live channel outside the list, clears it. For example, with list [a, b] and live
        // item c, the list becomes empty.
        if (item.type != "live" || channelList.none { it.id == item.id }) {
            channelList = emptyList()
        }
        // Stops any earlier series lookup, so it cannot start its first episode after this item
        // begins.
        cancelPendingLoad()
        // Items with a direct stream URL play immediately. Only items without one fall through to
        // the series lookup below.
        item.streamUrl?.let { url ->
            startStream(
                streamUrl = url,
                hlsStreamUrl = item.hlsStreamUrl,
                fallbackStreamUrl = item.fallbackStreamUrl,
                allowedFormats = item.allowedLiveFormats,
                title = item.name,
                nextItemId = item.id,
                nextItemParentId = item.id,
                nextItemParentName = item.name,
                nextItemYear = item.year,
                nextItemSeason = null,
                nextItemEpisode = null,
            )
            return
        }
        val seriesId = item.seriesId
        val playlistId = item.playlistId
        if (seriesId != null && playlistId != null) {
            uiState.update { it.copy(error = null, seriesLoading = true) }
            // Captures cancelCounter so that a later cancelPendingLoad makes this job drop its
            // result.
            val generation = cancelCounter
            detailsJob = viewModelScope.launch {
                try {
                    val details = catalogRepository.getDetails(seriesId, playlistId)
                    if (cancelCounter == generation) {
                        uiState.update { it.copy(series = details, seriesLoading = false) }
                        // A series played from the grid starts at its first listed episode. If
                        // details come back null or have no episodes, an error is shown instead.
                        val firstEpisode = details?.episodes?.firstOrNull()
                        if (firstEpisode != null) {
                            playEpisode(firstEpisode)
                        } else {
                            uiState.update { it.copy(error = "This series has no playable episodes") }
                        }
                    }
                } catch (error: Throwable) {
                    handleError(error)
                }
            }
            return
        }
        // Reached when the item has neither a stream URL nor both series and playlist ids.
        uiState.update { it.copy(error = "This item is not currently playable", seriesLoading = false) }
    }

    /**
     * Copies the given list so later changes by the caller can't affect it. For example, scope [a,
     * b, c] with item b keeps [a, b, c]. If b is missing or the scope is empty, the list becomes
     * just [b].
     */
    fun playItemInScope(item: CatalogItem, scope: List<CatalogItem>) {
        val snapshot = scope.toList()
        channelList =
            snapshot.takeIf { it.isNotEmpty() && snapshot.any { candidate -> candidate.id == item.id } }
                ?: listOf(item)
        playItem(item)
    }

    /**
     * Every playback path ends here. It cancels all background work tied to the previous screen,
     * works out the start position and the live stream URL, then publishes one state update that
     * resets track selection and preparation.
     */
    private fun startStream(
        streamUrl: String,
        hlsStreamUrl: String?,
        fallbackStreamUrl: String?,
        allowedFormats: List<*>?,
        title: String?,
        nextItemId: String,
        nextItemParentId: String?,
        nextItemParentName: String?,
        nextItemYear: Int?,
        nextItemSeason: Int?,
        nextItemEpisode: Int?,
    ) {
        tmdbJob?.cancel()
        streamResolveJob?.cancel()
        streamResolveJob = null
        playerJob?.cancel()
        activityJob?.cancel()
        activityJob = null
        for (job in episodeJobs.values) {
            job.cancel()
        }
        episodeJobs.clear()
        // Only ids with the "live:" prefix count as live. Live streams always start at 0, while
        // other items resume from their saved positionMs.
        val isLive = nextItemId.startsWith("live:")
        val positionMs =
            if (isLive) {
                0L
            } else {
                progressByItem[nextItemId]?.positionMs ?: 0L
            }
        val cachedResolution =
            if (isLive) {
                // Uses "TS" when no format has been chosen. An empty or null allowed-format list
                // is passed on as a flag to the resolver.
                val preferredFormat = preferences.getString("stream_format", "TS").orEmpty()
                CatalogRuntimeIndex.resolveLiveStream(
                    streamUrl,
                    hlsStreamUrl,
                    fallbackStreamUrl,
                    preferredFormat,
                    allowedFormats.isNullOrEmpty(),
                )
            } else {
                null
            }
        uiState.update { current ->
            val details = if (current.selectedItem == null) null else current.series
            // Falls back to the item's own URLs when no live resolution was made. This is always
            // the case for non-live items.
            val playbackUrl = cachedResolution?.primary ?: streamUrl
            val playbackFallbackUrl = cachedResolution?.fallback ?: fallbackStreamUrl
            current.copy(
                series = details,
                seriesLoading = false,
                playingUrl = Uri.parse(playbackUrl).toString(),
                playingFallbackUrl = playbackFallbackUrl?.let { Uri.parse(it).toString() },
                playingTitle = title,
                tmdbLoading = false,
                playingContentKey = nextItemId,
                lastPlayedLiveContentKey = if (isLive) nextItemId else current.lastPlayedLiveContentKey,
                playingParentId = nextItemParentId,
                playingSubtitleQuery = nextItemParentName,
                playingSubtitleYear = nextItemYear,
                playingSubtitleSeason = nextItemSeason,
                playingSubtitleEpisode = nextItemEpisode,
                resumePositionMs = positionMs,
            )
        }
    }

    /**
     * The parent id comes from the open details panel's item, falling back to the episode id. The
     * parent name takes the details name first, then the selected item's name, then the episode
     * name. The year takes the details year, then the item year. The item id becomes "episode:"
     * plus the episode id, which is also the progress key.
     */
    fun playEpisode(episode: CatalogEpisode) {
        val currentState = uiState.value
        val parentId = currentState.selectedItem?.id ?: episode.id
        val item = currentState.selectedItem
        val details = currentState.series
        startStream(
            streamUrl = episode.streamUrl,
            hlsStreamUrl = null,
            fallbackStreamUrl = episode.fallbackStreamUrl,
            allowedFormats = emptyList<Any?>(),
            title = episode.name,
            nextItemId = "episode:${episode.id}",
            nextItemParentId = parentId,
            nextItemParentName = details?.name ?: if (item != null) item.name else episode.name,
            nextItemYear = details?.year ?: item?.year,
            nextItemSeason = episode.season,
            nextItemEpisode = episode.episode,
        )
    }

    /**
     * Copies the map so later edits don't alter the queued snapshot. trySend on this conflated
     * channel never suspends.
     */
    fun saveProgress() {
        val progressSnapshot = LinkedHashMap(progressByItem)
        pendingSaves.trySend(progressSnapshot)
    }

    fun refreshPlayer() {
        // A refresh already in progress makes later calls no-ops until its finally block clears
        // busy.
        if (uiState.value.busy) return
        val hasBootstrap = uiState.value.bootstrap != null
        bootstrapJob?.cancel()
        bootstrapJob = null
        // In developer mode with an existing bootstrap, the current browser items are reused to
        // build a fresh catalog and the metadata is reset. If there are no items, the screen
        // returns to the loading state with no bootstrap.
        if (hasBootstrap && settings.isDeveloperMode) {
            playerJob?.cancel()
            tmdbJob?.cancel()
            val current = uiState.value
            val currentBootstrap = current.bootstrap
            val providerState = current.catalogIndex.takeIf { it.liveChannels.isNotEmpty() }
            if (currentBootstrap != null && providerState != null) {
                val items = providerState.liveChannels
                lastItems = items
                val groups = providerState.liveChannelIndices
                lastGroups = groups
                val categories = providerState.liveChannelsByGroup
                val refreshedState = CatalogRuntimeIndex(liveChannels = items, liveChannelIndices = groups, liveChannelsByGroup = categories)
                val refreshedBootstrap =
                    currentBootstrap.copy(catalog = Catalog(categories.keys.toList(), items))
                uiState.update {
                    it.copy(
                        loading = false,
                        bootstrap = refreshedBootstrap,
                        tmdbMetadata = persistentMapOf(),
                        tmdbLoading = false,
                        catalogIndex = refreshedState,
                    )
                }
            } else {
                lastItems = emptyList()
                lastGroups = emptyMap()
                uiState.update { it.copy(loading = true, bootstrap = null, catalogIndex = CatalogRuntimeIndex()) }
            }
        }

        // In that developer case, the rebuilt bootstrap is applied first, so the screen updates
        // before the network reload finishes.
        val runtimeRefresh: (suspend () -> Unit)? =
            if (hasBootstrap && settings.isDeveloperMode) {
                { uiState.value.bootstrap?.let { applyBootstrap(it) } }
            } else {
                null
            }
        // Tells the repository whether a bootstrap was already present. The loaded result goes
        // through applyBootstrap and its generation check.
        val bootstrapRefresh: suspend () -> Unit = {
            applyBootstrap(catalogRepository.loadBootstrap(hasBootstrap))
        }
        if (!uiState.value.busy) {
            uiState.update { it.copy(busy = true, error = null, playlistMessage = null) }
            refreshJob?.cancel()
            refreshJob =
                viewModelScope.launch {
                    try {
                        runtimeRefresh?.invoke()
                        bootstrapRefresh()
                    } catch (error: Throwable) {
                        handleError(error)
                    } finally {
                        // Clears the flag even after an error or cancellation, so a failed refresh
                        // never blocks the next one.
                        uiState.update { it.copy(busy = false) }
                    }
                }
        }
    }

    /**
     * Skipped while suspended or when this generation's streams are already shown.
     */
    internal fun loadStreams(bootstrap: PlayerBootstrap, generation: Int) {
        if (!isSuspended && loadedGeneration != generation) {
            // Avoids restarting a load already running for the same generation, for example when
            // resume and applyBootstrap both ask for it.
            if (requestedGeneration == generation && playerJob?.isActive == true) return
            playerJob?.cancel()
            requestedGeneration = generation
            playerJob = viewModelScope.launch {
                try {
                    val browserState = catalogRepository.loadLiveStreams(bootstrap)
                    if (generation == requestCounter) {
                        uiState.update { it.copy(catalogIndex = browserState) }
                        // Marked loaded only after the result is applied, so a failed or stale
                        // load is retried by the next call.
                        loadedGeneration = generation
                    }
                } catch (error: Throwable) {
                    handleError(error)
                }
            }
        }
    }

    /**
     * Repeated calls with the same value do nothing.
     */
    fun setSuspended(suspended: Boolean) {
        if (isSuspended == suspended) return
        isSuspended = suspended
        // Suspending cancels every background job except a refresh or details load. It clears only
        // the metadata loading flag.
        if (suspended) {
            prefetchJob?.cancel()
            prefetchJob = null
            tmdbJob?.cancel()
            tmdbJob = null
            playerJob?.cancel()
            playerJob = null
            activityJob?.cancel()
            activityJob = null
            for (job in episodeJobs.values) {
                job.cancel()
            }
            episodeJobs.clear()
            uiState.update { if (it.tmdbLoading) it.copy(tmdbLoading = false) else it }
            return
        }
        // Resuming restarts work only after startup and only when nothing is playing. Streams and
        // metadata reload for the current requestCounter.
        if (isStarted && uiState.value.playingUrl == null) {
            if (!isBusy) startPrefetch()
            uiState.value.bootstrap?.let {
                loadStreams(it, requestCounter)
                refreshTmdbMetadata(uiState.value.catalogIndex, requestCounter)
            }
            startEpgSync()
        }
    }

    /**
     * Shows cached metadata at once when available and loads series details and metadata in
     * parallel.
     */
    fun openDetails(item: CatalogItem) {
        metadataJob?.cancel()
        cancelPendingLoad()
        val useTmdb = isTmdbEnabled()
        val tmdb = if (useTmdb) uiState.value.tmdbMetadata[item.id] else null
        // A load is needed unless the metadata preference is on and the cached entry already has
        // its details. For example, with the preference on and a cached entry whose detailsLoaded
        // is false, a load still runs.
        val needsMetadata = !useTmdb || tmdb == null || !tmdb.detailsLoaded

        uiState.update {
            it.copy(
                series = null,
                seriesLoading = item.type == "series",
                selectedItem = item,
                selectedMetadata = tmdb,
                detailsLoading = needsMetadata,
            )
        }

        if (item.type == "series") {
            val seriesId = item.seriesId
            val playlistId = item.playlistId
            if (seriesId != null && playlistId != null) {
                val generation = cancelCounter
                detailsJob = viewModelScope.launch {
                    try {
                        val details = catalogRepository.getDetails(seriesId, playlistId)
                        if (cancelCounter == generation) {
                            uiState.update { it.copy(seriesLoading = false, series = details) }
                        }
                    } catch (_: IOException) {
                        uiState.update { it.copy(seriesLoading = false) }
                    } catch (_: IllegalArgumentException) {
                        uiState.update { it.copy(seriesLoading = false) }
                    }
                }
            } else {
                uiState.update { it.copy(seriesLoading = false) }
            }
        }

        if (needsMetadata) {
            metadataJob =
                viewModelScope.launch {
                    try {
                        val metadata = catalogRepository.getTmdbMetadata(item, useTmdb)
                        uiState.update {
                            // A null result keeps whatever metadata was already shown.
                            it.copy(detailsLoading = false, selectedMetadata = metadata ?: it.selectedMetadata)
                        }
                    } catch (_: IOException) {
                        uiState.update { it.copy(detailsLoading = false) }
                    } catch (_: IllegalArgumentException) {
                        uiState.update { it.copy(detailsLoading = false) }
                    }
                }
        }
    }

    /**
     * Starts at most one sync loop, only after startup, while not suspended and when the state is
     * activated.
     */
    fun startEpgSync() {
        if (isStarted && !isSuspended && uiState.value.activated) {
            val currentJob = activityJob
            if (currentJob == null || !currentJob.isActive) {
                activityJob =
                    viewModelScope.launch {
                        // Syncs, then waits RECENT_WINDOW_MS (15 minutes) before the next sync. An
                        // IOException is reported and the loop keeps going; cancellation ends it
                        // during the delay.
                        while (isActive) {
                            try {
                                catalogRepository.syncActivity()
                                lastRefreshedAt = System.currentTimeMillis()
                            } catch (error: IOException) {
                                handleError(error)
                            }
                            delay(RECENT_WINDOW_MS)
                        }
                    }
            }
        }
    }

    /**
     * Defaults to on in normal mode and off in developer mode until the user sets use_tmdb.
     */
    fun isTmdbEnabled(): Boolean =
        getApplication<Application>().getSharedPreferences("player_settings", Context.MODE_PRIVATE)
            .getBoolean("use_tmdb", !settings.isDeveloperMode)

    fun activateWithSerial(code: String, playlistUrl: String?) {
        uiState.update {
            // This return leaves activateWithSerial itself, so a second call made while activating
            // changes nothing and launches nothing.
            if (it.activationBusy) return
            it.copy(activationBusy = true, activationError = null)
        }
        viewModelScope.launch {
            try {
                // The activating flag is cleared before applyBootstrap, so the result is processed
                // like any other bootstrap, including its generation check.
                val bootstrap = catalogRepository.activateSerial(code, playlistUrl)
                uiState.update { it.copy(activationBusy = false) }
                applyBootstrap(bootstrap)
            } catch (error: Throwable) {
                uiState.update { it.copy(activationBusy = false) }
                handleError(error)
            }
        }
    }

    /**
     * Sign-out: stops loading and the activity sync, forgets the stored account and the cached
     * catalog, and returns to the activation screen with the same device id.
     */
    fun deactivate() {
        refreshJob?.cancel()
        activityJob?.cancel()
        catalogRepository.deviceStore.clear()
        viewModelScope.launch { ResetCatalogStateCoroutine(this@PlayerViewModel).invoke(this) }
        uiState.value = PlayerUiState(loading = false, deviceMacAddress = uiState.value.deviceMacAddress)
    }

    companion object {
        /**
         * Pause between activity syncs in startEpgSync.
         */
        private val RECENT_WINDOW_MS = TimeUnit.MINUTES.toMillis(15)

        /**
         * Progress entries last updated longer ago than this are dropped by pruneHistory.
         */
        private val HISTORY_MAX_AGE_MS = TimeUnit.DAYS.toMillis(180)

        // Keeps the 200 most recent entries that are younger than the history limit.
        @JvmName("pruneHistory")
        internal fun pruneHistory(progress: Map<String, WatchProgress>): LinkedHashMap<String, WatchProgress> {
            // Entries updated before the cutoff are dropped. The rest are sorted newest first and
            // capped at 200. For example, 250 recent entries leave the 200 newest, in descending
            // updatedAt order, and an entry 200 days old is always removed.
            val cutoff = System.currentTimeMillis() - HISTORY_MAX_AGE_MS
            val recent =
                progress.entries
                    .asSequence()
                    .filter { it.value.updatedAt >= cutoff }
                    .sortedWith(compareByDescending { it.value.updatedAt })
                    .take(200)
            val pruned = LinkedHashMap<String, WatchProgress>()
            for (entry in recent) {
                pruned[entry.key] = entry.value
            }
            return pruned
        }

        // Keeps only the first 120 entries in insertion order, the newest after pruneHistory.
        internal fun <V> trimHistory(progress: Map<String, V>): PersistentMap<String, V> {
            val recent = progress.entries.toList().take(120)
            val trimmed = recent.associateBy({ it.key }, { it.value })
            // The result is an immutable persistent map, so the map passed to saveWatchProgress
            // cannot change while it is being written.
            return persistentMapOf<String, V>().putAll(trimmed)
        }
    }
}
