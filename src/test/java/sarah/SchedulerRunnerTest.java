/*
 * Drives SchedulerRunner directly, without the window. run() starts a runner on its own thread
 * with no delay, collects its output and rejected operations through listeners, and returns once
 * the thread is WAITING for input; finish() ends the runner after each test. The tests cover
 * operations arriving after their transaction ended, operations the scheduler rejects instead of
 * outputting, pausing, and an operation added just as the runner ends a pass.
 */
package sarah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static sarah.SarahWindow.await;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import sarah.data.Data;
import sarah.operations.Commit;
import sarah.operations.Operation;
import sarah.operations.Read;
import sarah.operations.Write;

class SchedulerRunnerTest {

	/** Rejects every read and passes the rest on. */
	static final class RejectingReads extends LockingScheduler {
		@Override
		public void visit(Read read) {
			reject(read);
		}
	}

	/**
	 * Copy-on-write lists, because the listeners add on the runner's thread while the test thread
	 * reads.
	 */
	private final List<Operation> output = new CopyOnWriteArrayList<>();
	private final List<Operation> rejected = new CopyOnWriteArrayList<>();
	private SchedulerRunner runner;

	/** Starts a runner and returns its thread once it waits for input. */
	private Thread run(Scheduler scheduler) {
		runner = new SchedulerRunner(scheduler);
		runner.setDelay(0);
		runner.addOutputListener(event -> output.addAll(event.getOutput()));
		runner.addRejectedOperationListener(event -> rejected.add(event.getOperation()));
		Thread thread = new Thread(runner);
		thread.start();
		await(() -> thread.getState() == Thread.State.WAITING);
		return thread;
	}

	@AfterEach
	void finish() {
		runner.finish();
	}

	@Test
	void operationOfAFinishedTransactionIsRejected() {
		run(new NoScheduler());
		Read late = new Read(1, new Data("x"));
		// c1 ends transaction 1, so the later r1(x) is rejected, while r2(x) of a new transaction
		// is output.
		runner.addOperation(new Commit(1));
		runner.addOperation(late);
		runner.addOperation(new Read(2, new Data("x")));
		await(() -> output.size() == 2);
		assertEquals("[c1, r2(x)]", output.toString());
		assertEquals(List.of(late), rejected);
	}

	@Test
	void acceptedOperationThatIsNotEchoedIsRejected() {
		run(new RejectingReads());
		Read read = new Read(1, new Data("x"));
		runner.addOperations(List.of(read, new Write(2, new Data("y"))));
		await(() -> output.size() == 3);
		// Rejecting r1(x) adds the abort a1 to the output; the write then outputs its lock and
		// itself: three operations.
		assertEquals("[a1, wl2(y), w2(y)]", output.toString());
		assertEquals(List.of(read), rejected);
	}

	@Test
	void pausedRunnerHoldsOperationsUntilResumed() throws InterruptedException {
		run(new NoScheduler());
		runner.setPaused(true);
		runner.addOperation(new Read(1, new Data("x")));
		Thread.sleep(300);
		assertEquals(0, output.size());
		runner.setPaused(false);
		await(() -> output.size() == 1);
	}

	@Test
	void operationAddedAsThePassEndsIsNotMissed() throws InterruptedException {
		Thread thread = run(new NoScheduler());
		CountDownLatch reported = new CountDownLatch(1);
		CountDownLatch held = new CountDownLatch(1);
		// The listener holds the runner thread inside its first report until held counts down.
		runner.addOutputListener(event -> {
			reported.countDown();
			try {
				held.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		runner.addOperation(new Read(1, new Data("x")));
		reported.await();
		// The runner ends its pass with an empty queue while the operation is added.
		synchronized (runner) {
			held.countDown();
			await(() -> thread.getState() == Thread.State.BLOCKED);
			runner.addOperation(new Read(2, new Data("y")));
		}
		await(() -> output.size() == 2);
	}
}
