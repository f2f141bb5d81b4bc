/*
 * A stand-in for Android Compose's AndroidView (Java facade AndroidView_androidKt): builds the view
 * once with factory(LocalContext.current), calls update on it after each composition and again
 * whenever state that update read changes, then attaches it to the hosting ComposeView (LocalView) so that it draws, laid out where the scene
 * places this node and measured with the node's constraints. The node clears the scene where it
 * lies, so the view, drawn beneath the scene, shows there under what is composed after it.
 * onRelease runs when the node leaves the composition; onReset is taken and not called, as no node
 * is reused here.
 */
package androidx.compose.ui.viewinterop

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Constraints

private val NoOpUpdate: View.() -> Unit = {}

@Composable
fun <T : View> AndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    onReset: ((T) -> Unit)? = null,
    onRelease: (T) -> Unit = NoOpUpdate,
    update: (T) -> Unit = NoOpUpdate,
) {
    val context = LocalContext.current
    val host = LocalView.current as ComposeView
    val view = remember { factory(context) }
    val updater = remember { Updater(view) }
    SideEffect {
        updater.update = update
        updater.run()
        if (view.parent == null) host.addInteropView(view)
    }
    DisposableEffect(view) {
        updater.observer.start()
        onDispose {
            updater.observer.stop()
            host.removeInteropView(view)
            onRelease(view)
        }
    }
    Layout(
        modifier.drawBehind { drawRect(Color.Black, blendMode = BlendMode.Clear) }.onPlaced { coordinates ->
            val position = coordinates.positionInRoot()
            val left = position.x.toInt()
            val top = position.y.toInt()
            host.placeInteropView(view, Rect(left, top, left + coordinates.size.width, top + coordinates.size.height))
        },
    ) { _, constraints ->
        view.measure(spec(constraints.minWidth, constraints.maxWidth), spec(constraints.minHeight, constraints.maxHeight))
        layout(
            view.measuredWidth.coerceIn(constraints.minWidth, constraints.maxWidth),
            view.measuredHeight.coerceIn(constraints.minHeight, constraints.maxHeight),
        ) {}
    }
}

/** Runs update on the main thread, again each time a state it read has changed. */
private class Updater<T : View>(val view: T) {
    var update: (T) -> Unit = {}
    val observer = SnapshotStateObserver { Handler(Looper.getMainLooper()).post(it) }
    private val onChanged: (T) -> Unit = { run() }

    fun run() = observer.observeReads(view, onChanged) { update(view) }
}

private fun spec(min: Int, max: Int): Int = when {
    min == max -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
    max != Constraints.Infinity -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
    else -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
}
