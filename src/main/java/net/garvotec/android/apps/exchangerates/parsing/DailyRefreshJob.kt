/*
 * Schedules and runs a daily background refresh of exchange rate data through WorkManager. The
 * companion's enqueue works out the delay to the next 14:35 local time and registers one periodic
 * request with a 24-hour period and a five-minute flex window. Each run of doWork calls
 * RateLoader.loadData with time recording on and no toast.
 */
package net.garvotec.android.apps.exchangerates.parsing

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Calendar
import java.util.concurrent.TimeUnit
import rates.loading.RateLoader

class DailyRefreshJob(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {

        fun enqueue(context: Context) {
            val calendar = Calendar.getInstance()
            val currentTime = calendar.timeInMillis
            val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
            val currentMinute = calendar.get(Calendar.MINUTE) + 1

            // The minute is read one ahead, so a start at 14:34 counts as already past. At 09:00
            // the target is 14:35 today, about 5 h 35 min away. At 14:34 or 15:00 the target moves
            // to tomorrow.
            if (currentHour > 14) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            } else if (currentHour == 14) {
                if (currentMinute >= 35) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            calendar.set(Calendar.HOUR_OF_DAY, 14)
            calendar.set(Calendar.MINUTE, 35)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val scheduledTime = calendar.timeInMillis
            val timeUntilRun = scheduledTime - currentTime
            val builder = PeriodicWorkRequest.Builder(DailyRefreshJob::class.java, 24, TimeUnit.HOURS, 5, TimeUnit.MINUTES).setInitialDelay(timeUntilRun, TimeUnit.MILLISECONDS)
            val workRequest = builder.build()
            // Unique by name and kept when already enqueued, so each launch leaves one job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("DailyRefreshJob", ExistingPeriodicWorkPolicy.KEEP, workRequest)
        }
    }

    override fun doWork(): Result {
        // Reports success whenever loadData returns, so WorkManager never retries a run.
        RateLoader.loadData(applicationContext, recordTimeWhenFired = true, infoAsToast = false, initialLoadingMode = false, onCurrencyLoaded = null)
        return Result.success()
    }
}
