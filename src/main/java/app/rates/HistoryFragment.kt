/*
 * Shows a filled line chart of one currency's exchange-rate history against CZK, with a spinner
 * that chooses how far back the chart reaches. onCreateView restores the saved range, wires up the
 * views and calls addDataIfNecessary, which runs DataLoader on a background thread. DataLoader
 * collects every rate plus the minimum and maximum of the last 365 days, then posts a ChartUpdater
 * to the UI thread. ChartUpdater either shows the empty state or caches the result in the fragment
 * and calls filterAndUpdateChart, which the spinner also calls on each change to redraw from the
 * cached rates. hasData and dataRequested together keep a second load from starting while data is
 * present or a load is pending.
 */
package app.rates

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.chart.ChartOptions
import app.core.DateSteps
import app.currency.CurrencyRepository
import app.log.AppLog
import app.log.ServiceLocator
import app.log.ThemeResolver
import app.series.setVisible
import androidx.appcompat.widget.ThemedSpinnerAdapter
import dates.formatDate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.log10
import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.uilib.view.FullScreenMessageView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class HistoryFragment : NonRetainingFragment() {

    private lateinit var contentView: View
    private lateinit var lineChart: LineChartView
    private lateinit var timeRangeSpinner: Spinner
    private lateinit var errorView: FullScreenMessageView
    private lateinit var progressBar: View
    /**
     * True once a load returned at least two rates; together with dataRequested it decides whether
     * addDataIfNecessary may start a load, and the spinner redraws only while it is true.
     */
    private var hasData: Boolean = false
    /**
     * Read from the fragment arguments on every access; the arguments must be set, or the !!
     * throws.
     */
    val currencyCode: String?
        get() = arguments!!.getString("currency_code")
    /**
     * Replaced in onCreateView by the stored choice, which falls back to LAST_THIRTY_DAYS when
     * nothing is stored.
     */
    private var timeRange: TimeRange = DEFAULT_TIME_RANGE
    /**
     * Set before the async load starts and cleared when a load ends with too few rates or a chart
     * has been drawn, so repeated calls cannot stack loads.
     */
    private var dataRequested = false
    /**
     * unitCount, minRate, maxRate and rates cache the last successful load, so a range change can
     * redraw without loading again.
     */
    private var unitCount: Int = 0
    private var minRate: Float = 0f
    private var maxRate: Float = 0f
    private var rates: List<RatePoint> = ArrayList()

    /**
     * date holds formatted text, which filterAndUpdateChart parses back with the dd.MM.yyyy
     * pattern of the companion's dateFormat.
     */
    class RatePoint(val date: String, val rate: Float)
    /**
     * Result of one load, passed from DataLoader to ChartUpdater; minRate and maxRate cover only
     * rates from the last 365 days, while rates holds every rate returned.
     */
    class ChartData {
        var unitCount: Int = 0
        var minRate: Float = 0f
        var maxRate: Float = 0f
        val rates = ArrayList<RatePoint>()
    }

    /**
     * Runs on the doAsync background thread; it uses the fragment only to reach its activity and
     * leaves all view work to ChartUpdater.
     */
    class DataLoader(private val currencyCode: String?, private val fragment: HistoryFragment) : (AnkoAsyncContext<HistoryFragment>) -> Unit {
        override fun invoke(asyncContext: AnkoAsyncContext<HistoryFragment>) {
            val chartData = ChartData()

            val lastYearDate = System.currentTimeMillis() - YEAR_IN_MILLIS

            val currencyRepository = ServiceLocator.getService(CurrencyRepository::class.java)

            // The start values lie outside any expected rate, so the first rate inside the year
            // window replaces them; if no rate falls within that window they stay 1e9 and 0.
            var minRate = 1e9f
            var maxRate = 0f

            for (rate in currencyRepository.getRates(currencyCode!!)) {
                val formattedDateForChart = rate.currency.date.formatDate()
                val rateValue = rate.exchangeRate
                val dateInMillis = rate.currency.date.time
                // Overwritten for each rate, so the quantity of the last rate returned is the one
                // kept.
                chartData.unitCount = rate.qty
                if (dateInMillis > lastYearDate) {
                    maxRate = maxRate.coerceAtLeast(rateValue)
                    minRate = minRate.coerceAtMost(rateValue)
                }
                chartData.rates.add(RatePoint(formattedDateForChart, rateValue))
            }

            chartData.minRate = minRate
            chartData.maxRate = maxRate

            // Views may only be touched on the UI thread, so the result is handed over there.
            fragment.requireActivity().runOnUiThread(ChartUpdater(chartData, fragment, currencyCode))
        }

    }

    class ChartUpdater(private val data: ChartData, private val fragment: HistoryFragment, private val currencyCode: String?) : Runnable {
        override fun run() {
            // A line needs two points; with zero or one rate the empty state is shown and both
            // flags are cleared, so its action button can start a fresh load.
            if (data.rates.size < 2) {
                fragment.hasData = false
                fragment.dataRequested = false
                fragment.progressBar.setVisible(false)
                fragment.contentView.setVisible(false)
                fragment.errorView.setVisible(true)
            } else {
                fragment.hasData = true
                fragment.progressBar.setVisible(false)
                fragment.contentView.setVisible(true)
                fragment.errorView.setVisible(false)

                fragment.rates = data.rates
                fragment.unitCount = data.unitCount
                fragment.minRate = data.minRate
                fragment.maxRate = data.maxRate
                val now = SystemClock.elapsedRealtime()
                // Passes the fragment's current timeRange, so a range picked while the load was
                // running is the one drawn.
                fragment.filterAndUpdateChart(
                    fragment.timeRange,
                    fragment.rates,
                    currencyCode,
                    fragment.unitCount,
                    data.minRate,
                    data.maxRate,
                    "initial loading"
                )
                AppLog.logDebug("filterLoadedDataAndUpdateChart took %d ms", SystemClock.elapsedRealtime() - now)
            }
        }

    }

    /**
     * Does nothing while data is present or a load is pending; otherwise it shows the progress
     * bar, marks the request and starts DataLoader off the main thread.
     */
    fun addDataIfNecessary(currencyCode: String?) {
        if (!hasData && !dataRequested) {
            showLoading(true, "addDataIfNecessary")
            dataRequested = true
            doAsync(null, DataLoader(currencyCode, this))
        }
    }

    /**
     * Builds and installs the whole chart from already loaded rates: keeps the points inside
     * timeRange, picks x-axis ticks, derives the y range, sets the viewport and leaves the loading
     * state. It touches views, so it must run on the UI thread.
     */
    private fun filterAndUpdateChart(timeRange: TimeRange, rates: List<RatePoint>, currencyCode: String?, unitCount: Int, minRate: Float, maxRate: Float, reason: String) {
        val context = requireContext()
        showLoading(true, "filterLoadedDataAndUpdateChart/$reason")

        val lineColor = ThemeResolver.getThemeAttribute(context, R.attr.colorAccent)

        val colorChartAxisLabels = ThemeResolver.getThemeAttribute(context, R.attr.colorChartAxisLabels)
        val colorChartAxisLines = ThemeResolver.getThemeAttribute(context, R.attr.colorChartAxisLines)

        val chartData = LineChartData()

        var minRateFound = 1e9f
        var maxRateFound = -1f
        var minXFound = Long.MAX_VALUE.toFloat()
        var maxXFound = 0f
        val values = mutableListOf<PointValue>()

        for (rate in rates) {
            // filter only dates from our given time range
            val dateInMillis = try {
                // A date that does not parse stops the whole redraw with a RuntimeException.
                dateFormat.parse(rate.date)!!.time
            } catch (e: ParseException) {
                throw RuntimeException("Unable to parse date: ${rate.date}")
            }
            val now = System.currentTimeMillis()
            // days is negative, so this keeps points newer than now minus that many days; for
            // LAST_SEVEN_DAYS (-7) the cutoff is now minus 604,800,000 ms.
            if (dateInMillis > now + timeRange.days * DAY_IN_MILLIS) {
                val x = dateInMillis.toFloat()
                val point = PointValue(x, rate.rate)
                point.setLabel(rate.date.toCharArray()) // just for the chart to know about the date instead of timestamp
                values.add(point)

                // The minimum and maximum rate and the first and last timestamp of the kept points
                // feed the y range and the x ticks below.
                minRateFound = minRateFound.coerceAtMost(rate.rate)
                maxRateFound = maxRateFound.coerceAtLeast(rate.rate)

                minXFound = minXFound.coerceAtMost(x)
                maxXFound = maxXFound.coerceAtLeast(x)
            }
        }

        val chartDataLine = Line(values).apply {
            setColor(lineColor)
            setHasLabels(false)
            if (hasLabelsOnlyForSelected()) {
                setHasLabelsOnlyForSelected(false)
            }
            setHasPoints(false)
            setCubic(true)
            setAreaTransparency(128)
            setFilled(true)
        }
        val lines = mutableListOf<Line>()
        lines.add(chartDataLine)
        chartData.setLines(lines)

        // With no kept points, the y axis falls back to a fixed 0 to 1 range below.
        val isEmpty = values.isEmpty()

        // pick the label step of the x axis based on the number of days shown
        val dayCount = ((maxXFound - minXFound) / DAY_IN_MILLIS.toFloat()).toInt()
        // Points spanning 30 days give step 2, 200 days give 3, and more than 400 days give 4;
        // DateSteps.ordinal maps this step to one of the cases below.
        val labelStep = when {
            dayCount < 8 || dayCount < 15 -> 1
            dayCount < 65 || dayCount < 100 -> 2
            dayCount < 400 -> 3
            else -> 4
        }

        // Ticks start at the earliest kept point, moved back by the snap below.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = minXFound.toLong()
        var timeInterval: Int = Calendar.DAY_OF_YEAR // one label per day by default

        when (DateSteps.ordinal(labelStep)) {
            0 -> {
            }

            1 -> {
                // snap to the beginning of the week
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                timeInterval = Calendar.WEEK_OF_YEAR
            }

            2 -> {
                // snap to the beginning of the month
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                timeInterval = Calendar.MONTH
            }

            3 -> {
                // snap to the beginning of the year
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                timeInterval = Calendar.YEAR
            }

            else -> throw UnsupportedOperationException()
        }

        // used to display labels on the axis
        val xFormat = SimpleDateFormat(DateSteps.pattern(labelStep))
        val xLabels = mutableListOf<AxisValue>()
        var xLabelLen = 0
        // The do-while adds at least one tick. Each pass adds the current tick and then moves one
        // timeInterval on, and the loop stops after the first tick at or past the last point, so
        // the ticks span every kept point.
        do {
            val tickMillis = calendar.timeInMillis
            val label = xFormat.format(calendar.time)

            // remember the length of the longest label
            xLabelLen = maxOf(xLabelLen, label.length)

            val value = AxisValue(tickMillis.toFloat())
            value.setLabel(label.toCharArray())
            xLabels.add(value)

            calendar.add(timeInterval, 1)
        } while (tickMillis < maxXFound.toLong())


        // configure the x axis
        val xAxis = Axis().apply {
            setName(getString(R.string.history_activity_chart_xaxis_label))
            setHasSeparationLine(true)
            setHasLines(true)
            // The widest label sets the label width of the axis.
            setMaxLabelChars(xLabelLen)
            setTextColor(colorChartAxisLabels)
            setValues(xLabels)
            setAutoGenerated(false)
        }

        // The y range takes in both the kept points and the last-year extremes from the load; for
        // example, 7-day points from 24.8 to 25.1 with a year range of 24.3 to 25.9 give an axis
        // built from 24.3 to 25.9.
        val chartOptions = if (isEmpty) {
            ChartOptions()
        } else {
            calculateYAxisOptions(minRateFound.coerceAtMost(minRate), maxRateFound.coerceAtLeast(maxRate))
        }
        val rangeMax = chartOptions.rangeMax
        val rangeMin = chartOptions.rangeMin

        val yAxis = Axis.generateAxisFromRange(if (isEmpty) 0f else rangeMin, if (isEmpty) 1f else rangeMax, if (isEmpty) 1f else chartOptions.steps).apply {
            setHasLines(true)
            setFormatter(SimpleAxisValueFormatter(chartOptions.decimalPlaces))
            setTextColor(colorChartAxisLabels)
            setLineColor(colorChartAxisLines)
            setMaxLabelChars(chartOptions.chars)
            // A unitCount of 100 with code JPY gives "CZK/100 JPY"; a unitCount of 1 gives
            // "CZK/JPY".
            setName("CZK/" + (if (unitCount > 1) "$unitCount $currencyCode" else currencyCode))
            setFormatter(chartOptions.formatter)
        }

        chartData.axisXBottom = xAxis
        chartData.axisYLeft = yAxis

        contentView.setVisible(true)
        lineChart.visibility = View.VISIBLE
        lineChart.lineChartData = chartData

        // Copies the chart's maximum viewport to keep its x extent, replaces top and bottom with
        // the computed range, and makes the whole of it the current viewport, which resets any
        // zoom.
        val maximumViewport = Viewport(lineChart.maximumViewport)
        maximumViewport.top = rangeMax
        maximumViewport.bottom = rangeMin
        lineChart.maximumViewport = maximumViewport
        lineChart.currentViewport = maximumViewport

        showLoading(false, "data loaded and ready/$reason")
        // Clearing the flags here ends the request that addDataIfNecessary marked.
        dataRequested = false
        hasData = true
    }

    /**
     * Picks a step size from the spread, then rounds the minimum down and the maximum up to one
     * step beyond. For min 24.3 and max 25.9 the spread is 1.6, giving step 0.25 with 2 decimals,
     * rangeMin (97-1)*0.25 = 24.0 and rangeMax (103+1)*0.25 = 26.0. A spread of 100 or more
     * throws.
     */
    private fun calculateYAxisOptions(minRate: Float, maxRate: Float): ChartOptions {
        val chartOptions = ChartOptions()

        // step size and decimal places depend on the spread of the rates
        val range = abs(maxRate - minRate)

        val steps = when {
            range < 0.5f -> { chartOptions.decimalPlaces = 2; 0.05f }
            range < 1f -> { chartOptions.decimalPlaces = 1; 0.1f }
            range < 5f -> { chartOptions.decimalPlaces = 2; 0.25f }
            range < 10f -> { chartOptions.decimalPlaces = 1; 0.5f }
            range < 20f -> 1f
            range < 50f -> 5f
            range < 100f -> 10f
            else -> throw UnsupportedOperationException("min($minRate)-max($maxRate) delta is $range")
        }
        chartOptions.steps = steps

        chartOptions.rangeMin = ((minRate / steps).toInt() - 1) * steps
        chartOptions.rangeMax = ((maxRate / steps).toInt() + 1) * steps

        // For max 25.9 with 2 decimals: 2 + 1 + 2 = 5 label characters.
        chartOptions.chars = chartOptions.decimalPlaces + log10(maxRate.toDouble()).toInt() + 2
        chartOptions.formatter = SimpleAxisValueFormatter(chartOptions.decimalPlaces)
        return chartOptions
    }

    /**
     * Shows either the progress bar or the chart; contentView and errorView are left unchanged.
     */
    private fun showLoading(loading: Boolean, reason: String) {
        AppLog.logAtLevel(Log.DEBUG, Exception(), "Display please wait $loading called, reason: $reason")
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        lineChart.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Lists all eight TimeRange constants in declaration order, so an adapter position equals the
     * ordinal used by setSelection in onCreateView.
     */
    inner class TimeRangeAdapter(context: Context) : ArrayAdapter<TimeRange>(context, R.layout.spinner_item), ThemedSpinnerAdapter {
        private val themeHelper: ThemedSpinnerAdapter.Helper = ThemedSpinnerAdapter.Helper(context)

        init {
            setDropDownViewResource(R.layout.spinner_dropdown)
            addAll(TimeRange.values().take(8).toList())
        }

        /**
         * Shows the range's string resource in text1 instead of the enum's toString text that
         * ArrayAdapter would use.
         */
        private fun bindView(position: Int, view: View) {
            val text1: TextView = view.findViewById(android.R.id.text1)
            val entry = getItem(position)!!
            text1.setText(entry.labelRes)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent)
            bindView(position, view)
            return view
        }

        /**
         * The drop-down theme is stored in and read from the support library Helper.
         */
        override fun getDropDownViewTheme(): Resources.Theme? {
            return themeHelper.dropDownViewTheme
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            bindView(position, view)
            return view
        }

        override fun setDropDownViewTheme(theme: Resources.Theme?) {
            themeHelper.dropDownViewTheme = theme
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        val context = requireContext()

        // The same preferences file and key are written in onItemSelected; the stored value must
        // be a TimeRange name, or valueOf throws IllegalArgumentException.
        val sharedPrefs = context.getSharedPreferences("HistoryFragment", Context.MODE_PRIVATE)
        val timeRangeString: String = requireNotNull(sharedPrefs.getString("timeRange", TimeRange.LAST_THIRTY_DAYS.name))
        timeRange = TimeRange.valueOf(timeRangeString)

        timeRangeSpinner = view.findViewById(R.id.timeRange)
        timeRangeSpinner.adapter = TimeRangeAdapter(context)

        val selectedPosition = TimeRange.values().indexOfFirst { range -> range == this.timeRange }
        timeRangeSpinner.setSelection(selectedPosition)
        timeRangeSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Saved at once, so the next onCreateView restores this choice.
                timeRange = parent.getItemAtPosition(position) as TimeRange
                val prefs = context.getSharedPreferences("HistoryFragment", Context.MODE_PRIVATE)
                val prefsEditor = prefs.edit()
                prefsEditor.putString("timeRange", timeRange.name).apply()

                // Re-filters the already loaded rates. No new load is requested; a pending one draws
                // the chosen range when it ends.
                if (hasData) filterAndUpdateChart(timeRange, rates, currencyCode, unitCount, minRate, maxRate, "onItemSelected")
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }


        progressBar = view.findViewById(R.id.progressBar)

        lineChart = view.findViewById(R.id.chart)
        lineChart.zoomType = ZoomType.HORIZONTAL
        // The chart zooms only horizontally, up to a factor of 2000.
        lineChart.maxZoom = 2000f

        errorView = view.findViewById<FullScreenMessageView>(R.id.no_data)

        // empty states
        errorView.setOnActionButtonClickCallback {
            errorView.setVisible(false)
            addDataIfNecessary(currencyCode)
        }
        contentView = view.findViewById(R.id.content)

        val openConverterFab: View = view.findViewById(R.id.openConverterFab)
        // The converter button is shown only when the launched_from_widget argument is true.
        if (arguments!!.getBoolean("launched_from_widget")) {
            openConverterFab.setOnClickListener(ConverterOpenClickListener(this, context))
        } else {
            openConverterFab.visibility = View.GONE
        }

        // Starts the first load; the guard in addDataIfNecessary skips it if data is already
        // present or pending.
        addDataIfNecessary(currencyCode)

        return view
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(HistoryFragment::class.java)
        private val DEFAULT_TIME_RANGE: TimeRange = TimeRange.LAST_FOURTEEN_DAYS
        /**
         * One shared parser, used for every cached rate date.
         */
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale("cs", "CZ"))
        /**
         * DAY_IN_MILLIS is 24 hours and YEAR_IN_MILLIS is 365 days.
         */
        private const val DAY_IN_MILLIS = 86_400_000L
        private const val YEAR_IN_MILLIS = 31_536_000_000L
    }

    /**
     * days is a negative offset added to now; EVERYTHING's -36500 reaches 100 years back.
     */
    enum class TimeRange(val labelRes: Int, val days: Int) {
        LAST_SEVEN_DAYS(R.string.time_range_last_seven_days, -7),
        LAST_FOURTEEN_DAYS(R.string.time_range_last_fourteen_days, -14),
        LAST_THIRTY_DAYS(R.string.time_range_last_thirty_days, -30),
        LAST_TWO_MONTHS(R.string.time_range_last_sixty_days, -60),
        LAST_THREE_MONTH(R.string.time_range_last_three_months, -90),
        LAST_SIX_MONTH(R.string.time_range_last_six_months, -180),
        LAST_YEAR(R.string.time_range_last_year, -365),
        EVERYTHING(R.string.time_range_everything, -36500);
    }

}
