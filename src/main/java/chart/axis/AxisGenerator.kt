/*
 * Contract for building a chart axis whose values span min to max.
 */
package chart.axis

import lecho.lib.hellocharts.model.Axis

interface AxisGenerator {
    fun generateAxis(min: Float, max: Float): Axis
}
