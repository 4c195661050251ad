// Stand-in for the Facebook Audience Network SDK, which no Maven registry serves:
// remembers the test device hashes the app registers; no ads are requested from them here.
package com.facebook.ads;

import android.util.Log;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    public static synchronized void addTestDevice(String deviceIdHash) {
        if (testDevices.add(deviceIdHash)) {
            Log.d("AdSettings", "Test device added: " + deviceIdHash);
        }
    }
}
