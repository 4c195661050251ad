package app.chart

/**
 * Maps values from type V to type G.
 *
 * @param V Type of values in the data series
 * @param G Type of the mapping result
 */
public abstract class ValueMapper<V, G> {
    /**
     * Converts the original value to a value of type G.
     */
    abstract fun convert(value: V): G

    /**
     * Checks whether the mapping result is valid.
     */
    abstract fun isValid(value: G): Boolean
}
