/*
 * Gives the widget settings fragment a fixed preference store and takes the widget id from the
 * hosting activity, which must implement WidgetIdSource.
 */
package widgetconfig

import app.preference.lib.WidgetConfigFragment
import app.preference.lib.WidgetConfigFragment.WidgetIdSource
import app.settings.DefaultPreferenceStore
import app.settings.PreferenceStore

abstract class BaseSettingsFragment : WidgetConfigFragment() {

    private val configStore: PreferenceStore = DefaultPreferenceStore
    override fun getConfigStore(): PreferenceStore = configStore

    override fun getWidgetId(): Int {
        // The AssertionError names the activity's class, or null when no activity is attached.
        val widgetIdSource = activity as? WidgetIdSource
            ?: throw AssertionError(
                (activity?.javaClass?.name ?: "null") + " must implement " + WidgetConfigFragment
                    .WidgetIdSource::class.java.name
            )
        return widgetIdSource.getWidgetId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
