/*
 * Tests the window's data models without a window: InputData for the input history, the entered
 * operations and their cursor, OutputData for the output and transaction states, and
 * OutputTableModel for the cells it derives from OutputData. Last writes are checked in both
 * models: InputData takes them through setLastWrite, OutputData finds them in the operations it is
 * given. Clearing is checked for both models, and the input history survives InputData's clear.
 */
package sarah.gui.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import sarah.data.Data;
import sarah.gui.OutputTableModel;
import sarah.operations.Abort;
import sarah.operations.Block;
import sarah.operations.Commit;
import sarah.operations.Lock;
import sarah.operations.LockType;
import sarah.operations.Read;
import sarah.operations.Write;

class DataModelsTest {

	@Test
	void historySteppingSkipsRepeatedInputs() {
		InputData input = new InputData();
		// "a" is added twice in a row, then "b"; a new history has no next entry.
		input.addPreviousInput("a");
		input.addPreviousInput("a");
		input.addPreviousInput("b");
		assertTrue(input.hasPreviousInput());
		assertFalse(input.hasNextInput());

		input.selectPreviousPreviousInput();
		assertEquals("b", input.getSelectedPreviousInput());
		// Two more steps back from "b" reach "a" and no further, so the repeated "a" counts once.
		input.selectPreviousPreviousInput();
		input.selectPreviousPreviousInput();
		assertEquals("a", input.getSelectedPreviousInput());
		assertFalse(input.hasPreviousInput());
		assertTrue(input.hasNextInput());

		input.selectNextPreviousInput();
		input.selectNextPreviousInput();
		input.selectNextPreviousInput();
		// Stepping forward past the newest entry ends at an empty entry.
		assertEquals("", input.getSelectedPreviousInput());
		// Adding "a" again makes it the newest, ahead of "b".
		input.addPreviousInput("a");
		input.selectPreviousPreviousInput();
		assertEquals("a", input.getSelectedPreviousInput());
		input.selectPreviousPreviousInput();
		assertEquals("b", input.getSelectedPreviousInput());
	}

	@Test
	void inputOperationsAndTheirCursor() {
		InputData input = new InputData();
		Read read = new Read(3, new Data("x"));
		assertTrue(input.addOperation(read));
		// The same operation object is refused a second time.
		assertFalse(input.addOperation(read));
		input.addOperation(new Commit(1));
		assertEquals(2, input.getNumberOfOperations());
		// Transaction 1 is at index 0 although transaction 3's read came first, so transactions
		// are indexed in ascending order.
		assertEquals(1L, input.getTransaction(0));
		assertEquals(InputOperationState.UNTOUCHED, input.getOperationState(read));

		// Both operations are consumed; a third step throws IllegalStateException and
		// getNextOperation returns null.
		input.nextOperation();
		input.nextOperation();
		assertFalse(input.hasNextOperation());
		assertNull(input.getNextOperation());
		assertThrows(IllegalStateException.class, input::nextOperation);

		input.addPreviousInput("r3(x)c1");
		// clear empties operations and transactions, so the read can be added again, but the
		// history entry stays.
		input.clear();
		assertEquals(0, input.getNumberOfTransactions());
		assertFalse(input.hasNextOperation());
		assertTrue(input.addOperation(read));
		input.selectPreviousPreviousInput();
		assertEquals("r3(x)c1", input.getSelectedPreviousInput());
	}

	@Test
	void lastWriteOfEachDataItem() {
		Write first = new Write(1, new Data("x"));
		Write second = new Write(2, new Data("x"));
		Write other = new Write(1, new Data("y"));

		InputData input = new InputData();
		input.setLastWrite(first);
		input.setLastWrite(other);
		input.setLastWrite(second);
		// Only the latest write to each item is its last write: the second write to x replaces the
		// first, while the write to y stays.
		assertFalse(input.isLastWrite(first));
		assertTrue(input.isLastWrite(second));
		assertTrue(input.isLastWrite(other));

		OutputData output = new OutputData();
		output.addOperation(first);
		output.addOperation(other);
		output.addOperation(second);
		assertFalse(output.isLastWrite(first));
		assertTrue(output.isLastWrite(second));
		assertTrue(output.isLastWrite(other));
		output.clear();
		assertFalse(output.isLastWrite(second));
	}

	@Test
	void transactionStatesFollowTheLastOutputOperation() {
		OutputData output = new OutputData();
		// Operations of four transactions: r3(x), a block of 2, r1(x), c1 and a read lock of 4.
		output.addOperation(new Read(3, new Data("x")));
		output.addOperation(new Block(2));
		output.addOperation(new Read(1, new Data("x")));
		output.addOperation(new Commit(1));
		output.addOperation(new Lock(4, LockType.READ, new Data("x")));
		assertEquals(1L, output.getTransaction(0));
		assertEquals(4L, output.getTransaction(3));
		// Each transaction's state follows its last output operation: a read or a lock leaves it
		// ACTIVE, a block BLOCKED, a commit COMMITTED, and an unseen transaction 9 is NOTRUNNING.
		assertEquals(OutputTransactionState.ACTIVE, output.getTransactionState(3));
		assertEquals(OutputTransactionState.BLOCKED, output.getTransactionState(2));
		assertEquals(OutputTransactionState.COMMITTED, output.getTransactionState(1));
		assertEquals(OutputTransactionState.ACTIVE, output.getTransactionState(4));
		assertEquals(OutputTransactionState.NOTRUNNING, output.getTransactionState(9));
		// An abort turns the blocked transaction 2 into REJECTED.
		output.addOperation(new Abort(2));
		assertEquals(OutputTransactionState.REJECTED, output.getTransactionState(2));

		OutputTableModel table = new OutputTableModel(output);
		// Row 2 holds r1(x); its cell in transaction 1's column 0 carries transaction 1's current
		// state COMMITTED, while column 1, transaction 2's, shows NOTRUNNING.
		OutputOperationInfo own = (OutputOperationInfo) table.getValueAt(2, 0);
		OutputOperationInfo other = (OutputOperationInfo) table.getValueAt(2, 1);
		assertEquals(OutputTransactionState.COMMITTED, own.getState());
		assertEquals(OutputTransactionState.NOTRUNNING, other.getState());

		// clear forgets all transactions, so transaction 1 reads NOTRUNNING again.
		output.clear();
		assertEquals(OutputTransactionState.NOTRUNNING, output.getTransactionState(1));
	}
}
