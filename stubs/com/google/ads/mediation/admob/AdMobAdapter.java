// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no Maven registry serves:
// only the class is needed, as the key an AdRequest files AdMob's network extras under.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
