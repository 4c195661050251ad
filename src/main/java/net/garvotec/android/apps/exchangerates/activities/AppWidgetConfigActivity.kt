/*
 * Provides the setup screen for one home-screen rate widget, where the user picks a currency, an
 * on-click action and whether the change icon and flag appear, with a live preview. onCreate takes
 * the widget id from the launching intent, loads the stored WidgetConfig for that id and
 * widgetType, inflates the preview layout for its size and fills both spinners. The spinner
 * listeners and check-box handlers all edit the shared widgetConfig in place and then redraw
 * through updateWidgetPreview. Only saveConfiguration writes the config back and returns
 * RESULT_OK. It and onPause both send ACTION_APPWIDGET_UPDATE for this id to
 * ExchangeRatesWidgetProvider.
 */
package net.garvotec.android.apps.exchangerates.activities

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import app.widget.OnClickAction
import app.widget.WidgetConfigStore
import app.widget.WidgetConfigStore.WidgetConfig
import app.widget.WidgetSize

import app.callbacks.InAppPurchaseBaseActivity
import app.callbacks.LoadCurrencyLambda
import app.callbacks.StartupLogTask
import app.core.CurrencyRepository

import butterknife.BindView
import butterknife.OnCheckedChanged
import butterknife.OnClick

import utils.changeIconRes
import utils.launch
import app.data.CurrencyRate
import app.task.BackgroundTask

import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.widgets.ExchangeRatesWidgetProvider

import org.slf4j.LoggerFactory

/**
 * The configuration screen for the [ExchangeRatesWidgetProvider] AppWidget.
 */
