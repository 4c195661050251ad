package app.converter

import java.math.BigDecimal

/**
 * Converts between the top row (CZK) and the bottom row (the other currency). rate is the amount
 * of the other currency per one CZK. The edited row is the one the direction starts from; the
 * other row is derived from it, rounded to two decimal places.
 */
abstract class ConversionModel {
    var rate: BigDecimal? = null
    var currencyCode: String? = null
    var direction = ConversionDirection.TOP_TO_BOTTOM
        private set
    var editedValue = "0"
        private set
    var valueTop: BigDecimal = BigDecimal.ZERO
        private set
    var valueBottom: BigDecimal = BigDecimal.ZERO
        private set

    fun setDirection(newDirection: ConversionDirection) {
        direction = newDirection
        onDirectionChanged(newDirection)
        recalculate()
    }

    fun setEditedValue(newValue: String?) {
        editedValue = newValue ?: "0"
        recalculate()
    }

    /** Does nothing until the rate is known. */
    fun recalculate() {
        val rate = rate ?: return
        val edited = BigDecimal(editedValue)
        if (direction == ConversionDirection.TOP_TO_BOTTOM) {
            valueTop = edited
            valueBottom = edited.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP)
            onValuesChanged(editedValue, valueBottom.toPlainString())
        } else {
            valueBottom = edited
            valueTop = edited.divide(rate, 2, BigDecimal.ROUND_HALF_UP)
            onValuesChanged(valueTop.toPlainString(), editedValue)
        }
    }

    abstract fun onDirectionChanged(newConversionDirection: ConversionDirection)

    abstract fun onValuesChanged(topRow: String, bottomRow: String)
}
