/*
 * Manages one lazily created ExoPlayer that plays a URL by working through an ordered list of
 * source attempts and falling back to the next attempt when one does not start in time. A request
 * goes from play or reload into load, then into tune, which hands it to SingleStream; rawTune
 * builds a tagged MediaItem and prepares the player. Each request is stamped with a generation and
 * skipCount inside a PlaybackRequestToken, so delayed coroutines and track checks can tell whether
 * they still belong to the newest request. Up to two PlayerViews share the player, and detaching
 * both schedules a delayed stop. All mutable state lives on a main-thread scope.
 */
package tv.fenmelio.android

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.media3.common.BasePlayer
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaItem.SubtitleConfiguration
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import java.util.concurrent.TimeUnit
import tv.fenmelio.android.data.ServiceLocator
import tv.fenmelio.android.patch.SingleStream

class IptvPlayerManager(@JvmField val context: Context) {

    /**
     * Main.immediate runs every job launched here on the main thread, so the fields below are read
     * and written from one thread; SupervisorJob keeps one failed job from cancelling its
     * siblings.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Read once at construction, this flag picks every buffer, live-offset and throttle value used
     * in this class.
     */
    val lowLatency = DevicePerformanceProfile.of(context).isLowEnd
    /** Set by the first BEHIND_LIVE_WINDOW error of an entry, so that only one in-place reset is tried. */
    var liveWindowRetried = false

    /**
     * This dispatcher belongs to this player alone and allows 6 concurrent requests, 4 per host;
     * load() reads its running and queued counts, and stopPlayer() cancels all of its calls.
     */
    val loadQueue = Dispatcher().apply {
        maxRequests = 6
        maxRequestsPerHost = 4
    }

    /**
     * At most 2 idle connections are kept, each for 30 seconds; stop() evicts them all.
     */
    val connectionPool = ConnectionPool(2, 30, TimeUnit.SECONDS)

    @JvmField val httpDataSourceFactory: OkHttpDataSource.Factory
    @JvmField val dataSourceFactory: DefaultDataSource.Factory
    val loadControl: DefaultLoadControl
    @JvmField val mediaSourceFactory: DefaultMediaSourceFactory
    val playerLazy: Lazy<ExoPlayer>

    init {
        // The shared client is copied so this player's requests use its own dispatcher and pool;
        // 8-second timeouts with no automatic retry make a dead source fail fast rather than hang.
        val httpClient = ServiceLocator.getHttpClient().newBuilder()
            .dispatcher(loadQueue)
            .connectionPool(connectionPool)
            .connectTimeout(8000, TimeUnit.MILLISECONDS)
            .readTimeout(8000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .build()
        // Accept-Encoding identity asks servers for uncompressed bodies.
        httpDataSourceFactory = OkHttpDataSource.Factory(httpClient)
            .setUserAgent("AnyTV-Player/1.0")
            .setDefaultRequestProperties(mapOf("Accept" to "*/*", "Accept-Encoding" to "identity"))
        // Wrapping the HTTP factory in DefaultDataSource keeps file, asset and content URIs
        // playable alongside HTTP ones.
        dataSourceFactory = DefaultDataSource.Factory(context.applicationContext, httpDataSourceFactory)
        val extractorsFactory = DefaultExtractorsFactory().apply {
            setConstantBitrateSeekingEnabled(true)
        }
        // In low-latency mode the buffer is kept between 15 and 20 s, otherwise between 2.5 and 30
        // s; playback starts once 250 ms is buffered and resumes after a rebuffer at 2.5 s or 2 s.
        val minBufferMs = if (lowLatency) 15_000 else 2_500
        val maxBufferMs = if (lowLatency) 20_000 else 30_000
        val rebufferMs = if (lowLatency) 2_500 else 2_000
        // In low-latency mode the byte target is 12,582,912 (12 MiB) and size wins over time, so
        // that cap can halt loading before 15 s is buffered; otherwise -1 lets the target be
        // computed from the selected tracks.
        loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(minBufferMs, maxBufferMs, 250, rebufferMs)
            .setTargetBufferBytes(if (lowLatency) 12_582_912 else -1)
            .setPrioritizeTimeOverSizeThresholds(!lowLatency)
            .build()
        // Live streams aim 8 s behind the live edge within 4 to 15 s in low-latency mode, or 3 s
        // within 1.5 to 5 s otherwise, and playback speed drifts between 0.97 and 1.03 to hold
        // that offset.
        mediaSourceFactory = DefaultMediaSourceFactory(context.applicationContext, extractorsFactory).apply {
            setDataSourceFactory(dataSourceFactory)
            setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(1))
            setLiveTargetOffsetMs(if (lowLatency) 8000L else 3000L)
            setLiveMinOffsetMs(if (lowLatency) 4000L else 1500L)
            setLiveMaxOffsetMs(if (lowLatency) 15000L else 5000L)
            setLiveMinSpeed(0.97f)
            setLiveMaxSpeed(1.03f)
        }
        // The player is created on the first requirePlayer() call; currentPlayer() returns null
        // until then, so code that only inspects the player never creates it. Its recovery
        // listener is registered with it.
        playerLazy = lazy {
            ExoPlayer.Builder(context.applicationContext)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
                .also { it.addListener(PlayerEventListener2(0, it, this)) }
        }
    }

