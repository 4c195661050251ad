/*
 * Fixed-step time axis with one tick per day, starting at a day-rounded minimum.
 */
package chart.axis

import timeutil.roundTimeToDays
import java.util.concurrent.TimeUnit

class DayAxisGenerator : FixedStepAxisGenerator(TimeUnit.DAYS.toMillis(1), ::roundTimeToDays)
