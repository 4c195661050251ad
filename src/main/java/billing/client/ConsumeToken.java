package billing.client;

/** A class to hold the token string. */
public final class ConsumeToken {
  /**
   * ConsumeTask reads it when it runs, and the timeout runnable reads it when it fires.
   */
  public String token;
}