    /**
     * The URL, title and live flag identify the active request, and load() compares all three to
     * drop duplicates.
     */
    var currentUrl: String? = null
    var currentTitle: String? = null
    var currentLive = false
    var mediaLoaded = false
    /**
     * The playlist holds the ordered fallback attempts for the current URL, and trackIndex points
     * at the one being tuned.
     */
    @JvmField var playlist: List<SourceAttempt> = emptyList()
    @JvmField var trackIndex = 0
    var subtitleSource: SubtitleConfiguration? = null
    var buffering = false
    var preparing = false
    var retryCount = 0
    /**
     * The generation rises by one on each load that is not skipped, and every delayed job compares
     * its captured value against it before acting.
     */
    @JvmField var generation = 0L
    /**
     * skipCount rises on every stopPlayer() and on idle loads; because it is part of each token,
     * an item from before a stop never counts as current.
     */
    var skipCount = 0L
    /**
     * This is an elapsedRealtime value in ms before which a non-immediate tune may not start; 0
     * means no hold.
     */
    var blockUntil = 0L
    var resumePosition: PlaybackResumeState? = null
    var pendingPosition: PlaybackResumeState? = null
    var seekPending = false
    var playbackStarted = false
    var primaryView: PlayerView? = null
    var secondaryView: PlayerView? = null
    var keepAlive = false
    @JvmField var released = false
    var loadJob: Job? = null
    var bufferJob: Job? = null
    var startJob: Job? = null
    var detachJob: Job? = null

    /**
     * A request counts as current only when the playing item's token matches the generation, the
     * skipCount and the attempt at trackIndex. When the policy allows it, a watchdog is armed;
     * otherwise any pending watchdog is cancelled.
     */
    fun checkTracks(player: ExoPlayer) {
        val token = player.currentMediaItem?.localConfiguration?.tag as? PlaybackRequestToken
        val attempt = playlist.getOrNull(trackIndex)
        val isCurrentRequest = token != null && token.selectionGeneration == generation &&
            token.requestSerial == skipCount && token.attempt == attempt
        val trackState = summarizeTracks(player.currentTracks)
        if (isCurrentRequest && PlaybackPolicy.trackPredictionAllowed(
                currentLive,
                player.playbackState == Player.STATE_READY,
                mediaLoaded,
                trackIndex,
                playlist.size,
                trackState
            )
        ) {
            // An active watchdog is left alone, so repeated track updates cannot push its deadline
            // back.
            if (startJob?.isActive != true) {
                val requestToken = checkNotNull(token)
                // The URL and index are captured so the timer can confirm that no reload or
                // fallback happened while it waited.
                val url = currentUrl
                val index = trackIndex
                val requestAttempt = checkNotNull(attempt)
                // Moves on to the next source when the current one does not come up in time
                startJob = scope.launch {
                    PlaybackRestartJob(this@IptvPlayerManager, player, checkNotNull(url), requestToken, index, requestAttempt)()
                }
            }
        } else {
            cancelStartJob()
        }
    }

    /**
     * A new call replaces any pending retry; after delayMs it re-tunes the attempt at index with
     * the resume state, but only if no newer load ran and the URL is unchanged. An out-of-range
     * index does nothing.
     */
    fun scheduleRetry(requestGeneration: Long, url: String?, index: Int, delayMs: Long, resume: PlaybackResumeState?) {
        bufferJob?.cancel()
        bufferJob = scope.launch {
            delay(delayMs)
            if (requestGeneration == generation && url == currentUrl) {
                val attempt = playlist.getOrNull(index) ?: return@launch
                trackIndex = index
                tune(attempt, resume, requestGeneration)
            }
        }
    }

