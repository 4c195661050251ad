/*
 * Body for an Anko async task. On the background thread it stores the repository rate for code on
 * the config activity. It then redraws the widget preview on the UI thread, after the new rate is
 * set.
 */
package app.callbacks

import app.currency.CurrencyRepository
import app.log.ServiceLocator
import net.garvotec.android.apps.exchangerates.activities.AppWidgetConfigActivity
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class LoadCurrencyLambda(
    val activity: AppWidgetConfigActivity,
    private val code: String
) : (AnkoAsyncContext<*>) -> Unit {

    override fun invoke(task: AnkoAsyncContext<*>) {
        activity.exchangeRate = ServiceLocator.getService(CurrencyRepository::class.java).getRate(code)
        task.uiThread {
            activity.updateWidgetPreview(activity.widgetConfig)
        }
    }

}
