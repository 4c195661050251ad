/*
 * Switches the picker to one fixed tab when its button is clicked.
 */
package colorpicker

import android.view.View

class TabClickListener(private val mode : ColorPickerView.TabMode, private val picker : ColorPickerView) : View.OnClickListener {
    override fun onClick(v : View?) = ColorPickerView.selectTab(picker, mode)
}
