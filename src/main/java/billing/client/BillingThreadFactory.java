/*
 * Names each worker thread of the client's pool "PlayBillingLibrary-N", with N counting up from 1,
 * and leaves every other thread setting to the default factory.
 */
package billing.client;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements java.util.concurrent.ThreadFactory {

  public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  public final AtomicInteger threadCounter = new AtomicInteger(1);

  public BillingThreadFactory(BillingClientImpl client) {
  }

  @Override
  public final Thread newThread(Runnable r) {
    Thread thread = defaultFactory.newThread(r);
    // 30 is only the starting capacity; the builder grows if the count needs more.
    StringBuilder sb = new StringBuilder(30);
    sb.append("PlayBillingLibrary-");
    // getAndIncrement keeps numbers unique across threads: the first thread gets 1 and the next
    // gets 2.
    sb.append(threadCounter.getAndIncrement());
    thread.setName(sb.toString());
    return thread;
  }
}
