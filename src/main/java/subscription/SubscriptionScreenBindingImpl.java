/*
 * Concrete subscription-screen binding that maps the layout's views into eight slots, wires the
 * subscribe button's click listener, and keeps the views in step with the loading and
 * button-enabled values. Changes are tracked in a bit mask: loading 1, subscriptionButtonEnabled
 * 2, presenter 4, and 8 for the first full bind. Each setter stores its value, ORs its bit under
 * the object lock, notifies observers and requests a rebind. executeBindings reads and clears the
 * mask and updates only the matching views.
 */
package subscription;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.series.ChartHelper;
import app.subscriptions2.SubscriptionClickListener;
import net.garvotec.android.apps.exchangerates.R;
import net.garvotec.android.commons.appbase.BR;
import net.garvotec.android.commons.iab.view.SubscriptionView;
import net.garvotec.android.commons.uilib.view.FullScreenLoadingView;
import net.garvotec.android.commons.uilib.view.GenericRadioButtonsGroup;
import app.subscriptions.AbstractSubscriptionActivity;

public class SubscriptionScreenBindingImpl extends SubscriptionScreenBinding implements SubscriptionClickListener.ClickHost {
    
    /**
     * Views that mapBindings places by id, with their slots: 4 is the radio group, 5 the yearly
     * view, 6 the change text and 7 the features layout.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.subscriptionsGroup, 4);
        viewIdMap.put(R.id.yearly, 5);
        viewIdMap.put(R.id.activity_subscription_change_text, 6);
        viewIdMap.put(R.id.featuresGroup, 7);
    }
    public final Button subscribeButton;
    public final View.OnClickListener subscribeClickListener;
    public long dirtyFlags = -1;
    public final FrameLayout rootFrame;


    public SubscriptionScreenBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    private SubscriptionScreenBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (TextView) objArr[6], (ScrollView) objArr[2], (LinearLayout) objArr[7], (FullScreenLoadingView) objArr[1], (GenericRadioButtonsGroup) objArr[4], (SubscriptionView) objArr[5]);


        this.scrollView.setTag(null);
        this.loadingView.setTag(null);
        // The root FrameLayout (slot 0) and subscribeButton (slot 3) are held only here, not in
        // the superclass.
        this.rootFrame = (FrameLayout) objArr[0];
        this.rootFrame.setTag(null);
        this.subscribeButton = (Button) objArr[3];
        this.subscribeButton.setTag(null);

        view.setTag(R.id.dataBinding, this);

        // Created once, with this binding as its ClickHost and 1 as its id. executeBindings
        // attaches it only on the first pass.
        this.subscribeClickListener = new SubscriptionClickListener(this, 1);
        synchronized (this) {
            // Only the initial-bind bit is set. Every mask in executeBindings() includes 8, so each block runs
            // once.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        Object[] objArr = new Object[8];
        // Only the single root is scanned, unlike the row bindings; viewIdMap lets mapBindings
        // fill slots 4 to 7 by view id.
        mapBindings(bindingComponent, root, objArr, viewIdMap, true);
        return objArr;
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean isLoading = this.loading;
        boolean buttonEnabled = this.subscriptionButtonEnabled;
        boolean trueToVisibility = false;

        // 9 is the loading bit plus the first-bind bit. For example, loading true passes false for
        // scrollView and true for loadingView, so the two always receive opposite values.
        long loadingFlags = flags & 9;
        if (loadingFlags != 0) {
            trueToVisibility = !isLoading;
        }
        // 10 is the enabled bit plus 8. The button's enabled state is therefore also applied on
        // the first pass, as false until setSubscriptionButtonEnabled is called.
        long enabledFlags = flags & 10;

        if (loadingFlags != 0) {
            ChartHelper.setViewVisibility(this.scrollView, trueToVisibility);
            ChartHelper.setViewVisibility(loadingView, isLoading);
        }


        // The listener never changes, so it is attached only when the first-bind bit is set.
        if ((flags & 8) != 0) {
            this.subscribeButton.setOnClickListener(this.subscribeClickListener);
        }
        if (enabledFlags != 0) {
            this.subscribeButton.setEnabled(buttonEnabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0 ? true : false;
        }
    }


    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.loading);
        requestRebind();
    }


    @Override
    public void setPresenter(AbstractSubscriptionActivity presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No block in executeBindings() tests bit 4, so a presenter change alone updates no view here.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.presenter);
        requestRebind();
    }


    @Override
    public void setSubscriptionButtonEnabled(boolean subscriptionButtonEnabled) {
        this.subscriptionButtonEnabled = subscriptionButtonEnabled;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.subscriptionButtonEnabled);
        requestRebind();
    }
}
