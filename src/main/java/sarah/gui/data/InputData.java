package sarah.gui.data;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sarah.Model;
import sarah.data.Data;
import sarah.operations.Operation;
import sarah.operations.Write;

/**
 * Container for all input related data.
 */
public class InputData extends Model {

	/**
	 * Kept sorted ascending and free of duplicates. existingTransactions holds the same ids for
	 * fast membership checks.
	 */
	private List<Long> transactions = new ArrayList<>();
    private Set<Long> existingTransactions = new HashSet<>();
	private boolean numberOfTransactionsChanged;
	private List<Operation> operations = new ArrayList<>();
	/**
	 * Stops the same operation, by equals and hashCode, from being added twice.
	 */
	private Set<Operation> existingOperations;
	private Map<Operation, InputOperationState> operationStates = new HashMap<>();
	private String input;
	/**
	 * Index into operations of the next unprocessed operation, always between 0 and
	 * operations.size().
	 */
	private int next;
	/**
	 * lastWrites holds exactly the values of this map, at most one write per data, so isLastWrite
	 * is a single set lookup.
	 */
	private Map<Data, Write> lastWritesByData;
	private Set<Write> lastWrites;
	private List<String> previousInputs;
	/**
	 * Ranges from 0 to previousInputs.size(). The value size() means the current input is
	 * selected, not a previous one.
	 */
	private int selectedPreviousInput;

	public InputData() {
		existingOperations = new HashSet<>();
		next = 0;
		selectedPreviousInput = 0;
		// Starts true so views build their transaction columns on first use.
		numberOfTransactionsChanged = true;
		lastWritesByData = new HashMap<>();
		lastWrites = new HashSet<>();
		previousInputs = new ArrayList<>();
	}

    /**
	 * Checks whether there are operations waiting to be processed.
	 * 
	 * @return true if the next operation has not been processed yet, false otherwise.
	 */
	public boolean hasNextOperation() {
		synchronized (this) {
			return next < operations.size();
		}
	}

    /**
	 * Gets the next operation that is waiting to be processed.
	 * 
	 * @return Next operation or null if there is none.
	 */
	public Operation getNextOperation() {
		synchronized (this) {
			// Java monitors are reentrant, so this nested call on the same lock cannot deadlock.
			if (hasNextOperation()) {
				return operations.get(next);
			} else {
				return null;
			}
		}
	}

    /**
	 * Advances the position of the next operation that is waiting to be processed one step.
	 * 
	 * @throws IllegalStateException
	 *             if there is no next operation which is waiting.
	 */
	public void nextOperation() {
		synchronized (this) {
			// Throws IllegalStateException once every operation is processed, so next never passes
			// size().
			Preconditions.checkState(next < operations.size());
			next++;
			automaticNotify();
		}
	}

	public int getNumberOfOperations() {
		synchronized (this) {
			return operations.size();
		}
	}

	public int getNumberOfTransactions() {
		synchronized (this) {
			return transactions.size();
		}
	}

	public Operation getOperation(int index) {
		synchronized (this) {
			return operations.get(index);
		}
	}

	public Long getTransaction(int index) {
		synchronized (this) {
			return transactions.get(index);
		}
	}

	public InputOperationState getOperationState(Operation operation) {
		synchronized (this) {
			return operationStates.get(operation);
		}
	}

	public void setOperationState(Operation operation, InputOperationState state) {
		synchronized (this) {
			operationStates.put(operation, state);
			automaticNotify();
		}
	}

