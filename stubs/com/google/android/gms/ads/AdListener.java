// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no Maven registry serves:
// the callbacks an AdView reports its load result to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
