package unnamed

import android.view.View
import android.widget.SeekBar
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.colors.views.EnhancedSeekBarView

/**
 * direction 0 steps the seek bar down by one, 1 up by one, within 0 to its max; the new progress
 * goes to the view's callback as a user change would.
 */
class StepClickListener(private val direction: Int, private val seekBarView: EnhancedSeekBarView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val seekBar = seekBarView.findViewById<SeekBar>(R.id.esbSeekBar)
        val progress = (seekBar.progress + if (direction == 0) -1 else 1).coerceIn(0, seekBar.max)
        seekBarView.updateProgress(progress)
        seekBarView.onProgressChangedCallback?.invoke(progress)
    }
}
