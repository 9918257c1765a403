/*
 * Records the operations of the output in arrival order, along with a sorted list of distinct
 * transaction ids, a state per transaction and the latest write for each data item. addOperation
 * is the entry point: it registers a new transaction id, appends the operation, then runs
 * TransactionStateChanger, which sets that transaction's state and, for a write, updates the
 * last-write bookkeeping. Every method that reads or changes this state after construction holds
 * this instance's monitor, and every public mutator except setLastWrite calls automaticNotify so
 * observers refresh.
 */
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
import sarah.operations.Abort;
import sarah.operations.Block;
import sarah.operations.Commit;
import sarah.operations.Lock;
import sarah.operations.Operation;
import sarah.operations.OperationVisitorAdapter;
import sarah.operations.Read;
import sarah.operations.Write;

/**
 * Container for all output related data.
 */
public class OutputData extends Model {

	private List<Long> transactions = new ArrayList<>();
	/**
	 * Same ids as transactions, kept as a set for a fast duplicate check.
	 */
	private Set<Long> existingTransactions = new HashSet<>();
	/**
	 * Set true when a new id arrives or on clear; only setNumberOfTransactionsChanged sets it
	 * false.
	 */
	private boolean numberOfTransactionsChanged;
	private List<Operation> operations;
	/**
	 * A transaction with no entry reads as NOTRUNNING through getTransactionState.
	 */
	private Map<Long, OutputTransactionState> outputTransactionStates;
	private Map<Data, Write> lastWritesByData;
	/**
	 * Holds the same writes as the values of lastWritesByData, so isLastWrite needs one set
	 * lookup.
	 */
	private Set<Write> lastWrites;

	/**
	 * Each visit overwrites the transaction's previous state, so its most recent operation decides
	 * it; for example, a Block then a Read on transaction 2 leaves it ACTIVE. Reads, writes and
	 * locks give ACTIVE, aborts REJECTED, commits COMMITTED, blocks BLOCKED.
	 */
	private class TransactionStateChanger extends OperationVisitorAdapter {
		@Override
		public void visit(Read read) {
			Preconditions.checkNotNull(read);
			outputTransactionStates.put(read.getTransaction(), OutputTransactionState.ACTIVE);
		}

		@Override
		public void visit(Write write) {
			Preconditions.checkNotNull(write);
			outputTransactionStates.put(write.getTransaction(), OutputTransactionState.ACTIVE);
			// Called while addOperation holds the monitor; Java monitors are reentrant, so this
			// does not deadlock.
			setLastWrite(write);
		}

		@Override
		public void visit(Abort abort) {
			Preconditions.checkNotNull(abort);
			outputTransactionStates.put(abort.getTransaction(), OutputTransactionState.REJECTED);
		}

		@Override
		public void visit(Commit commit) {
			Preconditions.checkNotNull(commit);
			outputTransactionStates.put(commit.getTransaction(), OutputTransactionState.COMMITTED);
		}

		@Override
		public void visit(Block block) {
			Preconditions.checkNotNull(block);
			outputTransactionStates.put(block.getTransaction(), OutputTransactionState.BLOCKED);
		}

		@Override
		public void visit(Lock lock) {
			Preconditions.checkNotNull(lock);
			outputTransactionStates.put(lock.getTransaction(), OutputTransactionState.ACTIVE);
		}
	}

	public OutputData() {
		operations = new ArrayList<>();
		numberOfTransactionsChanged = true;
		lastWritesByData = new HashMap<>();
		lastWrites = new HashSet<>();
		outputTransactionStates = new HashMap<>();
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

	/**
	 * The stored Long is unboxed; an index outside 0 to size minus one throws
	 * IndexOutOfBoundsException.
	 */
	public long getTransaction(int index) {
		synchronized (this) {
			return transactions.get(index);
		}
	}

	/**
	 * Adds a new operation to the output. New transactions are automatically added to the transaction list.
	 * 
	 * @param operation
	 *            The operation to add.
	 * @throws NullPointerException
	 *             if the operation is null.
	 */
	public void addOperation(Operation operation) {
		// Checked before taking the lock, so a null fails without touching any state.
		Preconditions.checkNotNull(operation);
		synchronized (this) {
			long transaction = operation.getTransaction();
			if (!existingTransactions.contains(transaction)) {
				existingTransactions.add(transaction);
				transactions.add(transaction);
				// Sorting after each insert keeps ids ascending, so adding 5, 2, 9 gives 2, 5, 9
				// and index 0 is the smallest.
				Collections.sort(transactions);
				numberOfTransactionsChanged = true;
			}
			operations.add(operation);
			// A new visitor is made per call; as an inner class it writes into this instance's
			// maps.
			operation.accept(new TransactionStateChanger());
			automaticNotify();
		}
	}

	public boolean hasNumberOfTransactionsChanged() {
		synchronized (this) {
			return numberOfTransactionsChanged;
		}
	}

	/**
	 * If you want to change whether the number of transactions has changed outside of this class, you can use this method. It might be necessary e.g. if you resize an array of transactions.
	 * 
	 * @param numberOfTransactionsChanged
	 *            Flag signaling if the number of transactions has changed.
	 */
	public void setNumberOfTransactionsChanged(boolean numberOfTransactionsChanged) {
		synchronized (this) {
			this.numberOfTransactionsChanged = numberOfTransactionsChanged;
			automaticNotify();
		}
	}

	public void setLastWrite(Write write) {
		synchronized (this) {
			Data data = write.getData();
			Write oldWrite = lastWritesByData.get(data);
			// Dropping the replaced write keeps one write per data item in lastWrites; writes w1
			// then w2 on the same data leave only w2.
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

	public OutputTransactionState getTransactionState(long transaction) {
		synchronized (this) {
			OutputTransactionState state = outputTransactionStates.get(transaction);
			// Transactions never seen, or cleared, default to NOTRUNNING instead of null.
			if (state == null) {
				state = OutputTransactionState.NOTRUNNING;
			}
			return state;
		}
	}

	public void clear() {
		synchronized (this) {
			transactions.clear();
			existingTransactions.clear();
			operations.clear();
			lastWrites.clear();
			lastWritesByData.clear();
			outputTransactionStates.clear();
			// Set true so views sized by the transaction count know to rebuild after the reset.
			numberOfTransactionsChanged = true;
			automaticNotify();
		}
	}
}
