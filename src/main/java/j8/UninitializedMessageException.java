package j8;

/**
 * Thrown when a message is missing required fields.
 */
public class UninitializedMessageException extends RuntimeException {

  /**
   * The message is fixed and never says which fields were missing.
   */
  public UninitializedMessageException() {
    super("Message was missing required fields. "
            + " (Lite runtime could not determine which fields were missing).");
  }

}
