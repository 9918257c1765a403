package sarah.parser;

/**
 * An exception during the operation parsing process.
 */
public class OperationParseException extends Exception {

  /**
   * Exception is Serializable, so this fixes the serialized form's version.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Carries only the parser's message text; the original exception is not kept as a cause.
   */
  public OperationParseException(String s) {
    super(s);
  }
}
