/*
 * Called with a context, it builds the AppInfo but reads its strings through the application it
 * was given at construction, not through the passed context. The arguments are positional in the
 * order AppInfo's constructor takes, so inserting or moving one shifts every later field.
 */
package info

import android.app.Application
import android.content.Context
import app.about.AppInfo
import app.about.OpenSourceLibrary
import net.garvotec.android.apps.exchangerates.R

/**
 * Creates the app's AppInfo for the ServiceLocator: name, first year, the open-source libraries
 * credited on the about screen and the in-app rating server and project.
 */
class AppInfoProvider(private val application: Application) : (Context) -> Any {
    override fun invoke(context: Context): Any = AppInfo(
        R.string.app_name,
        2014,
        arrayOf(
            OpenSourceLibrary("AndroidX", "Copyright The Android Open Source Project", "https://developer.android.com/jetpack/androidx", "Apache License 2.0"),
            OpenSourceLibrary("HelloCharts", "Copyright 2014 Leszek Wach", "https://github.com/lecho/hellocharts-android", "Apache License 2.0"),
            OpenSourceLibrary("Butter Knife", "Copyright 2013 Jake Wharton", "https://github.com/JakeWharton/butterknife", "Apache License 2.0"),
            OpenSourceLibrary("Timber", "Copyright 2013 Jake Wharton", "https://github.com/JakeWharton/timber", "Apache License 2.0"),
            OpenSourceLibrary("kotlinx.coroutines", "Copyright JetBrains s.r.o.", "https://github.com/Kotlin/kotlinx.coroutines", "Apache License 2.0")
        ),
        application.getString(R.string.app_info_faq_url),
        application.getString(R.string.app_info_translation_url),
        null,
        application.getString(R.string.app_info_extra_credit_title),
        application.getString(R.string.app_info_extra_credit_content),
        application.getString(R.string.i18n_rating_project_id),
        application.getString(R.string.i18n_rating_server)
    )
}
