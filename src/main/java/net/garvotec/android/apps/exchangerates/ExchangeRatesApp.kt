/*
 * Sets up the app's shared state when the process starts, and supplies the billing client and the
 * WorkManager configuration. onCreate runs in a fixed order: crash reporting, consent, the
 * currency repository, the HTTP cache, preference defaults, the service locator, themes, ads and
 * analytics, chart series and their data store, widget and notification defaults, notification
 * channels, the optional foreground service, and last the click action table. Most steps fill
 * singleton objects that other code reads later, so those values exist only after onCreate has
 * run. createBillingClient depends on this as well, because it decrypts the billing key with
 * Constants.keyword, which onCreate assigns.
 */
package net.garvotec.android.apps.exchangerates

import app.about.AppInfo
import app.ads.AdManager
import app.ads.ConsentGateway
import app.analytics.AnalyticsFacade
import app.analytics.FirebaseAnalyticsTracker
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.http.HttpResponseCache
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import app.rates2.RatesApplication
import billingcore.BillingConfig
import billingcore.Purchase
import billingcore.PurchaseUpdate
import billingmode.BillingMode
import billingprovider.BillingProvider
import app.chart2.ChartSeries
import app.chart2.SeriesType
import app.chart2.TimeRange
import clickactions.ClickActionRegistry
import clickactions.DefaultOnClickAction
import clickactions.OnClickAction
import clickactions.WidgetOnClickAction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.log.AppLog
import app.log.ServiceLocator
import app.consent2.ConsentController
import app.constants.Constants
import app.core.ConverterClickActions
import app.core.CurrencyRepository
import app.core.AdViewProvider
import app.core.WidgetUpdater
import crashreporting.CrashlyticsTree

import data.RatesDataStore
import defaults.DefaultPreferenceValues
import ids.IdGenerator
import info.AppInfoProvider
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.garvotec.android.apps.exchangerates.db.AppDatabase
import net.garvotec.android.commons.googleiab.billing.BillingClientLifecycle
import app.settings.NotificationPreferenceStore
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.settings.DefaultPreferenceStore
import app.series.DataStoreHolder
import settings.AppSettings
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import timber.log.Timber
import unnamed.PendingIntentFactory

/**
 * Application subclass that also acts as the billing provider and the WorkManager configuration
 * provider.
 */
class ExchangeRatesApp : RatesApplication(), BillingProvider<Purchase, PurchaseUpdate>, Configuration.Provider {

