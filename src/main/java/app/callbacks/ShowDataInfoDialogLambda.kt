package app.callbacks

import app.theme.ThemeRegistry
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.MainActivity

/**
 * All data values arrive preformatted as strings and fill the info message placeholders in this
 * order.
 */
class ShowDataInfoDialogLambda(private val activity: MainActivity, private val dataSourceName: String, private val dataFrom: String, private val dataTo: String, private val dataCount: String) : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        y.f.a(ThemeRegistry.themeContextFor(activity)).apply {
            k(R.string.dialog_data_info_title)
            b(
                activity.getString(
                    R.string.dialog_data_info_message,
                    dataSourceName,
                    dataFrom,
                    dataTo,
                    dataCount
                )
            )
            g(android.R.string.ok, null)
            // Reload restarts data loading on the constructor's activity; OK has no listener.
            f(R.string.action_reload, StartDataLoadingListener(activity))
        }.m()
    }

}
