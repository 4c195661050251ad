/*
 * Abstract data-binding holder for one subscription option row built from a merge layout: a radio
 * button, four Space spacers and nine text views, plus public fields for the nine values shown in
 * them. The fields are written by the setters that SubscriptionItemBindingImpl implements. Those
 * setters also mark the value dirty and schedule the view update. inflate() builds that subclass
 * from the views that inflateMerge adds to root.
 */
package subscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import net.garvotec.android.apps.exchangerates.R;

public abstract class SubscriptionItemBinding extends ViewDataBinding {

    public static final int LOCAL_FIELD_COUNT;

    public final RadioButton activeRadio;

    public final TextView activeLabel;

    public final TextView autoRenewingLabel;

    public final Space bottomSpacer;

    public final TextView discountView;

    /**
     * In SubscriptionItemBindingImpl this is read only by the block that sets the visibility of
     * activeLabel and middleSpacer.
     */
    public boolean active;

    public String discount;

    public boolean isAutoRenewing;

    public final Space leftSpacer;

    /**
     * Formatted as milliseconds since the epoch into nextChargeView's text. Only a value above
     * zero passes true to setViewVisibility for nextChargeView and rightSpacer.
     */
    public long nextChargeTime;

    public final TextView nextChargeView;

    public final TextView periodView;

    public final TextView relativePriceView;

    public final Space rightSpacer;

    public final TextView titleView;

    /**
     * Becomes trialView's text and is also the string that ChartHelper.setVisibleIfNotEmpty checks
     * for trialView, leftSpacer and middleSpacer.
     */
    public String trial;

    public final Space middleSpacer;

    public String totalPrice;

    public final TextView totalPriceView;

    public final TextView trialView;

    public String period;

    public String relativePrice;

    public String title;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * The constructor only stores the views. Which mapped slot feeds which parameter is decided by
     * the subclass's private constructor, so the two must be changed together.
     */
    public SubscriptionItemBinding(Object obj, View view, int localFieldCount, RadioButton activeRadio2, Space leftSpacer2, Space middleSpacer2, Space rightSpacer2, Space bottomSpacer2, TextView totalPriceView2, TextView periodView2, TextView nextChargeView2, TextView relativePriceView2, TextView titleView2, TextView activeLabel2, TextView trialView2, TextView discountView2, TextView autoRenewingLabel2) {
        super(obj, view, localFieldCount);
        this.activeRadio = activeRadio2;
        this.leftSpacer = leftSpacer2;
        this.middleSpacer = middleSpacer2;
        this.rightSpacer = rightSpacer2;
        this.bottomSpacer = bottomSpacer2;
        this.totalPriceView = totalPriceView2;
        this.periodView = periodView2;
        this.nextChargeView = nextChargeView2;
        this.relativePriceView = relativePriceView2;
        this.titleView = titleView2;
        this.activeLabel = activeLabel2;
        this.trialView = trialView2;
        this.discountView = discountView2;
        this.autoRenewingLabel = autoRenewingLabel2;
    }

    /** Inflates R.layout.view_subscription, a merge layout, into root and binds the views it adds. */
    public static SubscriptionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new SubscriptionItemBindingImpl(null, inflateMerge(inflater, R.layout.view_subscription, root, attachToRoot));
    }

    public abstract void setActive(boolean active);

    public abstract void setDiscount(String discount);

    public abstract void setIsAutoRenewing(boolean isAutoRenewing);

    public abstract void setNextChargeTime(long nextChargeTime);

    public abstract void setPeriod(String period);

    public abstract void setRelativePrice(String relativePrice);

    public abstract void setTitle(String title);

    public abstract void setTotalPrice(String totalPrice);

    public abstract void setTrial(String trial);
}
