package app.chart2

/**
 * code is a short tag. FLOAT_AND_INT's "FI" is the FLOAT and INT codes joined.
 */
enum class SeriesType(val code: String) {

    INT("I"),
    FLOAT("F"),
    FLOAT_AND_INT("FI"),
    MAP("M");



}
