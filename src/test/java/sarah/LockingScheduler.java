package sarah;

import sarah.operations.Abort;
import sarah.operations.Commit;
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
		if (lock(read.getTransaction(), read.getData(), LockType.READ))
			output(read);
		else
			block(read);
	}

	@Override
	public void visit(Write write) {
		if (lock(write.getTransaction(), write.getData(), LockType.WRITE))
			output(write);
		else
			block(write);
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
