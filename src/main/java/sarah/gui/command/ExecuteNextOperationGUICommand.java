/*
 * Sends only the current pending input operation to the scheduler runner and marks it WAITING. If
 * another follows, it advances the cursor and marks that one NEXT. This is one step of
 * ExecuteAllOperationsGUICommand's loop, under the same InputData lock.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.SchedulerRunner;
import sarah.gui.data.InputData;
import sarah.gui.data.InputOperationState;
import sarah.gui.data.SchedulerData;
import sarah.operations.Operation;

public final class ExecuteNextOperationGUICommand extends GUICommand {
	private final SchedulerData schedulerData;
	private final InputData inputData;

	public ExecuteNextOperationGUICommand(SchedulerData schedulerData, InputData inputData) {
		super();
		Preconditions.checkNotNull(schedulerData);
		Preconditions.checkNotNull(inputData);
		this.schedulerData = schedulerData;
		this.inputData = inputData;
	}

	@Override
	public final void execute() {
		super.execute();

		SchedulerRunner runner = this.schedulerData.getSchedulerRunner();

		synchronized (this.inputData) {
			// No hasNextOperation check comes first, so callers run this only while an operation
			// is pending.
			final Operation operation = this.inputData.getNextOperation();
			runner.addOperation(operation);
			this.inputData.setOperationState(operation, InputOperationState.WAITING);
			if (this.inputData.hasNextOperation()) {
				this.inputData.nextOperation();
				this.inputData.setOperationState(this.inputData.getNextOperation(), InputOperationState.NEXT);
			}
		}
	}
}
