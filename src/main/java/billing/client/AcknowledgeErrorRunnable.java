/*
 * Reports a failed query-purchases call on the main thread. QueryPurchasesTask posts it when the
 * service call throws; it passes the exception text to zza.zzb and gives the task's listener a
 * SERVICE_DISCONNECTED result.
 */
package billing.client;

import com.google.android.gms.internal.play_billing.zza;

public final class AcknowledgeErrorRunnable implements java.lang.Runnable {
    public final QueryPurchasesTask task;
    public final java.lang.Exception exception;



    public AcknowledgeErrorRunnable(QueryPurchasesTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        String str1 = "BillingClient";
        String str2 = "Error acknowledge purchase; ex: ";
        String str3 = String.valueOf(exception);
        // The capacity 32 is the length of the fixed prefix; the builder grows to fit the
        // exception text.
        zza.zzb(str1, new StringBuilder(32 + str3.length()).append(str2).append(str3).toString());
        task.listener.onResponse(BillingResponseCode.SERVICE_DISCONNECTED);
    }
  }
