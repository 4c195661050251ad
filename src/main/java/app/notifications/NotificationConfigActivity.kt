/*
 * Base screen that hosts a settings fragment, supplied by each subclass, inside the notification
 * configuration layout.
 */
package app.notifications

import app.activity.ResultActivity
import android.os.Bundle
import net.garvotec.android.apps.exchangerates.R

abstract class NotificationConfigActivity : ResultActivity(true) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_configuration)
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.notificationSettingsContainer, createSettingsFragment())
                .commit()
        }
    }

    abstract fun createSettingsFragment(): SettingsFragmentBase
}
