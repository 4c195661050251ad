// Stand-in for Google's User Messaging Platform (UMP) SDK, which no Maven registry serves:
// the form is a plain "Consent" dialog; its button stores consent as OBTAINED (non-personalized
// ads) and reports the dismissal.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    ConsentForm() {
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app shows non-personalized ads.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ConsentInformation.preferences(activity).edit()
                            .putInt(ConsentInformation.KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED)
                            .putInt(ConsentInformation.KEY_TYPE, ConsentInformation.ConsentType.NON_PERSONALIZED)
                            .apply();
                    dialog.dismiss();
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }
}
