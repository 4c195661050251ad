package net.garvotec.android.apps.exchangerates.activities

import android.os.Bundle
import android.view.MenuItem

import app.callbacks.InAppPurchaseBaseActivity
import app.rates.HistoryFragment

import net.garvotec.android.apps.exchangerates.R

/**
 * Displays history(chart) of selected currency. The selected currency code is passed in intent extra `currency_code`.
 *
 */
class HistoryActivity :
    InAppPurchaseBaseActivity(
        screenName = "Currency History Activity",
        slideUpInOutAnimation = true,
        adResourceId = R.string.admob_history_screen_ad_id,
        wallpaper = false,
        false,
    ) {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to EUR when no currency code is passed.
        val selectedCurrency = intent.getStringExtra("currency_code") ?: "EUR"
        // The widget flag is forwarded to the fragment under a different key,
        // launched_from_widget.
        val launchedFromWidget = intent.getBooleanExtra(
            "from_widget", false
        )
        val title = getString(R.string.history_activity_title, selectedCurrency)
        setTitle(title)
        setContentView(R.layout.activity_history)
        // After recreation the restored fragment keeps its arguments and its load.
        if (savedInstanceState != null) return
        val transaction = supportFragmentManager.beginTransaction()
        val newFragment = HistoryFragment().apply {
            arguments = Bundle().apply {
                putString("currency_code", selectedCurrency)
                putBoolean("launched_from_widget", launchedFromWidget)
            }

        }
        transaction.replace(R.id.contentFragment, newFragment)

        // Commit the transaction
        transaction.commit()

    }

    /**
     * The home button closes this screen instead of navigating to a parent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // This ID represents the Home or Up button.
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }
}
