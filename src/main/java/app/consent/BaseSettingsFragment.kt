/*
 * Base settings fragment that ties resource release to view teardown.
 */
package app.consent

import app.settings2.ThemePreferenceFragment

abstract class BaseSettingsFragment : ThemePreferenceFragment() {

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs only after the superclass has finished destroying the view.
        releaseResources()
    }

    override fun releaseResources() {
    }

}
