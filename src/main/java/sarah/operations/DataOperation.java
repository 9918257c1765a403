package sarah.operations;

import com.google.common.base.Preconditions;

import sarah.data.Data;

/**
 * An operation affecting some data.
 */
public abstract class DataOperation extends Operation {

  private final Data data;

  /**
   * Create a new data operation.
   * 
   * @param transaction
   *          The transaction of the operation.
   * @param data
   *          The data affected by this operation.
   */
  public DataOperation(long transaction, Data data) {
    super(transaction);
    // Null data is rejected here for every subclass, so getData never returns null.
    Preconditions.checkNotNull(data);
    this.data = data;
  }

  /**
   * @return The data affected by this operation.
   */
  public Data getData() {
    return data;
  }

  @Override
  public String getParameters() {
    StringBuffer s = new StringBuffer();
    s.append("(");
    // Uses the data's own toString inside parentheses, so a read on transaction 1 prints as
    // r1(...).
    s.append(data);
    s.append(")");

    return s.toString();
  }
}
