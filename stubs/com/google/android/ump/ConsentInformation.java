// Stand-in for Google's User Messaging Platform (UMP) SDK, which no Maven registry serves:
// consent state kept per app in SharedPreferences. A form is always available; status is
// REQUIRED until the form has been shown and dismissed, then OBTAINED; reset() clears it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    static final String KEY_STATUS = "consent_status";
    static final String KEY_TYPE = "consent_type";

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public static final class ConsentType {
        public static final int UNKNOWN = 0;
        public static final int PERSONALIZED = 1;
        public static final int NON_PERSONALIZED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = preferences(context);
    }

    static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return preferences.getInt(KEY_STATUS, ConsentStatus.REQUIRED);
    }

    public int getConsentType() {
        return preferences.getInt(KEY_TYPE, ConsentType.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    /** Nothing to fetch: the stored state is current, so the update always succeeds. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public void reset() {
        preferences.edit().clear().apply();
    }
}
