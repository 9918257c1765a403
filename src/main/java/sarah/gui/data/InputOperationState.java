package sarah.gui.data;

/**
 * State of an operation in the input table of the user interface.
 */
public enum InputOperationState {
    /**
     * InputData.addOperation sets every new operation to UNTOUCHED.
     */
    UNTOUCHED,
	NEXT,
	WAITING,
    REJECTED,
    PROCESSED;
}
