/*
 * Fixed-step time axis with a tick every fifteen minutes, starting at a rounded minimum.
 */
package chart.axis

import timeutil.roundTimeToFifteenMinutes
import java.util.concurrent.TimeUnit

class FifteenMinuteAxisGenerator : FixedStepAxisGenerator(TimeUnit.MINUTES.toMillis(15), ::roundTimeToFifteenMinutes)
