package app.rates

import app.async.AsyncContext
import app.async.BackgroundTask
import app.currency.CurrencyRepository
import app.log.ServiceLocator
import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment

class SetFavoriteTask(
    private val currencyCode: String,
    private val favorite: Boolean,
    private val fragment: ExchangeRatesFragment
) : (AsyncContext) -> Unit {
  /**
   * Saves the flag off the UI thread, then scrolls the list to the top on the UI thread.
   */
  override fun invoke(asyncContext: AsyncContext) {
    ServiceLocator.service<CurrencyRepository>().updateFavorite(currencyCode, favorite)
    BackgroundTask.uiThread(asyncContext, ScrollToTopAction(fragment))
  }
}
