/*
 * Drives the program through its main window, one test per job, using SarahWindow to find buttons,
 * menus, fields and tables and to click or type on the Swing event thread. Each test opens a fresh
 * window into the field window, and close() stops any running scheduler and disposes every window
 * after each test. Most tests call start(), which sets the delay to 0 before pressing Start, so
 * that executeAll can wait for output rows without pauses. The input table holds the entered
 * operations with their states, and the output table holds what the scheduler emitted, which can
 * include lock, unlock and block steps.
 */
package sarah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sarah.SarahWindow.all;
import static sarah.SarahWindow.await;
import static sarah.SarahWindow.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sarah.gui.AboutDialog;
import sarah.gui.CopyrightPanel;
import sarah.gui.InputAdditionPanel;
import sarah.gui.InputPanel;
import sarah.gui.OperationExecutionPanel;
import sarah.gui.OutputPanel;
import sarah.gui.SchedulerCaptionPanel;
import sarah.gui.SchedulerControlPanel;
import sarah.gui.data.InputOperationState;

/**
 * One test for each job of the program, run from the main window that Sarah opens.
 */
class JobsTest {

	/**
	 * Background colours that the tests expect from the tables' renderers; WAITING_OR_BLOCKED is
	 * checked both for a waiting input row (job 4) and a block output row (job 12), and
	 * PROCESSED_OR_COMMITTED for both tables (job 9).
	 */
	private static final Color NEXT = new Color(138, 157, 255);
	private static final Color WAITING_OR_BLOCKED = new Color(255, 235, 138);
	private static final Color REJECTED = new Color(255, 177, 138);
	private static final Color PROCESSED_OR_COMMITTED = new Color(157, 255, 138);
	private static final Color ACTIVE = new Color(216, 255, 138);
	private static final Color LAST_WRITE = new Color(138, 216, 255);

	/**
	 * Stays null if a test fails before opening the window, which close() checks.
	 */
	private SarahWindow window;

	@AfterEach
	void close() {
		if (window != null)
			window.close();
	}

	private void start() {
		// The delay is set before Start so that the scheduler runs without pauses and the awaits
		// below end quickly.
		window.noDelay();
		window.click(window.button("Start"));
	}

	private void add(String operations) {
		// type replaces the field's content rather than appending to it.
		window.type(window.operationsField(), operations);
		window.click(window.button("Add"));
	}

	private void executeAll(int outputRows) {
		window.click(window.button("Execute All Operations"));
		// Waits, up to SarahWindow.await's 15 seconds, for exactly outputRows rows of scheduler
		// output, which can outnumber the input: in job 2 one r1(x) yields the two rows rl1(x) and
		// r1(x).
		await(() -> window.table(false).getRowCount() == outputRows);
	}

	private String caption() {
		// The caption is the first JLabel that a depth-first search of the caption panel reaches.
		return all(window.find(SchedulerCaptionPanel.class), JLabel.class, l -> true).get(0).getText();
	}

