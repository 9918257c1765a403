/*
 * Models a data-free operation of type "val" with empty parameters, so transaction 3 prints as
 * "val3"; of copies it onto another transaction, and accept dispatches to the visitor's Val
 * overload.
 */
package sarah.operations;

import com.google.common.base.Preconditions;

/**
 * Represents a symbolic Val operation.
 * 
 */
public class Val extends Operation {

  public Val() {
    this(0L);
  }

  public Val(long transaction) {
    super(transaction);
  }

  @Override
  public void accept(OperationVisitor visitor) {
    Preconditions.checkNotNull(visitor);
    visitor.visit(this);
  }

  @Override
  public String getParameters() {
    return "";
  }

  @Override
  public String getType() {
    return "val";
  }

  @Override
  public Operation of(long transaction) {
    return new Val(transaction);
  }

}
