/*
 * Runs in the Anko async context. It first stores the currency's favourite flag in the repository,
 * then posts ScrollToTopAction to the UI thread, so the scroll comes after the update is written.
 */
package app.rates

import app.currency.CurrencyRepository
import app.log.ServiceLocator
import app.task.BackgroundTask
import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment
import org.jetbrains.anko.AnkoAsyncContext

class SetFavoriteTask(
    private val currencyCode: String,
    private val favorite: Boolean,
    private val fragment: ExchangeRatesFragment
) : (AnkoAsyncContext<ExchangeRatesFragment>) -> Unit {
  override fun invoke(asyncContext: AnkoAsyncContext<ExchangeRatesFragment>) {
    ServiceLocator.getService(CurrencyRepository::class.java).updateFavorite(currencyCode, favorite)
    BackgroundTask.uiThread(asyncContext, ScrollToTopAction(fragment))
  }
}
