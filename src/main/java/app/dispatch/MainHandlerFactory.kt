/*
 * Builds Handlers for a looper, optionally asynchronous so their messages are not held back by
 * synchronization barriers.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * A utility object for creating `Handler` for main thread.
 */
internal object MainHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val mainDispatcher: HandlerDispatcherBase? = kotlin.runCatching {
            val handler = createHandler(Looper.getMainLooper(), true)
            HandlerDispatcher(handler, null, false)
        }.getOrNull()
    }

    @Suppress("DEPRECATION")
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // API 28 and later use Handler.createAsync through reflection. Older versions try the
            // three-argument constructor with async set to true, and fall back to a plain Handler
            // when that constructor is absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            return try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java,
                    Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
        return Handler(looper)
    }
}