    fun cancelStartJob() {
        startJob?.cancel()
        startJob = null
    }

    /**
     * The stored subtitle configuration is always dropped, while track selection is rebuilt only
     * if the player already exists.
     */
    fun clearSubtitles() {
        subtitleSource = null
        val player = currentPlayer()
        if (player != null) {
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().clearOverrides().build()
        }
    }

    /**
     * Detaching the secondary view moves the player's surface back to the primary view through
     * switchTargetView. When both views are gone, stop() runs after 8 s if keepAlive is set or
     * after 250 ms otherwise. The check runs again when the delay ends, so a view attached in the
     * meantime keeps playback going.
     */
    fun detachView(playerView: PlayerView) {
        val player = currentPlayer()
        if (playerView == secondaryView) {
            secondaryView = null
            if (player != null) {
                PlayerView.switchTargetView(player, playerView, primaryView)
            } else {
                playerView.player = null
            }
            if (primaryView != null) {
                keepAlive = false
            }
        } else if (playerView == primaryView) {
            playerView.player = null
            primaryView = null
        }
        if (secondaryView == null && primaryView == null) {
            detachJob?.cancel()
            val delayMs = if (keepAlive) 8000L else 250L
            detachJob = scope.launch {
                delay(delayMs)
                if (secondaryView == null && primaryView == null) {
                    stop()
                }
            }
        }
    }

    /**
     * Throws once released; otherwise the first call creates the player.
     */
    fun requirePlayer(): ExoPlayer {
        if (released) {
            throw IllegalStateException("IptvPlayerManager has been released")
        }
        return playerLazy.value
    }

    fun currentPlayer(): ExoPlayer? = if (playerLazy.isInitialized()) playerLazy.value else null

    /** Stops playback for good and releases the player; later requests are ignored. */
    fun release() {
        stop()
        released = true
        currentPlayer()?.release()
    }

    fun play(url: String, title: String?, immediate: Boolean, live: Boolean, startPositionMs: Long) {
        // Live streams always start from 0. A start position that resolves to 0 or less gives no
        // resume state, so playback starts from the beginning.
        val positionMs = if (live) 0L else startPositionMs.coerceAtLeast(0L)
        val resume = if (positionMs > 0L) PlaybackResumeState(positionMs, true) else null
        load(url, title, immediate, live, resume)
    }

    /**
     * The position comes from the live player if one exists, and otherwise from the stored
     * resumePosition. currentUrl is cleared so load()'s duplicate check cannot skip this call, and
     * the title and live flag are kept.
     */
    fun reload(url: String) {
        if (released) {
            return
        }
        val player = currentPlayer()
        val resume = player?.let { captureResumeState(it) } ?: resumePosition
        val title = currentTitle
        val live = currentLive
        currentUrl = null
        currentTitle = null
        playlist = emptyList()
        trackIndex = 0
        buffering = false
        preparing = false
        retryCount = 0
        playbackStarted = false
        load(url, title, true, live, resume)
    }

