package tv.fenmelio.android

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command: `mvn -B -q test -Dtest=StartLauncher [-Dfenmelio.account=true]` (not in the
 * default test run). Starts the replacement servers, then MainActivity as a launcher would, lets it
 * settle, writes what the screen shows to target/start.png and prints its visible text and that of
 * a dialog in front. With fenmelio.account=true an account is stored first, as a finished
 * activation leaves it; with fenmelio.update.announce=N the update server announces release N (2, 3).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {
    @Test
    fun start(): Unit = Replacements().use { servers ->
        if (System.getProperty("fenmelio.account").toBoolean()) servers.storeAccount(RuntimeEnvironment.getApplication())
        System.getProperty("fenmelio.update.announce")?.let { servers.updates.announce(it.toInt()) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(30_000) { Screen.ready(activity) }
        Screen.settle(1_000) { false }
        val root = activity.window.decorView
        val png = File("target/start.png")
        Screen.png(root, png)
        println("Screen: ${png.absolutePath}")
        println(Screen.text(root).joinToString("\n"))
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("Dialog:\n" + Screen.text(it.window!!.decorView).joinToString("\n")) }
    }
}
