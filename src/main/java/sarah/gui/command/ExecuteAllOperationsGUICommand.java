/*
 * Hands every pending input operation to the current scheduler runner in one pass. Each operation
 * goes to the runner and is marked WAITING. The cursor then advances and the new current operation
 * is marked NEXT, until none remains.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.SchedulerRunner;
import sarah.gui.data.InputData;
import sarah.gui.data.InputOperationState;
import sarah.gui.data.SchedulerData;
import sarah.operations.Operation;

public final class ExecuteAllOperationsGUICommand extends GUICommand {
	private final SchedulerData schedulerData;
	private final InputData inputData;

	public ExecuteAllOperationsGUICommand(SchedulerData schedulerData, InputData inputData) {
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

		// Holding the InputData lock for the whole loop keeps the cursor and states consistent
		// against other code that synchronizes on the same object.
		synchronized (this.inputData) {
			while (this.inputData.hasNextOperation()) {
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
}
