/*
 * Runs on the main thread after executeAsync's delay. If the task has not finished, it cancels it
 * with interruption, passes a warning to zza.zzb and runs the optional timeout action.
 */
package billing.client;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Future;

/** Time out the async task by cancelling the given future. */
public final class TimeoutRunnable implements java.lang.Runnable {
  public final Future future;
  public final Runnable timeoutAction;


  public TimeoutRunnable(Future future, Runnable timeoutAction) {
    this.future = future;
    this.timeoutAction = timeoutAction;
  }

  @Override
  public final void run() {
    // A task that has already finished needs nothing, so the timeout action is skipped.
    if (future.isDone() || future.isCancelled()) {
      return;
    }
    // cancel(true) interrupts the worker, so its later postToMainThread call can be dropped.
    future.cancel(true);
    zza.zzb("BillingClient", "Async task is taking too long, cancel it!");
    if (timeoutAction != null) {
      timeoutAction.run();
    }
  }
}
