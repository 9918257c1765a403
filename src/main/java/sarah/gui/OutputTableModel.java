package sarah.gui;

import com.google.common.base.Preconditions;

import javax.swing.table.AbstractTableModel;

import sarah.Observer;
import sarah.gui.data.OutputData;
import sarah.gui.data.OutputOperationInfo;
import sarah.gui.data.OutputTransactionState;
import sarah.operations.Operation;
import sarah.operations.Write;

/**
 * The model of the output schedule table holds the information about every
 * cell.
 * <p>
 * The schedule table is built up in the following way:
 * <ul>
 * <li>A column contains only information about one transaction. I.e. for every
 * transaction in the input schedule, the table has one column.
 * <li>A row contains information about the operations being schedule at a
 * single point in time.
 * </ul>
 * <p>
 * The columns of the model show the different transactions and can thus be used
 * as the columns of the output schedule table. The rows of this table model
 * represent points in time. Thus a row of the table models, shows the
 * operations scheduled at this point in time.
 */
public class OutputTableModel extends AbstractTableModel implements Observer {

	private static final long serialVersionUID = 1L;

	/** The data containing information about the currently schedule. */
	private OutputData outputData;

	/**
	 * Creates a new OutputTableModel.
	 * 
	 * @param outputData
	 *            The data to handle.
	 * @throws NullPointerException
	 *             If <code>outputData</code> is <code>null</code>
	 */
	public OutputTableModel(OutputData outputData) {
		Preconditions.checkNotNull(outputData);
		this.outputData = outputData;
	}

	/**
	 * Every column reports the same class, so one renderer registered for OutputOperationInfo
	 * covers all cells.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		return OutputOperationInfo.class;
	}

	public int getColumnCount() {
		return outputData.getNumberOfTransactions();
	}

	/**
	 * For example, transaction 3 gives the header "<html>T<sub>3</sub></html>", drawn as T with
	 * subscript 3.
	 */
	public String getColumnName(int columnIndex) {
		Long transaction = outputData.getTransaction(columnIndex);
		return new StringBuilder("<html>T<sub>").append(transaction).append(
				"</sub></html>").toString();
	}

	public int getRowCount() {
		return outputData.getNumberOfOperations();
	}

	/**
	 * Each row holds one scheduled operation. Only the column of that operation's transaction gets
	 * it; every other cell in the row gets a null operation with state NOTRUNNING.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Any row below getRowCount is expected to have an operation, since a null here fails in
		// the comparison below.
		Operation operation = outputData.getOperation(rowIndex);
		long transaction = outputData.getTransaction(columnIndex);
		OutputTransactionState transactionState = outputData
				.getTransactionState(transaction);
		boolean isLastWrite = operation instanceof Write ? outputData
				.isLastWrite((Write) operation) : false;
		
		OutputOperationInfo info = null;

		if (transaction == operation.getTransaction()) {
			info = new OutputOperationInfo(operation, transactionState,
					isLastWrite);
		} else {
			info = new OutputOperationInfo(null,
					OutputTransactionState.NOTRUNNING, isLastWrite);
		}

		return info;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	public void update(Object data) {
		if (data instanceof OutputData) {
			OutputData outputData = (OutputData) data;
			// The structure change comes first so columns are rebuilt for a new transaction count
			// before the data refresh. Clearing the flag on the passed data means later updates
			// only refresh data.
			if (outputData.hasNumberOfTransactionsChanged()) {
				fireTableStructureChanged();
				outputData.setNumberOfTransactionsChanged(false);
			}
			fireTableDataChanged();
		}
	}

	/**
	 * Listeners are notified while this model's monitor is held, so structure and data
	 * notifications never interleave.
	 */
	@Override
	public void fireTableStructureChanged() {
		synchronized (this) {
			super.fireTableStructureChanged();
		}
	}

	@Override
	public void fireTableDataChanged() {
		synchronized (this) {
			super.fireTableDataChanged();
		}
	}

}
