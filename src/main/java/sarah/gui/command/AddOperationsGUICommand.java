/*
 * Parses the current input text into operations and queues them in the shared InputData. If
 * parsing fails, the command returns and records nothing. On success the raw text is saved as a
 * previous input, even when it yields no operations.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import java.util.List;

import sarah.gui.data.InputData;
import sarah.gui.data.InputOperationState;
import sarah.operations.Operation;
import sarah.parser.OperationParseException;
import sarah.parser.OperationsParser;

public final class AddOperationsGUICommand extends GUICommand {
	private final InputData inputData;

	public AddOperationsGUICommand(InputData inputData) {
		super();
		Preconditions.checkNotNull(inputData);
		this.inputData = inputData;
	}

	@Override
	public final void execute() {
		super.execute();

		String input = this.inputData.getInput();

		List<Operation> operations = null;
		try {
			operations = OperationsParser.parse(input);
		} catch (OperationParseException operationParseException) {
			return;
		}
		this.inputData.addPreviousInput(input);

		if (!operations.isEmpty()) {
			// This is read before the adds because adding would make hasNextOperation true. Only
			// then is the first new operation marked NEXT as the starting point.
			boolean hadNoNextOperation = !this.inputData.hasNextOperation();
			for (Operation operation : operations)
				this.inputData.addOperation(operation);
			if (hadNoNextOperation)
				this.inputData.setOperationState(operations.get(0), InputOperationState.NEXT);
		}
	}
}