    /**
     * WorkManager asks the application for its configuration through this method, and it returns
     * the library defaults unchanged, building a new object on each call.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun createBillingClient(): BillingConfig<Purchase, PurchaseUpdate> {
        // The four product ids come from string resources and are passed together as one products
        // mode to the billing lifecycle.
        val skuList: Array<String> = arrayOf(
            getString(R.string.sku_platinum_edition),
            getString(R.string.sku_charts_and_widgets),
            getString(R.string.sku_customization_pack),
            getString(R.string.sku_no_ads)
        )
        val mode = BillingMode.Products(skuList)
        // encrypted billing public key: 16 bytes of IV followed by the AES/CBC cipher text
        val encoded =
            "Fxc/b+SrGYcbl/xHzwHCAUtg/e9iHNGHuVijo1xJrfwvEwvip4sidvTjiRdXEmfXojMBLByiVfyq2qKQ75AZ/8T50wdr3lZe6Y2P4bRAXn079fE7FZr9KEw91HwsXjjW3V6p7/0cvyeDyODBmiLmt7BVTS3OF/s3q7euwJV6kjLHH+nW/jUMQd5Y5rC+D0/H6VGBtQbPebQXMnT7o4ldLJ5DZAdQRli6/EXPoslGDn+LMArgs7Dky/0MlY83P5xMXmoddCypBAnRE0jo7gGBtd4NvWqFrxSGfrgAxeoL+9fEj1TKeYwxikY7l7Lyw9MKa55TcxAIdb5hoBu2qIg9y9/Ap4RrojKSFPqISMv1d9FrxdTBDko4JH/GJz1RRvZ3YJizP8EEQ5Eg24PYOGe8vOL5Y1ME5tmUpPLGtLa/G80bWPoPzmHrD2p4jq7FAy84yLTymnDo10cH9ipEwzEFiO6mKNrz1LGpFavRsJdk98pCH07+1OteIoLHgChMY6wgSfIWSU/zZnItuMBe1acYq/KqdEkm3nYI7rDLlcrNPRY="
        // The first 16 decoded bytes are the CBC initialisation vector and the rest is cipher
        // text. The AES key is the UTF-8 bytes of Constants.keyword, so decryption only works
        // after onCreate has set it. Any failure, such as a wrong key length or bad padding, is
        // logged with the encoded input and gives null.
        val apiKey: String? = try { //key for accessing in app billing api
            val decoded = Base64.decode(encoded, Base64.NO_WRAP)
            val iv = Arrays.copyOfRange(decoded, 0, 16)
            val cipherText = Arrays.copyOfRange(decoded, 16, decoded.size)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(Constants.keyword.toByteArray(Charsets.UTF_8), "AES"),
                IvParameterSpec(iv)
            )
            String(cipher.doFinal(cipherText), Charsets.UTF_8)
        } catch (e: Exception) {
            AppLog.logAtLevel(Log.ERROR, e, "Error while decrypting api key `%s`", encoded)
            null
        }
        // requireNotNull turns a failed decryption into an IllegalArgumentException, so no billing
        // client is built without a key.
        return BillingClientLifecycle.getInstance(
            app = this,
            mode = mode,
            base64EncodedPublicKey = requireNotNull(apiKey)
        )
    }

    /**
     * Ignores which series changed and refreshes every widget. onCreate calls it once after it
     * registers the listener references.
     */
    fun onSeriesChanged(seriesChanged: Array<String>) {
        WidgetUpdater.updateAllWidgets(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Has to be assigned before createBillingClient runs, because the billing key is decrypted
        // with it.
        Constants.keyword = "@CMyGz;)b6aP9Vmy"

        //init crashlytics asap
        val context = applicationContext
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
        // The crash reporting tree is planted and the user id set only while Timber has no tree,
        // so a second run in the same process does not add a duplicate tree.
        if (Timber.treeCount() == 0) {
            AppLog.crashReportingEnabled = true
            // stable random id used as the Crashlytics user id
            val sharedPreferences = context.getSharedPreferences("CrashlyticsIdUtils", Context.MODE_PRIVATE)
            var crashlyticsId = sharedPreferences.getString("KEY_CRASHLYTICS_ID", null)
            // The id is generated once and kept in its own private preferences file, so it stays
            // the same across launches until app data is cleared.
            if (crashlyticsId == null) {
                crashlyticsId = IdGenerator.generate()
                sharedPreferences.edit().putString("KEY_CRASHLYTICS_ID", crashlyticsId).apply()
            }
            crashlytics.setUserId(crashlyticsId)
            Timber.plant(CrashlyticsTree())
        }

        AppLog.tag = "CNBExchangeRates"
        // The currency repository result is discarded, so this call matters only for what
        // getInstance does when it runs.
        ConsentGateway.implementation = ConsentController()
        //init currency repository
        CurrencyRepository.getInstance(this)

        try {
            // Caches HTTP responses in the app cache directory, up to 10 * 1024 * 1024 =
            // 10,485,760 bytes. An IOException is only logged, and the app then runs without the
            // cache.
            HttpResponseCache.install(applicationContext.cacheDir, (10 * 1024 * 1024).toLong())
        } catch (e: IOException) {
            logger.error("Error installing HttpResponseCache")
        }

        // default preference values
        val preferencesContext = applicationContext
        val defaults = mapOf<Int, Any>(
            R.string.pref_key_theme to "theme_default_light",
            R.string.pref_key_on_click_action to "OPEN_CONVERTER"
        )
        // AppSettings holds the shared preferences, listens to their changes and caches values by
        // resource id. The listener is registered before the loop below writes any defaults.
        val preferences = PreferenceManager.getDefaultSharedPreferences(preferencesContext)
        AppSettings.sharedPreferencesInstance = preferences
        preferences.registerOnSharedPreferenceChangeListener(AppSettings)
        // For each default, the key string is resolved from its resource id and stored in both
        // lookup maps. A value already stored is read and cached. Otherwise the default is written
        // with the editor call that matches its type, then cached. For example, on a first launch
        // the theme key is absent, so theme_default_light is saved as a string and cached under
        // pref_key_theme. Any type other than Boolean, String, Int, Long or Float throws
        // UnsupportedOperationException.
        for ((keyResId, defaultValue) in defaults) {
            val key = preferencesContext.getString(keyResId)
            AppSettings.keys.put(keyResId, key)
            AppSettings.resIdsByKey[key] = keyResId
            if (AppSettings.sharedPreferencesInstance.contains(key)) {
                AppSettings.values.put(
                    keyResId,
                    AppSettings.readValue(AppSettings.sharedPreferencesInstance, key, defaultValue)
                )
                continue
            }
            // value not stored yet, persist the default
            val storedKey = AppSettings.keys.get(keyResId)
            val editor = AppSettings.sharedPreferencesInstance.edit()
            when (defaultValue) {
                is Boolean -> editor.putBoolean(storedKey, defaultValue)
                is String -> editor.putString(storedKey, defaultValue)
                is Int -> editor.putInt(storedKey, defaultValue)
                is Long -> editor.putLong(storedKey, defaultValue)
                is Float -> editor.putFloat(storedKey, defaultValue)
                else -> throw UnsupportedOperationException(
                    "value is of unsupported class: " + defaultValue.javaClass.name
                )
            }
            editor.apply()
            AppSettings.values.put(keyResId, defaultValue)
        }

        // !!required context has to be application context
        ServiceLocator.context = applicationContext.applicationContext
        // Two registrations are factories. The database one builds from ServiceLocator.context,
        // and the currency repository one builds from the argument the locator passes into the
        // lambda. AppInfo is registered as an instance that already exists.
        ServiceLocator.register(AppDatabase::class.java, { AppDatabase.getInstance(ServiceLocator.context) })
        ServiceLocator.register(app.currency.CurrencyRepository::class.java, { AppDatabase.getInstance(it).currencyRepository() })
        ServiceLocator.register(AppInfo::class.java, AppInfoProvider(this))

        // Copies each theme pair into the registry, keyed by its first element. If a code repeats,
        // the later entry wins.
        for (theme in ThemeTable.themes) {
            ThemeRegistry.themesByCode[theme.first] = theme.second
        }
        AdManager.implementation = AdViewProvider()
        AnalyticsFacade.tracker = FirebaseAnalyticsTracker(applicationContext)

        //initialize series
        val currencyCodes = CurrencyRepository.getInstance(applicationContext).currencyCodes
        // Creates one FLOAT_AND_INT chart series per currency code. These later fill the data
        // store's type map and formatter map.
        val seriesToObserve = currencyCodes.map { id ->
            ChartSeries(id, SeriesType.FLOAT_AND_INT)
        }
        // For each code, a weak reference to this application is added to that code's listener
        // set, and an insertion-ordered set is created the first time a code is seen. Holding the
        // application weakly does not keep it alive. The widgets are then refreshed once. With no
        // codes, neither step happens.
        if (currencyCodes.isNotEmpty()) {
            val reference = WeakReference(this)
            for (series in currencyCodes) {
                val listeners = DataStoreHolder.listenerRefs[series]
                if (listeners == null) {
                    DataStoreHolder.listenerRefs[series] = linkedSetOf(reference)
                } else {
                    listeners.add(reference)
                }
                AppLog.logVerbose("registered reference to %s/%s", series, this)
            }
            onSeriesChanged(currencyCodes)
        }
        // The data store and both maps are set after the widget refresh above. toMap keeps the
        // last entry if a series id repeats.
        DataStoreHolder.dataStore = RatesDataStore()
        DataStoreHolder.chartSeries = seriesToObserve.map { Pair(it.seriesId, it.seriesType) }.toMap()
        DataStoreHolder.seriesFormatters = seriesToObserve.map { Pair(it.seriesId, it.labelFormatter) }.toMap()

        // Widget defaults are the shared set plus three extras for series, time frame and chart
        // title. The combined list is spread into the vararg parameter.
        DefaultPreferenceStore.setDefaults(
            applicationContext,
            *(DefaultPreferenceValues.widgetDefaults.toList() + arrayOf<Pair<Int, Any>>(
                R.string.widget_config_preference_key_series to "EUR",
                R.string.widget_config_preference_key_time_frame to TimeRange.LAST_30_DAYS.name,
                R.string.widget_config_preference_key_chart_title to ""
            )).toTypedArray()
        )
        val notificationStore = NotificationPreferenceStore
        // Notification defaults follow the same pattern: notifications start disabled and without
        // a chart, on series EUR over the last 30 days, with the default click action.
        notificationStore.setDefaults(
            applicationContext,
            *(DefaultPreferenceValues.notificationDefaults.toList() + arrayOf<Pair<Int, Any>>(
                R.string.notification_pref_key_config_is_enabled to false,
                R.string.widget_config_preference_key_series to "EUR",
                R.string.widget_config_preference_key_on_click_action to DefaultOnClickAction.value,
                R.string.notification_pref_key_config_is_chart_enabled to false,
                R.string.widget_config_preference_key_chart_title to "",
                R.string.widget_config_preference_key_time_frame to TimeRange.LAST_30_DAYS.name
            )).toTypedArray()
        )

        // Create the NotificationChannels, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var name = context.getString(R.string.channel_name)
            var description = context.getString(R.string.channel_description)
            // The foreground service channel has minimum importance, no badge, hidden lock screen
            // content and no sound. The importance set again on the channel is the same value
            // passed to the constructor.
            val channelImportance = NotificationManager.IMPORTANCE_MIN
            NotificationChannel(
                "foreground_service_notification_id",
                name,
                channelImportance
            ).also { mChannel ->
                mChannel.description = description
                mChannel.setShowBadge(false)
                mChannel.importance = channelImportance
                mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                mChannel.setSound(null, null)

                context.getSystemService(NotificationManager::class.java).createNotificationChannel(mChannel)
            }
            name = context.getString(R.string.channel_name_chart)
            description = context.getString(R.string.channel_description_chart)
            // The chart channel matches the service channel except that it uses default
            // importance.
            val chartChannelImportance = NotificationManager.IMPORTANCE_DEFAULT
            NotificationChannel(
                "chart_notification_channel",
                name,
                chartChannelImportance
            ).also { mChartChannel ->
                mChartChannel.description = description
                mChartChannel.setShowBadge(false)
                mChartChannel.importance = chartChannelImportance
                mChartChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                mChartChannel.setSound(null, null)
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(mChartChannel)
            }
        }

        // notification settings are stored under config id 1
        if (notificationStore.getBooleanByRes(1, R.string.notification_pref_key_config_is_enabled)) {
            AppLog.logDebug("Turning notification on")
            // Dispatchers.Main dispatches instead of running the block inline, so the service
            // start is queued on the main thread and happens after onCreate returns.
            CoroutineScope(Dispatchers.Main).launch {
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, FetchRatesForTopPeakingSeriesService::class.java)
                )
            }
        } else {
            AppLog.logDebug("Turning notification off")
            // With notifications off, any chart notification currently posted is removed.
            NotificationManagerCompat.from(context).cancel(R.id.notification_chart)
        }

        val registry = ClickActionRegistry
        // Every creator ignores both of its arguments and returns a fixed PendingIntentFactory
        // entry: the main activity, the chart widget configuration, or one of the two converter
        // directions.
        val creators = arrayOf(
            DefaultOnClickAction to { action: OnClickAction, id: IdGenerator ->
                PendingIntentFactory.MAIN_ACTIVITY_INTENT
            },
            WidgetOnClickAction to { action: OnClickAction, id: IdGenerator ->
                PendingIntentFactory.CHART_WIDGET_CONFIG_INTENT
            },
            ConverterClickActions.converterFromAction to { action: OnClickAction, id: IdGenerator ->
                PendingIntentFactory.CONVERTER_BOTTOM_TO_TOP_INTENT
            },
            ConverterClickActions.converterToAction to { action: OnClickAction, id: IdGenerator ->
                PendingIntentFactory.CONVERTER_TOP_TO_BOTTOM_INTENT
            }
        )
        // Creators are stored under each action's value. If a value repeats, the later creator
        // replaces the earlier one.
        for ((action, creator) in creators) {
            registry.creatorsById[action.value] = creator
        }
    }

    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(ExchangeRatesApp::class.java)
    }
}
