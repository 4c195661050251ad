/*
 * Concrete subscription-row binding that records which of its nine values changed in a bit mask
 * and applies only those changes on the next executeBindings pass. The bits are totalPrice 1,
 * period 2, active 4, isAutoRenewing 8, discount 16, title 32, trial 64, nextChargeTime 128 and
 * relativePrice 256, with 512 marking the first full bind. Each setter stores its value, ORs its
 * bit under the object lock, notifies observers and calls requestRebind. executeBindings reads and
 * clears the mask under the same lock, then sets text and visibility on the affected views; some
 * views are driven by more than one value.
 */
package subscription;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import java.text.SimpleDateFormat;

import app.series.ChartHelper;
import net.garvotec.android.apps.exchangerates.R;
import net.garvotec.android.commons.appbase.BR;
import textadapters.TextBindingAdapters;

public class SubscriptionItemBindingImpl extends SubscriptionItemBinding {

    public long dirtyFlags = -1;

    public SubscriptionItemBindingImpl(DataBindingComponent bindingComponent, View[] views) {
        this(bindingComponent, views, mapBindings(bindingComponent, views));
    }

    private SubscriptionItemBindingImpl(DataBindingComponent bindingComponent, View[] views, Object[] objArr) {
        // Slot order is: 0 radio, 1 titleView, 2 periodView, 3 autoRenewingLabel, 4
        // relativePriceView, 5 activeLabel, 6 middleSpacer, 7 trialView, 8 leftSpacer, 9
        // discountView, 10 rightSpacer, 11 nextChargeView, 12 bottomSpacer, 13 totalPriceView.
        // Changing the layout or the parameters means keeping this mapping in step.
        super(bindingComponent, views[0], 0, (RadioButton) objArr[0], (Space) objArr[8], (Space) objArr[6], (Space) objArr[10], (Space) objArr[12], (TextView) objArr[13], (TextView) objArr[2], (TextView) objArr[11], (TextView) objArr[4], (TextView) objArr[1], (TextView) objArr[5], (TextView) objArr[7], (TextView) objArr[9], (TextView) objArr[3]);

        this.activeRadio.setTag(null);
        this.leftSpacer.setTag(null);
        this.middleSpacer.setTag(null);
        this.rightSpacer.setTag(null);
        this.bottomSpacer.setTag(null);
        this.totalPriceView.setTag(null);
        this.periodView.setTag(null);
        this.nextChargeView.setTag(null);
        this.relativePriceView.setTag(null);
        this.titleView.setTag(null);
        this.activeLabel.setTag(null);
        this.trialView.setTag(null);
        this.discountView.setTag(null);
        this.autoRenewingLabel.setTag(null);

        // Every top-level view of the merge layout gets the binding tag, not only views[0], which
        // serves as the root.
        for (View view : views) {
            view.setTag(R.id.dataBinding, this);
        }

        synchronized (this) {
            // Only the initial-bind bit is set. Every mask in executeBindings() includes 512, so each block runs
            // once.
            this.dirtyFlags = 512;
        }
        requestRebind();
    }


