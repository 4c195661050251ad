// Stand-in for the Facebook Audience Network SDK, which no Maven registry serves:
// initialization has nothing to connect to, so it only logs once per process.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            Log.i("AudienceNetworkAds", "Initialized for " + context.getPackageName());
        }
    }
}
