package tv.fenmelio.android

import android.content.Context
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_A
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_R
import android.view.KeyEvent.KEYCODE_S
import android.view.KeyEvent.KEYCODE_T
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tv.fenmelio.android.data.CatalogRepository

/** The browse screens and their banners, as a user goes through them with the remote from the home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowseScreensTest {
    private val servers = Replacements().apply { storeAccount(RuntimeEnvironment.getApplication()) }
    private var controller: ActivityController<MainActivity>? = null

    @After fun stop() = servers.close()

    private fun start(): MainActivity {
        val started = Robolectric.buildActivity(MainActivity::class.java).setup().windowFocusChanged(true)
        controller = started
        return started.get().also { activity -> assertTrue(Screen.settle(30_000) { Screen.ready(activity) }) }
    }

    private fun MainActivity.press(vararg keys: Int) = Screen.press(window.decorView, *keys, pause = 300)

    private fun MainActivity.shows(vararg texts: String) = Screen.settle { Screen.text(window.decorView).containsAll(texts.toList()) }

    private val MainActivity.state get() = viewModel.value.uiState.value

    /** A panel's own series: two categories, and seasons sent in the order 3, 1, 2. */
    private fun ownSeries() = with(servers.xtream) {
        seriesCategories = arrayOf(arrayOf("40", "Sci-Fi"), arrayOf("41", "Nature"))
        seriesList = arrayOf(arrayOf("401", "Star Gate Nine", "40", "2020-01-01", ""), arrayOf("402", "Ocean Deep", "41", "2018-05-05", ""),
            arrayOf("403", "Wild Lands", "41", "2017-03-03", ""))
        episodes = arrayOf(arrayOf("4013", "401", "3", "1", "Drift", "mp4"), arrayOf("4011", "401", "1", "1", "Launch", "mp4"),
            arrayOf("4012", "401", "2", "1", "Signal", "mp4"), arrayOf("4021", "402", "1", "1", "Dive", "mp4"))
    }

    /** The bounds of the clickable card around [text]. */
    private fun MainActivity.card(text: String): Rect =
        generateSequence(Screen.node(window.decorView, text)) { it.parent }.first { SemanticsActions.OnClick in it.config }.boundsInRoot

    @Test
    fun liveTvBrowsesCategoriesAndPlaysAChannel() = with(start()) {
        // The side menu keeps the focus on a destination's entry; Right enters the screen.
        press(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT)
        assertTrue(shows("Favorites", "News", "Sports", "News One", "News Two"))
        press(KEYCODE_DPAD_DOWN)
        assertTrue(shows("Sports One"))
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
        assertTrue(Screen.settle { state.playingUrl?.contains("/live/") == true && state.playingUrl!!.contains("/102.") })
    }

    @Test
    fun heldOkPlaysTheChannelMovedTo() = with(start()) {
        // Down and Up end on the first News channel; OK held past the long-press time plays it while still down.
        press(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP)
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_CENTER))
        assertTrue(Screen.settle { state.playingUrl?.contains("/101.") == true })
    }

    @Test
    fun favouriteChannelIsListedUnderFavorites() = with(start()) {
        press(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT)
        assertTrue(shows("Add favorite"))
        press(KEYCODE_DPAD_CENTER)
        assertTrue(shows("Remove favorite"))
        val prefs = getSharedPreferences("player_settings", Context.MODE_PRIVATE)
        assertEquals(setOf("live:103"), prefs.getStringSet("favorite_items", null))
        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP)
        assertTrue(Screen.settle { Screen.text(window.decorView).let { "News Two" in it && "News One" !in it } })
    }

    @Test
    fun moviesGridFollowsTheCategory() = with(start()) {
        // Right enters the sections at Favorites; focusing a section opens it.
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN)
        assertTrue(shows("Movies", "Action", "Drama", "Big Chase"))
        press(KEYCODE_DPAD_DOWN)
        assertTrue(Screen.settle { Screen.text(window.decorView).let { "Quiet Days" in it && "Big Chase" !in it } })
    }

    @Test
    fun detailsShowTmdbDataAndSeasons() = with(start()) {
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
        assertTrue(shows("Overview of Big Chase.", "Action, Thriller", "Cast: Ada Stone, Ben Cole", "Trailer"))
        press(KEYCODE_BACK, KEYCODE_BACK, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
        // From the Series entry, Right enters at Continue watching; Comedy is below it.
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
        assertTrue(shows("Overview of Office Hours.", "S1", "S2", "S1 • E1", "Pilot", "S1 • E2", "Meeting"))
        // Right from the actions goes to the seasons, Right again to S2.
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT)
        assertTrue(shows("S2 • E1", "Return"))
    }

    @Test
    fun detailsRemoteFavoritesAndPlaysAnEpisode() = with(start()) {
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
        assertTrue(shows("Overview of Office Hours.", "Add favorite"))
        // Down from Play reaches Favorite; OK on it keeps the series among the favourites.
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
        assertTrue(shows("Remove favorite"))
        assertEquals(setOf("series:301"), getSharedPreferences("player_settings", Context.MODE_PRIVATE).getStringSet("favorite_items", null))
        // Down past the last action (Trailer) reaches the seasons, then the episodes; Right moves to E2, OK plays it.
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
        // Subtitles are searched under the series' name.
        assertTrue(Screen.settle { state.playingUrl?.contains("/3012.") == true && state.playingSubtitleQuery == "Office Hours" })
    }

    @Test
    fun seriesGridKeepsItsCategoryAndPlayStartsAtTheFirstSeason() {
        ownSeries()
        CatalogRepository(RuntimeEnvironment.getApplication())
            .saveWatchProgress(mapOf("episode:4021" to WatchProgress("series:402", 60_000, 1_200_000, System.currentTimeMillis())))
        with(start()) {
            // From the Series entry Right enters at Continue watching, which counts the stored progress.
            press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT)
            assertTrue(Screen.settle { Screen.text(window.decorView).let { "Ocean Deep" in it && it[it.indexOf("Continue watching") + 1] == "1" } })
            // Left out of the grid returns to the category it shows.
            press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_LEFT)
            assertTrue(Screen.settle { Screen.text(window.decorView).let { "Star Gate Nine" in it && "No titles in this section" !in it } })
            // The poster's name reads whole, and the screen's banner covers no poster.
            assertTrue(shows("Welcome"))
            val poster = card("Star Gate Nine")
            assertTrue(Screen.whole(window.decorView, "Star Gate Nine") && poster.width >= 150f && !poster.overlaps(card("Welcome")))
            // Play starts at S1 E1 although the panel sent season 3 first.
            press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
            assertTrue(shows("S1", "S2", "S3", "S1 • E1", "Launch"))
            press(KEYCODE_DPAD_CENTER)
            assertTrue(Screen.settle { state.playingContentKey == "episode:4011" })
        }
    }

    @Test
    fun searchFindsATitleAndOpensIt() {
        ownSeries()
        with(start()) {
            press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER)
            press(KEYCODE_S, KEYCODE_T, KEYCODE_A, KEYCODE_R)
            assertTrue(Screen.settle { Screen.text(window.decorView).let { it.containsAll(listOf("star", "Star Gate Nine")) && "Wild Lands" !in it } })
            // Down leaves the field for the results, OK opens the details.
            press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
            assertTrue(shows("Star Gate Nine follows a small team."))
        }
    }

    @Test
    fun categoryOrderIsKeptAfterARestart() {
        with(start()) {
            press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
            assertTrue(shows("Reorder", "News", "Sports"))
            // Right lands on the second row's move-up button.
            press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
            assertTrue(Screen.settle { Screen.text(window.decorView).let { it.indexOf("Sports") in 0 until it.indexOf("News") } })
            press(KEYCODE_BACK)
        }
        controller!!.pause().stop().destroy()
        with(start()) {
            press(KEYCODE_DPAD_CENTER)
            assertTrue(Screen.settle { Screen.text(window.decorView).let { it.indexOf("Sports") in 0 until it.indexOf("News") } })
        }
    }

    @Test
    fun channelOrderIsSavedFromTheChannelsTab() = with(start()) {
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
        assertTrue(shows("Reorder", "News", "Sports", "Welcome"))
        // From the category list Up reaches the tabs; Channels shows the News channels, and a move button moves one.
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER)
        assertTrue(shows("News One", "News Two"))
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_BACK)
        val prefs = getSharedPreferences("player_settings", Context.MODE_PRIVATE)
        assertTrue(Screen.settle { prefs.getString("channel_order_${"News".hashCode()}", null) == "live:103,live:101" })
    }

    @Test
    fun homeBannersRotate() = with(start()) {
        assertTrue(Screen.settle { state.bannersByScreen["home"]?.size == 2 })
        assertTrue(shows("Home promo"))
        assertTrue(shows("Welcome"))
    }
}
