/*
 * Stores and reads currency exchange rates and favorite currency codes through the Room database
 * passed in at construction. Writes go through two insert-or-replace adapters and one shared
 * delete statement, and each write runs in its own transaction, so a failure rolls it back. Reads
 * take a pooled RoomSQLiteQuery, bind its arguments, map the cursor rows into CurrencyRate,
 * Favorite, Date or ExchangeRateView values, and close the cursor and release the query in finally
 * blocks. Every method except observeRates asserts that it is not on the main thread; observeRates
 * instead returns LiveData that reruns its query when a watched table changes. A rate's nullable
 * Currency is split into the currency_code and date columns on write and rebuilt from them on
 * read, with dates kept as epoch milliseconds.
 */
package app.currency;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.data.Converters;
import app.data.Currency;
import app.data.CurrencyRate;
import app.data.ExchangeRateView;
import app.data.Favorite;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ExchangeRateDaoImpl extends CurrencyRepository {
    /**
     * The database that every transaction, query and shared statement here runs against; it also
     * supplies the invalidation tracker that observeRates depends on.
     */
    public final RoomDatabase __db;

    /**
     * Writes one CurrencyRate per insert call; INSERT OR REPLACE means a row that conflicts with
     * the table's constraints replaces the old row instead of failing.
     */
    public final EntityInsertionAdapter<CurrencyRate> __insertionAdapterOfCurrencyRate;

    /**
     * Writes Favorite rows with the same replace-on-conflict rule, so inserting an existing
     * favorite again does not throw.
     */
    public final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

    /**
     * Holds one compiled DELETE statement for reuse across calls; each user must acquire it, bind,
     * execute and release it, as deleteByCode does.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCode;

    /**
     * Only stores the database and builds the statement holders; nothing is read or written here.
     */
    public ExchangeRateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCurrencyRate = new EntityInsertionAdapter<CurrencyRate>(__db) {
            @Override
            public String createQuery() {
                // The column order fixes the bind indices used below: 1 qty, 2 exchange_rate, 3
                // change, 4 currency_code, 5 date.
                return "INSERT OR REPLACE INTO `ExchangeRate` (`qty`,`exchange_rate`,`change`,`currency_code`,`date`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CurrencyRate value) {
                stmt.bindLong(1, value.qty);
                stmt.bindDouble(2, value.exchangeRate);
                stmt.bindLong(3, value.change);
                // A null currency writes NULL into both currency_code and date; the read methods
                // turn a row with both columns NULL back into a null currency, so a null currency
                // survives a round trip.
                if (value.currency != null) {
                    if (value.currency.code == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.currency.code);
                    }
                    final Long _tmp;
                    if (value.currency.date == null) {
                        _tmp = null;
                    } else {
                        // Dates are stored as epoch milliseconds; a Date 1,000 ms after the epoch
                        // binds as 1000.
                        _tmp = value.currency.date.getTime();
                    }
                    if (_tmp == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindLong(5, _tmp);
                    }
                } else {
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                }
            }
        };
        this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Favorite` (`currency_code`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favorite value) {
                // A null currencyCode is bound as SQL NULL rather than passed to bindString.
                if (value.currencyCode == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.currencyCode);
                }
            }
        };
        this.__preparedStmtOfDeleteByCode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is bound per call in deleteByCode.
                final String _query = "DELETE FROM Favorite WHERE currency_code=?";
                return _query;
            }
        };
    }

    @Override
    public void updateRate(final CurrencyRate rate) {
        // Fails on the main thread unless the database was configured to allow main-thread
        // queries.
        this.__db.assertNotMainThread();
        // setTransactionSuccessful must run before endTransaction for the insert to commit; if
        // insert throws, that call is skipped and endTransaction rolls the write back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCurrencyRate.insert(rate);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateRates(final List<CurrencyRate> rates) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // One compiled statement is bound and executed for every element instead of being
            // prepared per row. It is released even if an insert throws.
            this.__insertionAdapterOfCurrencyRate.insert(rates);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertFavorite(final Favorite favorite) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // Runs in its own transaction so the favorite row is committed only once the insert
            // has succeeded.
            this.__insertionAdapterOfFavorite.insert(favorite);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByCode(final String code) {
        this.__db.assertNotMainThread();
        // The statement is acquired and bound before the transaction starts, and the finally block
        // releases it after endTransaction so later calls can reuse it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByCode.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, code);
        this.__db.beginTransaction();
        try {
            // The count of deleted rows is discarded; deleting a code that has no favorite row is
            // a no-op, not an error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByCode.release(_stmt);
        }
    }

    @Override
    public CurrencyRate getRate(final String code) {
        // Sorting by date descending and keeping one row yields the newest stored rate for the
        // code.
        final String _sql = "SELECT * FROM ExchangeRate WHERE currency_code=? ORDER BY date DESC LIMIT 1";
        // The pooled query is sized for one argument and must be released, which the finally block
        // does even when mapping throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, code);
        this.__db.assertNotMainThread();
        // Passing false skips copying the cursor into memory, so the cursor must stay open until
        // every row has been read.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once; if a column is missing the lookup
            // throws IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
            final int _cursorIndexOfExchangeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange_rate");
            final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final CurrencyRate _result;
            // When no row matches, the method returns null instead of throwing.
            if (_cursor.moveToFirst()) {
                final int _tmpQty;
                _tmpQty = _cursor.getInt(_cursorIndexOfQty);
                final float _tmpExchangeRate;
                // exchange_rate is written with bindDouble but read back as a float, so the value
                // returns at float precision; 1.23456789 comes back as about 1.2345679.
                _tmpExchangeRate = _cursor.getFloat(_cursorIndexOfExchangeRate);
                final int _tmpChange;
                _tmpChange = _cursor.getInt(_cursorIndexOfChange);
                final Currency _tmpCurrency;
                // A Currency is built only when at least one of its two columns is non-NULL; a row
                // with both NULL gets a null currency, which matches how the insert adapter writes
                // a null currency.
                if (!_cursor.isNull(_cursorIndexOfCode) || !_cursor.isNull(_cursorIndexOfDate)) {
                    final String _tmpCode;
                    if (_cursor.isNull(_cursorIndexOfCode)) {
                        _tmpCode = null;
                    } else {
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                    }
                    final Date _tmpDate;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfDate)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfDate);
                    }
                    // Converters.fromTimestamp receives null when the date column is NULL.
                    _tmpDate = Converters.fromTimestamp(_tmp);
                    _tmpCurrency = new Currency(_tmpCode, _tmpDate);
                } else {
                    _tmpCurrency = null;
                }
                _result = new CurrencyRate(_tmpCurrency, _tmpQty, _tmpExchangeRate, _tmpChange);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Favorite findByCode(final String code) {
        // Only the first matching row is mapped; any further rows for the same code are ignored.
        final String _sql = "SELECT * FROM Favorite WHERE currency_code=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, code);
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final Favorite _result;
            // No matching favorite gives null, which callers can use as a membership test.
            if (_cursor.moveToFirst()) {
                final String _tmpCurrencyCode;
                if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpCurrencyCode = null;
                } else {
                    _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                }
                _result = new Favorite(_tmpCurrencyCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CurrencyRate> getRatesSince(final String code, final long since) {
        // The bound is inclusive and compared in epoch milliseconds: with rows dated 100, 200 and
        // 300 and since = 200, the rows at 200 and 300 are returned. There is no ORDER BY, so rows
        // come back in whatever order SQLite produces.
        final String _sql = "SELECT * FROM ExchangeRate WHERE currency_code=? AND date >=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, code);
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
            final int _cursorIndexOfExchangeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange_rate");
            final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // The list is pre-sized from the cursor's row count, so it never has to grow while
            // rows are added.
            final List<CurrencyRate> _result = new ArrayList<CurrencyRate>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once; no
            // matches yields an empty list, never null.
            while (_cursor.moveToNext()) {
                final CurrencyRate _item;
                final int _tmpQty;
                _tmpQty = _cursor.getInt(_cursorIndexOfQty);
                final float _tmpExchangeRate;
                _tmpExchangeRate = _cursor.getFloat(_cursorIndexOfExchangeRate);
                final int _tmpChange;
                _tmpChange = _cursor.getInt(_cursorIndexOfChange);
                final Currency _tmpCurrency;
                if (!_cursor.isNull(_cursorIndexOfCode) || !_cursor.isNull(_cursorIndexOfDate)) {
                    final String _tmpCode;
                    if (_cursor.isNull(_cursorIndexOfCode)) {
                        _tmpCode = null;
                    } else {
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                    }
                    final Date _tmpDate;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfDate)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfDate);
                    }
                    _tmpDate = Converters.fromTimestamp(_tmp);
                    _tmpCurrency = new Currency(_tmpCode, _tmpDate);
                } else {
                    _tmpCurrency = null;
                }
                _item = new CurrencyRate(_tmpCurrency, _tmpQty, _tmpExchangeRate, _tmpChange);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CurrencyRate> getRates(final String code) {
        // Rows come back oldest first, in ascending date order.
        final String _sql = "SELECT * FROM ExchangeRate WHERE currency_code=? ORDER BY date";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null code is bound as NULL, but currency_code = NULL is never true in SQL, so it
        // yields an empty list.
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
            final int _cursorIndexOfExchangeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange_rate");
            final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final List<CurrencyRate> _result = new ArrayList<CurrencyRate>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CurrencyRate _item;
                final int _tmpQty;
                _tmpQty = _cursor.getInt(_cursorIndexOfQty);
                final float _tmpExchangeRate;
                _tmpExchangeRate = _cursor.getFloat(_cursorIndexOfExchangeRate);
                final int _tmpChange;
                _tmpChange = _cursor.getInt(_cursorIndexOfChange);
                final Currency _tmpCurrency;
                if (!_cursor.isNull(_cursorIndexOfCode) || !_cursor.isNull(_cursorIndexOfDate)) {
                    final String _tmpCode;
                    if (_cursor.isNull(_cursorIndexOfCode)) {
                        _tmpCode = null;
                    } else {
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                    }
                    final Date _tmpDate;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfDate)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfDate);
                    }
                    _tmpDate = Converters.fromTimestamp(_tmp);
                    _tmpCurrency = new Currency(_tmpCode, _tmpDate);
                } else {
                    _tmpCurrency = null;
                }
                _item = new CurrencyRate(_tmpCurrency, _tmpQty, _tmpExchangeRate, _tmpChange);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Date lastUpdate() {
        // MAX is an aggregate, so SQLite returns exactly one row even on an empty table; its value
        // is NULL in that case and the method returns whatever fromTimestamp gives for null.
        final String _sql = "SELECT MAX(date) FROM ExchangeRate";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final Date _result;
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                // The query has a single result column, so it is read by position 0 instead of by
                // name.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = Converters.fromTimestamp(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Date getUpdatedAt(final String code) {
        // Same as lastUpdate but limited to one code; an unknown or null code gives a NULL
        // maximum.
        final String _sql = "SELECT MAX(date) FROM ExchangeRate WHERE currency_code=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final Date _result;
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = Converters.fromTimestamp(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CurrencyRate getRateBefore(final String code, final Date date) {
        // The comparison is strict: with rows dated 100, 200 and 300 and a date of 300, the row at
        // 200 is returned; with a date of 100, nothing matches and the result is null.
        final String _sql = "SELECT * FROM ExchangeRate WHERE currency_code=? AND date < ? ORDER BY date DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        _argIndex = 2;
        final Long _tmp;
        // The date must not be null; getTime on null throws before any query is run.
        _tmp = date.getTime();
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The thread check runs only after the pooled query is acquired and bound, so a
        // main-thread call fails without reaching the release in the finally block.
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
            final int _cursorIndexOfExchangeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange_rate");
            final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final CurrencyRate _result;
            if (_cursor.moveToFirst()) {
                final int _tmpQty;
                _tmpQty = _cursor.getInt(_cursorIndexOfQty);
                final float _tmpExchangeRate;
                _tmpExchangeRate = _cursor.getFloat(_cursorIndexOfExchangeRate);
                final int _tmpChange;
                _tmpChange = _cursor.getInt(_cursorIndexOfChange);
                final Currency _tmpCurrency;
                if (!_cursor.isNull(_cursorIndexOfCode) || !_cursor.isNull(_cursorIndexOfDate)) {
                    final String _tmpCode;
                    if (_cursor.isNull(_cursorIndexOfCode)) {
                        _tmpCode = null;
                    } else {
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                    }
                    final Date _tmpDate;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfDate)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                    }
                    _tmpDate = Converters.fromTimestamp(_tmp_1);
                    _tmpCurrency = new Currency(_tmpCode, _tmpDate);
                } else {
                    _tmpCurrency = null;
                }
                _result = new CurrencyRate(_tmpCurrency, _tmpQty, _tmpExchangeRate, _tmpChange);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<ExchangeRateView>> observeRates() {
        // Reads from ExchangeRateV, which returns the favorite flag next to each rate's quantity,
        // value and change.
        final String _sql = "SELECT * FROM ExchangeRateV";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // These are the names the invalidation tracker watches; a change to the tables behind them
        // causes a recompute.
        final String[] _tableNames = new String[]{"ExchangeRateV"};
        // The callable runs each time the LiveData is active and the watched data has been
        // invalidated, so it must rebuild the whole list every time.
        final Callable<List<ExchangeRateView>> _computeFunction = new Callable<List<ExchangeRateView>>() {
            @Override
            public List<ExchangeRateView> call() throws Exception {
                // There is no main-thread assertion here because Room calls this callable on its
                // query executor.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfExchangeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange_rate");
                    final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
                    final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                    final List<ExchangeRateView> _result = new ArrayList<ExchangeRateView>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ExchangeRateView _item;
                        final float _tmpExchangeRate;
                        _tmpExchangeRate = _cursor.getFloat(_cursorIndexOfExchangeRate);
                        final int _tmpQty;
                        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
                        final String _tmpCode;
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null;
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        }
                        final int _tmpChange;
                        _tmpChange = _cursor.getInt(_cursorIndexOfChange);
                        final boolean _tmpIsFavorite;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                        // Any non-zero is_favorite value counts as true; for example 1 maps to
                        // true and 0 maps to false.
                        _tmpIsFavorite = _tmp != 0;
                        _item = new ExchangeRateView(_tmpCode,_tmpQty,_tmpExchangeRate,_tmpIsFavorite,_tmpChange);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the query is reused for every recompute
                    // and released when the callable is finalized.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        };
        // Views resolve to their underlying tables; an unknown name throws IllegalArgumentException.
        return __db.getInvalidationTracker().createLiveData(_tableNames, false, _computeFunction);
    }
}