open class AppWidgetConfigActivity : InAppPurchaseBaseActivity(
    screenName = "Widget Config Activity",
    slideUpInOutAnimation = true,
    adResourceId = R.string.admob_widget_config_screen_ad_id,
    wallpaper = true,
    false,
) {

    /**
     * Rate drawn by updateWidgetPreview. While it is null the preview shows the provider's
     * placeholder text instead of a rate.
     */
    var exchangeRate: CurrencyRate? = null

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID. It is the
     * key for load and save, and the only id in both update broadcasts.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Working copy edited by every control on the screen. Changes are persisted only when
     * saveConfiguration runs.
     */
    lateinit var widgetConfig: WidgetConfig
    private lateinit var widgetConfigStore: WidgetConfigStore

    /**
     * Container into which we insert the selected widget preview
     */
    lateinit var previewContainer: FrameLayout

    /**
     * Positions match the order of repository.currencyCodes, which the selection listener indexes
     * directly.
     */
    @BindView(R.id.widgetConfigActivityCurrenciesList)
    lateinit var mCurrenciesList: Spinner

    /**
     * Positions match OnClickAction.values() order, so a position converts straight back to an
     * enum constant.
     */
    @BindView(R.id.widgetConfigActivityOnClickActions)
    lateinit var mOnClickActionsListView: Spinner

    /**
     * Nullable bound views are later dereferenced with !!, so binding must happen before the first
     * updateWidgetPreview call.
     */
    @BindView(R.id.widgetConfigActivityShowChange)
    @JvmField
    var mShowChange: CheckBox? = null

    @BindView(R.id.widgetConfigActivityShowFlag)
    @JvmField
    var mShowFlagCb: CheckBox? = null

    /**
     * The widget* ids live inside the inflated preview, not the activity layout. They resolve only
     * because the preview is added to the window before binding.
     */
    @BindView(R.id.widgetChange)
    @JvmField
    var mWidgetChange: ImageView? = null

    @BindView(R.id.widgetCurrencyCode)
    @JvmField
    var mWidgetCurrencyCode: TextView? = null

    @BindView(R.id.widgetExchangeRate)
    @JvmField
    var mWidgetExchangeRate: TextView? = null

    @BindView(R.id.widgetExchangeQuantity)
    @JvmField
    var mWidgetExchangeRateQty: TextView? = null

    @BindView(R.id.widgetFlag)
    @JvmField
    var mWidgetFlag: ImageView? = null

    /**
     * The widget on-click actions spinner view.
     */
    val onClickActionsSpinner: Spinner
        get() = mOnClickActionsListView

    /**
     * Creates an adapter for the on-click action list.
     *
     * @return adapter
     */
    fun createOnClickActionsAdapter(code: String): SpinnerAdapter {
        // Labels are built in enum order, so adapter position N is values()[N].
        val values = OnClickAction.values()
        val labels = Array(values.size) {
            // Each label resource is formatted with the currency code as its argument, so the
            // labels change whenever the currency changes.
            resources.getString(values[it].labelRes, code)
        }

        return ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            labels
        )
    }

    /**
     * Size passed to the config store on load. Subclasses override it for other widget sizes.
     */
    open val widgetType: WidgetSize
        get() = WidgetSize.NORMAL

    /**
     * Returns -1 when no element equals value.
     */
    fun <T> Array<T>.indexOfValue(value: T): Int {
        return indexOfFirst {
            it == value
        }
    }


    /**
     * Redraws the preview's code, rate, quantity, change icon and flag from widgetConfig plus
     * exchangeRate. It sets each view's visibility explicitly.
     */
    fun updateWidgetPreview(widgetConfig: WidgetConfig) {
        mWidgetCurrencyCode!!.text = widgetConfig.currencyCode
        val rate = exchangeRate

        if (rate != null) {
            mWidgetExchangeRate!!.text = ExchangeRatesWidgetProvider.formatRate(rate.exchangeRate)

            // Quantity is shown only above 1. For example, qty 100 displays "100", while qty 1
            // hides the view.
            if (rate.qty > 1) {
                mWidgetExchangeRateQty!!.visibility = View.VISIBLE
                mWidgetExchangeRateQty!!.text = rate.qty.toString()
            } else {
                mWidgetExchangeRateQty!!.visibility = View.GONE
            }

            // The change icon depends on both a known rate and changeShown.
            if (widgetConfig.changeShown) {
                mWidgetChange!!.visibility = View.VISIBLE
                mWidgetChange!!.setImageResource(
                    changeIconRes(
                        rate.change
                    )
                )
            } else {
                mWidgetChange!!.visibility = View.GONE
            }
        } else {
            // Without a rate, the quantity and change views keep whatever visibility they had
            // before.
            mWidgetExchangeRate!!.text = ExchangeRatesWidgetProvider.PLACEHOLDER_TEXT
        }

        if (widgetConfig.flagShown) {
            mWidgetFlag!!.visibility = View.VISIBLE
            // The flag comes from the repository's currency info and does not need a loaded rate.
            val currency = CurrencyRepository.getInstance(this)
                .getCurrencyInfo(widgetConfig.currencyCode)
            mWidgetFlag!!.setImageResource(currency.flag)
        } else {
            mWidgetFlag!!.visibility = View.GONE
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.apply {
            appWidgetId =
                    getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // Set first so that leaving without saving reports cancellation to the widget host, as the
        // AppWidget configuration contract expects.
        setResult(Activity.RESULT_CANCELED)
        widgetConfigStore = WidgetConfigStore.getInstance(this)
        // load must return a config for this id. A null result throws here.
        widgetConfig = widgetConfigStore.load(appWidgetId, widgetType)!!
        val widgetSize = widgetConfig.widgetSize
        setContentView(R.layout.activity_widget_config)
        previewContainer = findViewById(R.id.widgetPreviewContainer)
        // Inflated with no parent, so its layout params are set explicitly from the size's width
        // and height dimensions and centred in the container.
        val preview: ViewGroup = LayoutInflater.from(this)
            .inflate(widgetSize.layoutRes, null) as ViewGroup
        with(resources) {
            preview.layoutParams = FrameLayout.LayoutParams(
                getDimensionPixelSize(widgetSize.widthRes),
                getDimensionPixelSize(widgetSize.heightRes),
                Gravity.CENTER
            )
        }
        previewContainer.addView(preview)
        // Binding must come after addView so the preview's views can be found through the decor
        // view.
        AppWidgetConfigActivity_ViewBinding(this, window.decorView)
        val repository = CurrencyRepository.getInstance(this)
        val currencyCodes = repository.currencyCodes
        val currencyNames = repository.getCurrencyNames(this, currencyCodes)
        val code = widgetConfig.currencyCode
        if (code != null) {
            // Starts loading the rate for the stored currency so the preview can show it.
            BackgroundTask.doAsync(this, task = LoadCurrencyLambda(this, code))
        }
        // Pairs each code with the name at the same index, giving labels like "<code> - <name>".
        // This relies on getCurrencyNames keeping the codes' order.
        val currencies = currencyCodes.mapIndexed { index, currencyCode ->
            "$currencyCode - ${currencyNames[index]}"
        }.toTypedArray()
        mCurrenciesList.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1, currencies
        )
        mCurrenciesList.setSelection(currencyCodes.indexOfValue(widgetConfig.currencyCode))
        mCurrenciesList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The selected position maps back to a code, and that code triggers a new rate
                // load.
                widgetConfig.currencyCode = currencyCodes[position]
                val currencyCode = widgetConfig.currencyCode
                if (currencyCode != null) {
                    BackgroundTask.doAsync(
                        this@AppWidgetConfigActivity,
                        task = LoadCurrencyLambda(this@AppWidgetConfigActivity, currencyCode)
                    )
                }
                // The adapter is rebuilt because action labels embed the currency code. The stored
                // action is then reselected, since a new adapter loses the selection.
                onClickActionsSpinner.adapter =
                    createOnClickActionsAdapter(widgetConfig.currencyCode)
                onClickActionsSpinner.setSelection(OnClickAction.values().indexOfValue(widgetConfig.onClickAction))
                updateWidgetPreview(widgetConfig)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        onClickActionsSpinner.adapter = createOnClickActionsAdapter(widgetConfig.currencyCode)
        onClickActionsSpinner.setSelection(OnClickAction.values().indexOfValue(widgetConfig.onClickAction))
        onClickActionsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Only updates the config. The on-click action has no effect on the preview.
                widgetConfig.onClickAction = OnClickAction.values()[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        mShowChange!!.isChecked = widgetConfig.changeShown
        mShowFlagCb!!.isChecked = widgetConfig.flagShown
        // Final redraw after the checkboxes and spinners reflect the loaded config.
        updateWidgetPreview(widgetConfig)
        launch(StartupLogTask.INSTANCE)
    }

    /**
     * Runs on every pause, saved or not, asking the provider to refresh this widget id.
     */
    public override fun onPause() {
        super.onPause()
        val context = this@AppWidgetConfigActivity
        val widgetId = appWidgetId
        val updateIntent = Intent(context, ExchangeRatesWidgetProvider::class.java)
        updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        updateIntent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)
        )
        sendBroadcast(updateIntent)
    }

    /**
     * Persists the config, returns the widget id with RESULT_OK, then closes the screen. finish()
     * does not end the method, so the log line and update broadcast still run.
     */
    @OnClick(value = [R.id.widgetConfigActivityFloatingActionButton])
    fun saveConfiguration() {
        // Save the configuration and return
        widgetConfigStore.save(appWidgetId, widgetConfig)
        val resultValue = Intent()
        // The widget host expects the configured id back in the result intent.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
        LOG.debug("Stored configuration {} for widget id {}", widgetConfig, appWidgetId)
        val context = this@AppWidgetConfigActivity

        val widgetId = appWidgetId
        val updateIntent = Intent(context, ExchangeRatesWidgetProvider::class.java)
        updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        updateIntent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)
        )
        sendBroadcast(updateIntent)
    }

    /**
     * Each toggle writes straight into widgetConfig and redraws the preview.
     */
    @OnCheckedChanged(value = [R.id.widgetConfigActivityShowChange])
    fun showChange(isChecked: Boolean) {
        widgetConfig.changeShown = isChecked
        updateWidgetPreview(widgetConfig)
    }

    @OnCheckedChanged(value = [R.id.widgetConfigActivityShowFlag])
    fun showFlagChanged(isChecked: Boolean) {
        widgetConfig.flagShown = isChecked
        updateWidgetPreview(widgetConfig)
    }

    companion object {
        @JvmField
        val LOG = LoggerFactory.getLogger(AppWidgetConfigActivity::class.java)
    }
}
