package app.converter

/**
 * Which row of the converter is typed into: the top row holds CZK, the bottom row the other
 * currency. Serializable because it travels in Intent extras and fragment arguments.
 */
enum class ConversionDirection : java.io.Serializable {
    TOP_TO_BOTTOM, BOTTOM_TO_TOP
}
