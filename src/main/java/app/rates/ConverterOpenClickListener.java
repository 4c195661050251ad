/*
 * Click handler that opens the converter screen for the history fragment's current currency, with
 * the conversion direction set to bottom to top.
 */
package app.rates;

import android.content.Context;
import android.view.View;

import app.converter.ConversionDirection;
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity;

import java.util.Objects;

public final class ConverterOpenClickListener implements View.OnClickListener {
	public final HistoryFragment fragment;
	public final Context context;
	
	public ConverterOpenClickListener(final HistoryFragment fragment, final Context context) {
		this.fragment = fragment;
		this.context = context;
	}
	
	@Override
	public final void onClick(View view) {
		String currencyCode = fragment.getCurrencyCode();
		// A null code throws NullPointerException here, so no intent is ever built without a
		// currency.
		Objects.requireNonNull(currencyCode);
		fragment.startActivity(ConverterActivity.Companion.createIntent(context, currencyCode, ConversionDirection.BOTTOM_TO_TOP));
	}
}
