package sarah.operations;

import com.google.common.base.Preconditions;

/**
 * Represents a symbolic block operation.
 */
public class Block extends Operation {

  /**
   * Create a new block operation.
   */
  public Block() {
    // Transaction 0 is the lowest value Operation accepts; of(long) gives a block on another
    // transaction.
    this(0L);
  }

  /**
   * Create a new block transaction from the specified transaction.
   * 
   * @param transaction
   *        The transaction of the block operation.
   */
  public Block(long transaction) {
    super(transaction);
  }

  @Override
  public void accept(OperationVisitor visitor) {
    Preconditions.checkNotNull(visitor);
    visitor.visit(this);
  }

  @Override
  public String getParameters() {
    // A block carries no data, so toString is just type and transaction, e.g. block2.
    return "";
  }

  @Override
  public String getType() {
    return "block";
  }

  @Override
  public Operation of(long transaction) {
    return new Block(transaction);
  }

}
