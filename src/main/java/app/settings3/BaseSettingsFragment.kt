/*
 * Abstract base that adds nothing to NotificationConfigActivity.
 */
package app.settings3

import app.notifications.NotificationConfigActivity

abstract class BaseSettingsFragment : NotificationConfigActivity()
