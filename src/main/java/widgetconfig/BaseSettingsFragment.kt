package widgetconfig

import app.preference.lib.WidgetConfigFragment
import app.preference.lib.WidgetConfigFragment.ColorSource
import app.settings.DefaultPreferenceStore
import app.settings.PreferenceStore

abstract class BaseSettingsFragment : WidgetConfigFragment() {

    private val theme: PreferenceStore = DefaultPreferenceStore
    override val configStore: PreferenceStore
        get() = theme

    override val widgetId: Int
        get() {
            val colorSource = lifecycleActivity as? ColorSource
                ?: throw AssertionError(
                    (lifecycleActivity?.javaClass?.name ?: "null") + " must implement " + WidgetConfigFragment
                        .ColorSource::class.java.name
                )
            return colorSource.color
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
