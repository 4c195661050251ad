/*
 * Reports to the caller whether a settings-driven recreate happened. recreateWithFade sets a flag
 * before recreating, onSaveInstanceState carries that flag into the new instance, and onCreate
 * restores it and sets RESULT_OK if it is true, otherwise RESULT_CANCELED.
 */
package app.activity

import android.app.Activity
import android.os.Bundle
import app.preference.lib.BasePreferenceFragment

abstract class ResultActivity @JvmOverloads constructor(
    slideUpInOutAnimation: Boolean = true,
    wallpaper: Boolean = false,
    noActionBar: Boolean = false
) : ThemedActivity(slideUpInOutAnimation, wallpaper, noActionBar), BasePreferenceFragment.RecreateListener {

    private var somethingChanged = false

    override fun recreateWithFade() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // The flag must be set before recreate(), so that the upcoming onSaveInstanceState stores
        // true for the next instance.
        somethingChanged = true
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first launch defaults to canceled, so leaving without any recreate reports that
        // nothing changed.
        if (savedInstanceState == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            somethingChanged = savedInstanceState.getBoolean(SAVED_STATE_SOMETHING_CHANGED)
            setResult(
                if (somethingChanged) {
                    Activity.RESULT_OK
                } else {
                    Activity.RESULT_CANCELED
                }
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_STATE_SOMETHING_CHANGED, somethingChanged)
    }

    companion object {
        private const val SAVED_STATE_SOMETHING_CHANGED = "SAVED_STATE_SOMETHING_CHANGED"
    }
}
