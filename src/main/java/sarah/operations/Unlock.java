package sarah.operations;

import com.google.common.base.Preconditions;

import sarah.data.Data;

public class Unlock extends DataOperation {

  private final LockType lockType;

  /**
   * @param t
   *          The transaction starting the lock.
   * @param lt
   *          The type of lock being started.
   * @param d
   *          The data being unlocked.
   */
  public Unlock(long t, LockType lt, Data d) {
    super(t, d);

    Preconditions.checkNotNull(d);
    Preconditions.checkNotNull(lt);
    lockType = lt;
  }

  @Override
  public void accept(OperationVisitor ov) {
    Preconditions.checkNotNull(ov);
    ov.visit(this);
  }

  @Override
  public String getType() {
    // The lock type name plus u, so a WRITE unlock on transaction 1 prints as wu1(...).
    return lockType.getName() + "u";
  }

  @Override
  public Operation of(long t) {
    // Keeps the same lock type and data; only the transaction changes.
    return new Unlock(t, lockType, super.getData());
  }

}
