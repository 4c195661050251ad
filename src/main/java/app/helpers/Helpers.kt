/*
 * recoverResult returns the given state unchanged; the delegate argument is not read.
 */
package app.helpers
object Helpers { fun recoverResult(state: Any?, delegate: kotlin.coroutines.Continuation<*>): Any? = state }
