package chart.axis

import app.log.AppLog
import lecho.lib.hellocharts.model.Axis

// The constructor argument is ignored; the axis always uses a step of 10.
open class TenStepAxisGenerator(deltaX: Float) : AxisRangeGenerator {

    override fun generateAxis(min: Float, max: Float): Axis {
        AppLog.logDebug("Generating axis %.2f .. %.2f, step %.2f", min, max, 10f)
        // min and max pass through unchecked; only the step is fixed.
        return Axis.generateAxisFromRange(min, max, 10f)
    }
}
