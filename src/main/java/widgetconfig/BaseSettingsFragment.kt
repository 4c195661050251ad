package widgetconfig

import app.preference.lib.WidgetConfigFragment
import app.preference.lib.WidgetConfigFragment.ColorSource
import app.settings.DefaultPreferenceStore
import app.settings.PreferenceStore

abstract class BaseSettingsFragment : WidgetConfigFragment() {

    private val theme: PreferenceStore = DefaultPreferenceStore
    override fun getConfigStore(): PreferenceStore = theme

    override fun getWidgetId(): Int {
        val colorSource = activity as? ColorSource
            ?: throw AssertionError(
                (activity?.javaClass?.name ?: "null") + " must implement " + WidgetConfigFragment
                    .ColorSource::class.java.name
            )
        return colorSource.getColor()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
