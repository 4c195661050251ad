/*
 * Shows a palette as rows of small floating action buttons, one per color, and reports a tapped
 * color through onColorSelectedCallback. Assigning colors or numberOfColumns discards every button
 * and rebuilds the grid through addColorButtons. Assigning selectedColor walks the existing
 * buttons through markSelectedColor and puts a check icon on those whose tint matches. The first
 * build happens in init, when the styled numberOfColumns value passes through its setter.
 */
package net.garvotec.android.commons.colors.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.forEach
import app.series.dpToPx
import com.google.android.material.floatingactionbutton.FloatingActionButton
import net.garvotec.android.apps.exchangerates.R

class ColorTableView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet, 0) {

    /**
     * Marks only the buttons that exist now. A later rebuild through colors or numberOfColumns
     * creates unmarked buttons, so this must be assigned again.
     */
    var selectedColor: Int = Color.BLACK
        set(value) {
            markSelectedColor(this, value)
            field = value
        }

    var onColorSelectedCallback: ((Int) -> Unit)? = null

    /**
     * Must be positive: addColorButtons takes column % numberOfColumns, so 0 throws
     * ArithmeticException as soon as there is any color.
     */
    var numberOfColumns: Int = 5
        set(value) {
            removeAllViews()
            addColorButtons(context, colors, value)
            field = value
        }

    /**
     * Declared above init so it is already initialised when init triggers the numberOfColumns
     * setter, which reads it.
     */
    var colors: Array<Int> = arrayOf(
        context.getColor(R.color.md_red_A700),
        context.getColor(R.color.md_pink_A700),
        context.getColor(R.color.md_purple_A700),
        context.getColor(R.color.md_deep_purple_A700),
        context.getColor(R.color.md_indigo_A700),
        context.getColor(R.color.md_blue_A700),
        context.getColor(R.color.md_light_blue_A700),
        context.getColor(R.color.md_cyan_A700),
        context.getColor(R.color.md_teal_A700),
        context.getColor(R.color.md_green_A700),
        context.getColor(R.color.md_light_green_A700),
        context.getColor(R.color.md_lime_A700),
        context.getColor(R.color.md_yellow_A700),
        context.getColor(R.color.md_amber_A700),
        context.getColor(R.color.md_orange_A700),
        context.getColor(R.color.md_deep_orange_A700),
        context.getColor(R.color.md_white_1000),
        context.getColor(R.color.md_grey_500),
        context.getColor(R.color.md_grey_800),
        context.getColor(R.color.md_black_1000)
    )
        set(value) {
            removeAllViews()
            addColorButtons(context, value, numberOfColumns)
            field = value
        }

    init {
        orientation = LinearLayout.VERTICAL

        context.obtainStyledAttributes(attributeSet, R.styleable.ColorTableView, 0, 0).apply {
            try {
                numberOfColumns = getInt(R.styleable.ColorTableView_numberOfColumns, 5)
            } finally {
                recycle()
            }
        }
    }

    fun addColorButtons(context: Context, colors: Array<Int>, numberOfColumns: Int) {
        var column = 0
        val margins = dpToPx(8)

        // A row is created only at the first color, so with an empty array no row is added and the
        // view stays empty.
        var row: LinearLayout? = null
        colors.forEach { color ->
            if (column % numberOfColumns == 0) {
                // Every numberOfColumns-th color closes the previous row and opens a new one. For
                // example, 20 colors with 6 columns give rows of 6, 6, 6 and 2.
                row?.let { addView(it) }
                row = LinearLayout(context)
            }
            column++
            val currentRow = requireNotNull(row) { "Internal error" }
            val button = FloatingActionButton(context).apply {
                backgroundTintList = ColorStateList.valueOf(color)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(margins, margins, margins, margins)
                }
                size = FloatingActionButton.SIZE_MINI
                // Each listener captures its own color.
                setOnClickListener { this@ColorTableView.onColorSelectedCallback?.invoke(color) }
            }
            currentRow.addView(button)
        }
        // Adds the last row, which the loop never closes.
        row?.let { addView(it) }
    }

    fun markSelectedColor(viewGroup: LinearLayout, color: Int) {
        viewGroup.forEach { childView ->
            when(childView) {
                is LinearLayout -> markSelectedColor(childView, color)
                is FloatingActionButton -> {
                    // The tint is a single-color list, so the enabled state yields the button's
                    // color. A missing tint gives null and never matches.
                    val currentColor = childView.backgroundTintList?.getColorForState(View.ENABLED_STATE_SET, 0)
                    if (currentColor == color) {
                        childView.setImageDrawable(context.getDrawable(R.drawable.ic_check_white_24dp))
                        val hsv = FloatArray(3)
                        Color.colorToHSV(color, hsv)
                        // hsv[2] is brightness from 0 to 1. Pure white has 1.0 and gets a black
                        // check; black has 0 and gets a white one.
                        childView.imageTintList = ColorStateList.valueOf(if (hsv[2] < 0.97f) Color.WHITE else Color.BLACK)
                    } else {
                        childView.setImageDrawable(null)
                    }

                }
            }
        }
    }
}
