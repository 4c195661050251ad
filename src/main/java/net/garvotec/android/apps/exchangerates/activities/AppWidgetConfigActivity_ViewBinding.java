/*
 * Connects an AppWidgetConfigActivity's fields to views found under a source view, and routes two
 * checkbox changes and one button click to the activity's methods. The constructor looks up each
 * view by id: required lookups throw if the id is missing, while optional ones may leave the field
 * null. The three views that carry listeners are kept in this object so that unbind can detach
 * them. unbind is meant to run once after construction; a second call throws.
 */
package net.garvotec.android.apps.exchangerates.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garvotec.android.apps.exchangerates.R;

public class AppWidgetConfigActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value then marks the bindings as already released.
   */
  public AppWidgetConfigActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  public View showFlagView;

  public View showChangeView;

  public View saveButtonView;

  public AppWidgetConfigActivity_ViewBinding(final AppWidgetConfigActivity target,
      View source) {
    this.target = target;

    View view;
    target.mOnClickActionsListView = Utils.findRequiredViewAsType(source, R.id.widgetConfigActivityOnClickActions, "field 'mOnClickActionsListView'", Spinner.class);
    target.mCurrenciesList = Utils.findRequiredViewAsType(source, R.id.widgetConfigActivityCurrenciesList, "field 'mCurrenciesList'", Spinner.class);
    // Optional lookups leave the field null when the layout has no such id, so the activity must
    // null-check these widget preview views.
    target.mWidgetCurrencyCode = Utils.findOptionalViewAsType(source, R.id.widgetCurrencyCode, "field 'mWidgetCurrencyCode'", TextView.class);
    target.mWidgetExchangeRate = Utils.findOptionalViewAsType(source, R.id.widgetExchangeRate, "field 'mWidgetExchangeRate'", TextView.class);
    target.mWidgetExchangeRateQty = Utils.findOptionalViewAsType(source, R.id.widgetExchangeQuantity, "field 'mWidgetExchangeRateQty'", TextView.class);
    target.mWidgetFlag = Utils.findOptionalViewAsType(source, R.id.widgetFlag, "field 'mWidgetFlag'", ImageView.class);
    target.mWidgetChange = Utils.findOptionalViewAsType(source, R.id.widgetChange, "field 'mWidgetChange'", ImageView.class);
    // The same view is fetched once, then cast to CheckBox for the field and also kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.widgetConfigActivityShowFlag, "method 'showFlagChanged'");
    target.mShowFlagCb = Utils.castView(view, R.id.widgetConfigActivityShowFlag, "field 'mShowFlagCb'", CheckBox.class);
    showFlagView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the new checked state, so showFlagChanged does not need to read the checkbox
        // itself.
        target.showFlagChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.widgetConfigActivityShowChange, "method 'showChange'");
    target.mShowChange = Utils.castView(view, R.id.widgetConfigActivityShowChange, "field 'mShowChange'", CheckBox.class);
    showChangeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.showChange(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.widgetConfigActivityFloatingActionButton, "method 'saveConfiguration'");
    this.saveButtonView = view;
    // The debouncing listener ignores clicks that arrive too soon after an earlier one, so a
    // double tap does not run saveConfiguration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveConfiguration();
      }
    });
  }

  @Override
  public void unbind() {
    AppWidgetConfigActivity target = this.target;
    // Rejects a second unbind, since the fields and listeners were already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnClickActionsListView = null;
    target.mCurrenciesList = null;
    target.mWidgetCurrencyCode = null;
    target.mWidgetExchangeRate = null;
    target.mWidgetExchangeRateQty = null;
    target.mWidgetFlag = null;
    target.mWidgetChange = null;
    target.mShowFlagCb = null;
    target.mShowChange = null;

    ((CompoundButton) showFlagView).setOnCheckedChangeListener(null);
    showFlagView = null;
    ((CompoundButton) showChangeView).setOnCheckedChangeListener(null);
    showChangeView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
