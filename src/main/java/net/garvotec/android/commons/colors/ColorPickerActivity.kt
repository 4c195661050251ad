/*
 * Shows a full-screen color picker, seeded from the launching intent, and returns the outcome
 * through setResult. Picking a color ends the activity with RESULT_OK, carrying the color and the
 * intent's extra.tag value copied back unchanged. Cancelling ends it with RESULT_CANCELED and no
 * data.
 */
package net.garvotec.android.commons.colors

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.activity.ThemedActivity
import app.log.AppLog
import app.theme.ThemeRegistry
import colorpicker.ColorPickerView
import net.garvotec.android.apps.exchangerates.R

class ColorPickerActivity: ThemedActivity() {

    companion object {
        private const val COLOR = "selected.color"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val margin = resources.getDimensionPixelSize(R.dimen.color_picker_activity_margin)

        ThemeRegistry.themeContextFor(this).let {
            val colorPickerView = ColorPickerView(it)
            colorPickerView.setPadding(margin, margin, margin, margin)
            setContentView(colorPickerView)

            // Read before the callbacks are set so they can capture it. It is null when the caller
            // sent no tag, and null is then put back.
            @Suppress("DEPRECATION")
            val tag = intent.getSerializableExtra("extra.tag")
            // Without the extra the picker starts at 0, which is fully transparent black.
            colorPickerView.color = intent.getIntExtra(COLOR, 0)
            colorPickerView.onColorSelectedCallback = {
                AppLog.logError("Returning color %s", String.format("0x%08X", it))
                val intent = Intent().apply {
                    putExtra("extra.tag", tag)
                    putExtra(COLOR, it)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            colorPickerView.onCancelledCallback = {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
}
