/*
 * Ends the current scheduler run. It tells the runner to finish, removes it from SchedulerData and
 * clears both input and output data, so a new start begins empty.
 */
package sarah.gui.command;

import sarah.SchedulerRunner;
import sarah.gui.data.InputData;
import sarah.gui.data.OutputData;
import sarah.gui.data.SchedulerData;

public final class StopSchedulerGUICommand extends GUICommand {
	private final SchedulerData schedulerData;
	private final InputData inputData;
	private final OutputData outputData;

	public StopSchedulerGUICommand(SchedulerData schedulerData, InputData inputData, OutputData outputData) {
		super();
		this.schedulerData = schedulerData;
		this.inputData = inputData;
		this.outputData = outputData;
	}

	@Override
	public final void execute() {
		super.execute();

		// A runner must be stored, since it is used without a null check.
		SchedulerRunner runner = this.schedulerData.getSchedulerRunner();
		runner.finish();
		this.schedulerData.setSchedulerRunner(null);
		this.inputData.clear();
		this.outputData.clear();
	}
}
