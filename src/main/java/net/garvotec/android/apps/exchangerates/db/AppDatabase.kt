package net.garvotec.android.apps.exchangerates.db

import androidx.room.RoomDatabase
import app.currency.CurrencyRepository

/**
 * Abstract so that Room can supply the implementation behind currencyRepository.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun currencyRepository(): CurrencyRepository
}
