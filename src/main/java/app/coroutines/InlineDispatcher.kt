/*
 * Singleton dispatcher; instance simply returns this same object.
 */
package app.coroutines
object InlineDispatcher : Dispatcher { val instance: Dispatcher get() = this }
