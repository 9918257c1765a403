package sarah.gui.data;

/**
 * State of a transaction in the output table of the user interface.
 */
public enum OutputTransactionState {
	/**
	 * OutputData reports this for transactions that have no operation yet.
	 */
	NOTRUNNING,
	ACTIVE,
	BLOCKED,
	COMMITTED,
    REJECTED
}
