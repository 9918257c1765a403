/*
 * Drains the output the running scheduler produced and mirrors it into the GUI data. Each
 * operation is appended to OutputData and marked PROCESSED in InputData, and a Write also becomes
 * the input's last write. StartSchedulerGUICommand runs this command from the runner's output
 * listener.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import java.util.List;

import sarah.SchedulerRunner;
import sarah.gui.data.InputData;
import sarah.gui.data.InputOperationState;
import sarah.gui.data.OutputData;
import sarah.gui.data.SchedulerData;
import sarah.operations.Operation;
import sarah.operations.Write;

public final class AddOutputGUICommand extends GUICommand {
	private final SchedulerData schedulerData;
	private final OutputData outputData;
	private final InputData inputData;

	public AddOutputGUICommand(SchedulerData schedulerData, InputData inputData, OutputData outputData) {
		super();
		Preconditions.checkNotNull(schedulerData);
		Preconditions.checkNotNull(inputData);
		Preconditions.checkNotNull(outputData);
		this.schedulerData = schedulerData;
		this.outputData = outputData;
		this.inputData = inputData;
	}

	@Override
	public final void execute() {
		super.execute();

		// A runner must be stored in SchedulerData, since it is used without a null check.
		SchedulerRunner runner = this.schedulerData.getSchedulerRunner();

		List<Operation> operations = runner.takeOutput();
		for (Operation operation : operations) {
			this.outputData.addOperation(operation);
			this.inputData.setOperationState(operation, InputOperationState.PROCESSED);

			if (operation instanceof Write) {
				Write write = (Write) operation;
				this.inputData.setLastWrite(write);
			}
		}
	}
}
