/*
 * Immutable holder that bundles an operation, the output state of its transaction and whether it
 * is the latest write to its data; only the state is required to be non-null, the operation may be
 * null.
 */
package sarah.gui.data;

import com.google.common.base.Preconditions;

import sarah.operations.Operation;

/**
 * Container for an operation and an OutputTransactionState.
 */
public class OutputOperationInfo {
    private final Operation operation;
    private final OutputTransactionState state;
    private final boolean lastWrite;

    public OutputOperationInfo(Operation operation, OutputTransactionState state, boolean lastWrite) {
        Preconditions.checkNotNull(state);
        this.operation = operation;
        this.state = state;
        this.lastWrite = lastWrite;
    }

    public Operation getOperation() {
        return operation;
    }

    public OutputTransactionState getState() {
        return state;
    }

	public boolean isLastWrite() {
		return lastWrite;
	}
}
