/*
 * Immutable record of a rejected operation together with the runner and scheduler involved; the
 * constructor throws NullPointerException through Guava checkNotNull if any argument is null.
 */
package sarah;

import static com.google.common.base.Preconditions.checkNotNull;

import sarah.operations.Operation;

public final class RejectedOperationEvent {

	private final SchedulerRunner runner;
	private final Scheduler scheduler;
	private final Operation operation;

	public RejectedOperationEvent(SchedulerRunner runner, Scheduler scheduler, Operation operation) {
		checkNotNull(runner);
		checkNotNull(scheduler);
		checkNotNull(operation);

		this.runner = runner;
		this.scheduler = scheduler;
		this.operation = operation;
	}

	public final SchedulerRunner getRunner() {
		return runner;
	}

	public final Scheduler getScheduler() {
		return scheduler;
	}

	public final Operation getOperation() {
		return operation;
	}

}
