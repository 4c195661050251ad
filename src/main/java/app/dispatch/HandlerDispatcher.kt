/*
 * Runs coroutines by posting them to an Android Handler as a main dispatcher. Each instance is
 * paired with an immediate twin, which runs blocks in place when the caller is already on the
 * handler's looper. Equality uses the handler identity and the immediate flag.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

internal class HandlerDispatcher(
        val handler: Handler,
        private val name: String?,
        private val isImmediate: Boolean
) : HandlerDispatcherBase() {

    @Volatile
    private var _immediate: HandlerDispatcher? = if (isImmediate) this else null

    /**
     * A non-immediate dispatcher builds its twin eagerly. The twin's field already points to
     * itself, so construction stops after one level.
     */
    val immediateDispatcher: HandlerDispatcher = _immediate ?:
            HandlerDispatcher(handler, name, true).also { _immediate = it }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // Non-immediate always posts. Immediate posts only off the handler's looper thread.
        return !isImmediate || Looper.myLooper() != handler.looper
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override val immediate: MainCoroutineDispatcher
        get() = immediateDispatcher

    /**
     * The handler and the immediate flag are compared, so the immediate and non-immediate
     * dispatchers for one handler differ.
     */
    override fun equals(other: Any?): Boolean = other is HandlerDispatcher
            && other.handler === handler && other.isImmediate == isImmediate

    /**
     * Identity of the handler alone keeps equal dispatchers hashing alike.
     */
    override fun hashCode(): Int = System.identityHashCode(handler)

    @OptIn(InternalCoroutinesApi::class)
    override fun toString(): String = toStringInternalImpl() ?:
            ((name ?: handler.toString()) + if (isImmediate) ".immediate" else "")
}
