package sarah.operations;

import com.google.common.base.Preconditions;

import sarah.data.Data;

public final class Lock extends DataOperation {

  private final LockType lockType;

  /**
   * @param t
   *          The transaction starting the lock.
   * @param lt
   *          The type of lock being started.
   * @param d
   *          The data being locked.
   */
  public Lock(long t, LockType lt, Data d) {
    // The superclass already rejects null data; only the lock type needs its own check.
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
    // The lock type name plus l, so a READ lock on transaction 2 prints as rl2(...).
    return lockType.getName() + "l";
  }

  @Override
  public Operation of(long t) {
    // Keeps the same lock type and data; only the transaction changes.
    return new Lock(t, lockType, super.getData());
  }
}
