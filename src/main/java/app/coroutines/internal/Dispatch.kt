/*
 * Holds one helper taking a continuation, a result, a cancellation value and an integer mode.
 */
package app.coroutines.internal
object Dispatch { fun resumeCancellable(delegate: kotlin.coroutines.Continuation<*>, result: Any?, onCancellation: Any?, mode: Int): Unit = TODO() }
