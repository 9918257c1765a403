package sarah;

import sarah.operations.Abort;
import sarah.operations.Commit;
import sarah.operations.DataOperation;
import sarah.operations.LockType;
import sarah.operations.Operation;
import sarah.operations.Read;
import sarah.operations.Write;

/**
 * A caller's own scheduler, registered the way job 12 describes: strict two-phase locking. Reads
 * share their locks, a read lock is upgradeable to a write lock, a conflict blocks the
 * transaction, and its end releases all of its locks.
 */
public class LockingScheduler extends Scheduler {

	@Override
	public void visit(Read read) {
		access(read, LockType.READ);
	}

	@Override
	public void visit(Write write) {
		access(write, LockType.WRITE);
	}

	private void access(DataOperation operation, LockType lockType) {
		if (lock(operation.getTransaction(), operation.getData(), lockType))
			output(operation);
		else
			block(operation);
	}

	@Override
	public void visit(Commit commit) {
		end(commit);
	}

	@Override
	public void visit(Abort abort) {
		end(abort);
	}

	private void end(Operation operation) {
		output(operation);
		unlockAll(operation.getTransaction(), LockType.READ);
		unlockAll(operation.getTransaction(), LockType.WRITE);
	}

	@Override
	public boolean lockTypesCompatible(LockType lockType1, LockType lockType2) {
		return lockType1 == LockType.READ && lockType2 == LockType.READ;
	}

	@Override
	public boolean lockTypeUpgradeable(LockType existingLock, LockType requestedLock) {
		return existingLock == LockType.READ && requestedLock == LockType.WRITE;
	}
}