    private static Object[] mapBindings(DataBindingComponent bindingComponent, View[] viewArr) {
        // Fourteen slots, one for each bound view, at indexes 0 to 13.
        Object[] objArr = new Object[14];

        for (int i = 0; i < viewArr.length; i++) {
            View view = viewArr[i];
            mapBindings(bindingComponent, view, objArr, null, true);
        }

        return objArr;
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and clearing in one locked step means a setter called during this pass
            // re-marks its bit for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String totalPriceText = this.totalPrice;
        String periodText = this.period;
        boolean activeValue = this.active;
        boolean autoRenewing = this.isAutoRenewing;
        String discountText = this.discount;
        String titleText = this.title;
        String trialText = this.trial;
        long chargeTime = this.nextChargeTime;
        String relativePriceText = this.relativePrice;

        // Each mask is one value's bit plus 512. For example, after setTrial alone flags is 64, so
        // only 576 & 64 is nonzero and only the trial block runs. The first pass, with 512, runs
        // every block.
        long totalPriceFlags = flags & 513;
        long periodFlags = flags & 514;
        long activeFlags = flags & 516;
        long autoRenewingFlags = flags & 520;
        long discountFlags = flags & 528;
        long titleFlags = flags & 544;
        long trialFlags = flags & 576;
        long nextChargeFlags = flags & 640;
        boolean hasNextCharge;
        // hasNextCharge matters only when its block runs. For example, nextChargeTime 0 gives
        // false, so both rightSpacer and nextChargeView receive false visibility.
        if (nextChargeFlags != 0) {
            hasNextCharge = chargeTime > 0;
        } else {
            hasNextCharge = false;
        }
        long relativePriceFlags = flags & 768;

        if (trialFlags != 0) {
            ChartHelper.setVisibleIfNotEmpty(leftSpacer, trialText);
            // middleSpacer is set again by the active block below. When both bits are set, as on
            // the first pass, that later call is the one that last applies.
            ChartHelper.setVisibleIfNotEmpty(middleSpacer, trialText);
            this.trialView.setText(trialText);
            ChartHelper.setVisibleIfNotEmpty(trialView, trialText);
        }
        if (activeFlags != 0) {
            ChartHelper.setViewVisibility(middleSpacer, activeValue);
            ChartHelper.setViewVisibility(activeLabel, activeValue);
        }

        if (nextChargeFlags != 0) {
            ChartHelper.setViewVisibility(rightSpacer, hasNextCharge);
            ChartHelper.setViewVisibility(nextChargeView, hasNextCharge);
            TextView chargeView = this.nextChargeView;
            // The timestamp is formatted as milliseconds since the epoch with the default
            // date-time format. The text is set even when hasNextCharge is false.
            chargeView.setText(chargeView.getContext().getString(R.string.activity_subscription_next_charge_time, SimpleDateFormat.getDateTimeInstance().format(Long.valueOf(chargeTime))));
        }

        if (autoRenewingFlags != 0) {
            ChartHelper.setViewVisibility(bottomSpacer, autoRenewing);

            ChartHelper.setViewVisibility(autoRenewingLabel, autoRenewing);
        }


        if (periodFlags != 0) {
            TextBindingAdapters.setText(this.periodView, periodText);
        }
        if (relativePriceFlags != 0) {
            TextBindingAdapters.setText(this.relativePriceView, relativePriceText);
        }
        if (titleFlags != 0) {
            TextBindingAdapters.setText(this.titleView, titleText);
        }
        if (discountFlags != 0) {
            this.discountView.setText(discountText);
            ChartHelper.setVisibleIfNotEmpty(discountView, discountText);
        }
        if (totalPriceFlags != 0) {
            TextBindingAdapters.setText(this.totalPriceView, totalPriceText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }


    @Override
    public void setActive(boolean active) {
        this.active = active;
        synchronized (this) {
            // Bit 4 reaches only the active block, which sets the visibility of middleSpacer and
            // activeLabel.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.active);
        requestRebind();
    }


    @Override
    public void setDiscount(String discount) {
        this.discount = discount;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.discount);
        requestRebind();
    }


    @Override
    public void setIsAutoRenewing(boolean isAutoRenewing) {
        this.isAutoRenewing = isAutoRenewing;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.isAutoRenewing);
        requestRebind();
    }


    @Override
    public void setNextChargeTime(long nextChargeTime) {
        this.nextChargeTime = nextChargeTime;
        synchronized (this) {
            // Bit 128 also makes executeBindings recompute whether the charge time is above zero.
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(BR.nextChargeTime);
        requestRebind();
    }


    @Override
    public void setPeriod(String period) {
        this.period = period;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.period);
        requestRebind();
    }


    @Override
    public void setRelativePrice(String relativePrice) {
        this.relativePrice = relativePrice;
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        notifyPropertyChanged(BR.relativePrice);
        requestRebind();
    }


    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.title);
        requestRebind();
    }


    @Override
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.totalPrice);
        requestRebind();
    }


    @Override
    public void setTrial(String trial) {
        this.trial = trial;
        synchronized (this) {
            // Bit 64 updates trialView and, through the same string, leftSpacer and middleSpacer.
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(BR.trial);
        requestRebind();
    }
}
