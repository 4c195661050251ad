package app.callbacks;

import net.garvotec.android.apps.exchangerates.activities.MainActivity;

import org.slf4j.Logger;

import app.actions.Action;
import app.ads.ConsentGateway;

public final class MainDialogTask implements Action {

    public final MainActivity activity;

    public MainDialogTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Logger logger = MainActivity.LOG;
        MainActivity context = this.activity;
        StartUpgradeForConsentLambda listener = new StartUpgradeForConsentLambda(context);
        // The static implementation is read when the task runs, so whichever gateway is set then
        // loads the form.
        ConsentGateway gateway = ConsentGateway.implementation;
        gateway.loadConsentForm(context, listener);
    }
}
