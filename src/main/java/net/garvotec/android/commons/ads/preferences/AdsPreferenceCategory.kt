/*
 * Adds a settings category that groups the ads entries, with its key and title set in code. Each
 * constructor matches one of PreferenceCategory's constructors, and each assigns the same
 * resources after the superclass has applied any XML attributes.
 */
package net.garvotec.android.commons.ads.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.preference.PreferenceCategory
import net.garvotec.android.apps.exchangerates.R

/**
 * Kept from shrinking because preference XML inflation looks up this class by name.
 */
@Keep
class AdsPreferenceCategory : PreferenceCategory {

    constructor(context: Context) : super(context) {
        // Assigned after super, so it overrides any key given in XML.
        key = context.getString(R.string.pref_key_ads_category)
        setTitle(R.string.global_preferences_category_ads)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        key = context.getString(R.string.pref_key_ads_category)
        setTitle(R.string.global_preferences_category_ads)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        key = context.getString(R.string.pref_key_ads_category)
        setTitle(R.string.global_preferences_category_ads)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        key = context.getString(R.string.pref_key_ads_category)
        setTitle(R.string.global_preferences_category_ads)
    }
}
