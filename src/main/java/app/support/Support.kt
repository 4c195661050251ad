/*
 * Passes a continuation through unchanged: intercepted returns its own delegate.
 */
package app.support
object Support { fun <T> intercepted(delegate: kotlin.coroutines.Continuation<T>): kotlin.coroutines.Continuation<T> = delegate }
