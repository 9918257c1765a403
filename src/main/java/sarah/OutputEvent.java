/*
 * Immutable record of one scheduler step: the input operation, the operations emitted for it, and
 * the runner and scheduler involved. Any null argument fails in the constructor through Guava
 * checkNotNull.
 */
package sarah;

import static com.google.common.base.Preconditions.checkNotNull;

import java.util.ArrayList;
import java.util.List;

import sarah.operations.Operation;

public final class OutputEvent {

	private final SchedulerRunner runner;
	private final Scheduler scheduler;
	private final Operation inputOperation;
	private final List<Operation> output;

	public OutputEvent(SchedulerRunner runner, Scheduler scheduler, Operation inputOperation, List<Operation> output) {
		checkNotNull(runner);
		checkNotNull(scheduler);
		checkNotNull(inputOperation);
		checkNotNull(output);

		this.runner = runner;
		this.scheduler = scheduler;
		this.inputOperation = inputOperation;
		// The list is copied here and again in getOutput, so the caller's list and any returned
		// list can change without touching the stored one; the Operation objects themselves are
		// shared.
		this.output = new ArrayList<>(output);
	}

	public final Scheduler getScheduler() {
		return scheduler;
	}

	public final Operation getInputOperation() {
		return inputOperation;
	}

	public final List<Operation> getOutput() {
		return new ArrayList<>(output);
	}

	public SchedulerRunner getSchedulerRunner() {
		return runner;
	}

}
