/*
 * Smoothly scrolls the captured fragment's list to its first row; the invoke argument is unused.
 */
package app.rates

import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment

class ScrollToTopAction(
    private val fragment: ExchangeRatesFragment
) : (ExchangeRatesFragment) -> Unit {
  override fun invoke(it: ExchangeRatesFragment) {
    fragment.listView.smoothScrollToPosition(0)
  }
}
