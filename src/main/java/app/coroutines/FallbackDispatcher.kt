/*
 * Dispatcher singleton whose instance property returns the object itself.
 */
package app.coroutines
object FallbackDispatcher : Dispatcher { val instance: Dispatcher get() = this }
