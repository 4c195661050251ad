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
        // The value must be a non-null Boolean, because unboxing null throws; false leaves the
        // activity untouched.
        if ((Boolean) it) {
            if (!activity.getAnalyticsEnabled()) {
                // The ad container is set up only once
                activity.setAnalyticsEnabled(true);
                View adView = null;
                FrameLayout rootView = activity.findViewById(R.id.adViewContainer);
                // Without the container no ad is created, and rootView is set to null below.
                if (rootView != null) {
                    AdManager.AdDelegate aman = AdManager.INSTANCE.getImplementation();
                    aman.initialize(activity);
                    ViewGroup parent = activity.findViewById(R.id.adViewContainer);
                    int adResourceId = activity.getAdResourceId();
                    // The string is resolved before the ad-free check, so adResourceId must name a
                    // valid string even for ad-free users.
                    String adUnitId = parent.getContext().getString(adResourceId);
                    Context context = parent.getContext();
                    boolean adFree = activity.getInAppPurchasesInfoViewModel().isAdFree();
                    if (!adFree) {
                        // Replace whatever the container holds with a newly created ad
                        parent.removeAllViews();
                        Context context2 = parent.getContext();
                        Resources res = context2.getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        float density = dm.density;

                        float adWidthPixels = (float) parent.getWidth();

                        if (adWidthPixels == 0.0F) {
                            // Container not measured yet, fall back to the screen width
                            adWidthPixels = (float) dm.widthPixels;
                        }
                        // Converts pixels to dp, e.g. 1080 px at density 2.625 gives 411 dp after
                        // the int cast.
                        float adWidth = adWidthPixels / density;
                        AdSize2 adType = aman.getCurrentOrientationAdSize(context2, (int) adWidth);
                        adView = aman.createAd(context, adType);
                        if (adView != null) {
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                            adView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                            parent.addView(adView);
                            AdContainer container = new AdContainer(parent);
                            aman.reloadAd(adView, container, true, adUnitId);
                        } else {
                            // createAd must never return null; a null view is reported as an
                            // IllegalArgumentException.
                            throw new IllegalArgumentException("Error in createAd implementation. It has to return non null view."
                                    .toString());
                        }
                    } else {
                        int count = parent.getChildCount();
                        boolean noViewsInChildren = count == 0;

                        if (!noViewsInChildren) {
                            // Ad views are destroyed before the container is cleared, so none is
                            // just detached.
                            Iterator<View> children = ViewGroupKt.iterator(parent);

                            while (children.hasNext()) {
                                View child;
                                child = children.next();
                                if (aman.isAdView(child)) {
                                    aman.destroyAd(child);
                                }
                            }

                            parent.removeAllViews();
                        }

                        // Ad-free users get a hidden, empty container.
                        ChartHelper.setVisible(parent, false);
                    }
                }

                // Holds the new ad view, or null when ad-free or when the container is missing.
                activity.setRootView(adView);
            }
        }
    }
}
