/*
 * Builds a single-choice list from the ListPreference's entries and values, adds the paid marker
 * to labels whose code ThemeRegistry flags as paid, and preselects the stored value. A tap records
 * the value, reports a positive click and dismisses the dialog. That positive click makes
 * onDialogClosed receive true, and it then reads chosenValue.
 */
package app.theme

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.PreferenceDialogFragmentCompat
import net.garvotec.android.apps.exchangerates.R

/**
 * Lists the themes of a theme preference, paid ones marked when the marker argument is set; a tap
 * offers the theme to the preference's change listener and stores it only if that accepts.
 */
class ThemePickerDialog : PreferenceDialogFragmentCompat() {

    /**
     * Null until a row is tapped, so closing the dialog without a tap stores nothing.
     */
    private var chosenValue: String? = null

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(builder)
        val preference = preference as ListPreference
        val showPaidMarker = requireArguments().getBoolean("ListPreferenceDialogFragment.showPaidThemesMarker")
        // entries and entryValues are read as parallel arrays, so label i belongs to code i. A
        // code missing from ThemeRegistry counts as free.
        val entries = preference.entryValues.mapIndexed { index, code ->
            val paid = ThemeRegistry.themesByCode[code.toString()]?.isPaidTheme == true
            if (showPaidMarker && paid) "${preference.entries[index]} ${getString(R.string.global_preferences_theme_paid_marker)}"
            else preference.entries[index]
        }
        // findIndexOfValue gives -1 when the stored value is not among the entries, and then no
        // row is checked.
        builder.setSingleChoiceItems(entries.toTypedArray(), preference.findIndexOfValue(preference.value)) { dialog, which ->
            chosenValue = preference.entryValues[which].toString()
            onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            dialog.dismiss()
        }
        // A null label hides the button, since a tap already commits the choice.
        builder.setPositiveButton(null, null)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val value = chosenValue ?: return
        val preference = preference as ListPreference
        // callChangeListener can veto the theme, in which case the old value stays.
        if (positiveResult && preference.callChangeListener(value)) {
            preference.value = value
        }
    }

    companion object {
        const val TAG = "ThemePickerDialog"
    }
}
