/*
 * Checks the currency repository against an in-memory Room database. Before each test, the
 * database is seeded with two EUR rates on consecutive days and one USD rate on the later day. The
 * tests cover setting and clearing favourites, the rates view that shows each code's newest rate
 * with its favourite flag, the inclusive lower bound of getRatesSince, and lastUpdate returning
 * the newest date.
 */
package app.currency

import android.os.Looper
import androidx.room.Room
import app.data.Currency
import app.data.CurrencyRate
import app.data.ExchangeRateView
import app.data.Favorite
import net.garvotec.android.apps.exchangerates.db.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.sql.Date

@RunWith(RobolectricTestRunner::class)
class ExchangeRateDaoTest {
    private val day1 = Date(86_400_000L)
    private val day2 = Date(2 * 86_400_000L)
    private lateinit var db: AppDatabase
    private lateinit var repository: CurrencyRepository

    @Before
    fun setUp() {
        // Main-thread queries and a query executor that runs each task directly let queries and
        // LiveData refreshes complete on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .setQueryExecutor { it.run() }
            .build()
        repository = db.currencyRepository()
        repository.updateRates(listOf(
            CurrencyRate(Currency("EUR", day1), 1, 25.0f, 0),
            CurrencyRate(Currency("EUR", day2), 1, 25.5f, 1),
            CurrencyRate(Currency("USD", day2), 1, 21.0f, -1)))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun updateFavoriteSetsOnceAndUnsets() {
        repository.updateFavorite("EUR", true)
        // Setting the same favourite twice must not fail. It must leave a single favourite, which
        // findByCode then returns.
        repository.updateFavorite("EUR", true)
        assertEquals(Favorite("EUR"), repository.findByCode("EUR"))
        repository.updateFavorite("EUR", false)
        assertNull(repository.findByCode("EUR"))
    }

    @Test
    fun viewHoldsNewestRatePerCodeWithFavoriteFlag() {
        var rows: List<ExchangeRateView>? = null
        repository.observeRates().observeForever { rows = it }
        repository.updateFavorite("USD", true)
        // Idling the main looper delivers the LiveData update that follows the favourite change.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            setOf(ExchangeRateView("EUR", 1, 25.5f, false, 1), ExchangeRateView("USD", 1, 21.0f, true, -1)),
            rows!!.toSet())
    }

    @Test
    fun getRatesSinceIncludesTheBoundAndLastUpdateIsNewest() {
        // The bound passed in is day2's own time, so a rate dated exactly at the bound must still
        // be returned.
        assertEquals(listOf(CurrencyRate(Currency("EUR", day2), 1, 25.5f, 1)), repository.getRatesSince("EUR", day2.time))
        assertEquals(day2, repository.lastUpdate())
    }
}
