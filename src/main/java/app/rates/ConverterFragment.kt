/*
 * Shows a two-row converter between CZK and the currency whose code arrives in the arguments under
 * "currencyCode". onCreateView wires the keypad buttons into a ValueInput, which passes each
 * edited string to a ConversionModel; the model's callbacks repaint both rows, their borders and
 * the activity title. The rate is read off the UI thread by LoadRateTask, which hands it with the
 * saved Bundle to RestoreStateAction on the UI thread. conversionModel and valueInput are lateinit
 * and set only in onCreateView, so the menu and save-state handlers need it to have run first.
 */
package app.rates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.converter.ConversionDirection
import app.converter.ConversionModel
import app.converter.ValueInput
import app.currency.CurrencyRepository
import app.log.ServiceLocator
import app.log.AppLog
import app.task.BackgroundTask
import app.util.requireArg
import java.math.BigDecimal
import java.util.Currency
import net.garvotec.android.apps.exchangerates.R
import org.jetbrains.anko.AnkoAsyncContext

class ConverterFragment : NonRetainingFragment() {

  private companion object {
    /**
     * requireActivity throws while the fragment is not attached, so the title changes only while
     * it is added. Currency.getInstance throws for a code it does not know.
     */
    fun updateTitle(fragment: ConverterFragment, from: String, to: String) {
      if (fragment.isAdded) {
        fragment.requireActivity().setTitle(fragment.getString(
            R.string.fragment_converter_direction,
            Currency.getInstance(from).symbol,
            Currency.getInstance(to).symbol))
      }
    }

    const val DEFAULT_INDEX = 0
  }

  lateinit var valueInput: ValueInput

  lateinit var conversionModel: ConversionModel

  lateinit var topTextView: TextView
  lateinit var bottomTextView: TextView
  /**
   * Stays null until RestoreStateAction has applied a saved Bundle, which sets it to true.
   */
  var stateRestored: Boolean? = null