    /**
	 * Tries to add an operation to the list of operations of the input. New transactions are automatically added to the transaction list.
	 * 
	 * @param operation
	 *            Operation to add to the operation list.
	 * @return true if the operation was added successfully, false if the operation was already present.
	 */
	public boolean addOperation(Operation operation) {
		synchronized (this) {
            if (!existingOperations.contains(operation)) {
                long transaction = operation.getTransaction();
                if (!existingTransactions.contains(transaction)) {
                    existingTransactions.add(transaction);
					transactions.add(transaction);
					// Sorting after each insert can shift indices: adding 3 to [1, 5] gives [1, 3,
					// 5]. The flag tells views to rebuild.
					Collections.sort(transactions);
					numberOfTransactionsChanged = true;
				}
				operations.add(operation);
				existingOperations.add(operation);
				// Every new operation starts UNTOUCHED. This call notifies as well, so one add
				// notifies twice.
				setOperationState(operation, InputOperationState.UNTOUCHED);
				automaticNotify();
                return true;
            } else {
                return false;
            }
		}
	}

	public boolean hasNumberOfTransactionsChanged() {
		return numberOfTransactionsChanged;
	}

    /**
	 * If you want to change whether the number of transactions has changed outside of this class, you can use this method. It might be necessary e.g. if you resize an array of transactions.
	 * 
	 * @param numberOfTransactionsChanged
	 *            Flag signaling if the number of transactions has changed.
	 */
	public void setNumberOfTransactionsChanged(boolean numberOfTransactionsChanged) {
		this.numberOfTransactionsChanged = numberOfTransactionsChanged;
        automaticNotify();
    }

	public void setInput(String input) {
		synchronized (this) {
			this.input = input;
			automaticNotify();
		}
	}

	public String getInput() {
		synchronized (this) {
			return input;
		}
	}

	public void setLastWrite(Write write) {
		synchronized (this) {
			Data data = write.getData();
			Write oldWrite = lastWritesByData.get(data);
			// Drop the superseded write for this data so only the newest one counts as last.
			if (oldWrite != null) {
				lastWrites.remove(oldWrite);
			}
			lastWritesByData.put(data, write);
			lastWrites.add(write);
		}
	}

	public boolean isLastWrite(Write write) {
		synchronized (this) {
			return lastWrites.contains(write);
		}
	}

	public boolean hasPreviousInput() {
		synchronized (this) {
			return selectedPreviousInput > 0;
		}
	}

	public boolean hasNextInput() {
		synchronized (this) {
			// False both on the newest previous input and when the current input is selected.
			return selectedPreviousInput < previousInputs.size() - 1;
		}
	}

	public void selectNextPreviousInput() {
		synchronized (this) {
			// Capped at size(), which selects the current input.
			selectedPreviousInput = Math.min(selectedPreviousInput + 1, previousInputs.size());
			automaticNotify();
		}
	}

	public void selectPreviousPreviousInput() {
		synchronized (this) {
			selectedPreviousInput = Math.max(0, selectedPreviousInput - 1);
			automaticNotify();
		}
	}

	public String getSelectedPreviousInput() {
		synchronized (this) {
			if (selectedPreviousInput >= 0 && selectedPreviousInput < previousInputs.size()) {
				return previousInputs.get(selectedPreviousInput);
			} else {
				return "";
			}
		}
	}

	public void addPreviousInput(String previousInput) {
		synchronized (this) {
			// Consecutive duplicates are stored once: adding "a" twice in a row keeps one "a".
			if (previousInputs.isEmpty() || !previousInputs.get(previousInputs.size() - 1).equals(previousInput)) {
				previousInputs.add(previousInput);
				// Keeps the selection's distance from the end. At size 2 with selection 2, adding
				// gives size 3 with selection 3.
				selectedPreviousInput++;
				automaticNotify();
			}
		}
	}

	public void selectCurrentInput() {
		synchronized (this) {
			selectedPreviousInput = previousInputs.size();
			automaticNotify();
		}
	}

	/**
	 * Clears all data of this InputData.
	 */
	public void clear() {
		// The previous-input history and its selection survive clear.
		synchronized (this) {
			transactions.clear();
			existingTransactions.clear();
			operations.clear();
			existingOperations.clear();
			operationStates.clear();
			lastWrites.clear();
			lastWritesByData.clear();
			next = 0;
			numberOfTransactionsChanged = true;
			automaticNotify();
		}
	}
}
