/*
 * Opens the currency converter for one currency code and conversion direction, both carried as
 * extras of the intent built by createIntent. onCreate copies the two extras into the arguments of
 * a ConverterFragment, which it adds only once under a fixed tag.
 */
package net.garvotec.android.apps.exchangerates.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import app.converter.ConversionDirection

import app.callbacks.InAppPurchaseBaseActivity
import app.rates.ConverterFragment

import net.garvotec.android.apps.exchangerates.R

class ConverterActivity : InAppPurchaseBaseActivity(
    slideUpInOutAnimation = true,
    adResourceId = R.string.admob_converter_ad_id,
) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_convert)
        // After recreation the fragment manager restores the tagged fragment, so this check
        // prevents adding a second one.
        if (supportFragmentManager.findFragmentByTag("ConverterFragment") == null) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment: Fragment = ConverterFragment()
            val fragmentArguments = Bundle()
            val currencyCode =
                requireNotNull(intent.getStringExtra("currencyCode"))
            val direction =
                intent.getSerializableExtra("direction") as ConversionDirection
            fragmentArguments.apply {
                putString("currencyCode", currencyCode)
                putSerializable("direction", direction)
            }
            fragment.arguments = fragmentArguments
            transaction.replace(
                R.id.contentFragment, fragment, "ConverterFragment"
            )
            transaction.commit()
        }
    }

    companion object {
        /**
         * Creates an intent opening the converter for the given currency code and direction.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            currencyCode: String,
            direction: ConversionDirection
        ): Intent {
            return Intent(context, ConverterActivity::class.java).apply {
                // Gives each code and direction a distinct action. Intent equality ignores extras,
                // so this keeps intents for different currencies from being treated as the same.
                action = "cnvrt://$currencyCode/$direction"
                putExtra("currencyCode", currencyCode)
                putExtra("direction", direction)
            }
        }
    }
}
