package sarah.operations;

import com.google.common.base.Preconditions;

import sarah.data.Data;

/**
 * A write operation.
 */
public final class Write extends DataOperation {

  /**
   * Create a new write operation.
   * 
   * @param data
   *          The data the write operation will write.
   */
  public Write(Data data) {
    // Transaction 0 is the lowest value Operation accepts; of(long) gives the same write on
    // another transaction.
    this(0L, data);
    Preconditions.checkNotNull(data);
  }

  /**
   * Create a new write operation.
   * 
   * @param transaction
   *          The transaction of this write operation.
   * @param data
   *          The data this write operation will write.
   */
  public Write(long transaction, Data data) {
    super(transaction, data);
    Preconditions.checkNotNull(data);
  }

  @Override
  public Operation of(long transaction) {
    // The data object is shared with this write; only the transaction changes.
    return new Write(transaction, getData());
  }

  @Override
  public void accept(OperationVisitor visitor) {
    Preconditions.checkNotNull(visitor);
    visitor.visit(this);
  }

  @Override
  public String getType() {
    // toString appends transaction and data, so a write on transaction 2 prints as w2(...).
    return "w";
  }

}
