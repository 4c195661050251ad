package app.chart

/**
 * Interfejs ekstrakcji wartości liczbowych z obiektów serii.
 */
interface ValueExtractor {
    /**
     * Input may be null, yet a Float must always be returned.
     */
    fun extract(value: Any?): Float
}
