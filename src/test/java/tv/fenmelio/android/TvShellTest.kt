package tv.fenmelio.android

import android.content.Context
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER as OK
import android.view.KeyEvent.KEYCODE_DPAD_DOWN as DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT as LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT as RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP as UP
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import tv.fenmelio.android.data.CatalogRepository
import tv.fenmelio.android.patch.DeviceIdentity
import tv.fenmelio.android.patch.HomeExpiry

/** The TV home, navigation and settings, from MainActivity with a stored account, driven by remote keys. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvShellTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val settings = app.getSharedPreferences("player_settings", Context.MODE_PRIVATE)
    private lateinit var servers: Replacements
    private lateinit var controller: ActivityController<MainActivity>
    private val activity: MainActivity get() = controller.get()
    private val root: View get() = activity.window.decorView

    @Before
    fun start() {
        servers = Replacements()
        servers.storeAccount(app)
        launch()
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        servers.close()
    }

    /** Starts the app as a launcher does, with its window shown and focused, and waits for the home tiles. */
    private fun launch() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Robolectric leaves the window invisible and unfocused; the home view acts only in a shown, focused one.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(root, "mAttachInfo"), "mWindowVisibility", View.VISIBLE)
        root.dispatchWindowVisibilityChanged(View.VISIBLE)
        controller.windowFocusChanged(true)
        assertTrue(Screen.settle(30_000) { "Reload" in Screen.text(root) && home()?.hasFocus() == true })
    }

    private fun keys(vararg codes: Int) = Screen.press(root, *codes)

    private fun shows(text: String) = Screen.settle(5_000) { Screen.text(root).any { text in it } }

    private fun home(): View? = Screen.views(root).firstOrNull { it.javaClass.simpleName == "HomeView" }

    /** The destination the side menu marks as the current one. */
    private fun current(): String? = node(SemanticsProperties.Selected)

    /** The text of the focused element. */
    private fun focused(): String? = node(SemanticsProperties.Focused)

    private fun node(flag: SemanticsPropertyKey<Boolean>): String? {
        val scene = Screen.scene(Screen.views(root).filterIsInstance<ComposeView>().first())!!
        fun find(node: SemanticsNode): String? =
            if (node.config.getOrElseNullable(flag) { null } == true) node.config.getOrElseNullable(SemanticsProperties.Text) { null }?.joinToString()
            else node.children.firstNotNullOfOrNull { find(it) }
        return scene.semanticsOwners.firstNotNullOfOrNull { find(it.rootSemanticsNode) }
    }

    private fun field(view: View, name: String): Any? = view.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(view)

    @Test
    fun homeTilesFooterAndRemote() {
        assertTrue(Screen.text(root).containsAll(listOf("Live", "Movies", "Series", "Reorder", "Settings", "Reload")))
        val home = home()!!
        assertEquals(DeviceIdentity.androidId(app), field(home, "deviceText"))
        assertEquals("A1B2C3", field(home, "codeText"))
        assertEquals(HomeExpiry.daysRemaining("4102444800", System.currentTimeMillis(), TimeZone.getDefault()), field(home, "daysText"))
        assertTrue((field(home, "clockText") as String).matches(Regex("\\d\\d:\\d\\d")))
        // The D-pad graph from Live to each tile, then OK opens its destination and Back comes home.
        val paths = mapOf(
            "Live TV" to intArrayOf(), "Movies" to intArrayOf(RIGHT), "Series" to intArrayOf(RIGHT, RIGHT),
            "Manage Categories" to intArrayOf(RIGHT, DOWN), "Settings" to intArrayOf(RIGHT, RIGHT, DOWN),
        )
        for ((destination, path) in paths) {
            keys(*path, OK)
            assertTrue(destination, Screen.settle(5_000) { current() == destination })
            keys(KEYCODE_BACK)
            assertTrue(destination, Screen.settle(5_000) { home()?.hasFocus() == true })
        }
    }

    @Test
    fun errorsAfterTheCatalogLoadedShowInTheSnackbar() {
        // The activation service's stand-in answers the activity sync 403.
        assertTrue(shows("This device has been deactivated"))
        assertTrue(Screen.settle(10_000) { activity.viewModel.value.uiState.value.error == null })
        servers.xtream.close()
        keys(RIGHT, RIGHT, UP, OK) // Reload
        assertTrue(shows("Cannot reach Streamlet. Check the network connection."))
    }

    @Test
    fun sideMenuMovesBetweenDestinations() {
        keys(RIGHT, OK)
        assertTrue(Screen.settle(5_000) { current() == "Movies" })
        // Left leads out of the screen into the side menu, Up and Down move in it, OK opens an entry.
        val menu = HomeDestination.entries.map { it.title }
        repeat(4) { if (focused() !in menu) keys(LEFT) }
        repeat(6) { if (focused() != "Live TV") keys(if (menu.indexOf(focused()) > 1) UP else DOWN) }
        keys(OK)
        assertTrue(Screen.settle(5_000) { current() == "Live TV" })
        keys(KEYCODE_BACK)
        assertTrue(Screen.settle(5_000) { home() != null && current() == null })
    }

    @Test
    fun settingsChangeAndPersist() {
        keys(RIGHT, RIGHT, DOWN, OK)
        // Language: the second entry; OK enters its list, Arabic is the fourth option.
        keys(DOWN, OK, DOWN, DOWN, DOWN, OK)
        val arabicSettings = Translations.translate("Settings", Language.Arabic)
        assertTrue(shows(arabicSettings))
        keys(KEYCODE_BACK, DOWN, DOWN, OK, DOWN, OK) // stream format: M3U8
        keys(KEYCODE_BACK, DOWN, DOWN, DOWN, DOWN, OK, OK) // TMDB off
        keys(KEYCODE_BACK, DOWN, DOWN, DOWN, DOWN, DOWN, OK, OK) // theme: Blue, the first option
        assertEquals("Arabic", settings.getString("language", null))
        assertEquals("M3U8", settings.getString("stream_format", null))
        assertFalse(settings.getBoolean("use_tmdb", true))
        assertEquals("Blue", settings.getString("theme", null))
        // After a restart the app starts in Arabic and the settings keep their values.
        controller.pause().stop().destroy()
        launch()
        keys(RIGHT, RIGHT, DOWN, OK, DOWN, DOWN)
        assertTrue(shows(arabicSettings))
        assertTrue(shows("M3U8"))
        assertEquals("M3U8", settings.getString("stream_format", null))
    }

    @Test
    fun remoteKeysInSettings() {
        keys(RIGHT, RIGHT, DOWN, OK)
        assertTrue(shows("Device ID\n"))
        assertTrue(Screen.whole(root, "Change Stream Format"))
        // Up stays on the first entry; Down moves the menu and shows each section at once.
        keys(UP, DOWN, DOWN, DOWN)
        assertTrue(shows("Date and time are provided by the Android TV device."))
        // OK enters the section, Left returns to the menu, Back leaves for General Info, then home.
        keys(DOWN, OK, LEFT, KEYCODE_BACK)
        assertTrue(shows("Device ID\n"))
        keys(KEYCODE_BACK)
        assertTrue(Screen.settle(5_000) { home()?.hasFocus() == true })
    }

    @Test
    fun signOutAsksAndSignsOut() {
        keys(RIGHT, RIGHT, DOWN, OK)
        repeat(7) { keys(DOWN) }
        keys(OK, OK)
        assertTrue(shows("Are you sure you want to log out?"))
        // Focus starts on No; Left moves to Yes.
        keys(LEFT, OK)
        assertTrue(Screen.settle(10_000) { !activity.viewModel.value.uiState.value.activated })
        assertTrue(shows("Sign in to Lumaview"))
        assertNull(device.DeviceStore(app).account())
        assertTrue(Screen.settle { !CatalogRepository(app).cacheFile.exists() })
    }

    @Test
    fun accountInfoOnTv() {
        keys(RIGHT, RIGHT, DOWN, OK)
        val days = HomeExpiry.daysRemaining("4102444800", System.currentTimeMillis(), TimeZone.getDefault())
        assertTrue(shows("Active code : A1B2C3\nRemaining Days : $days"))
        assertTrue(shows("Device ID: " + DeviceIdentity.androidId(app)))
        val texts = Screen.text(root)
        assertTrue(texts.containsAll(listOf("Status", "ACTIVE", "Expiration date", "4102444800", "Device key", "A1B2C3")))
    }
}
