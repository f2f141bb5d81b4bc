/*
 * A stand-in for Android Compose's ComposeView, for the Robolectric host: an Android FrameLayout
 * that runs its setContent content in a Compose desktop ImageComposeScene the size of the view,
 * provides LocalContext, LocalView and LocalConfiguration (and LocalLifecycleOwner when the
 * context is a LifecycleOwner), draws each rendered frame of the scene
 * onto its canvas and passes key and touch events on to the scene; a D-pad arrow the scene leaves
 * unused moves the focus, or takes it when nothing has it, as Android's ComposeView does. Views
 * that AndroidView places are children of this layout, laid out at the bounds the scene gives them
 * and drawn beneath it, where AndroidView leaves the scene clear, so what is composed after them
 * stands above them. A back key the scene leaves unused goes to the latest enabled BackHandler.
 */
package androidx.compose.ui.platform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.toComposeEvent
import androidx.compose.ui.input.key.toTypedEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.Dispatchers
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder

private val arrows = mapOf(
    KeyEvent.KEYCODE_DPAD_UP to FocusDirection.Up,
    KeyEvent.KEYCODE_DPAD_DOWN to FocusDirection.Down,
    KeyEvent.KEYCODE_DPAD_LEFT to FocusDirection.Left,
    KeyEvent.KEYCODE_DPAD_RIGHT to FocusDirection.Right,
)

class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val handler = Handler(Looper.getMainLooper())
    private val frameTask = Runnable { frame() }
    private var content: (@Composable () -> Unit)? = null
    private var scene: ImageComposeScene? = null
    private var observers: List<ObserverHandle> = emptyList()
    private var framePending = false
    private var lastFrame = Long.MIN_VALUE / 2
    private var backPressUsed = false
    private val applyPending = java.util.concurrent.atomic.AtomicBoolean()
    private var image: Bitmap? = null
    private var focusManager: FocusManager? = null
    private val interopBounds = HashMap<View, Rect>()
    internal val backHandlers = ArrayList<BackHandlerEntry>()

    /** One BackHandler's callback; the newest enabled one gets the back key. */
    internal class BackHandlerEntry(var enabled: Boolean, var onBack: () -> Unit)

    init {
        setWillNotDraw(false)
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        scene?.setContent { Provide(content) } ?: openScene()
        requestFrame()
    }

    fun disposeComposition() {
        content = null
        closeScene()
    }

    @Composable
    private fun Provide(content: @Composable () -> Unit) {
        val values = listOfNotNull(
            LocalContext provides context,
            LocalView provides this,
            LocalConfiguration provides resources.configuration,
            (context as? LifecycleOwner)?.let { LocalLifecycleOwner provides it },
        )
        CompositionLocalProvider(*values.toTypedArray()) {
            focusManager = LocalFocusManager.current
            content()
        }
    }

    private fun openScene() {
        val content = content ?: return
        if (scene != null || width == 0 || height == 0) return
        val metrics = resources.displayMetrics
        scene = ImageComposeScene(
            width, height, Density(metrics.density, resources.configuration.fontScale),
            coroutineContext = Dispatchers.Main,
        ) { Provide(content) }
        // Writes to state outside composition are announced and drawn on the main thread.
        observers = listOf(
            Snapshot.registerGlobalWriteObserver {
                if (applyPending.compareAndSet(false, true)) {
                    handler.post { applyPending.set(false); Snapshot.sendApplyNotifications(); requestFrame() }
                }
            },
            Snapshot.registerApplyObserver { _, _ -> handler.post { requestFrame() } },
        )
    }

    private fun closeScene() {
        observers.forEach { it.dispose() }
        observers = emptyList()
        scene?.close()
        scene = null
    }

    private fun requestFrame() {
        if (framePending) return
        framePending = true
        // As a display does, at most one frame each 16 ms of the app's clock: a scene that changes
        // state on every frame cannot hold the main thread at one instant.
        handler.postDelayed(frameTask, (lastFrame + 16 - SystemClock.uptimeMillis()).coerceAtLeast(0))
    }

    /** Renders the scene into the bitmap drawn by onDraw; goes on while the scene has work left. */
    private fun frame() {
        framePending = false
        val scene = scene ?: return
        lastFrame = SystemClock.uptimeMillis()
        val rendered = scene.render(SystemClock.uptimeMillis() * 1_000_000L)
        val bitmap = org.jetbrains.skia.Bitmap.makeFromImage(rendered)
        val info = ImageInfo(rendered.width, rendered.height, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL)
        val bytes = bitmap.readPixels(info, rendered.width * 4, 0, 0)
        bitmap.close()
        rendered.close()
        if (bytes != null) {
            val pixels = IntArray(info.width * info.height)
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels)
            image = Bitmap.createBitmap(pixels, info.width, info.height, Bitmap.Config.ARGB_8888)
        }
        invalidate()
        if (scene.hasInvalidations()) handler.postDelayed({ requestFrame() }, 16)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        openScene()
        requestFrame()
        // Takes the window's key focus when no view holds it, so keys reach the content.
        handler.post { if (isAttachedToWindow && rootView.findFocus() == null) requestFocus() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeScene()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val scene = scene
        if (scene == null) openScene() else scene.constraints = Constraints.fixed(w, h)
        requestFrame()
    }

    /** The Android views go beneath the scene, which AndroidView leaves clear where each is placed. */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        image?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        for ((view, bounds) in interopBounds) measureInterop(view, bounds)
    }

    private fun measureInterop(view: View, bounds: Rect) = view.measure(
        MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY),
    )

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for ((view, bounds) in interopBounds) view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    internal fun addInteropView(view: View) {
        interopBounds.getOrPut(view) { Rect() }
        addView(view)
    }

    internal fun removeInteropView(view: View) {
        interopBounds.remove(view)
        removeView(view)
    }

    /** Called when the scene places an AndroidView: the view is measured and laid out there. */
    internal fun placeInteropView(view: View, bounds: Rect) {
        if (interopBounds[view] == bounds) return
        interopBounds[view] = bounds
        measureInterop(view, bounds)
        view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom)
        invalidate()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A focused Android view inside (placed by AndroidView) gets its keys first.
        val focused = findFocus()
        if (focused != null && focused !== this && super.dispatchKeyEvent(event)) return true
        val scene = scene ?: return super.dispatchKeyEvent(event)
        if (framePending) frame()
        var used = scene.sendKeyEvent(event.toComposeEvent())
        event.toTypedEvent()?.let { used = scene.sendKeyEvent(it) || used }
        // As on Android, a D-pad arrow that the scene left unused moves the focus, or takes it when nothing has it.
        if (!used && event.action == KeyEvent.ACTION_DOWN) arrows[event.keyCode]?.let { used = focusManager?.moveFocus(it) == true }
        requestFrame()
        // As on Android, the release of a back key whose press the scene used goes nowhere else.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) backPressUsed = used
        if (used || (event.keyCode == KeyEvent.KEYCODE_BACK && backPressUsed)) return true
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            val entry = backHandlers.lastOrNull { it.enabled }
            if (entry != null) {
                if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) entry.onBack()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val scene = scene ?: return false
        val type = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> PointerEventType.Press
            MotionEvent.ACTION_MOVE -> PointerEventType.Move
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> PointerEventType.Release
            else -> return false
        }
        if (framePending) frame()
        scene.sendPointerEvent(type, Offset(event.x, event.y), timeMillis = event.eventTime, type = PointerType.Touch)
        requestFrame()
        return true
    }
}
