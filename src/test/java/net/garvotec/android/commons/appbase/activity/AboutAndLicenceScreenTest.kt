/*
 * Robolectric tests of the about screen and of LiVeActivity. Both show the install id stored under
 * KEY_CRASHLYTICS_ID in the CrashlyticsIdUtils preferences, and a tap copies it to the clipboard,
 * which the helpers read back.
 */
package net.garvotec.android.commons.appbase.activity

import android.content.ClipboardManager
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.about.AppInfo
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import info.AppInfoProvider
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.appbase.activity.abouttheapp.AboutTheAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class AboutAndLicenceScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Text of the first item of the current clipboard clip, so it fails if nothing was copied.
     */
    private fun clip() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
    private fun installId() = app.getSharedPreferences("CrashlyticsIdUtils", 0).getString("KEY_CRASHLYTICS_ID", null)


    @Test
    fun aboutScreenShowsNameVersionLibrariesAndCopiesInstallId() {
        // The AppInfo built by AppInfoProvider travels to the screen as the APP_INFO extra.
        val appInfo = AppInfoProvider(app).invoke(app) as AppInfo
        val intent = Intent(app, AboutTheAppActivity::class.java).putExtra("AboutTheAppActivity.extra.APP_INFO", appInfo)
        val activity = Robolectric.buildActivity(AboutTheAppActivity::class.java, intent).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("Exchange Rates", text(R.id.appbase_activity_about_the_app_app_name))
        assertEquals("Version 1.0", text(R.id.appbase_activity_about_the_app_version))
        // Only the start year is fixed, so the check ignores how the range ends.
        assertTrue(text(R.id.appbase_activity_about_the_app_copyright).startsWith("Copyright © 2014-"))
        // One child per listed library, five in all.
        assertEquals(5, activity.findViewById<LinearLayout>(R.id.appbase_activity_about_the_app_libraries_container).childCount)
        assertEquals(installId(), text(R.id.appbase_activity_about_the_app_crashlytics_id))
        // Tapping the id copies the same value shown on screen.
        activity.findViewById<TextView>(R.id.appbase_activity_about_the_app_crashlytics_id).performClick()
        assertEquals(installId(), clip())
    }

    @Test
    fun licenceIssueScreenShowsAndCopiesInstallIdAndExits() {
        // Built with no extras, and still expected to show the install id.
        val activity = Robolectric.buildActivity(LiVeActivity::class.java).setup().get()
        assertEquals(installId(), activity.findViewById<TextView>(R.id.activity_license_issue_tv_id).text.toString())
        activity.findViewById<android.view.View>(R.id.activity_license_issue_btn_copy_crashlytics_id).performClick()
        assertEquals(installId(), clip())
        // The exit button finishes the activity.
        activity.findViewById<android.view.View>(R.id.activity_license_issue_btn_exit_app).performClick()
        assertTrue(activity.isFinishing)
    }
}
