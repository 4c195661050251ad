// Stand-in for Firebase Crashlytics, which no Maven registry serves: nothing is sent anywhere;
// the collection switch is kept, and while it is on the user id, log lines and recorded
// exceptions are written through android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "Collection " + (enabled ? "enabled" : "disabled"));
    }

    public synchronized void setUserId(String identifier) {
        if (collectionEnabled) {
            Log.i(TAG, "User id: " + identifier);
        }
    }

    public synchronized void log(String message) {
        if (collectionEnabled) {
            Log.d(TAG, message);
        }
    }

    public synchronized void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.w(TAG, "Non-fatal", throwable);
        }
    }
}
