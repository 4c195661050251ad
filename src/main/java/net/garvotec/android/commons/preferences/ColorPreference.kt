/*
 * Keeps a colour set through applyColor and paints it onto the swatch view each time the
 * preference is bound. Calling notifyChanged after storing the colour is what triggers that
 * rebinding.
 */
package net.garvotec.android.commons.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import net.garvotec.android.apps.exchangerates.R

/**
 * A preference that shows its colour as a swatch beside the title.
 */
class ColorPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    private var color = 0

    init {
        widgetLayoutResource = R.layout.preference_color_swatch
    }

    fun applyColor(color: Int) {
        this.color = color
        // Without this call, the swatch keeps showing the old colour until the list happens to
        // rebind.
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.findViewById(R.id.color_swatch).setBackgroundColor(color)
    }
}
