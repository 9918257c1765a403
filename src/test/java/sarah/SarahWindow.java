package sarah;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import sarah.gui.InputAdditionPanel;
import sarah.gui.MainWindow;
import sarah.gui.OperationExecutionPanel;
import sarah.gui.data.InputOperationInfo;
import sarah.gui.data.OutputOperationInfo;
import sarah.operations.Operation;

/**
 * Test helper: starts the program as Sarah builds it and works its main window the way a user
 * does, through its buttons, menus, fields and tables.
 */
public final class SarahWindow {

	final MainWindow frame;

	private SarahWindow(MainWindow frame) {
		this.frame = frame;
	}

	static SarahWindow open() {
		new Sarah().start();
		return new SarahWindow(showing(MainWindow.class));
	}

	/** Waits for a showing window of the given type, or a component of that type in one. */
	static <T extends Component> T showing(Class<T> type) {
		List<T> found = new ArrayList<>();
		await(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing()) {
					if (type.isInstance(window))
						found.add(type.cast(window));
					found.addAll(all(window, type, c -> true));
				}
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** Stops a running scheduler and closes every window, so the next test starts afresh. */
	void close() {
		AbstractButton stop = button("Stop");
		if (stop.isEnabled())
			click(stop);
		onEdt(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}

	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("condition not reached in time");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void onEdt(Runnable runnable) {
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && test.test((T) child))
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(all((Container) child, type, test));
		}
		return found;
	}

	<T extends Component> T find(Class<T> type) {
		return all(frame.getContentPane(), type, c -> true).get(0);
	}

	AbstractButton button(String text) {
		return all(frame.getContentPane(), AbstractButton.class, b -> text.equals(b.getText())).get(0);
	}

	/** A menu item by its path of texts, such as "Input", "Set To", "Dirty Read". */
	JMenuItem menuItem(String... path) {
		JMenuItem item = null;
		for (int i = 0; i < frame.getJMenuBar().getMenuCount() && item == null; i++)
			if (frame.getJMenuBar().getMenu(i).getText().equals(path[0]))
				item = frame.getJMenuBar().getMenu(i);
		for (int step = 1; step < path.length; step++) {
			JMenuItem next = null;
			for (Component child : ((JMenu) item).getMenuComponents())
				if (child instanceof JMenuItem && ((JMenuItem) child).getText().equals(path[step]))
					next = (JMenuItem) child;
			assertTrue(next != null, "no menu item " + path[step]);
			item = next;
		}
		return item;
	}

	void click(AbstractButton button) {
		assertTrue(button.isEnabled(), button.getText() + " is disabled");
		onEdt(button::doClick);
	}

	JTextField operationsField() {
		return all(find(InputAdditionPanel.class), JTextField.class, f -> true).get(0);
	}

	JTextField delayField() {
		return all(find(OperationExecutionPanel.class), JTextField.class, f -> true).get(0);
	}

	/** Types text into a field: its content is replaced and a key is released, as after typing. */
	void type(JTextField field, String text) {
		onEdt(() -> field.setText(text));
		key(field, KeyEvent.VK_END, 0);
	}

	/** Presses and releases a key in a component, with modifiers such as CTRL_DOWN_MASK. */
	void key(Component component, int keyCode, int modifiers) {
		onEdt(() -> {
			long now = System.currentTimeMillis();
			component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, now, modifiers, keyCode,
					KeyEvent.CHAR_UNDEFINED));
			component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_RELEASED, now, modifiers, keyCode,
					KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** Sets the delay between steps to 0, so the scheduler runs without pauses. */
	void noDelay() {
		onEdt(() -> delayField().setText("0"));
		click(button("Set"));
	}

	/** The input table if input is true, else the output table. */
	JTable table(boolean input) {
		return all(frame.getContentPane(), JTable.class, t -> true).get(input ? 0 : 1);
	}

	/** The column of the cell that holds the row's operation. */
	int column(JTable table, int row) {
		for (int column = 0; column < table.getColumnCount(); column++)
			if (operation(table.getValueAt(row, column)) != null)
				return column;
		throw new AssertionError("no operation in row " + row);
	}

	private static Operation operation(Object cell) {
		return cell instanceof InputOperationInfo ? ((InputOperationInfo) cell).getOperation()
				: ((OutputOperationInfo) cell).getOperation();
	}

	/** The operations of a table, one a row, as they print. */
	List<String> schedule(boolean input) {
		JTable table = table(input);
		List<String> operations = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
			operations.add(operation(table.getValueAt(row, column(table, row))).toString());
		return operations;
	}

	/** The cell of the given row's operation as the table paints it. */
	Color colour(boolean input, int row) {
		JTable table = table(input);
		int column = column(table, row);
		Color[] colour = new Color[1];
		onEdt(() -> colour[0] = table.prepareRenderer(table.getCellRenderer(row, column), row, column).getBackground());
		return colour[0];
	}

	Object state(int row) {
		JTable table = table(true);
		return ((InputOperationInfo) table.getValueAt(row, column(table, row))).getState();
	}

	/**
	 * Started in its own JVM by the quit test: opens the program with its main and quits it by the
	 * Quit menu item ("quit") or the window's close button ("close"). Exits with 3 if the program
	 * is still running afterwards.
	 */
	public static void main(String[] args) throws Exception {
		Sarah.main(args);
		MainWindow frame = showing(MainWindow.class);
		SwingUtilities.invokeLater(() -> {
			if (args[0].equals("close"))
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			else
				new SarahWindow(frame).menuItem("Sarah", "Quit").doClick();
		});
		Thread.sleep(10000);
		System.exit(3);
	}
}
