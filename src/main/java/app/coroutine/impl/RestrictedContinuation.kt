/*
 * Continuation base for coroutines whose context is always EmptyCoroutineContext.
 */
package app.coroutine.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation whose completion, if any, must run in [EmptyCoroutineContext].
 */
public abstract class RestrictedContinuation(completion:Continuation<Any?>?) : BaseContinuation(completion) {
    init {
        // Construction fails with IllegalArgumentException if a non-null completion carries any
        // other context; a null completion passes.
        require(completion == null || completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }

    /**
     * Fixed, whatever the completion holds.
     */
    override public val context: CoroutineContext
        get() = EmptyCoroutineContext
}
