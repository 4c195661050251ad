/*
 * Long-click handler for the rates list: it stores the pressed position on the fragment, logs the
 * call, then opens the activity's context menu for the list view.
 */
package app.rates;

import app.log.AppLog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment;

public final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	public final ExchangeRatesFragment fragment;
	
	public ListItemLongClickListener(final ExchangeRatesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		fragment.setContextMenuPosition(position);
		AppLog.INSTANCE.logDebug("openContextMenu called for listView");
		Activity activity = fragment.requireActivity();
		activity.openContextMenu(fragment.listView);
		// Returning true marks the long click as consumed, so no further click handling follows
		// it.
		return true;
	}
}
