package sarah.operations;

import com.google.common.base.Preconditions;

/**
 * An abort operation.
 */
public final class Abort extends TerminationOperation {

  /**
   * Create a new unitialized abort operation.
   */
  public Abort() {
    // Transaction 0 is the lowest value Operation accepts; use of(long) to get the same abort on a
    // real transaction.
    this(0L);
  }

  /**
   * Create an abort operation.
   * 
   * @param transaction
   *          The transaction of this abort operation.
   */
  public Abort(long transaction) {
    super(transaction);
  }

  @Override
  public Abort of(long transaction) {
    return new Abort(transaction);
  }

  @Override
  public void accept(OperationVisitor visitor) {
    Preconditions.checkNotNull(visitor);
    visitor.visit(this);
  }

  @Override
  public String getType() {
    // toString puts the transaction number after this, so an abort on transaction 3 prints as a3.
    return "a";
  }
}
