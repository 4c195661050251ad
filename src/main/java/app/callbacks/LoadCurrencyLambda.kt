package app.callbacks

import app.currency.CurrencyRepository
import app.log.ServiceLocator
import gc.b
import net.garvotec.android.apps.exchangerates.activities.AppWidgetConfigActivity

class LoadCurrencyLambda(
    val activity: AppWidgetConfigActivity,
    private val code: String
) : (gc.a<*>) -> Unit {

    override fun invoke(task: gc.a<*>) {
        activity.exchangeRate = ServiceLocator.getService(CurrencyRepository::class.java).getRate(code)
        task.b {
            // Skipped when no widget config has been set yet; the fetched rate is still stored on
            // the activity.
            activity.widgetConfig?.let { config ->
                activity.updateWidgetPreview(
                    config
                )
            }
        }
    }

}
