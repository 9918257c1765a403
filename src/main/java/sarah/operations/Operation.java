package sarah.operations;

import com.google.common.base.Preconditions;

/**
 * An operation is the smallest action modeled.
 */
public abstract class Operation {

  private final long transaction;

  /**
   * Cache for the identity hash, filled on first call.
   */
  private int hashCode;
  /**
   * A separate flag is needed because the hash itself may be 0, so 0 cannot mean "not yet
   * computed".
   */
  private boolean hasHashCode;

  /**
   * Construct an operation from a transaction number.
   * 
   * @param transaction
   *          The transaction of the operation.
   * @throws IllegalArgumentException
   *           The transaction is negative.
   */
  public Operation(long transaction) {
    // Negative transactions throw IllegalArgumentException; 0 is what the no-argument constructors
    // use.
    Preconditions.checkArgument(transaction >= 0);

    this.transaction = transaction;
    this.hasHashCode = false;
  }

  /**
   * Return the transaction associated with this operation.
   * 
   * @return Integer The transaction number of this operation.
   */
  public long getTransaction() {
    return transaction;
  }

  /**
   * Caches the identity hash code after the first computation.
   */
  @Override
  public int hashCode() {
    if (hasHashCode)
      return hashCode;
    else {
      // Object's identity hash, and equals is not overridden, so two operations with the same
      // type, transaction and data still differ as map keys.
      hashCode = super.hashCode();
      hasHashCode = true;
      return hashCode;
    }
  }

  /**
   * Create An operation of this type on the specified transaction.
   * 
   * @param transaction
   *          The transaction of the operation Pre: 0 <= transaction
   * @return A different operation that accesses the same data but on the specified
   *         transaction.
   */
  public abstract Operation of(long transaction);

  /**
   * Accept an OperationVisitor. Used to double dispatch an operation and a Visitor.
   * 
   * @param v
   *          The visitor that will enact the operation.
   */
  public abstract void accept(OperationVisitor v);

  /**
   * Return the name of this particular operation.
   * 
   * @return The string name of this operation.
   */
  public abstract String getType();

  /**
   * Return the parameter part of the operation ( e.g. (20)).
   * 
   * @return The operation parameter string.
   */
  public abstract String getParameters();

  /**
   * Return the String representation of this operation.
   * 
   * @return String The string representation of this operation.
   */
  @Override
  public String toString() {
    // Type, then transaction, then parameters: a write on transaction 4 prints as w4(...), a
    // commit as c4.
    StringBuffer s = new StringBuffer();
    s.append(getType());
    s.append(getTransaction());
    s.append(getParameters());
    return s.toString();
  }
}
