package app.rates;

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
		// The row is stored before the context menu opens, because the menu is opened for the
		// whole list, not for the row.
		fragment.mSelectedPosition = position;
		ExchangeRatesFragment.logger.debug("openContextMenu called for mListView");
		Activity activity = fragment.requireActivity();
		activity.openContextMenu(fragment.mListView);
		// Returning true consumes the long click, so no normal item click follows it.
		return true;
	}
}
