package app.rates;

import android.view.View;

import history.HistoryIntent;
import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment;

public final class ItemClickOpenActivityListener implements View.OnClickListener {
	
	public final ExchangeRatesFragment fragment;
	public final int position;
	
	public ItemClickOpenActivityListener(final ExchangeRatesFragment fragment, final int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		fragment.setContextMenuPosition(position);
		// selectRow must run before the intent is built, because the intent is given
		// the selected currency code rather than the clicked position.
		fragment.selectRow(position);
		fragment.startActivity(new HistoryIntent(fragment.requireActivity(), fragment.getCurrencyCode()));
	}
}
