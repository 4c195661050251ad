/*
 * Runnable that asks the consent gateway implementation to load its consent form for the main
 * activity, with a StartUpgradeForConsentLambda bound to the same activity as the listener.
 */
package app.callbacks;

import net.garvotec.android.apps.exchangerates.activities.MainActivity;

import app.ads.ConsentGateway;

public final class MainDialogTask implements Runnable {

    public final MainActivity activity;

    public MainDialogTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity context = this.activity;
        StartUpgradeForConsentLambda listener = new StartUpgradeForConsentLambda(context);
        ConsentGateway gateway = ConsentGateway.Companion.getImplementation();
        gateway.loadConsentForm(context, listener);
    }
}
