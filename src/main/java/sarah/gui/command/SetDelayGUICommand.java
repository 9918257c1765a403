/*
 * Sets the execution delay from the string in setData, asking through an input dialog when none
 * was given. Only a parsable value of zero or more is stored and passed to a running runner. Input
 * such as "-5", "abc" or a cancelled dialog (null) is ignored, but observers are notified either
 * way.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import javax.swing.JOptionPane;

import sarah.SchedulerRunner;
import sarah.gui.data.SchedulerData;

public final class SetDelayGUICommand extends GUICommandWithData<String> {
	private final SchedulerData schedulerData;

	public SetDelayGUICommand(SchedulerData schedulerData) {
		super();
		Preconditions.checkNotNull(schedulerData);
		this.schedulerData = schedulerData;
	}

	@Override
	public final void execute() {
		super.execute();

		String delayStr = this.getData();

		if (delayStr == null) {
			delayStr = JOptionPane.showInputDialog(null, "Please choose a delay.", "Operation Execution Delay", JOptionPane.QUESTION_MESSAGE);
		}

		try {
			long delay = Long.parseLong(delayStr);

			if (delay >= 0L) {
				this.schedulerData.setDelay(delay);

				SchedulerRunner runner = this.schedulerData.getSchedulerRunner();

				if (runner != null)
					runner.setDelay(delay);
			}
		} catch (NumberFormatException e) {
		}

		this.schedulerData.notifyObservers();
	}
}
