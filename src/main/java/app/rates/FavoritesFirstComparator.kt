/*
 * Orders ExchangeRatesFragment.ListRow items by prefixing "A" to favourites and "B" to others
 * before the delegate compares them, so "Euro" as a favourite becomes "AEuro" and sorts before
 * "BDollar" under alphabetical order. Non-ListRow arguments throw ClassCastException.
 */
package app.rates

import java.util.Comparator
import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment

class FavoritesFirstComparator<T>(
    private val delegate: Comparator<String>) : Comparator<T> {

  override fun compare(first: T, second: T): Int {
    val row = first as ExchangeRatesFragment.ListRow

    val o1Prefix = if (row.isFavorite) "A" else "B"
    val leftNameKey = "$o1Prefix${row.currencyName}"

    val otherRow = second as ExchangeRatesFragment.ListRow

    val o2Prefix = if (otherRow.isFavorite) "A" else "B"
    val rightNameKey = o2Prefix + otherRow.currencyName

    return delegate.compare(leftNameKey, rightNameKey)
  }
}
