/*
 * Observes the list of exchange rates and switches between the rate list and the no-network view.
 * An empty list hides the list and shows that view. Otherwise each rate becomes a row with its
 * localized currency name and flag; the rows are sorted and copied into the adapter's backing
 * list, and the adapter is then refreshed.
 */
package app.rates;

import android.view.View;

import app.core.CurrencyRepository;
import app.data.ExchangeRateView;
import androidx.lifecycle.Observer;
import app.series.ChartHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.garvotec.android.apps.exchangerates.R;
import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment;

public final class ExchangeRatesDataListener implements Observer {
	
	public final ExchangeRatesFragment fragment;
	
	public ExchangeRatesDataListener(final ExchangeRatesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onChanged(Object obj) {
		List list = (List) obj;
		if (list.isEmpty()) {
			ChartHelper.setViewVisibility(fragment.listView, false);
			View rootView = fragment.getView();
			View noNetworkInfoView = null;
			// Without a root view the lookup is skipped and null is passed on.
			if (rootView != null) {
				noNetworkInfoView = rootView.findViewById(R.id.no_network_info_view);
			}
			ChartHelper.setViewVisibility(noNetworkInfoView, true);
		} else {
			View rootView = fragment.getView();
			View noNetworkInfoView;
			if (rootView == null) {
				noNetworkInfoView = null;
			} else {
				noNetworkInfoView = rootView.findViewById(R.id.no_network_info_view);
			}
			ChartHelper.setViewVisibility(noNetworkInfoView, false);
			ChartHelper.setViewVisibility(fragment.listView, true);
			CurrencyRepository currencyRepository = CurrencyRepository.getInstance(fragment.requireContext());
			Collator collator = Collator.getInstance();
			// PRIMARY strength compares base letters only, so two names that differ only in case
			// or accents compare as equal.
			collator.setStrength(Collator.PRIMARY);
			ExchangeRatesFragment.CurrenciesAdapter adapter = fragment.getAdapter();
			ArrayList items = new ArrayList<>(list.size());
			for (ExchangeRateView exchangeRate : (List<ExchangeRateView>) list) {
				CurrencyRepository.CurrencyInfo currencyInfo = currencyRepository.getCurrencyInfo(exchangeRate.getCode());
				String currencyName = fragment.getString(currencyInfo.currencyName);
				items.add(new ExchangeRatesFragment.ListRow(exchangeRate.isFavorite(), exchangeRate.getExchangeRate(),
						exchangeRate.getChange(), exchangeRate.getCode(), exchangeRate.getQty(), 0, currencyName,
						fragment.getResources().getDrawable(currencyInfo.flag, null)));
			}
			List sortedItems = new ArrayList(items);
			Collections.sort(sortedItems, new FavoritesFirstComparator<>((java.util.Comparator) collator));
			List data = adapter.getRows();
			// The adapter's own list is cleared and refilled in place rather than replaced, then
			// notifyDataSetChanged redraws the rows.
			data.clear();
			data.addAll(sortedItems);
			adapter.notifyDataSetChanged();
		}
	}
}
