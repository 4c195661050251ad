/*
 * A click listener whose action code picks one colour-picker operation. 0 runs the cancel
 * callback, and 1 passes the current colour to the selection callback. 2 sets the colour to
 * transparent, and 3 parses the hex field into the colour model and hides the keyboard. Any other
 * code throws NullPointerException.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import colorpicker.ColorPickerView
import app.log.AppLog
import net.garvotec.android.apps.exchangerates.R

class ColorPickerClickListener(private val action: Int, private val picker: ColorPickerView): View.OnClickListener {
        override fun onClick(view: View) {
            when(action) {
                0 -> picker.onCancelledCallback?.invoke()
                1 -> picker.onColorSelectedCallback?.invoke(picker.color)
                2 -> picker.color = Color.TRANSPARENT
                3 -> {
                    val editText: EditText = picker.findViewCached(R.id.hexValue) as EditText
                    val input = editText.text.toString()

                    try {
                        // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB. Unparseable
                        // text throws IllegalArgumentException, which the catch logs, leaving the
                        // colour and the keyboard unchanged.
                        picker.colorModel.setColor(Color.parseColor(input))

                        // injects parsed color into color model and hides the keyboard
                        val hexValue = picker.findViewCached(R.id.hexValue) as EditText
                        val imm = hexValue.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(hexValue.windowToken, 0)

                    } catch (e: Throwable) {
                        AppLog.logAtLevel(Log.ERROR, e, "Error while parsing `$input`")
                    }
                }
            else -> throw NullPointerException()}
        }
    }
