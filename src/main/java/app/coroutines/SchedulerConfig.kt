/*
 * Holds one mutable process-wide flag, enabled, which starts as true.
 */
package app.coroutines
object SchedulerConfig { var enabled: Boolean = true }
