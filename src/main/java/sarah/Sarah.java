/*
 * Starts the desktop application on the Swing event thread. It builds four shared data models,
 * then the GUI commands that act on them, then the panels, menu bar, window and about dialog that
 * use those commands. Finally it registers the views as observers of the models. Commands change
 * the models, and each model reports to its registered views through Model.notifyObservers. Each
 * build step in run reads fields that the earlier steps assigned, so the steps must stay in their
 * present order.
 */
package sarah;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import sarah.gui.AboutDialog;
import sarah.gui.CopyrightPanel;
import sarah.gui.InputAdditionPanel;
import sarah.gui.InputPanel;
import sarah.gui.InputTableModel;
import sarah.gui.MainMenuBar;
import sarah.gui.MainWindow;
import sarah.gui.OperationExecutionPanel;
import sarah.gui.OutputPanel;
import sarah.gui.OutputTableModel;
import sarah.gui.SchedulerCaptionPanel;
import sarah.gui.SchedulerControlPanel;
import sarah.gui.command.AddOperationsGUICommand;
import sarah.gui.command.AddOutputGUICommand;
import sarah.gui.command.ChangedInputGUICommand;
import sarah.gui.command.ChooseSchedulerGUICommand;
import sarah.gui.command.ExecuteAllOperationsGUICommand;
import sarah.gui.command.ExecuteNextOperationGUICommand;
import sarah.gui.command.NextInputGUICommand;
import sarah.gui.command.OpenFileGUICommand;
import sarah.gui.command.PauseSchedulerGUICommand;
import sarah.gui.command.PreviousInputGUICommand;
import sarah.gui.command.RejectOperationGUICommand;
import sarah.gui.command.SetDelayGUICommand;
import sarah.gui.command.SetInputToDirtyReadGUICommand;
import sarah.gui.command.SetInputToInconsistentReadGUICommand;
import sarah.gui.command.SetInputToLostUpdateGUICommand;
import sarah.gui.command.ShowAboutGUICommand;
import sarah.gui.command.StartSchedulerGUICommand;
import sarah.gui.command.StopSchedulerGUICommand;
import sarah.gui.data.AboutData;
import sarah.gui.data.InputData;
import sarah.gui.data.OutputData;
import sarah.gui.data.SchedulerData;

public class Sarah implements Runnable {

	/**
	 * These four models are the shared state: commands receive them so they can change them, and
	 * views are registered on them so they redraw when they are notified.
	 */
	private SchedulerData schedulerData;

	private InputData inputData;
	private OutputData outputData;
	private AboutData aboutData;

	/**
	 * Each command is created once and handed to several components, so a menu item and a panel
	 * button can share the same command object.
	 */
	private StartSchedulerGUICommand commandStartScheduler;
	private PauseSchedulerGUICommand commandPauseScheduler;
	private StopSchedulerGUICommand commandStopScheduler;
	private ChooseSchedulerGUICommand commandChooseScheduler;
	private ExecuteNextOperationGUICommand commandExecuteNextOperation;
	private ExecuteAllOperationsGUICommand commandExecuteAllOperations;
	private PreviousInputGUICommand commandPreviousInput;
	private NextInputGUICommand commandNextInput;
	private AddOperationsGUICommand commandAddOperations;
	private ChangedInputGUICommand commandChangedInput;
	private AddOutputGUICommand commandAddOutput;
	private SetInputToLostUpdateGUICommand commandSetInputToLostUpdate;
	private SetInputToDirtyReadGUICommand commandSetInputToDirtyRead;
	private SetInputToInconsistentReadGUICommand commandSetInputToInconsistentRead;
	private SetDelayGUICommand commandSetDelay;
	private RejectOperationGUICommand commandRejectOperation;
	private OpenFileGUICommand commandOpenFile;
	private ShowAboutGUICommand commandShowAbout;

	private MainMenuBar menuBarMain;
	private SchedulerControlPanel panelSchedulerControl;
	private OperationExecutionPanel panelOperationExecution;
	private SchedulerCaptionPanel panelSchedulerCaption;
	private InputPanel panelInput;
	private OutputPanel panelOutput;
	private InputAdditionPanel panelInputAddition;
	private InputTableModel inputTableModel;
	private OutputTableModel outputTableModel;
	private CopyrightPanel panelCopyright;

	private AboutDialog dialogAbout;

	private MainWindow mainWindow;

	/**
	 * This runs first in run because the decoration defaults only affect frames and dialogs
	 * created afterwards. If the cross-platform look and feel cannot be set, the exception is
	 * ignored and Swing keeps its current look and feel.
	 */
	private void initLookAndFeel() {
		try {
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException
				| IllegalAccessException ex) {
			// Nichts zu tun
		}
	}

	private void initDataModels() {
		this.schedulerData = new SchedulerData();
		this.inputData = new InputData();
		this.outputData = new OutputData();
		this.aboutData = new AboutData();
	}

