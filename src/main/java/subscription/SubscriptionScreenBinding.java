/*
 * Abstract data-binding holder for the subscription screen. It keeps final references to the
 * change text, scroll view, features layout, loading view and radio-button group. It also holds
 * the loading flag, the presenter activity and the subscribe-button enabled flag.
 * SubscriptionScreenBindingImpl implements the setters and turns those values into visibility and
 * enabled state on the views.
 */
package subscription;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import net.garvotec.android.commons.iab.view.SubscriptionView;
import net.garvotec.android.commons.uilib.view.FullScreenLoadingView;
import net.garvotec.android.commons.uilib.view.GenericRadioButtonsGroup;
import app.subscriptions.AbstractSubscriptionActivity;

public abstract class SubscriptionScreenBinding extends ViewDataBinding {

    public static final int LOCAL_FIELD_COUNT;

    public final TextView changeText;

    public final LinearLayout featuresLayout;

    public final FullScreenLoadingView loadingView;

    /**
     * In SubscriptionScreenBindingImpl this value goes to loadingView's visibility, and its
     * negation goes to scrollView's.
     */
    public boolean loading;

    public AbstractSubscriptionActivity presenter;

    public final ScrollView scrollView;

    public boolean subscriptionButtonEnabled;

    public final GenericRadioButtonsGroup subscriptionsGroup;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * view is the binding root; the other views come from slots mapped by the subclass.
     */
    public SubscriptionScreenBinding(Object obj, View view, int localFieldCount, TextView changeText2, ScrollView scrollView2, LinearLayout featuresLayout2, FullScreenLoadingView loadingView2, GenericRadioButtonsGroup subscriptionsGroup2, SubscriptionView yearly) {
        super(obj, view, localFieldCount);
        this.changeText = changeText2;
        this.scrollView = scrollView2;
        this.featuresLayout = featuresLayout2;
        this.loadingView = loadingView2;

        this.subscriptionsGroup = subscriptionsGroup2;
    }

    public abstract void setLoading(boolean loading);

    public abstract void setPresenter(AbstractSubscriptionActivity subscriptionActivity);

    public abstract void setSubscriptionButtonEnabled(boolean enabled);
}
