package app.rates;

import android.view.View;

import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment;

public final class ItemClickListener implements View.OnClickListener {
	
	public final ExchangeRatesFragment fragment;
	public final int position;
	
	public ItemClickListener(final ExchangeRatesFragment fragment, final int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		// The position and selection are updated first, so openConverter runs after the
		// selection has changed.
		fragment.setContextMenuPosition(position);
		fragment.selectRow(position);
		fragment.openConverter();
	}
}
