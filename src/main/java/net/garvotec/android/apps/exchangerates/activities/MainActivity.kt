/*
 * Runs the app's main screen. onCreate sets the layout, registers a local receiver for
 * data-loading broadcasts, requests consent, enqueues the daily refresh job, decides whether to
 * show the two-stage rating prompt, starts initial loading, shows or cancels the chart
 * notification and refreshes all widgets. The options menu opens the about, settings,
 * notification, feedback, store and upgrade screens, or builds a data-info dialog on a background
 * thread. A result from the upgrade or global settings screen recreates this screen, and the
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package net.garvotec.android.apps.exchangerates.activities

import app.about.AppInfo
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callbacks.InAppPurchaseBaseActivity
import app.callbacks.MainDialogTask
import app.callbacks.StartDataLoadingListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import app.log.AppLog
import app.log.ServiceLocator
import app.consent2.ConsentHost
import app.core.AppPreferences
import app.core.InitialLoadingUtils
import app.core.WidgetUpdater
import app.currency.CurrencyRepository
import app.feedback.FeedbackSender
import feedback.TwoStageRater
import helpers.requestConsent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.parsing.DailyRefreshJob
import net.garvotec.android.commons.appbase.activity.abouttheapp.AboutTheAppActivity
import notifications.fireNotificationIfNecessary
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.slf4j.LoggerFactory
import app.settings.NotificationPreferenceStore
import rateprompt.RatePromptTexts
import app.ratings.getPrefInt
import app.ratings.getPrefLong
import app.ratings.putPrefBoolean
import app.ratings.putPrefInt
import app.ratings.startOfDay
import support.SendFeedbackClickListener
import app.theme.ThemeRegistry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MainActivity : InAppPurchaseBaseActivity("Main Activity", false, R.string.admob_main_screen_ad_id, false, false), ConsentHost {

    /**
     * Lateinit, so it must be assigned before anything reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var consentInformation: ConsentInformation

    override fun setConsentForm(form: ConsentForm?) {
        // The form is not kept by this screen.
    }

    /**
     * Holds the same receiver instance from onCreate so onDestroy can unregister it; it stays null
     * until onCreate runs.
     */
    private var dataLoadingReceiver: BroadcastReceiver? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result from these two screens, whatever its resultCode, reloads this screen by
        // finishing it and starting its own intent again; other request codes go to the base
        // class.
        if (requestCode == UPGRADE_REQUEST_CODE || requestCode == GLOBAL_SETTINGS_REQUEST_CODE) {
            finish()
            startActivity(intent)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * These codes let onActivityResult tell the upgrade and global settings results apart from
         * all others.
         */
        private const val UPGRADE_REQUEST_CODE = 124
        private const val GLOBAL_SETTINGS_REQUEST_CODE = 357

        private val logger = LoggerFactory.getLogger(MainActivity::class.java)

        /**
         * Czech locales (matched ignoring case) get the pattern "d. MMMM" + " v " + "H:mm:ss": a
         * day number with a dot, the full month name, " v ", then 24-hour time with seconds, such
         * as 14:05:09. Every other locale gets the platform's date and time without the year.
         */
        private fun formatTimestamp(activity: MainActivity, timestamp: Long): String {
            val locale = Locale.getDefault()
            return if (locale.language?.equals("cs", true) == true) {
                SimpleDateFormat("d. MMMM", locale).format(timestamp) + " v " + SimpleDateFormat("H:mm:ss", locale).format(
                    timestamp
                )
            } else {
                DateUtils.formatDateTime(
                    activity,
                    timestamp,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The debug log below covers only the work up to enqueueing the refresh job, not the
        // rating and notification steps after it.
        val start = SystemClock.elapsedRealtime()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        dataLoadingReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    "net.example.android.apps.exchangerates.actions.DATA_LOADING_FINISHED" -> {
                    }
                    "net.example.android.apps.exchangerates.actions.DATA_LOADING_ERROR" -> {
                        intent?.getStringExtra("error")
                    }
                    "net.example.android.apps.exchangerates.actions.DATA_LOADING_STARTED" -> {
                        val handler: Handler = Handler(mainLooper)
                    }
                }
            }
        }

        // The filter holds just the finished and error actions. LocalBroadcastManager delivers
        // only broadcasts sent inside this app's process.
        localBroadcastManager.registerReceiver(
            dataLoadingReceiver!!,
            IntentFilter("net.example.android.apps.exchangerates.actions.DATA_LOADING_FINISHED").apply {
                addAction("net.example.android.apps.exchangerates.actions.DATA_LOADING_ERROR")
            }
        )

        requestConsent(this, MainDialogTask(this))
        DailyRefreshJob.enqueue(this)

        val stop = SystemClock.elapsedRealtime()
        logger.debug("MainActivity.onCreate took {} ms", stop - start)

        val appInfo: AppInfo = ServiceLocator.getService(AppInfo::class.java)

        // Reads the stored limits with defaults of 10 events, 5 days and 5 launches. installDays
        // and launchTimes are then stored and set to 3 and 10, so only eventCount keeps a value
        // read from preferences.
        TwoStageRater.config.eventCount = getSharedPreferences("TwoStageRate", MODE_PRIVATE).getInt("TwoStageRateTotalEventCount", 10)
        TwoStageRater.config.installDays = getSharedPreferences("TwoStageRate", MODE_PRIVATE).getInt("TwoStageRateTotalInstallDays", 5)
        TwoStageRater.config.launchTimes = getSharedPreferences("TwoStageRate", MODE_PRIVATE).getInt("TwoStageRateTotalLaunchTimes", 5)
        val tse = TwoStageRater(this)
        putPrefInt("TwoStageRateTotalInstallDays", 3, this)
        TwoStageRater.config.installDays = 3
        putPrefInt("TwoStageRateTotalLaunchTimes", 10, tse.context)
        TwoStageRater.config.launchTimes = 10
        RatePromptTexts.title = getString(R.string.rating_prompt_title)
        getString(R.string.rating_prompt_btn_later)
        getString(R.string.rating_confirmation_dialog_bnt_never)
        tse.confirmationDialogTexts.title = getString(R.string.rating_confirmation_dialog_title)
        tse.confirmationDialogTexts.text = getString(R.string.rating_confirmation_dialog_text)
        tse.confirmationDialogTexts.neverButton = getString(R.string.rating_confirmation_dialog_bnt_never)
        tse.confirmationDialogTexts.sureButton = getString(R.string.rating_confirmation_dialog_bnt_sure)
        tse.badRatingDialogTexts.title = getString(R.string.rating_bad_rating_dialog_title)
        tse.badRatingDialogTexts.text = getString(R.string.rating_bad_rating_dialog_text)
        tse.badRatingDialogTexts.submitButton = getString(R.string.rating_bad_rating_dialog_btn_submit)
        tse.badRatingDialogTexts.noThanksButton = getString(R.string.rating_bad_rating_dialog_btn_no_thanks)
        tse.feedbackSender = FeedbackSender(this, appInfo, false)
        TwoStageRater.config.iconType = 1
        putPrefBoolean("TwoStageRateShowAppIcon", true, tse.context)
        // With startAnyway false, whether the prompt shows depends only on promptDue.
        tse.startAnyway = false

        // The rating prompt is due once the launch count, the days since install or the event count reach their limits
        if (!tse.context.getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE).getBoolean("TWOSTAGESTOPTRACK", false)) {
            // Each launch below the limit adds one to TWOSTAGELAUNCHCOUNT. With launchTimes at 10,
            // the count goes 0 to 10 over ten tracked launches, and the eleventh finds 10 >= 10
            // and counts as due. Once the limit is reached the count stops growing.
            val launchTimesReached = if (getPrefInt("TWOSTAGELAUNCHCOUNT", tse.context) >= TwoStageRater.config.launchTimes) {
                true
            } else {
                putPrefInt("TWOSTAGELAUNCHCOUNT", getPrefInt("TWOSTAGELAUNCHCOUNT", tse.context) + 1, tse.context)
                false
            }
            // If the launch limit has been reached, the install-day and event checks are skipped.
            val promptDue = if (!launchTimesReached) {
                // On the first tracked launch no install date is stored yet. The current time is
                // saved and the day limit counts as not reached, though the event count can still
                // make the prompt due.
                val installDaysReached = if (getPrefLong("TWOSTAGEINSTALLDATE", tse.context) == 0L) {
                    if (getPrefLong("TWOSTAGEINSTALLDATE", tse.context) == 0L) {
                        val time = System.currentTimeMillis()
                        val editor = tse.context.getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE).edit()
                        editor.putLong("TWOSTAGEINSTALLDATE", time)
                        editor.apply()
                    }
                    false
                } else {
                    val installDate = Date(getPrefLong("TWOSTAGEINSTALLDATE", tse.context))
                    val now = Date(System.currentTimeMillis())
                    val installCalendar = startOfDay(installDate)
                    val nowCalendar = startOfDay(now)
                    var days = 0L
                    // Steps the install day forward one day at a time until it is no longer before
                    // today. For example, if the two startOfDay values fall on the 1st and the 4th
                    // of a month, the loop runs three times, and 3 meets installDays 3.
                    while (installCalendar.before(nowCalendar)) {
                        installCalendar.add(Calendar.DAY_OF_MONTH, 1)
                        days++
                    }
                    days >= TwoStageRater.config.installDays
                }
                // TWOSTAGEEVENTCOUNT is only read here; nothing on this screen raises it.
                installDaysReached || getPrefInt("TWOSTAGEEVENTCOUNT", tse.context) >= TwoStageRater.config.eventCount
            } else {
                true
            }
            // Once the prompt is due, the show is tried once. A failure to build or show the
            // dialog is logged as a warning rather than thrown.
            if (promptDue || tse.startAnyway) {
                try {
                    tse.createRatePromptDialog(tse.context, tse.promptTexts, 3.0f).show()
                } catch (e: Throwable) {
                    AppLog.logAtLevel(Log.WARN, e, "Error showing dialog")
                }
                // The stop-track flag is written after the attempt, whether the dialog showed or
                // threw, which ends the tracking this block does.
                putPrefBoolean("TWOSTAGESTOPTRACK", true, tse.context)
            }
        }

        InitialLoadingUtils.startInitialLoadingIfNeeded(this)

        // When notifications are enabled, the check that may fire one runs in a coroutine on the
        // main dispatcher. Otherwise any chart notification already shown is cancelled by its id.
        if (NotificationPreferenceStore.getBooleanByRes(1, R.string.notification_pref_key_config_is_enabled)) {
            AppLog.logDebug("Turning notification on")
            CoroutineScope(Dispatchers.Main).launch {
                fireNotificationIfNecessary(this@MainActivity)
            }
        } else {
            AppLog.logDebug("Turning notification off")
            NotificationManagerCompat.from(this).cancel(R.id.notification_chart)
        }

        // Widgets are refreshed every time this screen is created, including the restarts done in
        // onActivityResult.
        WidgetUpdater.updateAllWidgets(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The !! relies on onCreate having set the receiver, which it always does before
        // registering it.
        super.onDestroy()
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(dataLoadingReceiver!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.action_about -> {
                val appInfo = ServiceLocator.getService(AppInfo::class.java)
                val intent = Intent(this, AboutTheAppActivity::class.java)
                intent.putExtra("AboutTheAppActivity.extra.APP_INFO", appInfo)
                startActivity(intent)
                true
            }
            item.itemId == R.id.action_data_info -> {
                // Reads the repository and preferences off the main thread, then builds the dialog
                // back on the UI thread.
                doAsync {
                    val context = this@MainActivity
                    val cal = Calendar.getInstance()
                    // With no recorded update, the timestamp falls back to 0, so the date and
                    // relative time describe the epoch.
                    val lastUpdateTimestamp = ServiceLocator.getService(CurrencyRepository::class.java).lastUpdate()?.time ?: 0L
                    cal.timeInMillis = lastUpdateTimestamp

                    val dateStr = DateFormat.getLongDateFormat(context).format(cal.time)
                    // The relative span is given at hour granularity and lowercased so it reads
                    // well inside the parentheses of the message.
                    val timeStr = DateUtils.getRelativeTimeSpanString(lastUpdateTimestamp, System.currentTimeMillis(), DateUtils.HOUR_IN_MILLIS).toString().lowercase(Locale.getDefault())
                    val appPref = AppPreferences.getInstance(context)
                    val loadingStart = appPref.preferences.getLong("loading_start_time", 0L)
                    val loadingFinish = appPref.preferences.getLong("loading_finish_time", 0L)
                    // A stored 0 means the time was never recorded, so "--" is shown in its place.
                    val loadingStartString = if (loadingStart != 0L) formatTimestamp(context, loadingStart) else "--"
                    val loadingFinishString = if (loadingFinish != 0L) formatTimestamp(context, loadingFinish) else "--"

                    // The message lists the date with its relative span, then the loading start
                    // and finish times, one per line. The neutral button hands reloading to
                    // StartDataLoadingListener.
                    uiThread {
                        MaterialAlertDialogBuilder(context)
                            .setMessage("$dateStr ($timeStr)\n$loadingStartString\n$loadingFinishString")
                            .setPositiveButton(android.R.string.ok, null)
                            .setNeutralButton(R.string.action_reload, StartDataLoadingListener(context))
                            .show()
                    }
                }

                true
            }
            item.itemId == R.id.action_global_settings -> {
                startActivityForResult(Intent(this, GlobalSettingsActivity::class.java), GLOBAL_SETTINGS_REQUEST_CODE)
                true
            }
            item.itemId == R.id.action_my_other_apps -> {
                // Tries the store app's market URI first. If no activity resolves it with
                // MATCH_DEFAULT_ONLY, it falls back to the web search URL.
                val query = "market://search?q=pub:Example Developer"
                var intent = Intent(Intent.ACTION_VIEW, query.toUri())
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val resolved = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolved.size <= 0) {
                    val web = "http://play.google.com/store/search?q=pub:Example Developer"
                    intent = Intent(Intent.ACTION_VIEW, web.toUri())
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(intent)
                true
            }
            item.itemId == R.id.action_notification -> {
                startActivity(Intent(this, NotificationSettingsActivity::class.java))
                true
            }
            item.itemId == R.id.action_provide_feedback -> {
                val appInfo = ServiceLocator.getService(AppInfo::class.java)
                val themedContext = ThemeRegistry.themeContextFor(this)
                ThemeRegistry.defaultThemeResId(this)
                // The dialog uses the themed context from ThemeRegistry, while the send button's
                // listener gets this activity and the app info.
                MaterialAlertDialogBuilder(themedContext)
                    .setTitle(R.string.main_activity_provide_feedback_title)
                    .setMessage(R.string.main_activity_provide_feedback_msg)
                    .setPositiveButton(R.string.main_activity_provide_feedback_btn_send_email, SendFeedbackClickListener(this, appInfo))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
                true
            }
            item.itemId == R.id.action_upgrade -> {
                val intent = Intent(this, UpgradeActivity::class.java)
                // Tags the upgrade screen with this source. Its result then comes back through
                // onActivityResult and restarts this screen.
                intent.putExtra("UpgradeActivity.extras.SOURCE", "main_activity")
                startActivityForResult(intent, UPGRADE_REQUEST_CODE)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
