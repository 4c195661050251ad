package app.chart

/**
 * Interface for extracting numeric values from series objects.
 */
interface ValueExtractor {
    /**
     * Input may be null, yet a Float must always be returned.
     */
    fun extract(value: Any?): Float
}
