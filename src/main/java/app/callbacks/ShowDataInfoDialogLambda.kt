/*
 * Builds and shows a themed alert dialog about the loaded data, with the source name, from and to
 * values and count formatted into one message. OK only closes the dialog. The neutral reload
 * button passes the click to a StartDataLoadingListener for the same activity given at
 * construction.
 */
package app.callbacks

import androidx.appcompat.app.AlertDialog
import app.theme.ThemeRegistry
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.MainActivity

class ShowDataInfoDialogLambda(private val activity: MainActivity, private val dataSourceName: String, private val dataFrom: String, private val dataTo: String, private val dataCount: String) : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        AlertDialog.Builder(ThemeRegistry.themeContextFor(activity)).apply {
            setTitle(R.string.dialog_data_info_title)
            setMessage(
                activity.getString(
                    R.string.dialog_data_info_message,
                    dataSourceName,
                    dataFrom,
                    dataTo,
                    dataCount
                )
            )
            setPositiveButton(android.R.string.ok, null)
            setNeutralButton(R.string.action_reload, StartDataLoadingListener(activity))
        }.show()
    }

}
