package sarah.operations;

/**
 * Abort abd commit.
 * 
 * @see Abort
 * @see Commit
 */
public abstract class TerminationOperation extends Operation {
  public TerminationOperation(long t) {
    super(t);
  }

  /**
   * Commit and abort carry no data, so they print with no parentheses.
   */
  @Override
  public String getParameters() {
    return "";
  }
}
