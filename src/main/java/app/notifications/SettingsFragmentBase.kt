package app.notifications

import app.settings.NotificationPreferenceStore
import app.preference.lib.WidgetConfigFragment
import app.settings.PreferenceStore

abstract class SettingsFragmentBase(val configId: Int) : WidgetConfigFragment() {
    /**
     * Every subclass reads and writes settings through NotificationPreferenceStore.
     */
    protected val settingsStore: PreferenceStore = NotificationPreferenceStore

    override fun getConfigStore(): PreferenceStore {
        return settingsStore
    }

    /**
     * The notification configuration id serves as the id returned to WidgetConfigFragment.
     */
    override fun getWidgetId(): Int {
        return configId
    }

    abstract override fun releaseResources()

    /**
     * This runs on every view teardown, so releaseResources may run more than once per fragment
     * instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }
}
