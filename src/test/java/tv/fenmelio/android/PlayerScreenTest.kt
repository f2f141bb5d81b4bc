package tv.fenmelio.android

import android.view.KeyEvent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class PlayerScreenTest {
    private val servers = Replacements().apply { storeAccount(RuntimeEnvironment.getApplication()) }
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val viewModel get() = activity.viewModel.value
    private val manager get() = activity.appContainer.value

    @After
    fun close() {
        controller.pause().stop().destroy()
        servers.close()
    }

    private fun key(code: Int) {
        val root = activity.window.decorView
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        Screen.settle(200) { false }
    }

    @Test
    fun explore() {
        assertTrue(Screen.settle(30_000) { Screen.ready(activity) })
        val movie = viewModel.uiState.value.bootstrap!!.catalog.items.first { it.id == "movie:201" }
        viewModel.playItem(movie)
        val ok = Screen.settle(15_000) { manager.currentPlayer()?.isPlaying == true }
        println("playing=$ok url=${viewModel.uiState.value.playingUrl} state=${manager.currentPlayer()?.playbackState}")
        Screen.settle(1_000) { false }
        println(Screen.text(activity.window.decorView).joinToString(" | "))
        Screen.settle(6_000) { false }
        println("after 6s: " + Screen.text(activity.window.decorView).joinToString(" | "))
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        println("after OK: " + Screen.text(activity.window.decorView).joinToString(" | "))
        println("pos=${manager.currentPlayer()?.currentPosition}")
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        println("pos after right=${manager.currentPlayer()?.currentPosition}")
    }
}
