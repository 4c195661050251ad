package app.rates;

import android.view.View;

import intents.DetailIntent;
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
		fragment.mSelectedPosition = position;
		// selectRate must run before the intent is built, because the intent is given
		// mSelectedCurrency rather than the clicked position.
		fragment.selectRate(position);
		fragment.startActivity(new DetailIntent(fragment.requireActivity(), fragment.mSelectedCurrency));
	}
}
