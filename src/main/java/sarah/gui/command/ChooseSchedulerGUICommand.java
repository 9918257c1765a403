/*
 * Stores the scheduler name passed through setData as the selected one in SchedulerData, ignoring
 * null. StartSchedulerGUICommand later reads this name to create the scheduler.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.gui.data.SchedulerData;

public final class ChooseSchedulerGUICommand extends GUICommandWithData<String> {
	private final SchedulerData schedulerData;

	public ChooseSchedulerGUICommand(SchedulerData schedulerData) {
		super();
		Preconditions.checkNotNull(schedulerData);
		this.schedulerData = schedulerData;
	}

	@Override
	public final void execute() {
		super.execute();

		String selectedSchedulerName = this.getData();

		if (selectedSchedulerName != null) {
			this.schedulerData.setSelectedScheduler(selectedSchedulerName);
		}
	}
}
