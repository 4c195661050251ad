package chart.axis

import lecho.lib.hellocharts.model.Axis

class DivisionAxisGenerator : AxisRangeGenerator {
    override fun generateAxis(min: Float, max: Float): Axis {
        // Equal bounds would give a zero step, so a single value is returned.
        val yValues = if (min == max) {
            Axis.generateAxisFromCollection(listOf(max))
        } else {
            val delta = max - min
            if (!(max >= min)) {
                throw IllegalArgumentException("yMax ($max) is smaller than yMin ($min)")
            }
            val yDivisions = 10
            if (!(delta > 0)) {
                throw IllegalArgumentException("Step has to be positive number. It is $delta")
            }
            // Ten divisions: a range of 0..50 gives a step of 5.
            val yAxisStep = delta / yDivisions
            // generateAxisFromRange adds the step in floats: half a step past max keeps the value
            // that lands on max through a rounding error.
            Axis.generateAxisFromRange(min, max + yAxisStep / 2, yAxisStep)
        }

        return yValues
    }
}
