/*
 * Starts MainActivity on a TV configuration with the stub servers from Replacements and checks the
 * activation screen, the first catalog load, the cached second start and the network error screen.
 * Every controller that start() creates is kept in started, so the @After step can pause, stop and
 * destroy each activity, including the second one of the cache test, before the servers close. The
 * texts are read from the decor view's screen text.
 */
package tv.fenmelio.android

import android.view.KeyEvent
import device.DeviceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.net.ServerSocket

/** The start, activation and home, as a launcher starts MainActivity on a TV. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class MainActivityTest {
    private val servers = Replacements()
    private val context = RuntimeEnvironment.getApplication()

    private val started = ArrayList<ActivityController<MainActivity>>()

    @After
    fun close() {
        // The activities are torn down first, while the stub servers still answer, and the servers
        // are closed after them.
        started.forEach { it.pause().stop().destroy() }
        servers.close()
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()

    private fun MainActivity.shows(text: String) = Screen.settle { text in Screen.text(window.decorView) }

    @Test
    fun startWithoutAccountShowsActivationThatRefusesTheCode() {
        val activity = start()
        assertTrue(activity.shows("Sign in to Lumaview"))
        assertTrue(activity.shows("MAC: " + DeviceStore(context).id()))
        assertTrue(activity.shows("Activate"))
        // Types the code 42 and sends it with Enter; the stub refuses it.
        Screen.press(activity.window.decorView, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER, pause = 200)
        assertTrue(activity.shows("This activation code is not valid"))
        assertNull(DeviceStore(context).account())
        // The field lost the focus while the attempt ran; an arrow takes it back for a second code.
        Screen.press(activity.window.decorView, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_7)
        // 427 shows that the new digit was added to the 42 the field still held.
        assertTrue(activity.shows("427"))
    }

    @Test
    fun storedAccountLoadsCatalogShowsHomeAndSecondStartUsesCache() {
        servers.storeAccount(context)
        val activity = start()
        assertTrue(activity.shows("Movies"))
        val state = activity.viewModel.value.uiState.value
        // All three live channels of the stub are indexed, in the order 101, 102, 103.
        assertEquals(listOf("live:101", "live:102", "live:103"), state.catalogIndex.liveChannels.map { it.id })
        assertEquals(7, state.bootstrap?.catalog?.items?.size)
        // With the Xtream stub closed, the second start can show Movies only from the catalog
        // stored by the first.
        servers.xtream.close()
        assertTrue(start().shows("Movies"))
    }

    @Test
    fun unreachableServerShowsNetworkMessage() {
        // ServerSocket(0) binds a free port and use closes it again, so the URL points at a port
        // where nothing listens.
        val closed = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }
        // Points activation at the same closed port, so that call fails as well.
        System.setProperty("fenmelio.activation.url", closed)
        servers.storeAccount(context, closed)
        val activity = start()
        val message = "Cannot reach Streamlet. Check the network connection."
        assertTrue(activity.shows(message))
        // In the app's colours: light text on its dark page, the retry button in its red.
        assertTrue(Screen.lift(activity.window.decorView, message) > 0.4f)
        // Takes the pixel colour that occurs most often inside the "Try again" button as the
        // button's colour.
        val button = Screen.pixels(activity.window.decorView, "Try again").groupingBy { it }.eachCount().maxBy { it.value }.key
        // The red channel, bits 16 to 23, is above 200 and the blue byte is below 60.
        assertTrue(button shr 16 and 255 > 200 && button and 255 < 60)
        // With nothing focused, an arrow focuses "Try again" and OK loads again.
        val load = activity.viewModel.value.refreshJob
        Screen.press(activity.window.decorView, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        // A different refreshJob object shows that OK started a new load.
        assertTrue(activity.viewModel.value.refreshJob !== load)
    }
}
