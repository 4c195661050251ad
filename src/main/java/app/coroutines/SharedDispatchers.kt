/*
 * Holds process-wide dispatchers: one chosen by SchedulerConfig.enabled between the scheduler and
 * fallback instances, and an unconfined one taken from the scheduler's blocking dispatcher.
 */
package app.coroutines

import app.coroutines.scheduling.SchedulerDispatcher
import java.util.Objects

object SharedDispatchers
{
  val dispatcher   = if (SchedulerConfig.enabled) SchedulerDispatcher.instance
                     else FallbackDispatcher.instance
  val unconfined: Dispatcher

  init
  {
    InlineDispatcher.instance // touched only to initialise its class first
    // Throws at class initialisation if the scheduler instance is null, before unconfined reads
    // from it.
    Objects.requireNonNull(SchedulerDispatcher.instance)
    unconfined = SchedulerDispatcher.blocking
  }
}
