package sarah.operations;

/**
 * Adapter for an Operation Visitor. Useful if you only want to implement some of the
 * visitors' methods.
 */
public class OperationVisitorAdapter implements OperationVisitor {

  /**
   * Every visit here does nothing, so a subclass overrides only the kinds it handles and the rest
   * are silently skipped.
   */
  @Override
  public void visit(Read r) {}

  @Override
  public void visit(Write w) {}

  @Override
  public void visit(Abort a) {}

  @Override
  public void visit(Commit c) {}

  @Override
  public void visit(Lock l) {}

  @Override
  public void visit(Block a) {}

  @Override
  public void visit(Unlock a) {}

  @Override
  public void visit(Val a) {}
}
