/*
 * Replaces the current input in InputData with a fixed built-in schedule, which
 * AddOperationsGUICommand can then parse like typed text.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.gui.data.InputData;

public final class SetInputToDirtyReadGUICommand extends GUICommand {
	private final InputData inputData;

	public SetInputToDirtyReadGUICommand(InputData inputData) {
		super();
		Preconditions.checkNotNull(inputData);
		this.inputData = inputData;
	}

	@Override
	public final void execute() {
		super.execute();
		this.inputData.setInput("w0(x)c0r1(x)w1(x)r2(x)a1c2");
	}
}
