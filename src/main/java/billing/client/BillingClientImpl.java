/*
 * Holds the connection state, service reference and worker pool that the billing tasks share.
 * Tasks such as ConsumeTask and QueryPurchasesTask run through executeAsync, call methods on the
 * service field, and send results back through postToMainThread, which posts onto a main-looper
 * Handler. executeAsync also schedules a TimeoutRunnable on that Handler, so a task still running
 * near its deadline is cancelled.
 */
package billing.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.zza;
import com.google.android.gms.internal.play_billing.zzd;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClientBase {

    /**
     * Connection state: 0 and 3 make getCurrentResult report SERVICE_DISCONNECTED, and isReady
     * needs 2 plus a service and a connection.
     */
    public int clientState = 0;

    public PendingPurchasesManager purchaseManager;
    public boolean enablePendingPurchases;
    public boolean useExtendedApi;

    public boolean retryEnabled;
    public int reconnectAttempts = 0;


    public final String versionName;


    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    public boolean initialized;
    public boolean disconnecting;
    public boolean subscriptionsSupported;
    public boolean purchaseHistorySupported;

    public BillingServiceConnection serviceConnection;
    public Context context;
    public zzd service;
    public boolean serviceBound;
    public boolean hasPendingPurchases;
    public ExecutorService executorService;

    public BillingClientImpl(
            String packageName,
            Context context,
            PurchasesUpdatedListener listener)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // Fallback kept when the reflective lookup below fails for any reason, such as a missing
        // class or field.
        String versionName = "3.0.3";
        try {
            Class<?> clazz = Class.forName("z2.a");
            java.lang.reflect.Field field = clazz.getField("VERSION_NAME");
            versionName = (String) field.get(null);
        } catch (Exception ex) {
            // Keep the bundled version name when the lookup fails.
        }
        this.versionName = versionName;
        // Keeps the application context rather than the one passed in, so the client does not keep
        // the caller's context alive.
        this.context = context.getApplicationContext();
        this.purchaseManager = new PendingPurchasesManager(this.context, listener);
        initialized = true;
    }

    public final void postToMainThread(java.lang.Runnable runnable) {
        // Thread.interrupted also clears the flag. A worker interrupted by TimeoutRunnable's
        // cancel(true) drops its result here instead of posting it.
        if (Thread.interrupted()) return;
        mainHandler.post(runnable);
    }

    public final BillingResult getCurrentResult() {
        BillingResult billingResult;
        // Any other state, including 1 and 2, reports ERROR.
        if (clientState == 0 || clientState == 3) {
            billingResult = BillingResponseCode.SERVICE_DISCONNECTED;
            return billingResult;
        }
        billingResult = BillingResponseCode.ERROR;
        return billingResult;
    }

    public final <T> Future<T> executeAsync(Callable<T> callable, long timeout, Runnable runnable) {
        // Delay factor: a timeout of 30000 ms posts the check after 28500 ms.
        double d = 0.95;
        if (executorService == null) {
            // The pool is created on first use, sized by zza.zza and named by
            // BillingThreadFactory, then reused.
            executorService = Executors.newFixedThreadPool(zza.zza, new BillingThreadFactory(this));
        }
        Future<T> submit;
        TimeoutRunnable timeoutRunnable;
        try {
            submit = executorService.submit(callable);
        } catch (Exception e) {
            String str = "BillingClient";
            String str2 = "Async task throws exception ";
            String valueOf = java.lang.String.valueOf(e);
            zza.zzb(str, valueOf.length() != 0 ? str2.concat(valueOf) : new java.lang.String(str2));
            submit = null;

            return submit;
        }
        // Cancels the task shortly before the given timeout runs out.
        timeoutRunnable = new TimeoutRunnable(submit, runnable);
        mainHandler.postDelayed(timeoutRunnable, (long) (((double) timeout) * d));
        return submit;
    }

    @Override
    public final boolean isReady() {
        return this.clientState == 2 && this.service != null && this.serviceConnection != null;
    }

}