	private int exitCode(String how) throws Exception {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// Runs SarahWindow.main in its own JVM with the same class path, so that the program's
		// exit on quitting cannot end the test JVM.
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				SarahWindow.class.getName(), how).inheritIO().start();
		// SarahWindow.main exits with 3 if the program still runs after 10 seconds, so an exit
		// code of 0 means quitting itself ended the process; the 60 seconds leave room for JVM
		// start-up.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return process.exitValue();
	}

	@Test
	void job1StartAndQuit() throws Exception {
		window = SarahWindow.open();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < window.frame.getJMenuBar().getMenuCount(); i++)
			menus.add(window.frame.getJMenuBar().getMenu(i).getText());
		assertEquals(Arrays.asList("Sarah", "Scheduler", "Operation", "Input", "Help"), menus);
		// find calls get(0) on what it found, so a missing panel throws and fails the test.
		for (Class<? extends Component> panel : Arrays.asList(SchedulerControlPanel.class,
				OperationExecutionPanel.class, InputPanel.class, OutputPanel.class, InputAdditionPanel.class,
				CopyrightPanel.class))
			window.find(panel);
		assertEquals("No Scheduler", caption());
		// Only the key code is checked, not the accelerator's modifiers.
		assertEquals(KeyEvent.VK_F4, window.menuItem("Sarah", "Quit").getAccelerator().getKeyCode());

		// Both ways of quitting are tried: the Quit menu item and the window's close event.
		assertEquals(0, exitCode("quit"));
		assertEquals(0, exitCode("close"));
	}

	@Test
	void job2ChooseScheduler() {
		// The scheduler is registered before the window opens, so that the combo box and the
		// Select menu both list it.
		SchedulerRegister.register("Locking", LockingScheduler.class);
		window = SarahWindow.open();
		@SuppressWarnings("unchecked")
		JComboBox<String> box = window.find(JComboBox.class);
		List<String> boxNames = new ArrayList<>();
		for (int i = 0; i < box.getItemCount(); i++)
			boxNames.add(box.getItemAt(i));
		List<String> menuNames = new ArrayList<>();
		for (Component item : ((JMenu) window.menuItem("Scheduler", "Select")).getMenuComponents())
			menuNames.add(((JMenuItem) item).getText());
		// The combo box and the Select menu must list the register's names in the same order.
		assertEquals(SchedulerRegister.instance().getSchedulerNames(), boxNames);
		assertEquals(boxNames, menuNames);
		assertTrue(boxNames.contains("No Scheduler"));

		onEdt(() -> box.setSelectedItem("Locking"));
		assertEquals("Locking", caption());
		start();
		add("r1(x)");
		// Locking takes a read lock before the read, so one input operation gives two output rows.
		executeAll(2);
		assertEquals(Arrays.asList("rl1(x)", "r1(x)"), window.schedule(false));
	}

	@Test
	void job3StartAndStop() {
		window = SarahWindow.open();
		window.noDelay();
		// Ctrl+S in the operations field starts the scheduler; once it runs, the scheduler choice
		// is disabled and Add enabled.
		window.key(window.operationsField(), KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
		assertFalse(window.button("Start").isEnabled());
		assertFalse(window.find(JComboBox.class).isEnabled());
		assertFalse(window.menuItem("Scheduler", "Select").isEnabled());
		assertTrue(window.button("Add").isEnabled());
		add("r1(x)c1");
		// With the default No Scheduler, r1(x)c1 passes through unchanged, giving two output rows.
		executeAll(2);

		// Ctrl+Q stops the scheduler, empties both tables and restores the controls of the stopped
		// state.
		window.key(window.operationsField(), KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK);
		assertEquals(0, window.table(true).getRowCount());
		assertEquals(0, window.table(false).getRowCount());
		assertTrue(window.button("Start").isEnabled());
		assertFalse(window.button("Stop").isEnabled());
		assertFalse(window.button("Add").isEnabled());
	}

	@Test
	void job4PauseAndResume() throws Exception {
		window = SarahWindow.open();
		start();
		AbstractButton pause = window.button("Pause");
		window.click(pause);
		// The Pause menu item follows the Pause button's selection.
		assertTrue(window.menuItem("Scheduler", "Pause").isSelected());
		add("r1(x)c1");
		// executeAll is not used here because while paused the output must stay empty; the 300 ms
		// sleep gives the runner time in which it must not output anything.
		window.click(window.button("Execute All Operations"));
		Thread.sleep(300);
		assertEquals(0, window.table(false).getRowCount());
		assertEquals(InputOperationState.WAITING, window.state(1));
		assertEquals(WAITING_OR_BLOCKED, window.colour(true, 0));

		// Ctrl+P resumes, which clears the button, and the held operations then reach the output.
		window.key(window.operationsField(), KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
		assertFalse(pause.isSelected());
		await(() -> window.table(false).getRowCount() == 2);
	}

	@Test
	void job5EnterAndAddOperations() {
		window = SarahWindow.open();
		start();
		// Operations separated by spaces are split into one input row each; Enter adds them.
		window.type(window.operationsField(), "r1(x) w2(y) c1 a2");
		window.key(window.operationsField(), KeyEvent.VK_ENTER, 0);
		assertEquals(Arrays.asList("r1(x)", "w2(y)", "c1", "a2"), window.schedule(true));
		// The four operations belong to two transactions, 1 and 2, and the input table is expected
		// to have two columns.
		assertEquals(2, window.table(true).getColumnCount());
		assertEquals(InputOperationState.NEXT, window.state(0));
		assertEquals(NEXT, window.colour(true, 0));

		// Add button, Input > Add menu item and Ctrl+Enter all append the field's operations after
		// the existing rows; r3(z) at row 4 stays UNTOUCHED since it is not next.
		add("r3(z)");
		window.type(window.operationsField(), "w3(z)");
		window.click(window.menuItem("Input", "Add"));
		window.type(window.operationsField(), "c3");
		window.key(window.operationsField(), KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Arrays.asList("r1(x)", "w2(y)", "c1", "a2", "r3(z)", "w3(z)", "c3"), window.schedule(true));
		assertEquals(InputOperationState.UNTOUCHED, window.state(4));

		// A missing closing parenthesis makes the input invalid, so the row count stays at 7, and
		// the history recalls c3, the last accepted input.
		window.type(window.operationsField(), "r1(x");
		window.key(window.operationsField(), KeyEvent.VK_ENTER, 0);
		assertEquals(7, window.table(true).getRowCount());
		window.click(window.button("<"));
		assertEquals("c3", window.operationsField().getText());
	}

	@Test
	void job6SampleInputs() {
		window = SarahWindow.open();
		// Sample buttons and the Set To menu fill the field without spaces, even before the
		// scheduler starts; the text of the last sample survives Start and is what Add enters.
		window.click(window.button("Lost Update"));
		assertEquals("w0(x)c0r1(x)r2(x)w1(x)w2(x)c1c2", window.operationsField().getText());
		window.click(window.menuItem("Input", "Set To", "Inconsistent Read"));
		assertEquals("w0(x)w0(y)c0r1(x)w1(x)r2(x)r2(y)c2r1(y)w1(y)c1", window.operationsField().getText());
		window.click(window.button("Dirty Read"));
		start();
		window.click(window.button("Add"));
		assertEquals(Arrays.asList("w0(x)", "c0", "r1(x)", "w1(x)", "r2(x)", "a1", "c2"), window.schedule(true));
	}

	@Test
	void job7InputHistory() {
		window = SarahWindow.open();
		start();
		// Two inputs enter the history; c1 is typed but never added.
		add("r1(x)");
		add("w2(y)");
		window.type(window.operationsField(), "c1");
		window.click(window.button("<"));
		assertEquals("w2(y)", window.operationsField().getText());
		window.key(window.operationsField(), KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
		assertEquals("r1(x)", window.operationsField().getText());
		// r1(x) is the oldest entry, so stepping back further is disabled.
		assertFalse(window.button("<").isEnabled());
		window.click(window.button(">"));
		assertEquals("w2(y)", window.operationsField().getText());
		assertFalse(window.menuItem("Input", "Next").isEnabled());
	}

	@Test
	void job8OpenScheduleFile(@TempDir Path folder) throws Exception {
		// The file mixes comment lines starting with #, also indented ones, with spaces, tabs and
		// newlines; the expected field text keeps only the operations and the space inside the
		// quoted name: r1(x)r2("a b")w1(x)c1.
		File file = Files.writeString(folder.resolve("lost.sarah"),
				"# lost update\nr1(x) r2( \"a b\" )\n  # w9(z)\nw1(x)\tc1\n").toFile();
		window = SarahWindow.open();
		AbstractButton open = window.button("Open File...");
		// The click is queued with invokeLater, because the file chooser may block the event
		// thread while it shows and onEdt would then never return.
		SwingUtilities.invokeLater(open::doClick);
		JFileChooser chooser = SarahWindow.showing(JFileChooser.class);
		boolean offered = false;
		for (FileFilter filter : chooser.getChoosableFileFilters())
			offered |= filter.getDescription().contains("*.sarah") && filter.accept(file);
		assertTrue(offered);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// Loading may finish after approveSelection returns, so the field is polled.
		await(() -> window.operationsField().getText().equals("r1(x)r2(\"a b\")w1(x)c1"));
	}

	@Test
	void job9ExecuteNextAndAll() {
		window = SarahWindow.open();
		start();
		// With No Scheduler every operation passes until c1 ends transaction 1, so the later r1(y)
		// at input row 5 is rejected and only five output rows appear.
		add("w1(x)w2(x)r3(x)c1a2r1(y)");
		window.click(window.button("Execute Next Operation"));
		await(() -> window.state(0) == InputOperationState.PROCESSED);
		assertEquals(InputOperationState.NEXT, window.state(1));
		executeAll(5);
		await(() -> window.state(5) == InputOperationState.REJECTED);

		assertEquals(Arrays.asList("w1(x)", "w2(x)", "r3(x)", "c1", "a2"), window.schedule(false));
		// Output row 0 is w1(x) of committed transaction 1, row 1 w2(x) is the last write to x,
		// row 2 r3(x) belongs to transaction 3 that never ends, and row 4 is a2.
		assertEquals(PROCESSED_OR_COMMITTED, window.colour(false, 0));
		assertEquals(LAST_WRITE, window.colour(false, 1));
		assertEquals(ACTIVE, window.colour(false, 2));
		assertEquals(REJECTED, window.colour(false, 4));
		assertEquals(PROCESSED_OR_COMMITTED, window.colour(true, 0));
		assertEquals(LAST_WRITE, window.colour(true, 1));
		assertEquals(REJECTED, window.colour(true, 5));
	}

	@Test
	void job10SetDelay() {
		window = SarahWindow.open();
		// Start is pressed without noDelay, so the delay field still shows its starting 1000.
		window.click(window.button("Start"));
		// A non-number, a negative number and an empty field are each refused by Set, which puts
		// 1000 back.
		for (String wrong : Arrays.asList("abc", "-5", "")) {
			window.type(window.delayField(), wrong);
			window.click(window.button("Set"));
			assertEquals("1000", window.delayField().getText());
		}
		window.click(window.button("Lost Update"));
		window.click(window.button("Add"));
		long started = System.currentTimeMillis();
		window.click(window.button("Execute All Operations"));
		// The delay drops to 0 while Lost Update's eight operations run; if each step kept waiting
		// 1000 ms the run would take about eight seconds, beyond the 5-second bound below.
		window.noDelay();
		assertEquals("0", window.delayField().getText());
		await(() -> window.table(false).getRowCount() == 8);
		assertTrue(System.currentTimeMillis() - started < 5000, "the running scheduler kept its delay");
	}

	@Test
	void job11About() {
		window = SarahWindow.open();
		// Queued with invokeLater so that a dialog blocking the event thread while shown cannot
		// block the test.
		SwingUtilities.invokeLater(window.menuItem("Help", "About...")::doClick);
		AboutDialog about = SarahWindow.showing(AboutDialog.class);
		onEdt(all(about.getContentPane(), AbstractButton.class, b -> b.getText().equals("Thank You")).get(0)::doClick);
		await(() -> !about.isShowing());
	}

	@Test
	void job12SchedulerOfACaller() {
		// Registering again before opening keeps this test independent of job 2's order.
		SchedulerRegister.register("Locking", LockingScheduler.class);
		window = SarahWindow.open();
		window.click(window.menuItem("Scheduler", "Select", "Locking"));
		assertEquals("Locking", caption());
		start();
		add("r1(x)w2(x)");
		executeAll(4);
		// w2(x) needs a write lock that conflicts with transaction 1's read lock, so wl2(x) is
		// requested and transaction 2 blocks.
		assertEquals(Arrays.asList("rl1(x)", "r1(x)", "wl2(x)", "block2"), window.schedule(false));
		assertEquals(WAITING_OR_BLOCKED, window.colour(false, 3));

		add("c1c2");
		executeAll(10);
		// c1 releases transaction 1's read lock (ru1(x)), after which the blocked w2(x) runs
		// again, so wl2(x) appears a second time before w2(x), c2 and wu2(x), ten rows in all.
		assertEquals(Arrays.asList("rl1(x)", "r1(x)", "wl2(x)", "block2", "c1", "ru1(x)", "wl2(x)", "w2(x)", "c2",
				"wu2(x)"), window.schedule(false));
	}
}