    fun load(url: String, title: String?, immediate: Boolean, live: Boolean, resume: PlaybackResumeState?) {
        val player = currentPlayer()
        // The player counts as active when it has items, no error, and is neither idle nor ended.
        val isPlaying = player != null && player.mediaItemCount > 0 && player.playerError == null &&
            player.playbackState != Player.STATE_IDLE && player.playbackState != Player.STATE_ENDED
        // A repeat of the same URL, title and live flag is ignored while a load or retry is
        // pending or the player is active.
        if (currentUrl == url && currentTitle == title && currentLive == live) {
            if (loadJob?.isActive == true) {
                return
            }
            if (bufferJob?.isActive == true || isPlaying) {
                return
            }
        }
        cancelStartJob()
        loadJob?.cancel()
        loadJob = null
        bufferJob?.cancel()
        bufferJob = null
        // Bumping the generation turns every earlier watchdog, retry and delayed load into a
        // no-op.
        val requestGeneration = generation + 1L
        generation = requestGeneration
        val previousToken = player?.takeIf { it.mediaItemCount > 0 }
            ?.currentMediaItem?.localConfiguration?.tag as? PlaybackRequestToken
        val previousUrl = previousToken?.attempt?.url
        // Example outside low-latency mode: with no previous item and blockUntil at 0, notBefore
        // is 0 and the delay is 0. With a previous item whose timeout were 5,000 ms and now at
        // 10,000, notBefore is 15,000 and the delay is 5,000.
        val throttle: TuneDelay?
        if (immediate) {
            blockUntil = 0L
            throttle = null
        } else {
            // Spaces out consecutive tunes
            val now = SystemClock.elapsedRealtime()
            val blocked = blockUntil
            val gapMs = if (lowLatency) 0L else 100L
            val notBefore = maxOf(
                blocked,
                maxOf(
                    if (previousUrl != null) PlaybackPolicy.resolveTrackTimeoutMs(previousUrl) + now else 0L,
                    if (previousUrl != null || blocked > 0L) now + gapMs else 0L
                )
            )
            throttle = TuneDelay((maxOf(now, notBefore) - now).coerceAtLeast(0L), notBefore)
            blockUntil = notBefore
        }
        val runningCalls = loadQueue.runningCallsCount()
        val queuedCalls = loadQueue.queuedCallsCount()
        val mediaItemCount = player?.mediaItemCount ?: 0
        val playbackState = player?.playbackState ?: Player.STATE_IDLE
        // An empty, idle player with no HTTP calls in flight only needs skipCount bumped;
        // otherwise stopPlayer() tears down the previous stream, and it bumps skipCount itself.
        if (mediaItemCount <= 0 && playbackState == Player.STATE_IDLE && runningCalls <= 0 && queuedCalls <= 0) {
            skipCount += 1L
        } else {
            stopPlayer()
            if (player != null) {
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().clearOverrides().build()
            }
        }
        currentUrl = url
        currentTitle = title
        currentLive = live
        mediaLoaded = false
        subtitleSource = null
        // The URL is always the first attempt; the title is added as a second attempt only when it
        // is non-blank and differs from the URL.
        val attempts = (buildList(10) {
            add(buildMediaItem(url))
            if (title != null) {
                val fallback = if (title.isBlank() || title == url) null else title
                if (fallback != null) {
                    add(buildMediaItem(fallback))
                }
            }
        }).toList()
        playlist = attempts
        trackIndex = 0
        buffering = false
        preparing = false
        retryCount = 0
        resumePosition = resume
        pendingPosition = null
        seekPending = false
        playbackStarted = false
        // Immediate requests tune at once; others wait out the throttle and then check that their
        // generation and URL are still current.
        if (immediate) {
            tune(attempts.first(), resume, requestGeneration, true)
            return
        }
        loadJob = scope.launch {
            if (throttle != null) {
                delay(throttle.delayMs)
            }
            if (requestGeneration == generation && url == currentUrl) {
                tune(playlist.first(), resume, requestGeneration)
            }
        }
    }

    /**
     * Resets all request state, cancels every job, stops the player and evicts pooled connections;
     * it does nothing after release.
     */
    fun stop() {
        if (released) {
            return
        }
        cancelStartJob()
        currentUrl = null
        currentTitle = null
        currentLive = false
        mediaLoaded = false
        loadJob?.cancel()
        loadJob = null
        bufferJob?.cancel()
        bufferJob = null
        detachJob?.cancel()
        detachJob = null
        keepAlive = false
        resumePosition = null
        pendingPosition = null
        seekPending = false
        playbackStarted = false
        blockUntil = 0L
        stopPlayer(evictConnections = true)
    }

    /**
     * SingleStream is notified first, and bumping skipCount makes tokens on old items stale before
     * the player is stopped and in-flight HTTP calls are cancelled.
     */
    fun stopPlayer(clearItems: Boolean = true, evictConnections: Boolean = false) {
        SingleStream.stopped(this)
        skipCount += 1L
        val player = currentPlayer()
        if (player != null) {
            player.pause()
            player.stop()
            if (clearItems) {
                player.clearMediaItems()
            }
        }
        loadQueue.cancelAll()
        if (evictConnections) {
            connectionPool.evictAll()
        }
    }

