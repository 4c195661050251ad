package net.garvotec.android.commons.appbase.activity.abouttheapp

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.util.Calendar
import ids.IdGenerator
import app.about.AppInfo
import app.activity.ThemedActivity
import app.series.setViewVisibility
import net.garvotec.android.apps.exchangerates.R

open class AboutTheAppActivity : ThemedActivity(true) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appbase_activity_about_the_app)

        // unpack app data
        val appInfo = intent.getParcelableExtra<AppInfo>("AboutTheAppActivity.extra.APP_INFO")
            ?: throw AssertionError("Internal error. Activity intent was not created via static method.")

        // appName is a string resource id, so it is resolved through getString.
        findViewById<TextView>(R.id.appbase_activity_about_the_app_app_name).text = getString(appInfo.appName)
        // The range runs from introYear to the device's current calendar year, so the end year
        // moves forward without a rebuild. If introYear is the current year, the same year appears
        // on both sides of the dash.
        findViewById<TextView>(R.id.appbase_activity_about_the_app_copyright).text =
            "Copyright ©"  + " " + appInfo.introYear + "-" + Calendar.getInstance().get(Calendar.YEAR) + " by Alex Example"

        val appVersionComponent = findViewById<TextView>(R.id.appbase_activity_about_the_app_version)
        val appVersionSuffix = appInfo.appVersionSuffix

        // Looks up this app's own package, so versionName comes from the installed manifest.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // For example, versionName 1.4 with suffix beta gives the formatted version text followed
        // by "/beta". A null suffix adds nothing.
        appVersionComponent.text = getString(R.string.about_the_app_version, packageInfo.versionName) + (if (appVersionSuffix != null) "/" + appVersionSuffix else "")

        // The id is read again at tap time, with the same get-or-create steps as the display code
        // below, so the copied value matches the stored one.
        findViewById<TextView>(R.id.appbase_activity_about_the_app_crashlytics_id).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val pref = getSharedPreferences("CrashlyticsIdUtils", Context.MODE_PRIVATE)

                var crashlyticsIdTemp = pref.getString("KEY_CRASHLYTICS_ID", null)

                if (crashlyticsIdTemp == null) {
                    crashlyticsIdTemp = IdGenerator.generate()
                    pref.edit().putString("KEY_CRASHLYTICS_ID", crashlyticsIdTemp).apply()
                }

                val crashlyticsId = crashlyticsIdTemp

                // With no clipboard service, the tap does nothing.
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (clipboard != null) {
                    val clip = ClipData.newPlainText("Crashlytics id", crashlyticsId)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this@AboutTheAppActivity, R.string.appbase_activity_about_the_app_crashlytics_id_copied_to_clipboard, Toast.LENGTH_LONG).show()
                }
            }

        })

        val crashlyticsIdView = findViewById<TextView>(R.id.appbase_activity_about_the_app_crashlytics_id)


        var crashlyticsId: String

        // Uses the same file name and key as the tap handler and LiVeActivity. On first run this
        // creates and stores the id that all of them share afterwards.
        val pref = applicationContext.getSharedPreferences("CrashlyticsIdUtils", Context.MODE_PRIVATE)

        var crashlyticsIdTemp = pref.getString("KEY_CRASHLYTICS_ID", null)

        if (crashlyticsIdTemp == null) {
            crashlyticsIdTemp = IdGenerator.generate()
            pref.edit().putString("KEY_CRASHLYTICS_ID", crashlyticsIdTemp).apply()
        }

        crashlyticsId = crashlyticsIdTemp

        crashlyticsIdView.text = crashlyticsId


        val container = findViewById<LinearLayout>(R.id.appbase_activity_about_the_app_libraries_container)
        val inflater = LayoutInflater.from(this)

        // Rows are added in list order. An empty library list leaves the container empty.
        for (openSourceLibrary in appInfo.openSourceLibraries) {
            // Inflated with attachToRoot false, so the row takes layout params from the container
            // but is only attached by the addView call below.
            val publicLibraryRow = inflater.inflate(R.layout.appbase_activity_about_the_app_list_of_open_source_libs_row, container, false) as LinearLayout

            publicLibraryRow.findViewById<TextView>(R.id.appbase_list_of_opensource_libs_library_name).text = openSourceLibrary.libraryName
            publicLibraryRow.findViewById<TextView>(R.id.appbase_list_of_opensource_libs_copyright).text = openSourceLibrary.libraryCopyright
            publicLibraryRow.findViewById<TextView>(R.id.appbase_list_of_opensource_libs_license).text = openSourceLibrary.libraryLicense
            publicLibraryRow.findViewById<TextView>(R.id.appbase_list_of_opensource_libs_link).text = openSourceLibrary.libraryLink
            container.addView(publicLibraryRow)
        }

        //footer

        val extraCreditsTitle = appInfo.extraCreditTitle
        // The title view is only touched when a credits title is given. Otherwise it keeps its
        // state from the layout.
        if (extraCreditsTitle != null) {
            val textView = findViewById<TextView>(R.id.appbase_activity_about_the_app_extra_credits_title)
            setViewVisibility(textView, true)
            // API 24 and later use the overload with flags. Older releases only have the
            // single-argument form.
            textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(extraCreditsTitle, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(extraCreditsTitle)
            }
            // Makes links from HTML anchors in the credits respond to taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        val extraCreditsContent = appInfo.extraCreditContent
        // Handled the same way as the title: the view is left untouched when the content is null.
        if (extraCreditsContent != null) {
            val textView = findViewById<TextView>(R.id.appbase_activity_about_the_app_extra_credits_content)
            setViewVisibility(textView, true)
            textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(extraCreditsContent, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(extraCreditsContent)
            }
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
