package sarah.operations;

import com.google.common.base.Preconditions;

import sarah.data.Data;

/**
 * A read operation.
 */
public final class Read extends DataOperation {

  /**
   * Create a new read operation.
   * 
   * @param data
   *          The data this read operation will read.
   */
  public Read(Data data) {
    // Transaction 0 is the lowest value Operation accepts; of(long) gives the same read on another
    // transaction.
    this(0L, data);
    Preconditions.checkNotNull(data);
  }

  /**
   * Create a new read operation.
   * 
   * @param transaction
   *          The transaction of this read operation.
   * @param data
   *          The data this read operation will read.
   */
  public Read(long transaction, Data data) {
    super(transaction, data);
    Preconditions.checkNotNull(data);
  }

  @Override
  public Read of(long transaction) {
    // Returns Read rather than Operation, so callers need no cast. The data object is shared with
    // this read.
    return new Read(transaction, getData());
  }

  @Override
  public void accept(OperationVisitor visitor) {
    Preconditions.checkNotNull(visitor);
    visitor.visit(this);
  }

  @Override
  public String getType() {
    // toString appends transaction and data, e.g. r1(...).
    return "r";
  }

}
