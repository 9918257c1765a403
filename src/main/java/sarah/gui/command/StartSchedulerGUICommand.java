/*
 * Creates the scheduler selected in SchedulerData, wraps it in a SchedulerRunner and runs it on a
 * new thread. The runner takes the stored paused flag and delay, so choices made before starting
 * carry over. Output events run the add-output command, and rejection events pass the rejected
 * operation to the reject command, linking the runner back to the GUI data. The runner is stored
 * in SchedulerData last, where the other commands fetch it.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.OutputEvent;
import sarah.OutputListener;
import sarah.RejectedOperationEvent;
import sarah.RejectedOperationListener;
import sarah.Scheduler;
import sarah.SchedulerRegister;
import sarah.SchedulerRunner;
import sarah.gui.data.SchedulerData;
import sarah.operations.Operation;

public final class StartSchedulerGUICommand extends GUICommand {
	private final SchedulerData schedulerData;
	private final GUICommand commandAddOutput;
	private final GUICommandWithData<Operation> commandRejectOperation;

	public StartSchedulerGUICommand(SchedulerData schedulerData, GUICommand commandAddOutput, GUICommandWithData<Operation> commandRejectOperation) {
		super();
		Preconditions.checkNotNull(schedulerData);
		Preconditions.checkNotNull(commandAddOutput);
		Preconditions.checkNotNull(commandRejectOperation);
		this.schedulerData = schedulerData;
		this.commandAddOutput = commandAddOutput;
		this.commandRejectOperation = commandRejectOperation;
	}

	@Override
	public final void execute() {
		super.execute();

		String selectedSchedulerName = this.schedulerData.getSelectedSchedulerName();
		boolean paused = this.schedulerData.isPaused();

		Scheduler scheduler = null;
		try {
			// If creation throws either reflection exception, the command returns and no runner is
			// stored.
			scheduler = SchedulerRegister.instance().createScheduler(selectedSchedulerName);
		} catch (InstantiationException instantiationException) {
			return;
		} catch (IllegalAccessException illegalAccessException) {
			return;
		}

		SchedulerRunner runner = new SchedulerRunner(scheduler);
		runner.setPaused(paused);
		runner.setDelay(this.schedulerData.getDelay());

		runner.addOutputListener(new OutputListener() {
			@Override
			public void operationOutput(OutputEvent event) {
				StartSchedulerGUICommand.this.commandAddOutput.execute();
			}

		});

		runner.addRejectedOperationListener(new RejectedOperationListener() {
			@Override
			public void operationRejected(RejectedOperationEvent event) {
				// setData must come before execute, because the reject command reads the operation
				// when it runs.
				StartSchedulerGUICommand.this.commandRejectOperation.setData(event.getOperation());
				StartSchedulerGUICommand.this.commandRejectOperation.execute();
			}
		});

		Thread threadScheduler = new Thread(runner);
		threadScheduler.start();

		this.schedulerData.setSchedulerRunner(runner);
	}

}
