/*
 * Click handler bound to one row position: it stores that position on the fragment, logs the call,
 * then opens the activity's context menu for the list view.
 */
package app.rates;

import app.log.AppLog;

import android.app.Activity;
import android.view.View;

import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment;

public final class ItemClickContextMenuListener implements View.OnClickListener {
	
	public final ExchangeRatesFragment fragment;
	public final int position;
	
	public ItemClickContextMenuListener(final ExchangeRatesFragment fragment, final int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		fragment.setContextMenuPosition(position);
		AppLog.INSTANCE.logDebug("openContextMenu called for listView");
		Activity activity = fragment.requireActivity();
		activity.openContextMenu(fragment.listView);
	}
}
