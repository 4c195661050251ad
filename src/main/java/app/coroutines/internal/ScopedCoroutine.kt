/*
 * Base tied to a context and a delegate; subclasses define completion and resume, and currentState
 * is null.
 */
package app.coroutines.internal
abstract class ScopedCoroutine<T>(val context: kotlin.coroutines.CoroutineContext, val delegate: kotlin.coroutines.Continuation<in T>) {
    abstract fun onCompletion(result: Any?)
    abstract fun resume(data: Any?)
    fun currentState(): Any? = null
}
