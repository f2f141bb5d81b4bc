/*
 * Drives MainActivity on a 411x891dp portrait touch screen against the Replacements servers. The
 * Screen helpers find views by their text and poll until a condition holds. Each test calls start,
 * which can store an account first. It then taps labels, sets spinners and text fields, and checks
 * visible text, the view model's UI state, player_settings, the clipboard, toasts and DeviceStore.
 */
package tv.fenmelio.android.patch

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import android.widget.AbsListView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import device.DeviceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tv.fenmelio.android.MainActivity
import tv.fenmelio.android.Replacements
import tv.fenmelio.android.Screen

/** The phone UI as a user meets it: MainActivity on a phone-sized touch screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-finger")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MobileShell151Test {
    private val servers = Replacements()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The controller is built here, but setup inside start creates the activity, so an account can
     * be stored before the first screen loads.
     */
    private val launch = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = launch.get()
    private val root get() = activity.window.decorView
    private val state get() = activity.viewModel.value.uiState.value
    private val settings get() = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE)

    /** Ends the activity, and with it any playback a test started, before the next test. */
    @After
    fun close() {
        // The activity goes through pause, stop and destroy before the servers close.
        launch.pause().stop().destroy()
        servers.close()
    }

    private fun start(account: Boolean = true) {
        if (account) servers.storeAccount(context)
        launch.setup()
        // Waits up to 30 seconds for Screen.ready before the test touches the screen.
        Screen.settle(30_000) { Screen.ready(activity) }
    }

    private fun view(label: String, within: View = root) =
        Screen.views(within).first { (it as? TextView)?.text?.toString() == label || it.contentDescription?.toString() == label }

    private fun tap(label: String, within: View = root) {
        view(label, within).performClick()
        // The predicate never holds, so this simply lets 300 ms of work run after the click.
        Screen.settle(300) { false }
    }

    /**
     * Rereads the view from within on each poll for up to 5 seconds until every text is shown.
     */
    private fun shows(vararg texts: String, within: () -> View = { root }) = Screen.settle(5_000) { Screen.text(within()).containsAll(texts.toList()) }

    private inline fun <reified T : View> first(within: View = root) = Screen.views(within).first { it is T } as T

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun homeShowsHeroTilesAndTheAccountDialog() {
        start()
        assertTrue(shows("Ready to watch", "News One", "▶  Play channel", "Refresh library", "Home", "Live", "Movies", "Series", "Settings"))
        listOf("Live TV", "Movies", "Series", "Reorder").forEach { view(it) }
        assertTrue(Screen.text(root).any { Regex("Active · \\d+ days left").matches(it) })
        tap("Account")
        val account = dialog().window!!.decorView
        // The activation code starts masked to its last four characters until details are shown.
        assertTrue(shows("Activation code: •••• B2C3") { account })
        tap("Show / hide details", account)
        assertTrue(shows("Activation code: A1B2C3", "Device ID: " + DeviceStore(context).id()) { account })
        tap("Copy activation code", account)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("A1B2C3", clipboard.primaryClip!!.getItemAt(0).text.toString())
        dialog().dismiss()
        view("▶  Play channel").performClick()
        assertEquals("News One", state.playingTitle)
    }

    @Test
    fun keyboardHidesTheBarsAndTheLiveHeadings() {
        start()
        tap("Live")
        val shell = first<MobileShell151>()
        fun keyboard(height: Int) {
            // Sends only an IME inset at the bottom, as a software keyboard of that height would.
            shell.dispatchApplyWindowInsets(WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, height)).build())
            Screen.settle(100) { false }
        }
        fun bars() = listOf(view("Account").parent, view("Home").parent, view("Live TV")).map { (it as View).visibility }
        keyboard(MobileUi151.dp(context, 300f))
        // A 300dp keyboard hides the top bar, the bottom bar and the Live TV heading, and the
        // shell's bottom padding equals the keyboard height.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), bars())
        assertEquals(MobileUi151.dp(context, 300f), shell.paddingBottom)
        keyboard(MobileUi151.dp(context, 40f))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), bars())
    }

    @Test
    fun liveFiltersByCategorySearchAndFavouritesAndPlaysAChannel() {
        start()
        tap("Live")
        val list = { first<AbsListView>() }
        assertTrue(shows("News One", "Sports One", "News Two", within = list))
        val categories = first<Spinner>()
        assertEquals(listOf("All categories", "Favorites", "News", "Sports"), (0 until categories.count).map { categories.getItemAtPosition(it) })
        categories.setSelection(3)
        // Each row reads as position, channel name and a heart that stays empty until the channel
        // is a favourite.
        assertTrue(Screen.settle { Screen.text(list()) == listOf("1", "Sports One", "♡") })
        categories.setSelection(0)
        first<EditText>().setText("two")
        assertTrue(Screen.settle { Screen.text(list()) == listOf("1", "News Two", "♡") })
        tap("Add favorite", list())
        // Favourites are saved as item ids in the favorite_items string set.
        assertEquals(setOf("live:103"), settings.getStringSet("favorite_items", null))
        first<EditText>().setText("")
        categories.setSelection(1)
        assertTrue(Screen.settle { Screen.text(list()) == listOf("1", "News Two", "♥") })
        list().performItemClick(list().getChildAt(0), 0, 0)
        assertTrue(state.playingUrl!!.contains("/live/viewer/"))
        assertEquals("News Two", state.playingTitle)
    }

    @Test
    fun moviesAndSeriesOpenDetailsWithSeasonsAndEpisodes() {
        start()
        tap("Movies")
        assertTrue(shows("Movies", "2 movies", "Big Chase", "Quiet Days", "Action", "Drama"))
        // Position 0 is Big Chase, which sorts before Quiet Days.
        first<AbsListView>().performItemClick(null, 0, 0)
        assertTrue(shows("‹  Back", "Big Chase", "Play movie"))
        tap("‹  Back")
        assertNull(state.selectedItem)
        tap("Series")
        assertTrue(shows("2 series", "Office Hours", "Night Shift"))
        first<AbsListView>().performItemClick(null, 0, 0)
        assertTrue(shows("Office Hours", "2019  ·  ★ 8", "Overview of Office Hours.", "Cast: Cara Vale", "Season 1", "Season 2", "Pilot", "Meeting", "Play episode 1"))
        tap("Season 2")
        assertTrue(shows("Return", "Play episode 1"))
        view("Play episode 1").performClick()
        assertTrue(state.playingUrl!!.contains("/series/viewer/") && state.playingUrl!!.endsWith("/3021.mp4"))
    }

    @Test
    fun reorderSavesTheCategoryOrderTheLivePageFollows() {
        start()
        tap("Reorder")
        assertTrue(shows("Live TV categories", "News", "Sports"))
        // The first spinner picks the scope and the second the group within it.
        val (scope, group) = Screen.views(root).filterIsInstance<Spinner>()
        fun groups() = (0 until group.count).map { group.getItemAtPosition(it) }
        scope.setSelection(3)
        assertTrue(Screen.settle { groups() == listOf("News", "Sports") })
        scope.setSelection(0)
        assertTrue(shows("News", "Sports"))
        // Tapping the first down arrow moves News below Sports, saved as the names joined by the
        // unit separator.
        Screen.views(root).filter { (it as? TextView)?.text == "↓" }.first().performClick()
        assertTrue(Screen.settle { settings.getString("category_order_live", null) == "Sports\u001FNews" })
        // Once the categories load again, the channels' category list follows their new order.
        scope.setSelection(1)
        Screen.settle(300) { false }
        scope.setSelection(0)
        assertTrue(shows("Sports", "News"))
        scope.setSelection(3)
        assertTrue(Screen.settle { groups() == listOf("Sports", "News") })
        tap("Live")
        val categories = first<Spinner>()
        // The Live page keeps its two fixed entries first, then follows the saved category order.
        assertEquals(listOf("All categories", "Favorites", "Sports", "News"), (0 until categories.count).map { categories.getItemAtPosition(it) })
    }

    private fun row(title: String) {
        (view(title).parent.parent as View).performClick()
        Screen.settle(300) { false }
    }

    private fun confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screen.settle(300) { false }
    }

    private fun choose(option: String) {
        Screen.views(dialog().window!!.decorView).first { (it as? RadioButton)?.text == option }.performClick()
        Screen.settle(300) { false }
    }

    @Test
    fun settingsDialogsSaveChoicesClearTheCacheAndSignOut() {
        start()
        tap("Settings")
        row("General info")
        assertTrue(shows("Username", "viewer", "Status", "ACTIVE", "Expiration date", "4102444800") { dialog().window!!.decorView })
        dialog().dismiss()
        row("Language")
        choose("Arabic")
        assertEquals("Arabic", settings.getString("language", null))
        row("Appearance")
        choose("Blue")
        // After choosing Blue, the last Settings label on screen is drawn in 0xFF1680FF.
        assertTrue(Screen.settle { (Screen.views(root).last { (it as? TextView)?.text == "Settings" } as TextView).currentTextColor == 0xFF1680FF.toInt() })
        row("TMDB metadata")
        first<Switch>(dialog().window!!.decorView).isChecked = false
        confirm()
        assertFalse(settings.getBoolean("use_tmdb", true))
        // Waits until the screen is ready and the UI state is no longer busy before opening the
        // next row.
        Screen.settle(30_000) { Screen.ready(activity) && !state.busy }
        row("Stream format")
        choose("M3U8")
        assertEquals("M3U8", settings.getString("stream_format", null))
        Screen.settle(30_000) { Screen.ready(activity) && !state.busy }
        assertTrue(shows("Arabic", "Blue", "Disabled", "M3U8"))
        row("Temporary storage")
        confirm()
        assertTrue(Screen.settle { ShadowToast.getTextOfLatestToast() == "Temporary artwork cache cleared" })
        tap("Sign out")
        confirm()
        // Signing out returns to the activation screen and removes the stored account.
        assertTrue(shows("Sign in to AnyTV", "Activate"))
        assertNull(DeviceStore(context).account())
    }

    @Test
    fun everyActivationAttemptWithoutAnAccountEndsInTheRefusal() {
        start(account = false)
        assertTrue(shows("Sign in to AnyTV", "Device ID", "•••• " + DeviceStore(context).id().takeLast(4), "Activate"))
        for (code in listOf("123456", "654321", "777777")) {
            first<EditText>().setText(code)
            tap("Activate")
            // Each attempt must end with the refusal text and an enabled Activate button, so the
            // next code can be entered.
            assertTrue(Screen.settle(5_000) { "This activation code is not valid" in Screen.text(root) && Screen.views(root).any { it is TextView && it.text == "Activate" && it.isEnabled } })
        }
        assertFalse(state.activated)
        assertNull(DeviceStore(context).account())
    }
}