	/**
	 * commandAddOutput and commandRejectOperation are built first because the
	 * StartSchedulerGUICommand constructor takes them; moving that line down would pass null
	 * fields. Every command here needs initDataModels to have run already.
	 */
	private void initCommands() {
		this.commandAddOutput = new AddOutputGUICommand(this.schedulerData, this.inputData, this.outputData);
		this.commandRejectOperation = new RejectOperationGUICommand(this.inputData);
		this.commandStartScheduler = new StartSchedulerGUICommand(this.schedulerData, this.commandAddOutput,
				this.commandRejectOperation);
		this.commandPauseScheduler = new PauseSchedulerGUICommand(this.schedulerData);
		this.commandStopScheduler = new StopSchedulerGUICommand(this.schedulerData, this.inputData, this.outputData);
		this.commandChooseScheduler = new ChooseSchedulerGUICommand(this.schedulerData);
		this.commandExecuteNextOperation = new ExecuteNextOperationGUICommand(this.schedulerData, this.inputData);
		this.commandExecuteAllOperations = new ExecuteAllOperationsGUICommand(this.schedulerData, this.inputData);

		this.commandPreviousInput = new PreviousInputGUICommand(this.inputData);
		this.commandNextInput = new NextInputGUICommand(this.inputData);
		this.commandAddOperations = new AddOperationsGUICommand(this.inputData);
		this.commandChangedInput = new ChangedInputGUICommand(this.inputData);

		this.commandSetInputToDirtyRead = new SetInputToDirtyReadGUICommand(this.inputData);
		this.commandSetInputToLostUpdate = new SetInputToLostUpdateGUICommand(this.inputData);
		this.commandSetInputToInconsistentRead = new SetInputToInconsistentReadGUICommand(this.inputData);

		this.commandSetDelay = new SetDelayGUICommand(this.schedulerData);

		this.commandOpenFile = new OpenFileGUICommand(this.inputData);

		this.commandShowAbout = new ShowAboutGUICommand(this.aboutData);
	}

	/**
	 * This must follow initCommands, since every constructor here reads command fields that would
	 * otherwise still be null. Each table model wraps its data model before the panel that shows
	 * it is built.
	 */
	private void initComponents() {
		this.menuBarMain = new MainMenuBar(this.commandStartScheduler, this.commandPauseScheduler,
				this.commandStopScheduler, this.commandChooseScheduler, this.commandExecuteNextOperation,
				this.commandExecuteAllOperations, this.commandSetDelay, this.commandPreviousInput,
				this.commandNextInput, this.commandAddOperations, this.commandSetInputToLostUpdate,
				this.commandSetInputToInconsistentRead, this.commandSetInputToDirtyRead, this.commandOpenFile,
				this.commandShowAbout);

		this.panelSchedulerControl = new SchedulerControlPanel(this.commandStartScheduler, this.commandPauseScheduler,
				this.commandStopScheduler, this.commandChooseScheduler);
		this.panelOperationExecution = new OperationExecutionPanel(this.commandExecuteNextOperation,
				this.commandExecuteAllOperations, this.commandSetDelay);
		this.panelSchedulerCaption = new SchedulerCaptionPanel();

		this.inputTableModel = new InputTableModel(this.inputData);
		this.panelInput = new InputPanel(this.inputTableModel);

		this.outputTableModel = new OutputTableModel(this.outputData);
		this.panelOutput = new OutputPanel(this.outputTableModel);

		this.panelInputAddition = new InputAdditionPanel(this.commandPreviousInput, this.commandNextInput,
				this.commandAddOperations, this.commandChangedInput, this.commandSetInputToLostUpdate,
				this.commandSetInputToInconsistentRead, this.commandSetInputToDirtyRead, this.commandOpenFile);

		this.panelCopyright = new CopyrightPanel();

		// The window receives the menu bar and all seven panels, so it is built only after each of
		// them exists.
		this.mainWindow = new MainWindow(this.menuBarMain, this.panelSchedulerControl, this.panelOperationExecution,
				this.panelSchedulerCaption, this.panelInput, this.panelOutput, this.panelInputAddition,
				this.panelCopyright);
		this.mainWindow.center();

		// The about dialog takes mainWindow as its argument, so it is created last.
		this.dialogAbout = new AboutDialog(this.mainWindow);
	}

	/**
	 * This needs both the models and the components. panelOperationExecution, panelInputAddition
	 * and menuBarMain are registered on more than one model, so their update method receives
	 * different subjects and has to tell them apart.
	 */
	private void initObservers() {
		this.schedulerData.addObserver(this.panelSchedulerControl);
		this.schedulerData.addObserver(this.panelSchedulerCaption);
		this.schedulerData.addObserver(this.panelInputAddition);
		this.schedulerData.addObserver(this.menuBarMain);
		this.schedulerData.addObserver(this.panelOperationExecution);

		this.inputData.addObserver(this.panelOperationExecution);
		this.inputData.addObserver(this.inputTableModel);
		this.inputData.addObserver(this.panelInputAddition);
		this.inputData.addObserver(this.menuBarMain);

		this.outputData.addObserver(this.outputTableModel);
		this.outputData.addObserver(this.menuBarMain);

		this.aboutData.addObserver(this.dialogAbout);
	}

	/**
	 * This pushes the current state of every model to its views once, so each view shows valid
	 * content before the user acts.
	 */
	private void notifyObservers() {
		this.schedulerData.notifyObservers();
		this.inputData.notifyObservers();
		this.outputData.notifyObservers();
		this.aboutData.notifyObservers();
	}

	/**
	 * The fixed order is: models, commands, views, observer wiring, initial values, one full
	 * notification, and then showing the window.
	 */
	@Override
	public void run() {
		initLookAndFeel();
		initDataModels();
		initCommands();
		initComponents();
		initObservers();

		// Initial values are set only after the observers are wired, so any notification these
		// setters trigger already reaches the views.
		this.schedulerData.setSelectedScheduler("No Scheduler");
		this.inputData.setInput("");

		notifyObservers();

		// The window is shown last, so its first paint already reflects the notified state.
		this.mainWindow.setVisible(true);
	}

	/**
	 * invokeLater queues run on the Swing event dispatch thread, so all components are created and
	 * wired on that thread, and start returns at once.
	 */
	public void start() {
		SwingUtilities.invokeLater(this);
	}

	/**
	 * main returns right after queuing the GUI start; the application then keeps running on the
	 * Swing event thread.
	 */
	public static void main(String[] args) {
		new Sarah().start();
	}

}
