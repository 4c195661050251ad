package app.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import timber.log.Timber

/**
 * General logging utility class.
 *
 * Logs either using the default Android logger or Timber, if Timber is found on the classpath.
 * The logger in use is held in the [AppLog.logger] field.
 *
 * Besides these utility methods this class contains utility method for masking confidential info, such
 * as passwords.
 */
object AppLog {

    /**
     * Read on every Android log call, so a change applies to later messages.
     */
    var tag = "AndroidCommons"
    /**
     * Property initializers run before init, so this default stays in place only when the class
     * probe fails.
     */
    var logger: (Int, Throwable?, String?, Array<out Any?>) -> Unit = LogWriter.androidWriter
    /**
     * Set true at the end of init whether or not Timber was selected.
     */
    var initialized: Boolean = false
    /**
     * Set by the application once crash reporting receives the log.
     */
    var crashReportingEnabled: Boolean = false

    /**
     * Logger writing either to Timber (kind 0) or to the Android log (kind 1).
     */
    class LogWriter private constructor(private val kind: Int) : (Int, Throwable?, String?, Array<out Any?>) -> Unit {

        override fun invoke(priority: Int, throwable: Throwable?, message: String?, any: Array<out Any?>) {
            when (kind) {
                // Timber formats the message with the arguments itself.
                0 -> {
                    Timber.log(priority, throwable, message, *any)
                }
                1 -> {
                    // A null message logs as an empty string. Otherwise the placeholders must
                    // match the arguments, or String.format throws.
                    val msg = if (message == null) {
                        ""
                    } else {
                        String.format(message, *any)
                    }
                    // The stack trace is appended right after the message with no separator.
                    Log.println(priority, tag, msg + if (throwable == null) "" else {
                        val result = StringWriter(256)
                        val printWriter = PrintWriter(result, false)
                        throwable.printStackTrace(printWriter)
                        printWriter.flush()
                        result.toString()
                    }
                    )
                }
            }
            return
        }

        companion object {

            val timberWriter = LogWriter(0)
            val androidWriter = LogWriter(1)
        }
    }

    /**
     * Initializes the logger to use Timber as debugger if it is available, when using
     * first log API call; otherwise falls back to android default implementation.
     *
     * You can change tag and also the logger implementation to your custom implementation.
     */
    init {
        // Any Throwable from the class probe, including linkage errors, keeps the Android writer.
        try {
            Class.forName("timber.log.Timber")
            logger = LogWriter.timberWriter
            Log.i(tag,
                "Using Timber Debug Tree.")
        } catch (e: Throwable) {
            Log.w(tag,
                "Timber Debug Tree not found on classpath. Falling back to Android implementation of logging.",
                e)
        }
        initialized = true
    }

    /**
     * Helper method for masking confidential info, such as passwords,... We mask string
     * using 5 letters from the head, 5 from the tail and five stars in between.
     *
     * For strings with length from 6-10 chars we use 3 chars from each end and for those
     * with length up to 5 we use just 5 stars.
     */
    fun mask(s: Any?): String {
        // A null value becomes "null", which is four characters and so masks to "*****".
        val str = s?.toString() ?: "null"
        if (!initialized) return str

        // Example: "abcdefghijkl" (12) gives "abcde*****hijkl". "abcdefgh" (8) gives
        // "abc*****fgh". "abc" gives "*****".
        val strLen = str.length
        val segmentLen = 5
        return if (strLen > segmentLen * 2) {
            val start = str.substring(0, segmentLen)
            val end = str.substring(str.length - segmentLen, str.length)
            "$start*****$end"
        } else if (strLen in (segmentLen + 1)..(segmentLen * 2)) {
            val shortSegmentLen = segmentLen - 2
            val start = str.substring(0, shortSegmentLen)
            val end = str.substring(str.length - shortSegmentLen, str.length)
            "$start*****$end"
        } else {
            "*****"
        }
    }

    /**
     * Logs given message and arguments at level of e (error).
     */
    fun logError(format: String?, vararg args: Any?) {
        AppLog.logAtLevel(Log.ERROR, null, format, *args)
    }

    /**
     * Logs given message and arguments at level of w (warning).
     */
    fun logWarning(format: String?, vararg args: Any?) {
        AppLog.logAtLevel(Log.WARN, null, format, *args)
    }

    /**
     * Logs given message and arguments at level of v (verbose).
     */
    fun logVerbose(format: String?, vararg args: Any?) {
        AppLog.logAtLevel(Log.VERBOSE, null, format, *args)
    }

    /**
     * Logs given message and arguments at level of i (info).
     */
    fun logInfo(format: String?, vararg args: Any?) {
        AppLog.logAtLevel(Log.INFO, null, format, *args)
    }

    /**
     * Logs given message and arguments at level of d (debug).
     */
    fun logDebug(format: String?, vararg args: Any?) {
        AppLog.logAtLevel(Log.DEBUG, null, format, *args)
    }

    /**
     * Logs given message and arguments at level of wtf (what a terrible failure).
     */
    fun logWtf(format: String?, vararg args: Any?) {
        AppLog.logAtLevel(Log.ASSERT, null, format, *args)
    }

    /**
     * Logs given message and arguments at level of wtf (what a terrible failure) with an exception.
     */
    fun logWtfWithThrowable(throwable: Throwable?, format: String?, vararg args: Any?) {
        AppLog.logAtLevel(Log.ASSERT, throwable, format, *args)
    }

    /**
     * Logs given message, arguments and throwable at given level.
     */
    fun logAtLevel(
        logLevel: Int,
        throwable: Throwable?,
        format: String?,
        vararg args: Any?
    ) {
        // The vararg array is handed over as-is and spread again by the writer.
        logger(logLevel, throwable, format, args)
    }
}
