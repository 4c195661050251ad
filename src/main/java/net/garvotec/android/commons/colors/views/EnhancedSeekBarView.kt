/*
 * Compound control inflated from a layout that holds a label, a seek bar, a value text and minus
 * and plus buttons. label and maxValue have no backing field and read and write those child views
 * directly. init inflates the layout first. It then applies the styled attributes, defaulting to
 * an empty label and 255, and wires the seek bar listener and both step listeners, each given this
 * view.
 */
package net.garvotec.android.commons.colors.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import colorpicker.IntFormatter
import colorpicker.ProgressChangeListener
import net.garvotec.android.apps.exchangerates.R
import unnamed.StepClickListener

class EnhancedSeekBarView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0) {

    var label: CharSequence
        get() = findViewById<TextView>(R.id.esbLabel).text
        set(value) {
            findViewById<TextView>(R.id.esbLabel).text = value
        }

    var maxValue: Int
        get() = findViewById<SeekBar>(R.id.esbSeekBar).max
        set(value) {
            findViewById<SeekBar>(R.id.esbSeekBar).max = value
        }

    var valueFormatter: (Int) -> String = IntFormatter

    var onProgressChangedCallback: ((Int) -> Unit)? = null

    init {
        // Must come before the attribute block, because the label and maxValue setters look up
        // child views that exist only after inflation.
        LayoutInflater.from(context).inflate(R.layout.view_enhanced_seek_bar, this, true)
        context.obtainStyledAttributes(attributeSet, R.styleable.EnhancedSeekBarView, 0, 0).apply {
            try {
                label = getString(R.styleable.EnhancedSeekBarView_label) ?: ""
                maxValue = getInt(R.styleable.EnhancedSeekBarView_maxValue, 255)
            } finally {
                recycle()
            }
        }
        with(findViewById<SeekBar>(R.id.esbSeekBar)) {
            setOnSeekBarChangeListener(ProgressChangeListener(this@EnhancedSeekBarView))
        }
        findViewById<Button>(R.id.buttonMinus).apply {
            setOnClickListener(StepClickListener(0, this@EnhancedSeekBarView))
        }
        findViewById<Button>(R.id.buttonPlus).apply {
            setOnClickListener(StepClickListener(1, this@EnhancedSeekBarView))
        }
    }

    /**
     * The seek bar clamps to 0..maxValue but the text does not. With maxValue 255, passing 300
     * leaves the bar at 255 while the text shows the formatted 300.
     */
    fun updateProgress(newProgress: Int) {
        findViewById<SeekBar>(R.id.esbSeekBar).progress = newProgress
        findViewById<TextView>(R.id.esbValue).text = valueFormatter(newProgress)
    }
}
