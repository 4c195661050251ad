package unnamed

import android.graphics.Color
import colorpicker.ColorPickerView

/**
 * code selects the behaviour: 0 passes the value on to the callback in target, 1 sets a palette
 * colour, 2 and 3 set alpha, 4 to 6 replace blue, red or green, 7 sets the hue in degrees, 8 and 9
 * set saturation and value in percent.
 */
class ColorPickerCallback(private val code: Int, private val target: Any) : (Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Int) {
        if (code == 0) return (target as (Int) -> Unit)(value)
        val picker = target as ColorPickerView
        val c = picker.color
        when (code) {
            1 -> picker.color = value
            2, 3 -> picker.colorModel.apply { alpha = value; notifyChanged() }
            4 -> picker.color = Color.argb(Color.alpha(c), Color.red(c), Color.green(c), value)
            5 -> picker.color = Color.argb(Color.alpha(c), value, Color.green(c), Color.blue(c))
            6 -> picker.color = Color.argb(Color.alpha(c), Color.red(c), value, Color.blue(c))
            else -> picker.colorModel.apply {
                hsv[code - 7] = if (code == 7) value.toFloat() else value / 100f
                notifyChanged()
            }
        }
    }
}
