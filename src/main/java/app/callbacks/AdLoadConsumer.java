/*
 * Reacts to a Boolean signal by setting up the activity's ad container once. On the first true
 * value it initializes the ad delegate from AdManager. It then either fills adViewContainer with a
 * newly created ad sized to the container width, or, when purchases mark the user ad-free,
 * destroys any ad views found there and hides the container. The created view, or null, is stored
 * back on the activity through setAdView.
 */
package app.callbacks;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.garvotec.android.apps.exchangerates.R;

import app.ads.AdContainer;
import app.ads.AdManager;
import app.ads.AdSize2;
import app.series.ChartHelper;

import androidx.core.view.ViewGroupKt;
import androidx.lifecycle.Observer;

import java.util.Iterator;

public final class AdLoadConsumer implements Observer<Object> {

    public final InAppPurchaseBaseActivity activity;

    public AdLoadConsumer(final InAppPurchaseBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object it) {
        // The value must be a non-null Boolean because it is unboxed directly; false values are
        // ignored.
        if ((Boolean) it) {
            // The flag is set before any other work, so a missing container or a thrown exception
            // still prevents a second attempt on later true values.
            if (!activity.getAdSetUpDone()) {
                // The ad container is set up only once
                activity.setAdSetUpDone(true);
                View adView = null;
                FrameLayout rootView = activity.findViewById(R.id.adViewContainer);
                if (rootView != null) {
                    AdManager.AdDelegate adDelegate = AdManager.INSTANCE.getImplementation();
                    adDelegate.initialize(activity);
                    ViewGroup parent = activity.findViewById(R.id.adViewContainer);
                    int adResourceId = activity.getAdResourceId();
                    String adUnitId = parent.getContext().getString(adResourceId);
                    Context context = parent.getContext();
                    boolean adFree = activity.getInAppPurchasesInfoViewModel().isAdFree();
                    if (!adFree) {
                        // Replace whatever the container holds with a newly created ad
                        parent.removeAllViews();
                        Resources res = context.getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        float density = dm.density;

                        float adWidthPixels = parent.getWidth();

                        if (adWidthPixels == 0.0F) {
                            // Container not measured yet, fall back to the screen width
                            adWidthPixels = dm.widthPixels;
                        }
                        // Converts pixels to dp: for example, a 1080 px container at density 2.75
                        // gives about 392.7 dp, which is truncated to 392 when passed to the
                        // delegate.
                        float adWidth = adWidthPixels / density;
                        AdSize2 adSize = adDelegate.getCurrentOrientationAdSize(context, (int) adWidth);
                        adView = adDelegate.createAd(context, adSize);
                        if (adView != null) {
                            adView.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            parent.addView(adView);
                            AdContainer container = new AdContainer(parent);
                            adDelegate.reloadAd(adView, container, true, adUnitId);
                        } else {
                            // createAd must return a view; a null result ends setup with this
                            // exception, and by then the container has already been emptied.
                            throw new IllegalArgumentException("Error in createAd implementation. It has to return non null view.");
                        }
                    } else {
                        if (parent.getChildCount() != 0) {
                            Iterator<View> children = ViewGroupKt.iterator(parent);

                            while (children.hasNext()) {
                                View child;
                                child = children.next();
                                // Only children the delegate recognizes as ads go to destroyAd
                                // before every child is removed.
                                if (adDelegate.isAdView(child)) {
                                    adDelegate.destroyAd(child);
                                }
                            }

                            parent.removeAllViews();
                        }

                        ChartHelper.setVisible(parent, false);
                    }
                }

                // adView stays null when the container is missing or the user is ad-free, so in
                // those cases the activity holds no ad view.
                activity.setAdView(adView);
            }
        }
    }
}
