/*
 * Shows the list of exchange rates with pull-to-refresh and a per-row context menu for history,
 * favorites and the converter. onCreateView wires the adapter, a local broadcast receiver that
 * drives the refresh spinner, and an observer of the view model's rates. selectRow copies the
 * chosen row into currencyCode, exchangeRate and quantity. onContextItemSelected and openConverter
 * then read those fields, so a row must be selected before a menu action runs. The receiver is
 * registered in onCreateView and unregistered in onDestroyView, one pairing per view.
 */
package net.garvotec.android.apps.exchangerates.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.converter.ConversionDirection
import app.converter.RatesPreferences
import app.core.InitialLoadingUtils
import app.core.ListRowAction
import history.HistoryIntent
import app.log.AppLog
import app.rates.ExchangeRatesDataListener
import app.rates.RatesViewModel
import app.rates.ItemClickContextMenuListener
import app.rates.ItemClickListener
import app.rates.ItemClickOpenActivityListener
import app.rates.ListItemLongClickListener
import app.rates.NonRetainingFragment
import app.rates.RefreshListener
import app.rates.SetFavoriteTask
import settings.AppSettings
import org.jetbrains.anko.doAsync
import app.log.ThemeResolver
import app.utils.trendDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity
import net.garvotec.android.apps.exchangerates.widgets.ExchangeRatesWidgetProvider
import net.garvotec.android.commons.uilib.view.FullScreenMessageView
import org.slf4j.LoggerFactory

