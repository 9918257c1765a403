/*
 * Immutable holder that bundles an operation, its input-table state and whether it is the latest
 * write to its data, so all three can be passed around together.
 */
package sarah.gui.data;

import com.google.common.base.Preconditions;

import sarah.operations.Operation;

/**
 * Container for an operation and an InputOperationState.
 */
public class InputOperationInfo {
    private final Operation operation;
    private final InputOperationState state;
    private final boolean lastWrite;

    public InputOperationInfo(Operation operation, InputOperationState state, boolean lastWrite) {
        // Only the state is checked, so a null operation is accepted and stored as is.
        Preconditions.checkNotNull(state);
        this.operation = operation;
        this.state = state;
        this.lastWrite = lastWrite;
    }

    public Operation getOperation() {
        return operation;
    }

    public InputOperationState getState() {
        return state;
    }

	public boolean isLastWrite() {
		return lastWrite;
	}
}
