/*
 * Marks the operation passed through setData as REJECTED in InputData. StartSchedulerGUICommand
 * feeds it each operation from the runner's rejection events and then runs it.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.gui.data.InputData;
import sarah.gui.data.InputOperationState;
import sarah.operations.Operation;

public final class RejectOperationGUICommand extends GUICommandWithData<Operation> {
	private final InputData inputData;

	public RejectOperationGUICommand(InputData inputData) {
		super();
		Preconditions.checkNotNull(inputData);
		this.inputData = inputData;
	}

	@Override
	public final void execute() {
		super.execute();

		Operation rejectedOperation = this.getData();
		this.inputData.setOperationState(rejectedOperation, InputOperationState.REJECTED);
	}
}
