package unnamed

import android.graphics.Color
import colorpicker.ColorPickerView
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.colors.views.EnhancedSeekBarView
import kotlin.math.roundToInt

/**
 * Moves one seek bar to the model: channel 0 and 1 alpha, 2 to 4 blue, red, green, 5 hue in
 * degrees, 6 and 7 saturation and value in percent.
 */
class ColorChannelListener(private val channel: Int, private val picker: ColorPickerView) : (ColorPickerView.ColorModel) -> Unit {
    override fun invoke(model: ColorPickerView.ColorModel) {
        val color = Color.HSVToColor(model.alpha, model.hsv)
        val (id, value) = when (channel) {
            0 -> R.id.seekBarAlpha1 to model.alpha
            1 -> R.id.seekBarAlpha2 to model.alpha
            2 -> R.id.seekBarBlue to Color.blue(color)
            3 -> R.id.seekBarRed to Color.red(color)
            4 -> R.id.seekBarGreen to Color.green(color)
            5 -> R.id.seekBarHue to model.hsv[0].roundToInt()
            6 -> R.id.seekBarSaturation to (model.hsv[1] * 100).roundToInt()
            else -> R.id.seekBarLightness to (model.hsv[2] * 100).roundToInt()
        }
        (picker.findViewCached(id) as EnhancedSeekBarView).updateProgress(value)
    }
}
