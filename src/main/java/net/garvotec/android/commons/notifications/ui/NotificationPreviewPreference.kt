/*
 * Keeps the preview's texts, icon and chart in fields and copies them into a custom layout on each
 * bind. The setters and fields only store values. A caller has to call notifyChanged, which is
 * public here, for a shown row to rebind with the new values.
 */
package net.garvotec.android.commons.notifications.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import net.garvotec.android.apps.exchangerates.R

/**
 * Draws what the chart notification will show: icon, app name, title (the preference's own), the
 * second line and the chart.
 */
class NotificationPreviewPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    private var appName: CharSequence? = null
    private var line2: CharSequence? = null
    var previewIcon: Drawable? = null
    var chartBitmap: Bitmap? = null

    init {
        // Set in init so the list inflates the preview layout instead of the default row. The bind
        // finds its views by ids from this layout.
        layoutResource = R.layout.preference_notification_preview
    }

    fun setAppName(appName: CharSequence?) {
        this.appName = appName
    }

    fun setLine2(line2: CharSequence?) {
        this.line2 = line2
    }

    /**
     * Made public so code outside the preference can trigger a rebind after changing its fields.
     */
    public override fun notifyChanged() = super.notifyChanged()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // The super call binds the title and the other standard views from the preference itself.
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.notification_preview_app_name) as TextView).text = appName
        (holder.findViewById(R.id.notification_preview_line2) as TextView).text = line2
        (holder.findViewById(R.id.notification_preview_icon) as ImageView).setImageDrawable(previewIcon)
        (holder.findViewById(R.id.notification_preview_chart) as ImageView).also {
            it.setImageBitmap(chartBitmap)
            // A null chart makes the image view GONE, so a disabled chart takes up no space.
            it.isVisible = chartBitmap != null
        }
    }
}
