/*
 * On each swipe, the loading intent is built from the fragment's context and started as a
 * foreground service.
 */
package app.rates;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment;
import net.garvotec.android.apps.exchangerates.parsing.DataLoadingService;

/**
 * Pull-to-refresh listener for the rates fragment: starts the data loading service.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	public final ExchangeRatesFragment fragment;
	
	public RefreshListener(final ExchangeRatesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		Context context = fragment.requireContext();
		// ContextCompat uses startForegroundService on API 26 and later and plain startService
		// before that, so on newer versions the service has to call startForeground promptly.
		ContextCompat.startForegroundService(context, DataLoadingService.Companion.createIntent(context, false, true, false));
	}
}
