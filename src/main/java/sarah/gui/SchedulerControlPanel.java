package sarah.gui;

import com.google.common.base.Preconditions;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import sarah.Observer;
import sarah.gui.command.GUICommand;
import sarah.gui.command.GUICommandWithData;
import sarah.gui.data.SchedulerData;

/**
 * GUI Component for configuring and controlling a scheduler.
 * <p>
 * The scheduler to use can be chosen in a combo box. The scheduler can be
 * started, stopped and paused. The <b>pause</b> button works like a switch,
 * i.e. it is not possible to press both <i>Pause</i> and <i>Unpause</i> at the
 * same time.
 * 
 */
public class SchedulerControlPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;

	/** A button for starting a scheduler */
	private JButton buttonStart;
	/** A toggle button for (un)pausing a scheduler */
	private JToggleButton toggleButtonPause;
	/** A button for stopping a scheduler */
	private JButton buttonStop;

	/** A label displaying some text indicating the purpose of the combo box */
	private JLabel labelScheduler;
	/** The combo box to choose the scheduler */
	private JComboBox comboBoxSchedulers;

	/** Title for panel */
	private TitledBorder titledBorder;

	/**
	 * The command for starting a scheduler.
	 */
	private GUICommand commandStartScheduler;
	/**
	 * The command for pausing a scheduler.
	 */
	private GUICommandWithData<Boolean> commandPauseScheduler;
	/**
	 * The command for stopping a scheduler.
	 */
	private GUICommand commandStopScheduler;
	/**
	 * The command for selecting a scheduler.
	 */
	private GUICommandWithData<String> commandChooseScheduler;

	/**
	 * Indicates whether the {@link #commandChooseScheduler} may be called.
	 */
	private boolean comboBoxCommandsEnabled;

	/**
	 * Initializes and adds components to GUI.
	 */
	private void initGUI() {

		setLayout(new BorderLayout());

		titledBorder = BorderFactory.createTitledBorder("");
		setBorder(GUIHelper.addBorderSpacing(titledBorder, 2, 2));

		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new GridLayout(1, 3));

		buttonStart = new JButton();
		panelButtons.add(buttonStart);

		toggleButtonPause = new JToggleButton();
		panelButtons.add(toggleButtonPause);

		buttonStop = new JButton();
		// Stop starts disabled, while Start and Pause are usable; update then sets them from the
		// running state.
		buttonStop.setEnabled(false);
		panelButtons.add(buttonStop);

		add(panelButtons, BorderLayout.WEST);

		JPanel panelComboBox = new JPanel();
		panelComboBox.setLayout(new BorderLayout());
		labelScheduler = new JLabel();
		panelComboBox.add(labelScheduler, BorderLayout.WEST);
		comboBoxSchedulers = new JComboBox();
		panelComboBox.add(comboBoxSchedulers, BorderLayout.EAST);
		add(panelComboBox, BorderLayout.EAST);
	}

	/**
	 * Initializes the texts of the components.
	 */
	private void initTexts() {
		titledBorder.setTitle("Scheduler Control");
		buttonStart.setText("Start");
		toggleButtonPause.setText("Pause");
		buttonStop.setText("Stop");
		labelScheduler.setText("Current Scheduler: ");
		comboBoxSchedulers.addItem("No Schedulers");
	}

	/**
	 * Initializes the action listeners for the used components and links them
	 * to the corresponding commands.
	 */
	private void initCommandTriggers() {
		buttonStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				commandStartScheduler.execute();
			}
		});

		toggleButtonPause.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// After a click the toggle already holds its new state, so true asks to pause and
				// false to unpause.
				commandPauseScheduler.setData(toggleButtonPause.isSelected());
				commandPauseScheduler.execute();
			}
		});

		buttonStop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				commandStopScheduler.execute();
			}
		});

		comboBoxSchedulers.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// While the flag is false, selection events caused by update rebuilding the list
				// are dropped, so refreshing the box never sends a choose command back.
				if (comboBoxCommandsEnabled) {
					commandChooseScheduler.setData((String) comboBoxSchedulers
							.getSelectedItem());
					commandChooseScheduler.execute();
				} else {
					return;
				}
			}
		});
	}

	/**
	 * Creates a new SchedulerControlPanel.
	 * 
	 * @param commandStartScheduler
	 *            The {@link GUICommand} for starting a scheduler.
	 * @param commandPauseScheduler
	 *            The {@link GUICommandWithData} for pausing a scheduler.
	 * @param commandStopScheduler
	 *            The {@link GUICommand} for stopping a scheduler.
	 * @param commandChooseScheduler
	 *            The {@link GUICommandWithData} for choosing a scheduler.
	 * @throws NullPointerException
	 *             If some of the passed parameters is <code>null</code>.
	 */
	public SchedulerControlPanel(GUICommand commandStartScheduler,
			GUICommandWithData<Boolean> commandPauseScheduler,
			GUICommand commandStopScheduler,
			GUICommandWithData<String> commandChooseScheduler) {
		Preconditions.checkNotNull(commandStartScheduler);
		Preconditions.checkNotNull(commandPauseScheduler);
		Preconditions.checkNotNull(commandStopScheduler);
		Preconditions.checkNotNull(commandChooseScheduler);

		this.commandStartScheduler = commandStartScheduler;
		this.commandPauseScheduler = commandPauseScheduler;
		this.commandStopScheduler = commandStopScheduler;
		this.commandChooseScheduler = commandChooseScheduler;

		// Stays false until the first update has filled the box with real scheduler names.
		comboBoxCommandsEnabled = false;

		// Triggers are attached after initTexts, so adding the "No Schedulers" placeholder cannot
		// fire the choose command.
		initGUI();
		initTexts();
		initCommandTriggers();
	}

	/**
	 * Updates the GUI when the {@link SchedulerData} has changed.
	 */
	public void update(Object data) {
		if (data instanceof SchedulerData) {

			SchedulerData schedulerData = (SchedulerData) data;

			if (schedulerData.isRunning()) {
				buttonStart.setEnabled(false);
				buttonStop.setEnabled(true);
				// The scheduler choice is locked while a scheduler is running.
				comboBoxSchedulers.setEnabled(false);
			} else {
				buttonStart.setEnabled(true);
				buttonStop.setEnabled(false);
				comboBoxSchedulers.setEnabled(true);
			}
			// Setting the selection in code fires no action event, so syncing the toggle does not
			// resend the pause command.
			toggleButtonPause.setSelected(schedulerData.isPaused());

			// removeAllItems, addItem and setSelectedItem all fire action events; the flag
			// suppresses them until the list is rebuilt.
			comboBoxCommandsEnabled = false;
			String selectedScheduler = schedulerData.getSelectedSchedulerName();
			List<String> schedulerNames = schedulerData.getSchedulerNames();
			comboBoxSchedulers.removeAllItems();
			for (String schedulerName : schedulerNames) {
				comboBoxSchedulers.addItem(schedulerName);
			}
			// If the name is not in the list, the non-editable box keeps its current selection,
			// the first name added.
			comboBoxSchedulers.setSelectedItem(selectedScheduler);
			comboBoxCommandsEnabled = true;
		} else {
			return;
		}
	}

}
