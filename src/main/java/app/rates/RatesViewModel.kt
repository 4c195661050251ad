/*
 * Exposes the repository's observed rate list, fetched once when the ViewModel is constructed.
 */
package app.rates

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.currency.CurrencyRepository
import app.data.ExchangeRateView
import app.log.ServiceLocator

class RatesViewModel : ViewModel() {
  val rates: LiveData<List<ExchangeRateView>>

  init {
    rates = ServiceLocator.getService(CurrencyRepository::class.java).observeRates()
  }
}
