package app.rates;

import android.view.View;

import app.core.CurrencyRepository;
import app.data.ExchangeRateView;
import views.ViewUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import net.garvotec.android.apps.exchangerates.R;
import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment;

public final class ExchangeRatesDataListener implements q1.x_2 {
	
	public final ExchangeRatesFragment fragment;
	
	public ExchangeRatesDataListener(final ExchangeRatesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void a(Object obj) {
		List list = (List) obj;
		// An empty list hides the rate list and shows the no-network view, leaving the adapter's
		// current data as it was.
		if (list.isEmpty()) {
			ViewUtils.setVisible(fragment.mListView, false);
			View rootView = fragment.getView();
			View noNetworkInfoView = null;
			// Without a fragment view there is nothing to look up, so the view passed on stays
			// null.
			if (rootView != null) {
				noNetworkInfoView = rootView.findViewById(R.id.no_network_info_view);
			}
			ViewUtils.setVisible(noNetworkInfoView, true);
		} else {
			View rootView = fragment.getView();
			View noNetworkInfoView;
			if (rootView == null) {
				noNetworkInfoView = null;
			} else {
				noNetworkInfoView = rootView.findViewById(R.id.no_network_info_view);
			}
			ViewUtils.setVisible(noNetworkInfoView, false);
			ViewUtils.setVisible(fragment.mListView, true);
			CurrencyRepository currencyRepository = CurrencyRepository.getInstance(fragment.requireContext());
			Collator collator = Collator.getInstance();
			// primary strength: ignore case and accents when sorting names
			collator.setStrength(0);
			ExchangeRatesFragment.RatesAdapter adapter = fragment.mArrayAdapter;
			ArrayList items = new ArrayList<>(u3.a.G(list, 10));
			for (ExchangeRateView exchangeRate : (List<ExchangeRateView>) list) {
				CurrencyRepository.CurrencyInfo currencyInfo = currencyRepository.getCurrencyInfo(exchangeRate.currencyCode);
				String currencyName = fragment.getString(currencyInfo.currencyName);
				items.add(new ExchangeRatesFragment.ExchangeRateItem(exchangeRate.favorite, exchangeRate.rate,
						exchangeRate.change, exchangeRate.currencyCode, exchangeRate.amount, 0, currencyName,
						currencyInfo.flag, 32));
			}
			List sortedItems = l6.g_2.P(items, new CollatorComparator<>(collator));
			List data = adapter.data;
			// The adapter's own list is refilled in place. The adapter reference stays the same,
			// and notifyDataSetChanged has to follow so the list redraws.
			data.clear();
			data.addAll(sortedItems);
			adapter.notifyDataSetChanged();
		}
	}
}
