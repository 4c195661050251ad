package net.garvotec.android.apps.exchangerates.activities

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity

import app.callbacks.InAppPurchasesInfoHolder
import app.callbacks.StartUpgradeForChartLambda
import app.rates.ChartPreferencesFragment

import provider.AbstractChartWidgetProvider

import widgetconfig.BaseSettingsFragment
import widgetconfig.WidgetConfigActivity

import licensing.LicenseViewModel

import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.widgets.ChartWidgetProvider

import purchase.PurchaseDialog

// Allows the configuration unless the purchase info is ready and charts and widgets are not owned;
// in that case the purchase dialog is optionally shown.
class ChartWidgetConfigActivity : WidgetConfigActivity(paidFeatureCheck = { activity: Activity, showDialog: Boolean ->
    val inAppPurchasesInfoViewModel = LicenseViewModel.obtain(activity as ComponentActivity)
    if (inAppPurchasesInfoViewModel.isReady &&
        !inAppPurchasesInfoViewModel.isChartsAndWidgetsOwned) {
        // Callers decide whether a refusal also shows the purchase dialog.
        if (showDialog) {
            PurchaseDialog.show(
                activity = activity,
                title = R.string.sku_charts_and_widgets_title,
                body = R.string.sku_charts_and_widgets,
                startChartWidgetUpgrade = StartUpgradeForChartLambda(activity)
            )

        }
        // Refuses configuration only when license info is ready and not owned; while it is still
        // loading, configuration is allowed.
        false
    } else true
}), InAppPurchasesInfoHolder {

    public override fun createSettingsFragment(): BaseSettingsFragment {
        return ChartPreferencesFragment()
    }

    private val chartWidgetProvider = ChartWidgetProvider()

    override val widgetProvider: AbstractChartWidgetProvider
        get() = chartWidgetProvider

    override lateinit var inAppPurchasesInfoViewModel: LicenseViewModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so anything the superclass reaches through
        // inAppPurchasesInfoViewModel during its onCreate finds the lateinit already set.
        inAppPurchasesInfoViewModel = LicenseViewModel.obtain(this)
        super.onCreate(savedInstanceState)
    }


}
