package sarah.gui;

import com.google.common.base.Preconditions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import sarah.Observer;
import sarah.gui.command.GUICommand;
import sarah.gui.command.GUICommandWithData;
import sarah.gui.data.InputData;
import sarah.gui.data.SchedulerData;

/**
 * GUI Component for scheduling operations.
 */
public class OperationExecutionPanel extends JPanel implements Observer {

	/**
	 * Serialization version marker inherited from the Swing component contract.
	 */
	private static final long serialVersionUID = 1L;

	/** Title for panel */
	private TitledBorder titledBorder;
	/** Button to trigger execution of next operation */
	private JButton buttonExecuteNext;
	/** Button to trigger execution of all remaining operations */
	private JButton buttonExecuteAll;
	/** Label for delay text field */
	private JLabel labelDelay;
	/** Label for delay unit */
	private JLabel labelDelayUnit;
	/** Text field to enter desired delay between operations */
	private JTextField textFieldDelay;
	/** Button to set delay to value specified in text field */
	private JButton buttonDelay;

	/**
	 * The command for executing the next operation.
	 */
	private GUICommand commandExecuteNextOperation;
	/**
	 * The command for executing all remaining operations.
	 */
	private GUICommand commandExecuteAllOperations;
	/**
	 * The command for setting the desired delay between operations.
	 */
	private GUICommandWithData<String> commandSetDelay;

	/**
	 * Initializes and adds components in GUI.
	 */
	private void initGUI() {
		setLayout(new BorderLayout());
		titledBorder = BorderFactory.createTitledBorder("");
		setBorder(GUIHelper.addBorderSpacing(titledBorder, 2, 2));

		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new GridLayout(1, 2));
		buttonExecuteNext = new JButton();
		// Both execute buttons start disabled and are enabled only by an update carrying InputData
		// that has a next operation.
		buttonExecuteNext.setEnabled(false);
		panelButtons.add(buttonExecuteNext);
		buttonExecuteAll = new JButton();
		buttonExecuteAll.setEnabled(false);
		panelButtons.add(buttonExecuteAll);
		add(panelButtons, BorderLayout.WEST);

		JPanel panelDelay = new JPanel();
		panelDelay.setLayout(new BorderLayout());

		labelDelay = new JLabel();
		panelDelay.add(labelDelay, BorderLayout.WEST);

		JPanel panelTextFieldDelay = new JPanel();
		panelTextFieldDelay.setLayout(new BorderLayout());
		textFieldDelay = new JTextField();
		// Only the width of 50 takes effect: it sets how wide the delay area placed EAST asks to
		// be, while the enclosing BorderLayouts stretch the height.
		textFieldDelay.setPreferredSize(new Dimension(50, 0));
		textFieldDelay.setHorizontalAlignment(JTextField.RIGHT);
		panelTextFieldDelay.setBorder(BorderFactory.createEmptyBorder(0, 4, 0,
				4));
		panelTextFieldDelay.add(textFieldDelay, BorderLayout.CENTER);
		panelDelay.add(panelTextFieldDelay, BorderLayout.CENTER);

		JPanel panelDelayRight = new JPanel();
		panelDelayRight.setLayout(new BorderLayout());
		labelDelayUnit = new JLabel();
		panelDelayRight.add(labelDelayUnit, BorderLayout.WEST);
		buttonDelay = new JButton();
		JPanel panelButtonDelay = new JPanel();
		panelButtonDelay.setLayout(new BorderLayout());
		panelButtonDelay.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
		panelButtonDelay.add(buttonDelay, BorderLayout.CENTER);
		panelDelayRight.add(panelButtonDelay, BorderLayout.EAST);
		panelDelay.add(panelDelayRight, BorderLayout.EAST);
		add(panelDelay, BorderLayout.EAST);
	}

	/**
	 * Initializes the texts of the components.
	 */
	private void initTexts() {
		titledBorder.setTitle("Operation Execution Control");
		buttonExecuteNext.setText("Execute Next Operation");
		buttonExecuteAll.setText("Execute All Operations");
		labelDelay.setText("Delay:");
		labelDelayUnit.setText("ms");
		buttonDelay.setText("Set");
	}

	/**
	 * Initializes the action listeners for the used components and links them
	 * to the corresponding commands.
	 */
	private void initCommandTriggers() {
		buttonExecuteNext.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				commandExecuteNextOperation.execute();
			}
		});

		buttonExecuteAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				commandExecuteAllOperations.execute();
			}
		});

		buttonDelay.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The raw text is passed on unparsed, so empty or non-numeric input reaches the
				// command as is and any checking is left to it.
				commandSetDelay.setData(textFieldDelay.getText());
				commandSetDelay.execute();
			}
		});
	}

	/**
	 * Creates a new OperationExecutionPanel
	 * 
	 * @param commandExecuteNextOperation
	 *            The {@link GUICommand} for executing the next operation.
	 * @param commandExecuteAllOperations
	 *            The {@link GUICommand} for executing all remaining operations.
	 * @param commandSetDelay
	 *            The {@link GUICommand} for setting the desired delay between
	 *            two operations.
	 * @throws NullPointerException
	 *             If some of the passed parameters is <code>null</code>.
	 */
	public OperationExecutionPanel(GUICommand commandExecuteNextOperation,
			GUICommand commandExecuteAllOperations,
			GUICommandWithData<String> commandSetDelay) {
		// All commands are checked before anything is assigned or built, so a null argument fails
		// before any component exists.
		Preconditions.checkNotNull(commandExecuteNextOperation);
		Preconditions.checkNotNull(commandExecuteAllOperations);
		Preconditions.checkNotNull(commandSetDelay);
		this.commandExecuteNextOperation = commandExecuteNextOperation;
		this.commandExecuteAllOperations = commandExecuteAllOperations;
		this.commandSetDelay = commandSetDelay;

		// Order matters: initTexts and initCommandTriggers use the components created here and
		// would hit null fields if run first.
		initGUI();
		initTexts();
		initCommandTriggers();
	}

	/**
	 * Updates the GUI when the {@link InputData} or {@link SchedulerData} has
	 * changed.
	 */
	public void update(Object data) {
		// Any other data type is ignored. Both execute buttons are always toggled together.
		if (data instanceof InputData) {
			InputData inputData = (InputData) data;
			if (inputData.hasNextOperation()) {
				buttonExecuteNext.setEnabled(true);
				buttonExecuteAll.setEnabled(true);
			} else {
				buttonExecuteNext.setEnabled(false);
				buttonExecuteAll.setEnabled(false);
			}
		} else if (data instanceof SchedulerData) {
			SchedulerData schedulerData = (SchedulerData) data;
			// This overwrites any delay typed but not yet set, so the field always shows the delay
			// last reported by the scheduler data.
			textFieldDelay.setText(String.valueOf(schedulerData.getDelay()));
		}
	}

}
