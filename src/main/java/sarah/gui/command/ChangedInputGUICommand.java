/*
 * Copies text handed in through setData into InputData as the current input and selects it. Null
 * text is ignored, and text equal to the current input changes nothing, so the same text sent
 * twice is not reselected.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.gui.data.InputData;

public final class ChangedInputGUICommand extends GUICommandWithData<String> {
	private final InputData inputData;

	public ChangedInputGUICommand(InputData inputData) {
		super();
		Preconditions.checkNotNull(inputData);
		this.inputData = inputData;
	}

	@Override
	public final void execute() {
		super.execute();
		String newInput = this.getData();

		String currentInput = this.inputData.getInput();
		if (newInput != null) {
			if (currentInput != null) {
				if (!newInput.equals(currentInput)) {
					this.inputData.setInput(newInput);
					this.inputData.selectCurrentInput();
				}
			} else {
				this.inputData.setInput(newInput);
				this.inputData.selectCurrentInput();
			}
		}
	}
}
