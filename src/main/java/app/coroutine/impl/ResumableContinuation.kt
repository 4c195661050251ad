package app.coroutine.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Continuation that keeps the coroutine context and releases its intercepted continuation.
 */
public abstract class ResumableContinuation : BaseContinuation {
    /**
     * Excluded from serialization, so a deserialized instance starts with no intercepted
     * continuation.
     */
    @Transient
    private var intercepted: Continuation<Any?>? = null

    private val contextValue: CoroutineContext?

    override public val context: CoroutineContext
        get() = contextValue!!

    override fun releaseIntercepted() {
        val result = intercepted
        // Nothing to release when nothing was intercepted or the interceptor returned this
        // continuation itself.
        if (result != null && result !== this) {
            // Throws if the context is missing or holds no interceptor.
            contextValue!![ContinuationInterceptor.Key]!!.releaseInterceptedContinuation(
                result
            )
        }
        // The completed marker records that release has already happened.
        this.intercepted = SuspendStates.completedContinuation
    }

    /**
     * This ctor allows completion to be `null` (which means no completion).
     */
    protected constructor(completion: Continuation<Any?>?) : super(completion) {
        // A null completion leaves the context null, so reading context then throws.
        contextValue = completion?.context
    }

    /**
     * Uses the given context instead of the completion's.
     */
    protected constructor(completion: Continuation<Any?>?,context: CoroutineContext) : super(completion) {
        contextValue = context
    }
}
