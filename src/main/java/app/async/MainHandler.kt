/*
 * Holds a process-wide dispatcher on the main looper, created once on first use of the object, and
 * a factory for asynchronous Handlers whose messages are not held back by sync barriers.
 */
package app.async

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object MainHandler {
    const val NONE = 0

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * runCatching leaves mainDispatcher null when handler creation throws, so initialising the
     * object does not fail.
     */
    private val mainDispatcher = runCatching { HandlerDispatcher(createHandler(Looper.getMainLooper())) }
            .getOrNull()

    /**
     * Creates an async Handler: createAsync on Android 9+, otherwise the hidden
     * (Looper, Callback, boolean) constructor, or a plain Handler when that is missing.
     */
    @JvmStatic
    fun createHandler(findLooper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, findLooper) as Handler
        }
        val ctor: Constructor<Handler> = try {
            Handler::class.java
                .getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
        } catch (e: NoSuchMethodException) {
            return Handler(findLooper)
        }
        // The true flag marks the handler's messages asynchronous; no Callback is set.
        return ctor.newInstance(findLooper, null, true)
    }
}