class ExchangeRatesFragment : NonRetainingFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listView: ListView
    var adapter: CurrenciesAdapter? = null
    /**
     * Null until selectRow runs; the `!!` uses in the menu actions throw if no row was selected
     * first.
     */
    var currencyCode: String? = null

    /**
     * Number of units the stored rate is quoted for; openConverter divides the rate by it to get a
     * per-unit value.
     */
    var quantity = 0
    var exchangeRate = 0.0f
    var refreshReceiver: BroadcastReceiver? = null
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Row index that onCreateContextMenu passes to selectRow; it must be set before the menu
     * opens, and its default of 0 points at the first row.
     */
    var contextMenuPosition: Int = 0

    /**
     * Lazily creates the shared RatesPreferences, stores the per-unit rate and currency code, then
     * opens the converter in top-to-bottom direction.
     */
    fun openConverter() {
        val context = requireContext()
        if (RatesPreferences.instance == null) {
            RatesPreferences.instance = RatesPreferences(context)
        }
        val ratesPreferences = RatesPreferences.instance!!
        // Example: a rate of 25.0 quoted for 100 units stores 0.25; each edit is committed with
        // apply, which writes asynchronously.
        ratesPreferences.preferences.edit().putFloat("exchangeRate", exchangeRate / quantity).apply()
        ratesPreferences.preferences.edit().putString("currencyCode", currencyCode).apply()
        startActivity(
            ConverterActivity.createIntent(
                requireContext(),
                currencyCode!!,
                ConversionDirection.TOP_TO_BOTTOM
            )
        )
    }

    /**
     * The item is cast to ListRow, so any other item type throws ClassCastException. The row is
     * returned so callers can read fields such as isFavorite.
     */
    fun selectRow(selectedPosition: Int): ListRow {
        val listRow = listView.getItemAtPosition(selectedPosition) as ListRow
        currencyCode = listRow.currencyCode
        exchangeRate = listRow.exchangeRate.toFloat()
        quantity = listRow.quantity
        return listRow
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {

        // Handled items return true to consume the click; unknown ids return false so other
        // handlers can process them.
        return when (item.itemId) {
            R.id.action_fx_rate_history -> {
                startActivity(HistoryIntent(requireActivity(), currencyCode))
                true
            }
            R.id.action_make_favorite -> {
                // Anko's doAsync runs the task off the main thread; true marks the currency as a
                // favorite, and false below removes the mark.
                doAsync(task = SetFavoriteTask(currencyCode!!, true, this))
                true
            }
            R.id.action_not_favorite_anymore -> {
                doAsync(task = SetFavoriteTask(currencyCode!!, false, this))
                true
            }
            R.id.action_use_in_converter -> {
                AppLog.logDebug("Using $currencyCode/$exchangeRate/$quantity")
                openConverter()
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts the fragment into options-menu callbacks from its host activity.
        setHasOptionsMenu(true)
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        // Only the list view gets a menu; any other registered view gets an empty one.
        when (v.id) {
            android.R.id.list -> {
                // The row comes from contextMenuPosition rather than from menuInfo, so whatever
                // position was stored last decides which row the menu acts on.
                val listRow = selectRow(contextMenuPosition)
                menu.setHeaderTitle(currencyCode)
                val inflater = requireActivity().menuInflater
                inflater.inflate(R.menu.fragment_exchange_rates_fragment_context_menu, menu)

                // Exactly one of the two favorite actions is visible, matching the row's current
                // state.
                val isFavorite = listRow.isFavorite
                menu.findItem(R.id.action_make_favorite).isVisible = !isFavorite
                menu.findItem(R.id.action_not_favorite_anymore).isVisible = isFavorite
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_exchange_rates, container, false)
        listView = view.findViewById(android.R.id.list)
        registerForContextMenu(listView)
        // Favorites are drawn with the emphasized theme color and all other rows with the normal
        // one, as getView shows.
        adapter = CurrenciesAdapter(
            ThemeResolver.getThemeAttribute(requireContext(), R.attr.colorRecyclerViewBackgroundEmphasized),
            ThemeResolver.getThemeAttribute(requireContext(), R.attr.colorRecyclerViewBackgroundNormal)
        )
        listView.adapter = adapter
        // Started turns the spinner on; finished and error both turn it off. Any other action is
        // ignored.
        refreshReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A null intent or an intent without an action is ignored.
                if (intent != null && intent.action != null) {
                    when (intent.action) {
                        "net.example.android.apps.exchangerates.actions.DATA_LOADING_STARTED" -> {
                            swipeRefreshLayout.isRefreshing = true
                        }
                        "net.example.android.apps.exchangerates.actions.DATA_LOADING_FINISHED",
                        "net.example.android.apps.exchangerates.actions.DATA_LOADING_ERROR" -> {
                            swipeRefreshLayout.isRefreshing = false
                        }
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("net.example.android.apps.exchangerates.actions.DATA_LOADING_FINISHED")
        intentFilter.addAction("net.example.android.apps.exchangerates.actions.DATA_LOADING_STARTED")
        intentFilter.addAction("net.example.android.apps.exchangerates.actions.DATA_LOADING_ERROR")
        // These actions arrive only through the in-process LocalBroadcastManager.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            refreshReceiver!!, intentFilter
        )

        // Assigned after registration. Asynchronous local broadcasts are delivered through the
        // main looper, so the receiver does not run before this method returns.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))
        listView.onItemLongClickListener = ListItemLongClickListener(this)

        view.findViewById<FullScreenMessageView>(R.id.no_network_info_view)
            .setOnActionButtonClickCallback {
                // The retry button reruns initial loading only if it is still needed.
                InitialLoadingUtils.startInitialLoadingIfNeeded(requireContext())
            }

        // The view model is scoped to the fragment, but the observer is bound to the view
        // lifecycle. It is therefore removed when the view is destroyed and is not duplicated when
        // the view is recreated.
        ViewModelProvider(this).get(RatesViewModel::class.java).rates.observe(
            viewLifecycleOwner,
            ExchangeRatesDataListener(this)
        )

        return view
    }

    override fun onDestroyView() {
        // Unregistered before super so that requireContext still returns the attached context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(
            refreshReceiver!!
        )
        super.onDestroyView()
    }

    /**
     * Backed by its own rows list: getCount and getItem ignore ArrayAdapter's internal storage, so
     * its add and clear do not change what is shown. After changing rows, callers must notify the
     * adapter.
     */
    inner class CurrenciesAdapter internal constructor(
        val favoriteColor: Int,
        val normalColor: Int
    ) : ArrayAdapter<ListRow>(requireActivity(), R.layout.exchange_rate_row) {
        val rows: MutableList<ListRow> = ArrayList()
        override fun getCount(): Int {
            return rows.size
        }

        override fun getItem(position: Int): ListRow {
            return rows[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled view is rebound when one is given; otherwise a new row is inflated.
            var liner = convertView
            val listRow = rows[position] ?: throw UnsupportedOperationException("Internal error")
            if (liner == null) {
                liner = LayoutInflater.from(context).inflate(
                    R.layout.exchange_rate_row, parent, false
                )
            }
            liner.setBackgroundColor(if (listRow.isFavorite) favoriteColor else normalColor)
            val flag = liner.findViewById<ImageView>(R.id.widgetFlag)
            val currencyCodeTextView = liner.findViewById<TextView>(R.id.widgetCurrencyCode)
            val currencyNameTextView = liner.findViewById<TextView>(R.id.currencyName)
            val rate = liner.findViewById<TextView>(R.id.widgetExchangeRate)
            val qty = liner.findViewById<TextView>(R.id.currency_qty)
            val row = liner.findViewById<View>(R.id.row)
            // The configured click action runs in a coroutine on the main dispatcher
            row.setOnClickListener {
                GlobalScope.launch(Dispatchers.Main) {
                    // The preference value must be the name of a ListRowAction constant; valueOf
                    // throws IllegalArgumentException for any other string.
                    ListRowAction.valueOf(AppSettings.getValue(R.string.pref_key_on_click_action))
                        .perform(requireActivity(), listRow)
                }
            }
            val quantity = listRow.quantity
            // A quantity of 100 shows "100", while 1 or 0 leaves the field blank.
            if (quantity > 1) {
                qty.text = quantity.toString()
            } else {
                qty.text = ""
            }
            rate.text = ExchangeRatesWidgetProvider.formatRate(listRow.exchangeRate.toFloat())
            currencyCodeTextView.text = listRow.currencyCode
            flag.visibility = View.VISIBLE
            flag.setImageDrawable(listRow.flagDrawable)
            // The flag, menu and trend icons each get a listener bound to this position; rebinding
            // a recycled view replaces them.
            flag.setOnClickListener(ItemClickListener(this@ExchangeRatesFragment, position))
            currencyNameTextView.text = listRow.currencyName
            val contextMenuImageView = liner.findViewById<ImageView>(R.id.row_menu)
            contextMenuImageView.setOnClickListener(
                ItemClickContextMenuListener(this@ExchangeRatesFragment, position)
            )
            val trend = listRow.trend
            val trendImageView = liner.findViewById<ImageView>(R.id.widgetTrend)
            // The extension property trendDrawable maps the integer trend to a drawable resource.
            trendImageView.setImageResource(trend.trendDrawable)
            trendImageView.setOnClickListener(
                ItemClickOpenActivityListener(
                    this@ExchangeRatesFragment,
                    position
                )
            )
            return liner
        }
    }

    /**
     * A mutable data class; equals and hashCode cover every constructor field, the drawable
     * included.
     */
    data class ListRow(
        var isFavorite: Boolean = false,
        var exchangeRate: Double = 0.0,
        var trend: Int = 0,
        var currencyCode: String,
        var quantity: Int = 0,
        var id: Int = 0,
        val currencyName: String = "",
        val flagDrawable: Drawable? = null
    )

    companion object {
        private val LOG = LoggerFactory.getLogger(ExchangeRatesFragment::class.java)
    }
}
