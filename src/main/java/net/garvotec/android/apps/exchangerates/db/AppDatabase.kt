/*
 * Declares the Room database that holds currency rates, favorites and an exchange-rate view, and
 * hands out a single shared instance that is built on the first call to getInstance and gives
 * access to the currency repository.
 */
package net.garvotec.android.apps.exchangerates.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.currency.CurrencyRepository
import app.data.CurrencyRate
import app.data.ExchangeRateView
import app.data.Favorite

@Database(entities = [CurrencyRate::class, Favorite::class], views = [ExchangeRateView::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun currencyRepository(): CurrencyRepository

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: once the instance is built, the lock is skipped. The second null
         * check inside the lock stops two threads from both building the database.
         */
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context, AppDatabase::class.java, "exchangerates.db").build()
                .also { instance = it }
        }
    }
}