    fun rawTune(attempt: SourceAttempt, resume: PlaybackResumeState?, requestGeneration: Long, immediate: Boolean) {
        // The staleness check runs again after stopPlayer(), so a request superseded during the
        // stop is dropped.
        if (requestGeneration != generation || playlist.getOrNull(trackIndex) != attempt) {
            return
        }
        cancelStartJob()
        if (!immediate) {
            stopPlayer()
        }
        if (requestGeneration != generation || playlist.getOrNull(trackIndex) != attempt) {
            return
        }
        // The token is built after any stopPlayer(), so it carries the skipCount that the stop
        // just raised.
        val token = PlaybackRequestToken(requestGeneration, skipCount, attempt)
        val uri = Uri.parse(attempt.url)
        val path = uri.path ?: ""
        // Only the path is matched, case-insensitively, so a query string does not hide the
        // extension; a null type lets the media source factory infer the format.
        val mimeType = when {
            path.endsWith(".m3u8", true) -> "application/x-mpegURL"
            path.endsWith(".mpd", true) -> "application/dash+xml"
            path.endsWith(".ts", true) -> "video/mp2t"
            path.endsWith(".ism", true) || path.endsWith(".ism/Manifest", true) -> "application/vnd.ms-sstr+xml"
            else -> null
        }
        val subtitle = subtitleSource
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setMimeType(mimeType)
            .setTag(token)
            .apply {
                if (subtitle != null) {
                    setSubtitleConfigurations(listOf(subtitle))
                }
            }
            .build()
        val player = requirePlayer()
        val mediaSource = SingleStream.source(this, mediaItem)
        player.setMediaSource(mediaSource)
        // Seeking before prepare() makes loading begin at the resume position.
        if (resume != null && resume.positionMs > 0L) {
            player.seekTo(resume.positionMs)
        }
        player.prepare()
        // With no resume state, playback starts at once.
        val playWhenReady = resume?.playWhenReady ?: true
        player.playWhenReady = playWhenReady
        if (playWhenReady) {
            player.play()
        } else {
            player.pause()
        }
    }

    fun tune(attempt: SourceAttempt, resume: PlaybackResumeState? = null, requestGeneration: Long, immediate: Boolean = false) {
        SingleStream.tune(this, attempt, resume, requestGeneration, immediate)
    }

    companion object {

        /**
         * Classifies a source by scheme and path extension. For example, a path ending in .m3u8
         * gives Hls, a path ending in .ts or .mp4 gives Progressive, and rtsp, .mpd, .ism or
         * anything unrecognised gives Default.
         */
        fun buildMediaItem(mediaId: String): SourceAttempt {
            val parsed = Uri.parse(mediaId)
            val url = parsed.path.orEmpty()
            val scheme = parsed.scheme?.lowercase()
            val video = url.endsWith(".m3u8", true)
            val isTransportStream = url.endsWith(".ts", true)
            val stream = scheme == "rtsp" || url.endsWith(".mpd", true) || url.endsWith(".ism", true) || url.endsWith(".ism/manifest", true)
            val isProgressive = listOf(".mp4", ".mkv", ".avi", ".mov", ".webm", ".flv", ".mpg", ".mpeg").any {
                url.endsWith(it, true)
            }
            val type = when {
                video -> StreamType.Hls
                isTransportStream || isProgressive -> StreamType.Progressive
                stream -> StreamType.Default
                else -> StreamType.Default
            }
            return SourceAttempt(mediaId, type)
        }

        /**
         * Returns the position and play flag only for a seekable item that is not live; otherwise
         * it returns null, and reload() then uses the stored resumePosition.
         */
        fun captureResumeState(player: ExoPlayer): PlaybackResumeState? {
            val basePlayer = player as BasePlayer
            if (!basePlayer.isCurrentMediaItemLive() && basePlayer.isCurrentMediaItemSeekable()) {
                return PlaybackResumeState(player.currentPosition.coerceAtLeast(0L), player.playWhenReady)
            }
            return null
        }

        /**
         * Any video group with at least one track sets hasVideo; audio groups set the other two
         * flags from per-track selection and support; other track types are ignored.
         */
        fun summarizeTracks(tracks: Tracks): TrackState {
            var hasVideo = false
            var hasSupportedVideo = false
            var hasSupportedAudio = false
            for (group in tracks.groups) {
                when (group.type) {
                    C.TRACK_TYPE_AUDIO -> for (index in 0 until group.length) {
                        if (group.isTrackSelected(index)) hasSupportedVideo = true
                        if (group.isTrackSupported(index)) hasSupportedAudio = true
                    }
                    C.TRACK_TYPE_VIDEO -> if (group.length > 0) hasVideo = true
                }
            }
            return TrackState(hasVideo, hasSupportedVideo, hasSupportedAudio)
        }
    }
}
