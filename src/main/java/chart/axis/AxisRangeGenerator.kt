/*
 * Implemented here by the numeric axis generators that are not time-based.
 */
package chart.axis

import lecho.lib.hellocharts.model.Axis

interface AxisRangeGenerator {
    fun generateAxis(min: Float, max: Float): Axis
}
