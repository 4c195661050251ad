/*
 * Relays seek bar progress to the owning EnhancedSeekBarView. Only user moves reach its callback,
 * while every change refreshes its value label.
 */
package colorpicker

import android.widget.SeekBar
import android.widget.TextView
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.colors.views.EnhancedSeekBarView

class ProgressChangeListener(private val seekBar: EnhancedSeekBarView) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(sb: SeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic progress changes skip the callback, so model-driven updates don't loop
        // back, but the label still updates.
        if (fromUser) seekBar.onProgressChangedCallback?.invoke(progress)
        seekBar.findViewById<TextView>(R.id.esbValue).text = seekBar.valueFormatter(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // NO-OP
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        //NO-OP
    }
}
