/*
 * Opens MainActivity on a database prepared per test and checks the rates list: the empty state
 * when there are no rows, favourites first, and re-sorting after a row is favoured from its menu.
 * The database is cleared before each test and written through CurrencyRepository on a separate
 * thread, which is joined before the screen opens. openMainScreen then pumps the main looper for
 * about two seconds so that loads finished off the main thread reach the list.
 */
package net.garvotec.android.apps.exchangerates

import android.os.Looper
import android.view.View
import android.widget.ListView
import app.currency.CurrencyRepository
import app.data.Currency
import app.data.CurrencyRate
import app.log.ServiceLocator
import net.garvotec.android.apps.exchangerates.activities.MainActivity
import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import net.garvotec.android.apps.exchangerates.db.AppDatabase
import java.sql.Date
import kotlin.concurrent.thread

/** J1: the app opens on the rates list, favourites first. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun clearDatabase() = thread { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }.join()

    private fun openMainScreen(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 40 rounds of idling plus a 50 ms sleep, about 2 s, let the asynchronous loads post back
        // to the list.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return activity
    }

    @Test
    fun anEmptyDatabaseShowsTheEmptyState() {
        val activity = openMainScreen()
        // With no rows, the no-network view is shown and the list is GONE.
        assertTrue(activity.findViewById<View>(R.id.no_network_info_view).isShown)
        assertEquals(View.GONE, activity.findViewById<View>(android.R.id.list).visibility)
    }

    @Test
    fun storedRatesAreListedWithFavouritesFirst() {
        val repository = ServiceLocator.getService(CurrencyRepository::class.java)
        val date = Date(System.currentTimeMillis())
        thread {
            // The rows differ only in code and favourite flag. USD is favoured before EUR, yet EUR
            // is listed first, so favourites are ordered by code rather than by when they were
            // favoured.
            repository.updateRates(listOf("AUD", "CHF", "EUR", "USD").map { CurrencyRate(Currency(it, date), 1, 20f, 0) })
            repository.updateFavorite("USD", true)
            repository.updateFavorite("EUR", true)
        }.join()
        val list = openMainScreen().findViewById<ListView>(android.R.id.list)
        val codes = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ExchangeRatesFragment.ListRow).currencyCode }
        assertEquals(listOf("EUR", "USD", "AUD", "CHF"), codes)
    }

    /** J3: the row menu's favourite on the row it was opened on re-sorts the list. */
    @Test
    fun favouringARowFromItsMenuMovesItFirst() {
        val repository = ServiceLocator.getService(CurrencyRepository::class.java)
        thread { repository.updateRates(listOf("AUD", "CHF").map { CurrencyRate(Currency(it, Date(0)), 1, 20f, 0) }) }.join()
        val activity = openMainScreen()
        val list = activity.findViewById<ListView>(android.R.id.list)
        // The long click on position 1 (CHF, after AUD) opens the row menu for that row, and the
        // menu item then acts on it.
        list.onItemLongClickListener!!.onItemLongClick(list, list.getChildAt(1), 1, 1L)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.exchange_rates_fragment)!!
        fragment.onContextItemSelected(RoboMenuItem(R.id.action_make_favorite))
        // Waits again for the favourite to be written and the list to reload.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals("CHF", (list.adapter.getItem(0) as ExchangeRatesFragment.ListRow).currencyCode)
    }
}
