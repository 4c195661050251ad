/*
 * Continuation base holding a nullable completion; releaseIntercepted is an overridable no-op.
 */
package app.coroutine.impl
abstract class BaseContinuation(val completion: kotlin.coroutines.Continuation<Any?>?) : kotlin.coroutines.Continuation<Any?> {
    protected open fun releaseIntercepted() {}
}
