/*
 * Downloads exchange rates from a text feed in two stages and stores them through
 * `CurrencyRepository`. `loadData` reads the daily list's header date and column row, then
 * collects each currency code in feed order; it stores the daily rows only in initial loading
 * mode. It then calls `loadCurrency` for each code, which pulls that currency's rate history and
 * writes it in batches. Progress goes out as `EventBus` events, preference timestamps,
 * notification handling and a widget refresh. Any exception ends the run with `LoadingFailed`
 * instead of `LoadingFinished`.
 */
package rates.loading

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import app.log.AppLog
import app.log.ServiceLocator
import dates.Timespan
import dates.formatDate
import eventbus.EventBus
import events.LoadingFailed
import events.LoadingFinished
import events.LoadingStarted
import app.settings.NotificationPreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.fireNotificationIfNecessary
import app.data.Currency
import app.data.CurrencyRate
import net.garvotec.android.apps.exchangerates.R
import app.currency.CurrencyRepository
import app.core.AppPreferences
import app.core.InitialLoadingUtils
import app.core.WidgetUpdater
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.sql.Date
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object RateLoader {

    /**
     * Used only for the daily list's header date; `loadCurrency` builds its own formatter for each
     * row.
     */
    val DATE_FORMAT = SimpleDateFormat("dd.MM.yyyy", Locale("cs", "CZ"))

    /**
     * Scheme and host of the rates feed; the system property exchangerates.feed.base points it
     * elsewhere (e.g. the stand-in in stubs/feed).
     */
    private fun feedBase(): String = System.getProperty("exchangerates.feed.base", "https://www.cnb.cz")

    /**
     * Blocks the calling thread on both downloads. `initialLoadingMode` stores the daily rows,
     * fetches each history from the earliest date and suppresses `LoadingStarted` and
     * `LoadingFinished`. `onCurrencyLoaded` receives each code just before its history download
     * starts.
     */
    fun loadData(context: Context,
                 recordTimeWhenFired: Boolean,
                 infoAsToast: Boolean,
                 initialLoadingMode: Boolean,
                 onCurrencyLoaded: ((String) -> Unit)?) {
        AppLog.logDebug("Download data started: recordTimeWhenFired: %b, infoAsToast: %b, initialLoadingMode: %b",
                recordTimeWhenFired, infoAsToast, initialLoadingMode)
        if (recordTimeWhenFired) {
            AppPreferences.getInstance(context.applicationContext).preferences
                    .edit()
                    .putLong("loading_start_time", System.currentTimeMillis())
                    .apply()
        }
        val bus = EventBus.getInstance(context)
        if (!initialLoadingMode) {
            bus.post(LoadingStarted())
        }
        if (infoAsToast) {
            showToast(context, R.string.data_loading_service_loading_started)
        }
        val urlString = feedBase() + "/cs/financni_trhy/devizovy_trh/kurzy_devizoveho_trhu" +
                "/denni_kurz.txt?_timestamp=" + System.currentTimeMillis()
        var loadingError: Exception? = null
        // Insertion-ordered set: a code listed twice is fetched once, and histories load in feed
        // row order.
        val loadedCurrencies = LinkedHashSet<String>()
        val currencyRepository = ServiceLocator.getService(CurrencyRepository::class.java)
        try {
            InputStreamReader(URL(urlString).openConnection().getInputStream()).buffered()
                    .use({ reader: BufferedReader ->
                        val firstLine = reader.readLine()
                        // Keeps the leading run of digits and dots from the first line and stops
                        // at the first other character, so a date followed by a space yields only
                        // the date text.
                        val headerDateBuilder = StringBuilder()
                        for (idx in firstLine.indices) {
                            val char = firstLine[idx]
                            if (Character.isDigit(char) || char == '.') {
                                headerDateBuilder.append(char)
                            } else {
                                break
                            }
                        }
                        var date: Date
                        try {
                            val calendar = Calendar.getInstance()
                            calendar.time = DATE_FORMAT.parse(headerDateBuilder.toString())
                            // Every row of this download gets one shared timestamp: the header day
                            // at 14:30 in the device's time zone.
                            calendar[Calendar.HOUR_OF_DAY] = 14
                            calendar[Calendar.MINUTE] = 30
                            date = Date(calendar.timeInMillis)
                        } catch (e: ParseException) {
                            AppLog.logWarning("Error parsing date $firstLine")
                            // An unreadable header date does not stop the run; rows are then
                            // stamped with time 0.
                            date = Date(0)
                        }
                        val atSelect = Timespan.of(date)

                        val firstTextLine = reader.readLine()
                        // This marker is written before the format check below, so it is recorded
                        // even when that check fails.
                        if (initialLoadingMode) {
                            InitialLoadingUtils.getPreferences(context)
                                    .edit()
                                    .putLong("InitialLoadingUtils.preferences.INITIAL_LOADING_STARTED_2", System.currentTimeMillis())
                                    .apply()
                        }
                        // The column row must match exactly; any difference aborts the whole run
                        // through the outer catch before any row is stored.
                        if (firstTextLine != "země|měna|množství|kód|kurz") {
                            throw UnsupportedOperationException(
                                    String.format(
                                            "Data format probably changed. Expecting: 'země|měna|množství|kód|kurz' " +
                                                    "but got '%s'", firstTextLine)
                            )
                        }
                        reader.forEachLine { line ->
                            val trim: String = line.trim { it <= ' ' }
                            if (trim.isNotEmpty()) {
                                // Only the blank check uses the trimmed text. Dropping trailing
                                // empty fields lets a line ending in `|` still count as five
                                // fields.
                                val split: List<String> = line.split("\\|".toRegex())
                                val fields: Array<out String> = split.dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (fields.size < 5) {
                                    throw UnsupportedOperationException(
                                            "Unable to parse line '$line'")
                                }
                                // Columns 2 to 4 are amount, code and rate. The rate uses a
                                // decimal comma, so "4,520" becomes 4.52. A non-numeric amount or
                                // rate throws and fails the run.
                                val amount = Integer.parseInt(fields[2])
                                val code = fields[3]
                                val rate = java.lang.Float.parseFloat(fields[4].replace(",", "."))
                                // Change is 0 here because there is no earlier rate to compare
                                // with. Outside initial mode a line only contributes its code.
                                if (initialLoadingMode) {
                                    val currency = Currency(code, atSelect)
                                    val currencyRate = CurrencyRate(
                                            currency,
                                            amount,
                                            rate,
                                            0
                                    )
                                    currencyRepository.updateRate(currencyRate)
                                }
                                loadedCurrencies.add(code)
                            }
                        }
                        // EUR and USD are marked favourite whether or not they appeared in the
                        // feed.
                        if (initialLoadingMode) {
                            ServiceLocator.getService(CurrencyRepository::class.java).updateFavorite("EUR", true )
                            ServiceLocator.getService(CurrencyRepository::class.java).updateFavorite("USD", true )
                        }
                    })
            // Histories start only after the daily stream is closed. An exception for one currency
            // ends the loop, so later codes are neither reported nor loaded.
            for (currency in loadedCurrencies) {
                onCurrencyLoaded?.invoke(currency)
                loadCurrency(currency, currencyRepository, initialLoadingMode)
            }
            // The notification is launched on the main dispatcher and not awaited, so `loadData`
            // can return before it runs.
            if (NotificationPreferenceStore.getBooleanByRes(1, R.string.notification_pref_key_config_is_enabled)) {
                AppLog.logDebug("Turning notification on")
                CoroutineScope(Dispatchers.Main).launch {
                    fireNotificationIfNecessary(context)
                }
            } else {
                AppLog.logDebug("Turning notification off")
                val managerCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)
                managerCompat.cancel(null, R.id.notification_chart)
            }
        } catch (e: Exception) {
            AppLog.logError("Error occurred while loading data: ", e)
            // Covers the format checks, parse errors and `loadCurrency` failures alike; none of
            // them propagates to the caller.
            loadingError = e
        }
        // The finished signals and the widget refresh happen only on success, while
        // `LoadingFailed` is posted in initial mode too.
        if (loadingError == null) {
            if (!initialLoadingMode) {
                bus.post(LoadingFinished())
            }
            if (infoAsToast) {
                showToast(context, R.string.data_loading_service_loading_finished)
            }
            WidgetUpdater.updateAllWidgets(context)
        } else {
            bus.post(LoadingFailed(loadingError))
        }
        if (recordTimeWhenFired) {
            AppPreferences.getInstance(context.applicationContext).preferences
                    .edit()
                    .putLong("loading_finish_time", System.currentTimeMillis())
                    .apply()
        }
        // Like the finish time above, this marker is written even when the run failed.
        if (initialLoadingMode) {
            InitialLoadingUtils.getPreferences(context)
                    .edit()
                    .putLong(
                            "InitialLoadingUtils.preferences.INITIAL_LOADING_FINISHED_2",
                            System.currentTimeMillis()
                    ).apply()
        }
    }

    /**
     * Downloads one currency's history and stores it through `updateRates`. Outside initial mode
     * the request starts at `getUpdatedAt`, otherwise at the fixed earliest date. Exceptions
     * propagate to `loadData`, and batches already flushed stay stored.
     */
    fun loadCurrency(currencyCode: String, currencyRepository: CurrencyRepository, initialLoadingMode: Boolean) {
        val atLast = currencyRepository.getUpdatedAt(currencyCode)
        val urlString = (
                feedBase() + "/cs/financni-trhy/devizovy-trh/kurzy-devizoveho-trhu/kurzy-devizoveho-trhu/" +
                        "vybrane.txt?mena=" + currencyCode +
                        "&od=" + (if (!initialLoadingMode && atLast != null) atLast.formatDate() else "01.01.1989") +
                        "&do=31.12.2055&format=txt")
        AppLog.logDebug("Loading from URL $urlString")
        // The baseline comes from the stored rate before the last update. With no history it is 0,
        // so the first positive row compares as 1.
        val current: CurrencyRate? = if (atLast != null) currencyRepository.getRateBefore(currencyCode, atLast) else null
        // previousRate is the rate per single unit (rate / amount)
        var previousRate = (current?.exchangeRate ?: 0.0f) / (current?.qty ?: 1)
        var amount = 0
        var loadedRates = 0
        val rates: MutableList<CurrencyRate> = java.util.ArrayList()
        run {
            URL(urlString).openConnection().getInputStream().buffered().reader().use { reader ->
                reader.forEachLine { line ->
                    when {
                        line.startsWith("Měna:") -> {
                            val i = line.indexOf(":")
                            val amountStr = line.substring(i + 1).trim()
                            // The text after the first colon must be an integer, or parsing
                            // throws. The amount applies to every row that follows.
                            amount = Integer.parseInt(amountStr)
                        }
                        line.startsWith("Datum") || line.isBlank() -> Unit
                        else -> {
                            val split: List<String> = line.split("|")
                            // A row must split into exactly a date and a rate; other rows are
                            // logged and skipped instead of failing the load.
                            if (split.size != 2) {
                                AppLog.logWarning("Row `$line` ignored")
                            } else {
                                val rate = java.lang.Float.parseFloat(split[1].replace(",", "."))
                                // An unparsable date throws out of `loadCurrency`.
                                val parse = SimpleDateFormat("dd.MM.yyyy", Locale("cs", "CZ")).parse(split[0])
                                val atSelect = Timespan.of(Date(parse.time))
                                val currency = Currency(currencyCode, atSelect)
                                // -1, 0 or 1 against the previous per-unit rate; e.g. previous
                                // 0.035, row 3.6 at amount 100 gives 0.036, so 1.
                                val change = (rate / amount).compareTo(previousRate)
                                val currencyRate = CurrencyRate(currency,
                                        amount, rate, change)
                                rates.add(currencyRate)
                                AppLog.logVerbose("Inserted %s", currencyRate)
                                previousRate = rate / amount
                                // if rates is big, insert in chunks
                                if (rates.size >= 500) {
                                    currencyRepository.updateRates(rates)
                                    rates.clear()
                                }
                                loadedRates++
                            }
                        }
                    }
                }
            }

        }
        // Flushes whatever remains after the last full batch. With fewer than 500 rows this is the
        // only write, and it also runs with an empty list.
        currencyRepository.updateRates(rates)
        AppLog.logDebug("Loaded $loadedRates records for $currencyCode")
    }

    /**
     * Only formats the resource with `args` and logs the result at info level.
     */
    fun showToast(context: Context, @StringRes stringId: Int, vararg args: Any) {
        val string = context.getString(stringId, *args)
        AppLog.logInfo("Toast should be displayed: %s", string)
    }
}
