/*
 * Passes each color model change to every registered listener first, then repaints the picker's
 * preview swatch, hex field and color table from the model's alpha and HSV.
 */
package colorpicker

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.colors.views.ColorTableView

class ColorModelListener(private val picker : ColorPickerView, vararg private val listeners : (ColorPickerView.ColorModel) -> Unit) :
        (ColorPickerView.ColorModel) -> Unit {
    override fun invoke(model : ColorPickerView.ColorModel) {
        listeners.forEach { it(model) }
        val color = Color.HSVToColor(model.alpha, model.hsv)
        // %08X prints the Int's raw bits with alpha first, so opaque black becomes "#FF000000".
        val hexColor = '#' + String.format("%08X", color)
        val colorPreview = picker.findViewCached(R.id.colorPreview) as TextView
        colorPreview.setBackgroundColor(color)
        colorPreview.text = hexColor
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Swatches with value below 0.97 get white text, so black (value 0) shows white.
        colorPreview.setTextColor(if (hsv[2] < 0.97f) Color.WHITE else Color.BLACK)
        (picker.findViewCached(R.id.hexValue) as EditText).setText(hexColor)
        (picker.findViewCached(R.id.colorTable) as ColorTableView).selectedColor = color
    }
}
