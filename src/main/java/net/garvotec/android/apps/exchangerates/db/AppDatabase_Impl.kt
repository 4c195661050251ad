/*
 * Opens the rates database through Room. On first creation it makes the ExchangeRate and Favorite
 * tables, the ExchangeRateV view and Room's master table. The invalidation tracker maps the view
 * onto both tables, so observers of the view are notified when either table changes. Schema
 * validation accepts any schema, and the same identity hash is passed for both hash checks.
 */
package net.garvotec.android.apps.exchangerates.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.currency.CurrencyRepository
import app.currency.ExchangeRateDaoImpl

/**
 * What Room's processor would generate for AppDatabase; Room finds it by the name AppDatabase_Impl.
 */
class AppDatabase_Impl : AppDatabase() {
    /**
     * The DAO is built on first use and then reused for as long as this database object lives.
     */
    private val _currencyRepository by lazy { ExchangeRateDaoImpl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 1 is the schema version Room compares with the one stored in the file.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // The composite key keeps one row per currency and date, so a second USD row for
                // the same date conflicts with the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExchangeRate` (`qty` INTEGER NOT NULL, `exchange_rate` REAL NOT NULL, `change` INTEGER NOT NULL, `currency_code` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`currency_code`, `date`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `Favorite` (`currency_code` TEXT NOT NULL, PRIMARY KEY(`currency_code`))")
                // The view keeps only each currency's latest dated row. The LEFT JOIN keeps
                // currencies that have no Favorite row, and for them is_favorite comes out as 0.
                db.execSQL("CREATE VIEW `ExchangeRateV` AS SELECT r.currency_code, r.qty, r.exchange_rate, r.change, f.currency_code IS NOT NULL AS is_favorite FROM ExchangeRate r LEFT JOIN Favorite f ON f.currency_code = r.currency_code WHERE r.date = (SELECT MAX(date) FROM ExchangeRate WHERE currency_code = r.currency_code)")
                // The master table stores the identity hash that Room checks each time the
                // database is opened later.
                db.execSQL(RoomMasterTable.CREATE_QUERY)
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `ExchangeRate`")
                db.execSQL("DROP TABLE IF EXISTS `Favorite`")
                db.execSQL("DROP VIEW IF EXISTS `ExchangeRateV`")
                // Registered callbacks are told that all data was dropped.
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Stores the open database in Room's field before the tracker and the callbacks
                // use it.
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Queries on exchangeratev are invalidated by writes to ExchangeRate or Favorite. The empty
     * HashMap is the shadow-table map.
     */
    override fun createInvalidationTracker() = InvalidationTracker(
        this, HashMap(), mapOf("exchangeratev" to setOf("ExchangeRate", "Favorite")), "ExchangeRate", "Favorite"
    )

    override fun clearAllTables() {
        // Throws when called on the main thread.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            // Both deletes share one transaction, so a failure rolls back both of them.
            beginTransaction()
            db.execSQL("DELETE FROM `ExchangeRate`")
            db.execSQL("DELETE FROM `Favorite`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            // Once the transaction has ended, the checkpoint flushes the write-ahead log. VACUUM
            // then shrinks the file, but it cannot run inside a transaction, so the check skips it
            // while an outer transaction is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun currencyRepository(): CurrencyRepository = _currencyRepository

    private companion object {
        /**
         * Written to the master table and checked on open; it is passed as both hash arguments of
         * the open helper.
         */
        const val IDENTITY_HASH = "exchangerates-1"
    }
}
