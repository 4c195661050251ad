/*
 * Runs on the UI thread once the rate is loaded. It gives the fragment's ConversionModel the
 * inverted rate, the currency code and the argument direction. When a saved Bundle exists, it then
 * replaces the direction and edited value with the saved ones and marks the fragment restored.
 */
package app.rates

import android.os.Bundle
import app.converter.ConversionDirection
import app.log.AppLog
import java.math.BigDecimal

class RestoreStateAction(
    private val fragment: ConverterFragment,
    private val savedState: Bundle?,
    private val rate: BigDecimal,
    private val currencyCode: String,
    private val direction: ConversionDirection) : (ConverterFragment) -> Unit {
  /**
   * Works on the fragment captured at construction, not on the it argument.
   */
  override fun invoke(it: ConverterFragment) {
    fragment.conversionModel.let {
      // The model keeps the inverse rate to 50 decimals, rounded half-up; 0.25 CZK per unit
      // becomes 4.
      it.rate = BigDecimal.ONE.divide(rate, 50, BigDecimal.ROUND_HALF_UP)
      // trigger values recalculation
      it.recalculate()
      it.currencyCode = currencyCode
      // trigger values recalculation
      it.recalculate()
      it.setDirection(direction)

      AppLog.logDebug("Previous state:$savedState/${fragment.stateRestored}")

      if (savedState == null) {
        if (fragment.stateRestored == null || !fragment.stateRestored!!) {
          AppLog.logDebug("No previous state known, setting default values...")
        }
      } else {
        val topToBottom =
            savedState.getBoolean("keyTopToBottom")
        val restoredDirection = if (topToBottom)
          ConversionDirection.TOP_TO_BOTTOM
        else ConversionDirection.BOTTOM_TO_TOP
        fragment.conversionModel.setDirection(restoredDirection)
        AppLog.logDebug("Restored direction: $restoredDirection")

        // Only the value of the row that was being edited in the saved direction is read back; the
        // other row's saved text is not read.
        if (topToBottom) {
          val value = savedState.getString("keyTopValue")
          fragment.conversionModel.setEditedValue(value)
          AppLog.logDebug("Restored edited value: %s", value)
        } else {
          val value = savedState.getString("keyBottomValue")
          fragment.conversionModel.setEditedValue(value)
          AppLog.logDebug("Restored edited value: %s", value)
        }

        fragment.stateRestored = true
      }
    }
  }
}
