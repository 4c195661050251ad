package chart.axis

/**
 * Produces an axis for a value range from min to max.
 */
interface AxisRangeGenerator {
    fun generateAxis(min: Float, max: Float): t9.a
}
