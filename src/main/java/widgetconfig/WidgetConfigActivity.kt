/*
 * Hosts the settings screen for a chart app widget. onCreate reads the widget id from the
 * launching intent and adds the subclass's settings fragment. onRefresh draws a live preview, and
 * the confirm button, back and Up all go through paidFeatureCheck before finishWithWidgetUpdate
 * returns RESULT_OK and updates the widget.
 */
package widgetconfig

import app.activity.ThemedActivity
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.launch
import net.garvotec.android.apps.exchangerates.R
import app.preference.lib.WidgetConfigFragment.WidgetIdSource
import app.preference.lib.WidgetConfigFragment.PreviewRefreshable
import app.settings.DefaultPreferenceStore
import app.settings.WidgetDimensions
import app.series.dpToPx
import provider.AbstractChartWidgetProvider

abstract class WidgetConfigActivity(
    slideUpInOutAnimation: Boolean = true,
    noActionBar: Boolean = false,
    private val paidFeatureCheck: (Activity, Boolean) -> Boolean = PaidFeatureAllowed
) : ThemedActivity(slideUpInOutAnimation, true, noActionBar), PreviewRefreshable, WidgetIdSource {

    private val layoutResId = R.layout.activity_widget_config_layout

    /**
     * Stays 0 until onCreate reads the intent; if extras exist but lack the id, it becomes
     * INVALID_APPWIDGET_ID.
     */
    private var widgetId: Int = 0

    abstract fun createSettingsFragment(): BaseSettingsFragment

    abstract val widgetProvider: AbstractChartWidgetProvider

    override fun getWidgetId(): Int {
        return widgetId
    }

    fun finishWithWidgetUpdate() {
        // The result carries the widget id so the caller knows which widget was configured.
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setResult(Activity.RESULT_OK, resultValue)
        // appwidget initial call
        val widgetProvider = widgetProvider
        // Runs the provider's update for this one id, so the widget is drawn as soon as it is
        // confirmed.
        widgetProvider.onUpdate(
            applicationContext,
            AppWidgetManager.getInstance(applicationContext),
            intArrayOf(widgetId)
        )
    }

    override fun onRefresh() {
        lifecycleScope.launch {
            // Does nothing when the layout has no preview container.
            val widgetContainer = findViewById<ViewGroup>(R.id.widgetPreview) ?: return@launch
            widgetContainer.removeAllViews()

            val widgetDimensions = WidgetDimensions.fromWidget(this@WidgetConfigActivity, widgetId)
            // Builds the widget's RemoteViews here and applies the stored background colour. The
            // provider then fills them in, and they are inflated into the container.
            val views = RemoteViews(packageName, widgetProvider.layoutId)
            views.setInt(
                R.id.appwidget_container, "setBackgroundColor",
                DefaultPreferenceStore.getIntByRes(
                    widgetId,
                    R.string.widget_config_preference_widget_background
                )
            )

            widgetProvider.updatePreview(this@WidgetConfigActivity, widgetId, views, widgetDimensions)

            val viewWidget = views.apply(applicationContext, widgetContainer)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            // The stored dimensions are in dp and are converted to pixels, so the preview takes
            // the widget's size.
            viewWidget.minimumWidth = dpToPx(widgetDimensions.width)
            viewWidget.minimumHeight = dpToPx(widgetDimensions.height)
            viewWidget.layoutParams = layoutParams

            widgetContainer.addView(viewWidget)
        }
    }

    override fun onBackPressed() {
        // If the check passes with false, the widget is still updated with RESULT_OK. Otherwise
        // the default canceled result stands, and super closes the screen either way.
        if (paidFeatureCheck(this, false)) finishWithWidgetUpdate()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutResId)

        // Find the widget id from the intent.
        val extras = intent.extras
        if (extras != null) {
            widgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // confirm fab
        val confirmFab = findViewById<FloatingActionButton>(R.id.widgetSettingsConfirmFab)

        confirmFab.setOnClickListener {
            if (paidFeatureCheck(this, true)) {
                finishWithWidgetUpdate()
                // The activity finishes only after a passing check, so a failed check keeps the
                // screen open.
                finish()
            }
        }

        // If this activity is started for the first time, begin adding
        // the Fragment.
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; after recreation the fragment manager
            // restores it.
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.widgetSettings,
                createSettingsFragment()
            )
            // Commit the transaction.
            transaction.commit()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Up works like back: it updates the widget when allowed, then falls through to the
            // default handling.
            android.R.id.home -> if (paidFeatureCheck(this, false)) finishWithWidgetUpdate()
        }
        return super.onOptionsItemSelected(item)
    }


}
