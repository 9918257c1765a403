/*
 * Adapts InputData to a read-only Swing table in which each row is an operation and each column a
 * transaction, every cell yielding an InputOperationInfo. Row and column counts, header text and
 * cell values are read from the shared InputData on each call, so the model holds no copy of them.
 * When update receives InputData it fires a structure change first if the transaction count moved,
 * then a data change, so the table rebuilds its columns before repainting cells.
 */
package sarah.gui;

import com.google.common.base.Preconditions;

import javax.swing.table.AbstractTableModel;

import sarah.Observer;
import sarah.gui.data.InputData;
import sarah.gui.data.InputOperationInfo;
import sarah.gui.data.InputOperationState;
import sarah.operations.Operation;
import sarah.operations.Write;

public class InputTableModel extends AbstractTableModel implements Observer {

    private static final long serialVersionUID = 1L;
    
    private InputData inputData;
    
    public InputTableModel(InputData inputData) {
        Preconditions.checkNotNull(inputData);
        
        this.inputData = inputData;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return InputOperationInfo.class;
    }

    @Override
    public int getColumnCount() {
        return inputData.getNumberOfTransactions();
    }

    @Override
    public String getColumnName(int columnIndex) {
        Long transaction = inputData.getTransaction(columnIndex);
        
        // The column name is formatted as HTML so that Swing renders the transaction number as subscript.
        return new StringBuilder("<html>T<sub>").append(transaction).append("</sub></html>").toString();
    }

    @Override
    public int getRowCount() {
        return inputData.getNumberOfOperations();
    }
    
    /**
     * A cell carries the operation only in the column of that operation's own transaction, and
     * every other cell of the row gets a null operation. Those other cells keep NEXT so the whole
     * row of the next operation stays marked, and otherwise show UNTOUCHED. For example, a write
     * of transaction 2 in row 0 yields the write in the column whose transaction is 2 and an empty
     * cell in the column of transaction 1.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Operation operation = inputData.getOperation(rowIndex);
        long transaction = inputData.getTransaction(columnIndex);
        
        InputOperationState state = inputData.getOperationState(operation);
        
        InputOperationInfo info = null;
        
        boolean lastWrite = operation instanceof Write
                ? inputData.isLastWrite((Write) operation) : false;
        
        if (transaction == operation.getTransaction()) {
            info = new InputOperationInfo(operation, state, lastWrite);
        } else {
            info = new InputOperationInfo(null, state == InputOperationState.NEXT
                    ? InputOperationState.NEXT : InputOperationState.UNTOUCHED, lastWrite);
        }
        
        return info;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Do Nothing
    }
    
    @Override
    public void update(Object data) {
        if (data instanceof InputData) {
            InputData inputData = (InputData) data;
            
            if (inputData.hasNumberOfTransactionsChanged()) {
                fireTableStructureChanged();
                // Clearing the flag here keeps later updates from rebuilding the columns again
                // while the count is unchanged.
                inputData.setNumberOfTransactionsChanged(false);
            }
            
            fireTableDataChanged();
        }
    }
    
    @Override
    public void fireTableStructureChanged() { 
        // Holding this model's monitor lets only one of the two notifications run at a time.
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
