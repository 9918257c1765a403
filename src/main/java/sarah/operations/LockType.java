package sarah.operations;

import com.google.common.base.Preconditions;

/**
 * An enumeration we can use to qualify a lock.
 */
public final class LockType {
  /** Lock for reading only. */
  public static final LockType READ = new LockType("r");

  /** Lock for reading, intending to write. */
  public static final LockType READ_INTENTIONAL_WRITE = new LockType("riw");

  /** Lock for writing, reading not intended. */
  public static final LockType WRITE = new LockType("w");

  /** Intention lock for writing. */
  public static final LockType INTENTIONAL_WRITE = new LockType("iw");

  /** Lock for committing. */
  public static final LockType COMMIT = new LockType("c");

  /** Intention lock for reading. */
  public static final LockType INTENTIONAL_READ = new LockType("ir");

  /**
   * Public and final, so callers may read it directly but never change it.
   */
  public final String name;

  /**
   * Public, so types beyond the constants can be built. Without an equals override, two instances
   * with the same name are still different objects.
   */
  public LockType(String name) {
    Preconditions.checkNotNull(name);
    this.name = name;
  }

  /**
   * @return The name of this lock type.
   */
  public final String getName() {
    return name;
  }

  @Override
  public String toString() {
    // Printing a lock type gives just its name, e.g. riw.
    return getName();
  }
}
