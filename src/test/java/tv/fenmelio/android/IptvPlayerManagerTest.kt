/*
 * Drives IptvPlayerManager's player against a local Xtream stub with the stub's own stream URLs,
 * covering fallback to a second URL, delayed retries, retries dropped when a new play starts,
 * quick channel changes, subtitles and resume positions. Each test instance starts its own stub,
 * saves an account for it in DeviceStore and loads the catalog in a blocking call, so the stub's
 * channels and movies are in items before any test runs. Player errors are recorded with the
 * elapsed-realtime clock, which lets tests measure the gaps between retries. After each test the
 * manager is released before the stub is closed.
 */
package tv.fenmelio.android

import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.HttpDataSource
import device.DeviceStore
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogRepository
import tv.fenmelio.android.data.CatalogRuntimeIndex
import tv.fenmelio.android.data.XtreamAccount
import tv.fenmelio.stubs.XtreamServer

/** IptvPlayerManager as the player screen calls it with PlayerViewModel's stream URLs. */
@RunWith(RobolectricTestRunner::class)
class IptvPlayerManagerTest {
    private val server = XtreamServer.start()
    private val context = RuntimeEnvironment.getApplication()
    private val manager = IptvPlayerManager(context)
    /**
     * Holds each player error with the clock time it arrived at, in arrival order.
     */
    private val errors = mutableListOf<Pair<Long, PlaybackException>>()
    private val items: List<CatalogItem> = runBlocking {
        DeviceStore(context).save(XtreamAccount(server.baseUrl(), XtreamServer.USERNAME, XtreamServer.PASSWORD, "A1B2", "4102444800", false))
        CatalogRepository(context).loadBootstrap(false).catalog.items
    }
    /**
     * The listener is added once, before any play(), so it sees every error of the test.
     */
    private val player = manager.requirePlayer().apply {
        addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                errors += SystemClock.elapsedRealtime() to error
            }
        })
    }

    @After
    fun close() {
        // The player is released while the stub still serves, and only then is the stub closed.
        manager.release()
        server.close()
    }

    /** The live URLs PlayerViewModel.startStream publishes for a channel: TS first, HLS as fallback. */
    private fun live(id: String): Pair<String, String?> {
        val item = items.first { it.id == "live:$id" }
        // "TS" is the preferred format; the last argument is true when the item lists no allowed
        // live formats.
        val urls = CatalogRuntimeIndex.resolveLiveStream(item.streamUrl!!, item.hlsStreamUrl, item.fallbackStreamUrl, "TS", item.allowedLiveFormats.isNullOrEmpty())
        return urls.primary to urls.fallback
    }

    /**
     * Returns null until the player is ready, so a URL that is still loading or has failed never
     * counts as playing.
     */
    private fun playing(): String? =
        player.currentMediaItem?.localConfiguration?.uri?.toString()?.takeIf { player.playbackState == Player.STATE_READY }

    /** Runs the main looper and its clock while the loading threads work, until the condition holds. */
    private fun until(condition: () -> Boolean) = assertTrue("timed out", Screen.settle(until = condition))

    @Test
    fun failingFirstUrlFallsBackToNextAttempt() {
        val (_, hls) = live("101")
        // Swaps the HLS file name for a TS path, so the first attempt gets the 404 asserted below.
        val missing = hls!!.replace("101.m3u8", "999.ts")
        manager.play(missing, hls, false, true, 0L)
        until { playing() == hls }
        assertEquals(404, (errors.single().second.cause as HttpDataSource.InvalidResponseCodeException).responseCode)
        // trackIndex 1 means the second of the two URLs is the one playing.
        assertEquals(1, manager.trackIndex)
    }

    @Test
    fun healthyTsStaysAndWatchdogFallsBackFromAStreamWithNoTrack() {
        val (ts, hls) = live("102")
        manager.play(ts, hls, false, true, 0L)
        until { playing() == ts }
        // Its program map declares video and audio: the watchdog leaves it playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(ts, playing())
        // Transport stream packets of no program: ready, with no track.
        val empty = File.createTempFile("empty", ".ts").apply { deleteOnExit() }
        empty.writeBytes(ByteArray(188 * 4) { if (it % 188 == 0) 0x47 else if (it % 188 == 1) 0x1F else -1 })
        manager.play(empty.toURI().toString(), hls, false, true, 0L)
        until { playing() == empty.toURI().toString() }
        // The clock time at which the stream without tracks became ready, used to measure how long
        // the fallback took.
        val readyAt = SystemClock.elapsedRealtime()
        until { playing() == hls }
        // 1.5 s watchdog, then the longer track timeout of the two URLs (HLS) before the tune.
        assertTrue(SystemClock.elapsedRealtime() - readyAt >= 3_500L)
        assertTrue(manager.mediaLoaded)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun transientFailureOfLastAttemptIsRetriedAfterDelays() {
        // Swaps the password path segment, so the stub answers every attempt with 401.
        val wrongPassword = live("101").first.replace("/pass+word/", "/wrong/")
        manager.play(wrongPassword, null, false, true, 0L)
        // Three errors are the first attempt plus two retries; seekPending going false means no
        // further step is waiting.
        until { errors.size == 3 && !manager.seekPending }
        assertEquals(listOf(401, 401, 401), errors.map { (it.second.cause as HttpDataSource.InvalidResponseCodeException).responseCode })
        // The first gap is at least 750 ms and the second at least 1500 ms, twice the first.
        assertTrue(errors[1].first - errors[0].first >= 750L && errors[2].first - errors[1].first >= 1_500L)
        assertEquals(2, manager.retryCount)
        // After the last retry fails the player stays idle rather than trying again.
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }

    @Test
    fun staleRetryIsDroppedWhenAnotherChannelIsChosen() {
        val (_, hls) = live("101")
        manager.play(hls!!.replace("101.m3u8", "999.ts"), hls, false, true, 0L)
        // Waits until a step is pending from the failed first URL, so the next play() comes before
        // that step has run.
        until { manager.seekPending }
        val (other, _) = live("103")
        manager.play(other, null, false, true, 0L)
        until { playing() == other }
        // Advances 50 × 100 ms = 5 s of clock, time enough for any leftover retry to fire.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(other, playing())
        // trackIndex is back at 0 and the single error is the first 404, so the old retry never
        // ran.
        assertEquals(0, manager.trackIndex)
        assertEquals(1, errors.size)
    }

    @Test
    fun zappingPlaysEachChannelAndOnlyTheLastOfQuickSteps() {
        val channels = listOf("101", "102", "103").map { live(it).first }
        manager.play(channels[0], null, false, true, 0L)
        until { playing() == channels[0] }
        manager.play(channels[1], null, false, true, 0L)
        until { playing() == channels[1] }
        // The second channel starts near 0 and does not carry over the first channel's position.
        assertTrue(player.currentPosition < 1_000L)
        // Two plays with no wait between them: only the last one, channel 101, may end up playing.
        manager.play(channels[2], null, false, true, 0L)
        manager.play(channels[0], null, false, true, 0L)
        until { playing() == channels[0] }
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(channels[0], playing())
        assertTrue(errors.isEmpty())
    }

    @Test
    fun subtitleTrackIsChosenAndCleared() {
        val movie = items.first { it.id == "movie:202" }.streamUrl!!
        manager.play(movie, null, false, false, 0L)
        // The subtitle is set after play() but before the player is ready, and it still shows up
        // as a text track group.
        manager.subtitleSource = MediaItem.SubtitleConfiguration.Builder(Uri.parse("$movie.srt"))
            .setMimeType("application/x-subrip").setLanguage("ku").setLabel("Kurdish").build()
        until { playing() == movie }
        val group = player.currentTracks.groups.single { it.type == C.TRACK_TYPE_TEXT }
        // Enables the text track type and selects track 0 of that group.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
            .build()
        assertTrue(player.currentTracks.groups.single { it.type == C.TRACK_TYPE_TEXT }.isTrackSelected(0))
        manager.clearSubtitles()
        assertFalse(player.currentTracks.groups.single { it.type == C.TRACK_TYPE_TEXT }.isTrackSelected(0))
        // clearSubtitles() both deselects the text track and clears the stored source.
        assertNull(manager.subtitleSource)
    }

    @Test
    fun movieResumesAtSavedPositionAndReloadKeepsIt() {
        val movie = items.first { it.id == "movie:201" }.streamUrl!!
        // Starts at a resume position of 42 s; the check below allows up to 500 ms past it.
        manager.play(movie, null, false, false, 42_000L)
        until { playing() == movie }
        val start = player.currentPosition
        assertTrue(start in 42_000L..42_500L)
        // Advances the clock 3 s while the movie plays, so its position must move at least as far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(player.currentPosition - start >= 3_000L)
        player.pause()
        val paused = player.currentPosition
        manager.reload(movie)
        // The reload is done once the manager has dropped its resumePosition.
        until { playing() == movie && manager.resumePosition == null }
        assertEquals(paused, player.currentPosition)
        // The reload keeps the movie at the paused position and leaves it paused.
        assertFalse(player.playWhenReady)
        // A live channel always starts at 0, whatever position is passed.
        val (ts, _) = live("101")
        manager.play(ts, null, false, true, 42_000L)
        until { playing() == ts }
        assertTrue(player.currentPosition < 1_000L)
    }
}
