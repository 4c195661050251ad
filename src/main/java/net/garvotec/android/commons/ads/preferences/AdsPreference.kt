/*
 * Adds a settings entry for the ads type whose key and title are set in code, not taken from XML.
 * Each constructor matches one of Preference's constructors, and each sets the same key and title
 * after the superclass has read any attributes.
 */
package net.garvotec.android.commons.ads.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.preference.Preference
import net.garvotec.android.apps.exchangerates.R

@Keep
class AdsPreference : Preference {

    constructor(context: Context) : super(context) {
        // Set after super, so this key replaces any android:key given in the XML attributes.
        key = context.getString(R.string.pref_key_ads)
        setTitle(R.string.global_preferences_ads_type)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        key = context.getString(R.string.pref_key_ads)
        setTitle(R.string.global_preferences_ads_type)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        key = context.getString(R.string.pref_key_ads)
        setTitle(R.string.global_preferences_ads_type)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        key = context.getString(R.string.pref_key_ads)
        setTitle(R.string.global_preferences_ads_type)
    }
}
