package sarah.operations;

import com.google.common.base.Preconditions;

/**
 * A commit operation.
 */
public final class Commit extends TerminationOperation {

  /**
   * Create a new uninitialized commit.
   */
  public Commit() {
    // Transaction 0 is the lowest value Operation accepts; of(long) gives a commit on another
    // transaction.
    this(0L);
  }

  /**
   * Create a commit operation.
   * 
   * @param transaction
   *          The transaction of this commit operation.
   */
  public Commit(long transaction) {
    super(transaction);
  }

  @Override
  public Operation of(long transaction) {
    return new Commit(transaction);
  }

  @Override
  public void accept(OperationVisitor visitor) {
    Preconditions.checkNotNull(visitor);
    visitor.visit(this);
  }

  @Override
  public String getType() {
    // toString appends the transaction number, so a commit on transaction 3 prints as c3.
    return "c";
  }

}
