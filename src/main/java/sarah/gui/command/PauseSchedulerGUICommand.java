/*
 * Applies the Boolean from setData to the running runner, if one exists, and to SchedulerData, so
 * a runner started later begins in the same state.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.SchedulerRunner;
import sarah.gui.data.SchedulerData;

public final class PauseSchedulerGUICommand extends GUICommandWithData<Boolean> {
	private final SchedulerData schedulerData;

	public PauseSchedulerGUICommand(SchedulerData schedulerData) {
		super();
		Preconditions.checkNotNull(schedulerData);
		this.schedulerData = schedulerData;
	}

	@Override
	public final void execute() {
		super.execute();

		// The data must be non-null, because unboxing null throws.
		boolean paused = this.getData();

		SchedulerRunner runner = this.schedulerData.getSchedulerRunner();

		if (runner != null) runner.setPaused(paused);

		this.schedulerData.setPaused(paused);
	}
}
