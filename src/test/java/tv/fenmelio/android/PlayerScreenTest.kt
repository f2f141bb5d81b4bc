/*
 * Runs MainActivity on a 960 by 540 TV screen with replacement servers behind it, starts playback
 * through the view model, then drives the player with D-pad and Back presses sent to the window.
 * Outcomes are read from the media3 player's position, playing state and selected tracks, from the
 * visible texts, or from pixels of the drawn window. Fields build in order, so the stored account
 * and the subtitle URL property exist before the activity is set up, and close tears everything
 * down in reverse.
 */
package tv.fenmelio.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.KeyEvent
import androidx.compose.ui.graphics.toArgb
import androidx.media3.common.C
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import java.io.File
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tv.fenmelio.stubs.OpenSubtitlesServer

/** The player screen as MainActivity shows it, driven with remote keys. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class PlayerScreenTest {
    /**
     * The account is stored before the activity field below is built, so the activity starts
     * already activated.
     */
    private val servers = Replacements().apply { storeAccount(RuntimeEnvironment.getApplication()) }
    private val subtitles = OpenSubtitlesServer().apply { start() }
        .also { System.setProperty("fenmelio.opensubtitles.url", it.url + "api/v1/") }
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val viewModel get() = activity.viewModel.value
    private val player get() = activity.appContainer.value.requirePlayer()

    @After
    fun close() {
        controller.pause().stop().destroy()
        subtitles.close()
        servers.close()
    }

    /**
     * Waits up to 30 seconds for the start to settle, then picks the catalog item by id. If the
     * start settled with bootstrap still null, the !! throws, and a missing id makes first throw.
     */
    private fun item(id: String) = Screen.settle(30_000) { Screen.ready(activity) }
        .let { viewModel.uiState.value.bootstrap!!.catalog.items.first { it.id == id } }

    private fun key(vararg codes: Int) = Screen.press(activity.window.decorView, *codes)

    private fun shown() = Screen.text(activity.window.decorView)

    /**
     * Both conditions must hold within the default 15 seconds: the view model names this item and
     * the player is actually playing.
     */
    private fun playing(key: String) = Screen.settle { viewModel.uiState.value.playingContentKey == key && player.isPlaying }

    /**
     * Gives the languages of the groups of this type whose first track is selected. With audio
     * groups en and ku and ku chosen, it gives listOf("ku").
     */
    private fun selected(type: Int) = player.currentTracks.groups.filter { it.type == type && it.isTrackSelected(0) }
        .map { it.getTrackFormat(0).language }

    private fun playerView() = Screen.views(activity.window.decorView).firstNotNullOf { it as? PlayerView }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun movieControlsShowHideSeekAndPause() {
        viewModel.playItem(item("movie:201"))
        assertTrue(playing("movie:201"))
        assertTrue("Big Chase" in shown())
        // The remaining time counts down from the 45 minutes that the file declares.
        assertTrue(Screen.settle { shown().any { it.startsWith("-44:") } })
        // The title and times read light on the dark gradient.
        assertTrue(Screen.lift(activity.window.decorView, "Big Chase") > 0.4f)
        // The player view shows black (away from the centre, where buffering shows), the seek bar's red composed after it stands above it.
        val screen = screen()
        // At mdpi one dp is one pixel, so on 960 by 540 this samples (720, 135), well off the
        // centre.
        assertEquals(Color.BLACK, screen.getPixel(screen.width * 3 / 4, screen.height / 4))
        assertTrue(screen.count(AccentRed.toArgb()) > 0)
        // The controls hide by themselves within 7 seconds, and the title leaving the texts shows
        // it.
        assertTrue(Screen.settle(7_000) { "Big Chase" !in shown() })
        val position = player.currentPosition
        // With the controls hidden, the first OK only shows them again, so the position moves less
        // than 2 seconds.
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue("Big Chase" in shown())
        assertTrue(player.currentPosition - position < 2_000)
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(player.currentPosition - position >= 10_000)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(player.isPlaying)
    }

    @Test
    fun brokenStreamShowsErrorAndOkRetries() {
        val movie = item("movie:201")
        // This is a copy of the item whose stream URL names 209.mkv instead of 201.mkv, and the
        // test expects it to fail with the message below.
        viewModel.playItem(movie.copy(streamUrl = movie.streamUrl!!.replace("201.mkv", "209.mkv")))
        val message = "Stream unavailable. Reload the playlist and try again."
        assertTrue(Screen.settle { message in shown() })
        // OK on the error retries. The retry shows as the app container's generation rising by
        // exactly one, and since the URL is unchanged the message shows again.
        val generation = activity.appContainer.value.generation
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(generation + 1, activity.appContainer.value.generation)
        assertTrue(Screen.settle { message in shown() })
    }

    @Test
    fun liveChannelUpDownAndBrowser() {
        val channel = item("live:101")
        // Playing within the live channel list is what lets Up and Down step between neighbouring
        // channels.
        viewModel.playItemInScope(channel, viewModel.uiState.value.catalogIndex.liveChannels)
        assertTrue(playing("live:101"))
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(playing("live:102"))
        key(KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(playing("live:101"))
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Screen.settle { "News Two" in shown() })
        // Down and OK in the channel browser switch to live:103 and close the browser, so News One
        // no longer shows.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(playing("live:103"))
        assertFalse("News One" in shown())
    }

    @Test
    fun liveZoomButtonSwitchesTheMode() {
        viewModel.playItemInScope(item("live:101"), viewModel.uiState.value.catalogIndex.liveChannels)
        assertTrue(playing("live:101"))
        assertTrue("FIT" in shown())
        // Right moves to the zoom control and OK toggles it. Both the label and the PlayerView's
        // resize mode must change.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Screen.settle { "FILL" in shown() && playerView().resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FILL })
        assertFalse("News Two" in shown())
        // Left and OK bring the channel browser up, and the FILL label is no longer among the
        // texts.
        key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Screen.settle { "News Two" in shown() && "FILL" !in shown() })
    }

    @Test
    fun audioTrackAndSubtitleStyleAreChosen() {
        viewModel.playItem(item("movie:202"))
        assertTrue(playing("movie:202"))
        assertTrue(Screen.settle { selected(C.TRACK_TYPE_AUDIO) == listOf("en") })
        // The first Down and OK open a list in which Kurdish shows, and the second pair selects
        // that track.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue("Kurdish" in shown())
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(listOf("ku"), selected(C.TRACK_TYPE_AUDIO))
        // Settings is the last button: size Large, then the colour row one step on to red.
        key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        val subtitleView = playerView().subtitleView!!
        assertTrue(Screen.settle { subtitleView.fractionalTextSize == 0.066f && subtitleView.style.foregroundColor == Color.RED })
    }

    /** The screen as drawn. */
    private fun screen(): Bitmap = activity.window.decorView.let { root ->
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    /** Pixels of (nearly) the colour. */
    private fun Bitmap.count(colour: Int): Int {
        // Compares red, green and blue (shifts 16, 8 and 0) and ignores alpha. A pixel 7 off the
        // colour in one channel counts; one 8 off does not.
        fun near(pixel: Int) = listOf(16, 8, 0).all { abs((pixel shr it and 255) - (colour shr it and 255)) < 8 }
        return (0 until height).sumOf { y -> (0 until width).count { x -> near(getPixel(x, y)) } }
    }

    /**
     * Scans the whole screen, so anything else drawn in the subtitle colour counts too. That is
     * why the controls must be gone first.
     */
    private fun subtitlePixels() = screen().count(playerView().subtitleView!!.style.foregroundColor)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun subtitleIsSearchedDownloadedAndChosen() {
        viewModel.playItem(item("movie:202"))
        assertTrue(playing("movie:202"))
        // Two Downs and OK open the subtitle search, whose results come from the OpenSubtitles
        // replacement started above.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Screen.settle { "Kurdish" in shown() })
        assertEquals(listOf("en", "ku"), viewModel.uiState.value.subtitleResults.map { it.language })
        // Right, Right, Down and OK pick the Kurdish result, which is downloaded and then selected
        // as the text track.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Screen.settle { selected(C.TRACK_TYPE_TEXT) == listOf("ku") })
        val file = File(viewModel.uiState.value.downloadedSubtitle!!.path)
        assertTrue(file.readText().contains("Dîsa sibeh e."))
        assertTrue(player.currentPosition > 0)
        // Its first cue (00:01-00:03) shows at 00:02 once the controls are gone, and not at 00:03.3.
        assertTrue(Screen.settle(7_000) { "Subtitle" !in shown() })
        // 2 seconds lies inside the cue's 1 to 3 second span, and 3.3 seconds lies after its end.
        player.seekTo(2_000)
        assertTrue(subtitlePixels() > 0)
        player.seekTo(3_300)
        assertEquals(0, subtitlePixels())
    }

    @Test
    fun episodeResumesWhereItWasLeft() {
        val series = item("series:301")
        viewModel.playItem(series)
        assertTrue(playing("episode:3011"))
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT)
        val left = player.currentPosition
        key(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK)
        assertTrue(Screen.settle { viewModel.uiState.value.playingUrl == null })
        assertTrue(viewModel.progressByItem["episode:3011"]!!.positionMs >= left)
        viewModel.playItem(series)
        assertTrue(playing("episode:3011"))
        // Playing the series again resumes its episode from the saved position rather than from
        // zero.
        assertTrue(player.currentPosition >= left)
    }
}
