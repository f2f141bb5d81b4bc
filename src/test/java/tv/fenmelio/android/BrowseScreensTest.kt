package tv.fenmelio.android

import android.content.Context
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_B
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_G
import android.view.KeyEvent.KEYCODE_I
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

/** C3 to C8 and the banners of B6, as a user does them with the remote from the home. */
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
        assertTrue(Screen.settle { state.playingUrl?.contains("/3012.") == true })
    }

    @Test
    fun searchFindsATitle() = with(start()) {
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER)
        press(KEYCODE_B, KEYCODE_I, KEYCODE_G)
        assertTrue(Screen.settle { Screen.text(window.decorView).let { it.containsAll(listOf("big", "Big Chase")) && "Quiet Days" !in it } })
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
    fun homeBannersRotate() = with(start()) {
        assertTrue(Screen.settle { state.bannersByScreen["home"]?.size == 2 })
        assertTrue(shows("Home promo"))
        assertTrue(shows("Welcome"))
    }
}
