/*
 * Singleton dispatcher whose instance and blocking properties both return this same object.
 */
package app.coroutines.scheduling
import app.coroutines.Dispatcher
object SchedulerDispatcher : Dispatcher { val instance: Dispatcher get() = this; val blocking: Dispatcher get() = this }
