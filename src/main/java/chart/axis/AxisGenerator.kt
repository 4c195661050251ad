package chart.axis

/**
 * Produces axis ticks for a chart-x time range from min to max.
 */
interface AxisGenerator {
    fun generateAxis(min: Float, max: Float): t9.a
}
