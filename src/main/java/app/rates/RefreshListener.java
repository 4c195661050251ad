package app.rates;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment;

/**
 * Pull-to-refresh listener for the rates fragment; it keeps only a fragment reference.
 */
public final class RefreshListener implements SwipeRefreshLayout.h {
	
	public final ExchangeRatesFragment fragment;
	
	public RefreshListener(final ExchangeRatesFragment fragment) {
		this.fragment = fragment;
	}
}
