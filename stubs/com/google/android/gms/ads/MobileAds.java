// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no Maven registry serves:
// there are no adapters to start, so initialization logs and reports completion at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("MobileAds", "Initialized for " + context.getPackageName());
        if (listener != null) {
            listener.onInitializationComplete();
        }
    }
}
