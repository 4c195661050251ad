/*
 * Robolectric tests of the rating dialog in I18nRatingActivity against a real HTTP server. setUp
 * starts a Python ratings server on a free local port, which writes what it receives into a
 * temporary JSON file, and exports its address in a system property. tearDown stops the process
 * and removes the property. open() builds the activity from AppInfo and returns the dialog
 * fragment's AlertDialog. sendAndWait submits a rating and polls until the activity finishes, so
 * the tests can check the toast and the stored file.
 */
package net.garvotec.android.commons.i18n.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.about.AppInfo
import app.progress.ProgressDialogFragment
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import info.AppInfoProvider
import net.garvotec.android.apps.exchangerates.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import settings.AppSettings
import java.io.File
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class I18nRatingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The file is deleted right away, so it exists only if the server stores a rating;
     * stoppedServerShowsTheError relies on that.
     */
    private val store = File.createTempFile("ratings", ".json").apply { delete() }
    private var standIn: Process? = null
    private lateinit var controller: ActivityController<I18nRatingActivity>

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and the socket is closed again so the server
        // can bind that port.
        val port = ServerSocket(0).use { it.localPort }
        standIn = ProcessBuilder("python3", "stubs/ratings/ratings_server.py", "--port", "$port", "--store", store.path).start()
        // Blocks until the server prints its first line, so no request is sent before it listens.
        standIn!!.inputStream.bufferedReader().readLine() // the stand-in's "listening" line
        // Points exchangerates.ratings.url at the local server, where
        // starsArePostedToTheRatingsServer then finds the posted rating.
        System.setProperty("exchangerates.ratings.url", "http://127.0.0.1:$port")
    }

    @After
    fun tearDown() {
        standIn?.destroy()
        // Cleared so the address does not leak into later tests in the same JVM.
        System.clearProperty("exchangerates.ratings.url")
    }

    private fun open(): Pair<I18nRatingActivity, AlertDialog> {
        val appInfo = AppInfoProvider(app).invoke(app) as AppInfo
        val intent = Intent(app, I18nRatingActivity::class.java)
            .putExtra(I18nRatingActivity.EXTRA_I18N_SERVER, appInfo.i18nRatingServer)
            .putExtra(I18nRatingActivity.EXTRA_I18N_PROJECT_ID, appInfo.i18nRatingProjectId)
        controller = Robolectric.buildActivity(I18nRatingActivity::class.java, intent).setup()
        val activity = controller.get()
        // Idling commits the dialog fragment, so the lookup by the I18nRatingDialog tag finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("I18nRatingDialog") as DialogFragment
        return activity to fragment.dialog as AlertDialog
    }

    private fun sendAndWait(stars: Float): I18nRatingActivity {
        val (activity, dialog) = open()
        dialog.findViewById<RatingBar>(R.id.dialog_i18n_rating_rating_bar)!!.rating = stars
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val until = System.currentTimeMillis() + 10_000
        // Sending runs off the main thread, so this sleeps 20 ms and idles the looper in turns for
        // at most 10 s. It returns even on a timeout, and the callers then assert isFinishing.
        while (!activity.isFinishing && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun zeroStarsShowTheNotSelectedLabel() {
        val (_, dialog) = open()
        // Sending with zero stars keeps the dialog open and shows the not-selected label, and
        // picking 3 stars hides it again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val label = dialog.findViewById<View>(R.id.dialog_i18n_rating_label_not_selected)!!
        assertEquals(View.VISIBLE, label.visibility)
        assertTrue(dialog.isShowing)
        dialog.findViewById<RatingBar>(R.id.dialog_i18n_rating_rating_bar)!!.rating = 3f
        assertEquals(View.GONE, label.visibility)
    }

    @Test
    fun starsArePostedToTheRatingsServer() {
        val activity = sendAndWait(4f)
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.dialog_i18n_toast_ok), ShadowToast.getTextOfLatestToast())
        val installId = app.getSharedPreferences("CrashlyticsIdUtils", 0).getString("KEY_CRASHLYTICS_ID", null)
        val saved = store.readText()
        // The exact JSON spacing matched here is the server's output format. The clientId must
        // equal the install id from preferences.
        assertTrue(saved, saved.contains("\"rating\": 4") && saved.contains("\"clientId\": \"$installId\"") && saved.contains("\"projectId\": \"exchangerates\""))
        controller.pause().stop().destroy() // the answer came before the progress dialog's delay
        // Advancing the clock by one second runs any pending delayed tasks after the activity is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun progressDismissedBeforeItsDelayNeverShows() {
        val (activity, _) = open()
        val progress = ProgressDialogFragment()
        // Shown and dismissed at once, this progress dialog must never add a fragment that
        // outlives the one-second delay.
        progress.show(activity.supportFragmentManager, "progress")
        progress.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(activity.supportFragmentManager.findFragmentByTag("progress"))
        val late = ProgressDialogFragment()
        late.show(activity.supportFragmentManager, "progress")
        controller.pause().stop() // left during the delay, then back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The late dialog is still shown after the activity comes back, even though the activity
        // was stopped while the delay ran.
        controller.start().resume()
        assertTrue(late.dialog!!.isShowing)
    }

    @Test
    fun stoppedServerShowsTheError() {
        standIn!!.destroy()
        // Waiting for the process to exit makes sure the port is closed before the rating is sent.
        standIn!!.waitFor()
        val activity = sendAndWait(4f)
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.dialog_i18n_toast_error), ShadowToast.getTextOfLatestToast())
        // The failed send leaves no stored rating.
        assertFalse(store.exists())
    }
}
