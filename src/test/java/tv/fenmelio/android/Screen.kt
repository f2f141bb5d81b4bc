package tv.fenmelio.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** What a user sees: runs the main looper until a condition holds, reads the visible text, draws a PNG. */
object Screen {
    /** Gives up once both the app's clock and the real one have run timeoutMs, so a busy machine shortens neither. */
    fun settle(timeoutMs: Long = 15_000, until: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        var advanced = 0L
        while (System.currentTimeMillis() < end || advanced < timeoutMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            advanced += 20
            if (until()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Presses and releases each key in the window as a remote does, then lets the screen follow for pause ms. */
    fun press(window: View, vararg codes: Int, pause: Long = 150) = codes.forEach {
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
        settle(pause) { false }
    }

    /** The start has settled: not loading, no bootstrap or catalog load running, and the activation screen, the home or an error shown. */
    fun ready(activity: MainActivity): Boolean {
        val viewModel = activity.viewModel.value
        val state = viewModel.uiState.value
        return !state.loading && viewModel.refreshJob?.isActive != true && viewModel.playerJob?.isActive != true &&
            (!state.activated || state.bootstrap != null || state.error != null)
    }

    /** Texts of the Compose scenes (semantics) and of the Android views, including virtual accessibility nodes. */
    fun text(view: View): List<String> = buildList {
        if (view.visibility != View.VISIBLE) return@buildList
        if (view is ComposeView) scene(view)?.semanticsOwners?.forEach { addNode(it.unmergedRootSemanticsNode) }
        if (view is TextView && view.text.isNotEmpty()) add(view.text.toString())
        view.accessibilityNodeProvider?.let { provider ->
            for (id in 0 until 32) provider.createAccessibilityNodeInfo(id)?.text?.let { add(it.toString()) }
        }
        if (view is ViewGroup) for (index in 0 until view.childCount) addAll(text(view.getChildAt(index)))
    }

    /** The scene a ComposeView renders its content in. */
    fun scene(view: ComposeView) = ComposeView::class.java.getDeclaredField("scene").apply { isAccessible = true }.get(view) as ImageComposeScene?

    /** The view and every view under it. */
    fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun MutableList<String>.addNode(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) add(it.text) }
        node.children.forEach { addNode(it) }
    }

    /** The colours (ARGB) the Compose scene under [view] draws inside the element that shows [text]. */
    fun pixels(view: View, text: String): List<Int> {
        val image = org.jetbrains.skia.Bitmap.makeFromImage(scene(views(view).filterIsInstance<ComposeView>().first())!!.render())
        val bounds = node(view, text).boundsInRoot
        return (bounds.top.toInt() until bounds.bottom.toInt()).flatMap { y -> (bounds.left.toInt() until bounds.right.toInt()).map { x -> image.getColor(x, y) } }
    }

    /** The element of the Compose scene under [view] that shows [text]. */
    fun node(view: View, text: String): SemanticsNode = scene(views(view).filterIsInstance<ComposeView>().first())!!.semanticsOwners
        .flatMap { it.getAllSemanticsNodes(false) }.first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** Whether [text] shows whole, not cut short by an ellipsis. */
    fun whole(view: View, text: String): Boolean =
        ArrayList<TextLayoutResult>().also { node(view, text).config[SemanticsActions.GetTextLayoutResult].action!!(it) }.none { it.isLineEllipsized(0) }

    /** How much lighter (0 to 1) the lightest pixel of that element is than its middle one: far for light text on dark. */
    fun lift(view: View, text: String): Float =
        pixels(view, text).map { (it shr 16 and 255) + (it shr 8 and 255) + (it and 255) }.sorted().let { (it.last() - it[it.size / 2]) / 765f }

    fun png(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