  /**
   * Each click on the button sends the fixed key string ("1", "DEL", "AC" and so on) through a
   * ValueInputClickListener bound to valueInput.
   */
  fun bindKey(view: View, buttonId: Int, key: String, valueInput: ValueInput) {
    view.findViewById<View>(buttonId).setOnClickListener(ValueInputClickListener(valueInput, key))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this call the fragment gets no onCreateOptionsMenu or onOptionsItemSelected calls,
    // so the swap action would be missing.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu,
                                   inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.fragment_converter, menu)
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {

    super.onCreateView(inflater, container, savedInstanceState)
    val view = inflater.inflate(R.layout.fragment_converter, container, false) ?: return null

    val currencyCode = requireArg(arguments?.getString("currencyCode"))

    topTextView = view.findViewById<TextView>(R.id.topValue)
    bottomTextView = view.findViewById<TextView>(R.id.bottomValue)

    // The row being typed into gets the active border and the other row the inactive one. The
    // title reads source then target: CZK to the argument currency for TOP_TO_BOTTOM, the reverse
    // otherwise.
    conversionModel = object : ConversionModel() {
      override fun onDirectionChanged(newConversionDirection: ConversionDirection) {
        if (newConversionDirection == ConversionDirection.TOP_TO_BOTTOM) {
          topTextView.setBackgroundResource(R.drawable.round_border_active)
          bottomTextView.setBackgroundResource(R.drawable.round_border_inactive)
          updateTitle(this@ConverterFragment, "CZK", currencyCode)
        } else {
          topTextView.setBackgroundResource(R.drawable.round_border_inactive)
          bottomTextView.setBackgroundResource(R.drawable.round_border_active)
          updateTitle(this@ConverterFragment, currencyCode, "CZK")
        }
      }

      override fun onValuesChanged(topRow: String, bottomRow: String) {
        topTextView.text = topRow
        bottomTextView.text = bottomRow
      }
    }

    // Tapping either row is handled by the swap listeners, which get this fragment.
    topTextView.setOnClickListener(ConversionSwapTopClickListener(this))
    bottomTextView.setOnClickListener(ConversionSwapBottomClickListener(this))

    // Each change to the typed string becomes the model's edited value, which leads to
    // onValuesChanged repainting both rows.
    valueInput = object : ValueInput() {
      override fun onValueChanged(newValue: String) {
        conversionModel.setEditedValue(newValue)
      }
    }

    bindKey(view, R.id.button_1, "1", valueInput)
    bindKey(view, R.id.button_2, "2", valueInput)
    bindKey(view, R.id.button_3, "3", valueInput)
    bindKey(view, R.id.button_4, "4", valueInput)
    bindKey(view, R.id.button_5, "5", valueInput)
    bindKey(view, R.id.button_6, "6", valueInput)
    bindKey(view, R.id.button_7, "7", valueInput)
    bindKey(view, R.id.button_8, "8", valueInput)
    bindKey(view, R.id.button_9, "9", valueInput)
    bindKey(view, R.id.button_0, "0", valueInput)
    bindKey(view, R.id.button_del, "DEL", valueInput)
    bindKey(view, R.id.button_dot, ".", valueInput)
    bindKey(view, R.id.button_ac, "AC", valueInput)

    // Runs in the Anko async context. It reads the currency code and the "direction" argument
    // again, then asks the repository for that currency's rate. requireNotNull throws if the
    // repository has no rate for the code.
    class LoadRateTask : (AnkoAsyncContext<ConverterFragment>) -> Unit {
      override fun invoke(asyncContext: AnkoAsyncContext<ConverterFragment>) {
        val currencyCode = requireArg(arguments?.getString("currencyCode"))
        val direction = requireArg(arguments?.getSerializable("direction") as ConversionDirection?)
        val repository = ServiceLocator.getService(CurrencyRepository::class.java)
        val rateView = repository.getRate(currencyCode)
        val loadedRate = requireNotNull(rateView)
        // Per-unit rate: the quoted exchangeRate covers qty units of the currency.
        val rate = loadedRate.exchangeRate / loadedRate.qty
        val exchangeRate = BigDecimal(rate.toString())
        // The result goes back to the UI thread together with the savedInstanceState captured from
        // onCreateView.
        BackgroundTask.uiThread(asyncContext,
            RestoreStateAction(this@ConverterFragment,
                savedInstanceState, exchangeRate, currencyCode, direction))
      }
    }
    // The view is returned before the rate arrives, so the model has no rate until
    // RestoreStateAction runs.
    BackgroundTask.doAsync(this, task = LoadRateTask())

    return view
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Swapping flips the direction and clears the typed value, so the old number is not read in
    // the new direction.
    if (item.itemId == R.id.action_swap) {
      when {
        conversionModel.direction == ConversionDirection.TOP_TO_BOTTOM -> {
          conversionModel.setDirection(ConversionDirection.BOTTOM_TO_TOP)
          resetInput()
        }
        else -> {
          conversionModel.setDirection(ConversionDirection.TOP_TO_BOTTOM)
          resetInput()
        }
      }
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * "AC" clears the input, and "0" then leaves a visible zero instead of an empty row.
   */
  fun resetInput() {
    valueInput.press("AC")
    valueInput.press("0")
  }

  /**
   * Saves the direction as a boolean and both row values as text. RestoreStateAction reads these
   * same keys and restores only the row that matches the saved direction.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("keyTopToBottom",
        conversionModel.direction == ConversionDirection.TOP_TO_BOTTOM)

    val topValue = conversionModel.valueTop.toString()
    val bottomValue = conversionModel.valueBottom.toString()

    outState.putString("keyTopValue", topValue)
    outState.putString("keyBottomValue", bottomValue)
    AppLog.logDebug("onSaveInstanceState() called, storing $topValue/$bottomValue")
  }
}
