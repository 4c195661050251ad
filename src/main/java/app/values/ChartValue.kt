package app.values

/**
 * A series value that is not a Number but can be plotted.
 */
interface ChartValue {
    fun asFloat(): Float
}
