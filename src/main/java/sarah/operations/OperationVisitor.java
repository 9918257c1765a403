package sarah.operations;

/**
 * Interface definition for a visitor for operations.
 * 
 * @see OperationVisitorAdapter
 */
public interface OperationVisitor {
  /**
   * Enact the read operation.
   * 
   * @param r
   *          The operation to visit.
   */
  void visit(Read r);

  /**
   * Enact the write operation.
   * 
   * @param w
   *          The operation to visit.
   */
  void visit(Write w);

  /**
   * Enact the abort operation.
   * 
   * @param a
   *          The operation to visit.
   */
  void visit(Abort a);

  /**
   * Enact the commit operation.
   * 
   * @param c
   *          The operation to visit.
   */
  void visit(Commit c);

  /**
   * Enact the lock operation.
   * 
   * @param l
   *          The operation to visit.
   */
  void visit(Lock l);

  /**
   * Enact the block operaton.
   * 
   * @param b
   *          The operation to visit.
   */
  void visit(Block b);

  /**
   * Enact the unlock operation.
   * 
   * @param u
   *          The operation to visit.
   */
  void visit(Unlock u);

  /**
   * Enact the val operation.
   * 
   * @param v
   *          The operation to visit.
   */
  void visit(Val v);

}
