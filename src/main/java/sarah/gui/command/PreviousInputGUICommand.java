/*
 * Moves the history selection with selectPreviousPreviousInput and makes the selected entry the
 * current input. NextInputGUICommand does the same with selectNextPreviousInput.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.gui.data.InputData;

public final class PreviousInputGUICommand extends GUICommand {
	private final InputData inputData;

	public PreviousInputGUICommand(InputData inputData) {
		super();
		Preconditions.checkNotNull(inputData);
		this.inputData = inputData;
	}

	@Override
	public final void execute() {
		super.execute();
		this.inputData.selectPreviousPreviousInput();
		this.inputData.setInput(this.inputData.getSelectedPreviousInput());
	}
}
