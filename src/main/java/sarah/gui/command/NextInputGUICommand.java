/*
 * Moves the history selection with selectNextPreviousInput and makes the selected entry the
 * current input. PreviousInputGUICommand does the same with selectPreviousPreviousInput.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.gui.data.InputData;

public final class NextInputGUICommand extends GUICommand {
	private final InputData inputData;

	public NextInputGUICommand(InputData inputData) {
		super();
		Preconditions.checkNotNull(inputData);
		this.inputData = inputData;
	}

	@Override
	public final void execute() {
		super.execute();
		this.inputData.selectNextPreviousInput();
		this.inputData.setInput(this.inputData.getSelectedPreviousInput());
	}
}
