package net.garvotec.android.commons.uilib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import net.garvotec.android.apps.exchangerates.R

/**
 * A full-screen message with an action button (child with id fullScreenMessageActionButton).
 */
class FullScreenMessageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setOnActionButtonClickCallback(callback: () -> Unit) {
        findViewById<View>(R.id.fullScreenMessageActionButton).setOnClickListener { callback() }
    }
}
