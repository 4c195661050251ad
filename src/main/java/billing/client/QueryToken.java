package billing.client;

/** A class to hold the token string. */
public final class QueryToken {
  /**
   * Tasks read this field when they run, not when they are built.
   */
  public String token;
}
