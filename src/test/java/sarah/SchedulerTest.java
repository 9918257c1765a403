/*
 * Checks the Scheduler base class through LockingScheduler: scheduling and refusing operations,
 * transaction states, start and end times, locks and stored timestamps. output() takes and prints
 * what the scheduler has emitted, so each check sees only the output since the previous call. The
 * scheduler is a field, so each test starts from a new one.
 */
package sarah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import sarah.data.Data;
import sarah.operations.Commit;
import sarah.operations.LockType;
import sarah.operations.Read;
import sarah.operations.Write;

/**
 * The base class's calls, through the caller's scheduler of job 12.
 */
class SchedulerTest {

	private static final Data X = new Data("x");
	private static final Data Y = new Data("y");

	private final Scheduler scheduler = new LockingScheduler();

	private String output() {
		return scheduler.takeOutput().toString();
	}

	@Test
	void scheduleRefusesBlockedCommittedAndRejectedTransactions() {
		assertTrue(scheduler.schedule(new Write(1, X)));
		// A separate Data("x") conflicts with X, since items are equal by name; the refused read
		// still prints its lock request and block2.
		assertFalse(scheduler.schedule(new Read(2, new Data("x"))));
		assertTrue(scheduler.isBlocked(2));
		assertEquals("[wl1(x), w1(x), rl2(x), block2]", output());
		// A blocked transaction is refused without any output.
		assertFalse(scheduler.schedule(new Read(2, Y)));
		assertEquals("[]", output());

		// Committing transaction 1 releases its write lock, so transaction 2 is active again.
		assertTrue(scheduler.schedule(new Commit(1)));
		assertTrue(scheduler.isCommitted(1));
		assertTrue(scheduler.isActive(2));
		assertFalse(scheduler.schedule(new Read(1, Y)));

		// reject aborts transaction 2 and marks it rejected, after which it is refused like any
		// ended transaction.
		scheduler.reject(new Read(2, Y));
		assertTrue(scheduler.isRejected(2));
		assertTrue(scheduler.isAborted(2));
		assertFalse(scheduler.isActive(2));
		assertFalse(scheduler.schedule(new Read(2, Y)));
		assertEquals(6, scheduler.getTime());
		assertEquals(5, scheduler.getEndTime(2));
	}

	@Test
	void startAndEndTimes() {
		// Here each schedule call advances the clock by one: r5(x) at 1, r6(x) at 2, r5(y) at 3
		// and c5 at 4, so transaction 5 spans 1 to 4.
		scheduler.schedule(new Read(5, X));
		scheduler.schedule(new Read(6, X));
		scheduler.schedule(new Read(5, Y));
		scheduler.schedule(new Commit(5));
		assertEquals(1, scheduler.getStartTime(5));
		assertEquals(1, scheduler.getBOT(5));
		assertEquals(2, scheduler.getStartTime(6));
		assertEquals(4, scheduler.getEndTime(5));
		assertEquals(4, scheduler.getEOT(5));
		// An unended transaction ends at Long.MAX_VALUE and an unstarted one starts there;
		// transaction -1 reads Long.MIN_VALUE for both and counts as committed and not active.
		assertEquals(Long.MAX_VALUE, scheduler.getEndTime(6));
		assertEquals(Long.MAX_VALUE, scheduler.getStartTime(7));
		assertEquals(Long.MIN_VALUE, scheduler.getStartTime(-1));
		assertEquals(Long.MIN_VALUE, scheduler.getEndTime(-1));
		assertTrue(scheduler.isCommitted(-1));
		assertFalse(scheduler.isActive(-1));
	}

	@Test
	void conflictingCompatibleAndUpgradedLocks() {
		assertTrue(scheduler.lock(1, X, LockType.WRITE));
		assertFalse(scheduler.lock(2, X, LockType.READ));
		assertFalse(scheduler.hasLock(2, X, LockType.READ));
		// The refused read lock is still printed as a request, but not held.
		assertEquals("[wl1(x), rl2(x)]", output());

		assertTrue(scheduler.lock(1, Y, LockType.READ));
		assertTrue(scheduler.lock(2, Y, LockType.READ));
		// A lock already held is granted again with no new output.
		assertTrue(scheduler.lock(2, Y, LockType.READ));
		assertEquals("[rl1(y), rl2(y)]", output());
		assertFalse(scheduler.lock(2, Y, LockType.WRITE));

		scheduler.unlock(1, Y, LockType.READ);
		// After the unlock the output holds only the refused wl2(y) request from before.
		assertEquals("[wl2(y)]", output());
		// With transaction 1's read lock gone, 2 upgrades its read lock on y to a write lock,
		// which replaces the read lock.
		assertTrue(scheduler.lock(2, Y, LockType.WRITE));
		assertTrue(scheduler.hasLock(2, Y, LockType.WRITE));
		assertFalse(scheduler.hasLock(2, Y, LockType.READ));
		assertFalse(scheduler.lock(3, Y, LockType.READ));
	}

	@Test
	void unlockAllReleasesEachItemInOrderAndWakesBlocked() {
		scheduler.schedule(new Write(1, Y));
		scheduler.schedule(new Write(1, X));
		scheduler.schedule(new Write(2, X));
		assertTrue(scheduler.isBlocked(2));
		output();

		scheduler.unlockAll(1, LockType.WRITE);
		// Unlocks are printed by item name, x before y, although y was locked first, and they
		// unblock transaction 2.
		assertEquals("[wu1(x), wu1(y)]", output());
		assertFalse(scheduler.isBlocked(2));
		assertTrue(scheduler.schedule(new Write(2, X)));
		// A second unlockAll finds no locks left and prints nothing.
		scheduler.unlockAll(1, LockType.WRITE);
		assertEquals("[wl2(x), w2(x)]", output());
	}

	@Test
	void timestampsStartLowestAndAreOverwritten() {
		// Unset timestamps read Long.MIN_VALUE; the last value set wins even when lower (3 after
		// 5), and each lock type keeps its own timestamp per item.
		assertEquals(Long.MIN_VALUE, scheduler.getTimestamp(X, LockType.READ));
		scheduler.setTimestamp(X, LockType.READ, 5);
		scheduler.setTimestamp(X, LockType.READ, 3);
		assertEquals(3, scheduler.getTimestamp(new Data("x"), LockType.READ));
		assertEquals(Long.MIN_VALUE, scheduler.getTimestamp(X, LockType.WRITE));
	}
}
