/*
 * Lets the user edit a line of operations, step back and forth through earlier inputs, load one of
 * three example inputs or a file, and add the operations. Each user action is passed to one of
 * eight command objects handed to the constructor, and apart from the text field the panel keeps
 * no input state of its own. State comes back through update: InputData sets the text and the
 * history buttons, and SchedulerData switches the add button. Each key release sends the full text
 * to the changed-input command, which keeps that command in step with what is typed.
 */
package sarah.gui;

import com.google.common.base.Preconditions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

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
 * A panel to add operations.
 *
 */
public class InputAdditionPanel 
	extends JPanel
	implements Observer {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The border is kept as a field so that initTexts can set its title after initGUI has built
	 * it.
	 */
	private TitledBorder titledBorder;
	private JTextField textFieldInput;
	private JButton buttonPrevious;
	private JButton buttonNext;
	private JButton buttonAdd;
	private JLabel labelCaption;
	
	private JButton buttonLostUpdate;
	private JButton buttonInconsistentRead;
	private JButton buttonDirtyRead;
	private JButton buttonOpenFile;
	
    /**
     * The constructor checks all eight commands for null and stores them before any listener that
     * calls them is attached, so the listeners call them without further checks.
     */
    private GUICommand commandPreviousInput;
    private GUICommand commandNextInput;
    private GUICommand commandAddOperations;
    private GUICommandWithData<String> commandChangedInput;
	private GUICommand commandSetInputToLostUpdate;
	private GUICommand commandSetInputToInconsistentRead;
	private GUICommand commandSetInputToDirtyRead;
	private GUICommand commandOpenFile;
    
	private void initGUI() {
		
		setLayout(new BorderLayout());
		
        // setTitledBorder
	    titledBorder =
	        BorderFactory.createTitledBorder("");
	    // The titled border gets 2 pixels of empty space inside and 2 outside from GUIHelper.
	    setBorder(GUIHelper.addBorderSpacing(titledBorder, 2, 2));
		
		// panelInput
		JPanel panelInput = new JPanel();
		panelInput.setLayout(new BorderLayout());
	    
			// panelPreviousNext
			JPanel panelPreviousNext = new JPanel();
			panelPreviousNext.setLayout(new GridLayout(1, 2));
	            // buttonPrevious
	            buttonPrevious = new JButton();
	            // The previous, next and add buttons start disabled. Only update switches them on,
	            // once InputData or SchedulerData reports that the action is possible.
	            buttonPrevious.setEnabled(false);
	            buttonPrevious.setFont(new Font("Arial", Font.BOLD, 10));
	            
	            panelPreviousNext.add(buttonPrevious);
	            
	            // buttonNext
	            buttonNext = new JButton();
	            buttonNext.setEnabled(false);
	            buttonNext.setFont(new Font("Arial", Font.BOLD, 10));
	            
	            panelPreviousNext.add(buttonNext);
	            
            // panelTop
            JPanel panelTop = new JPanel();
            panelTop.setLayout(new BorderLayout());
                // labelCaption
                labelCaption = new JLabel();
                
                panelTop.add(labelCaption, BorderLayout.WEST);
                
                panelTop.add(panelPreviousNext, BorderLayout.EAST);
	    		
            // panelInput
            panelInput.add(panelTop, BorderLayout.NORTH);
	    		
	    		// textFieldInput
	    		textFieldInput = new JTextField();
	    		// Only the height of 30 pixels takes effect here: the field sits in the CENTER
	    		// region of a BorderLayout, which stretches it to the available width whatever
	    		// width is preferred.
	    		textFieldInput.setPreferredSize(
	    				new Dimension(
	    						0,
	    						30
	    					)
	    			);
	    		
	    		panelInput.add(textFieldInput, BorderLayout.CENTER);
	    		
		add(panelInput, BorderLayout.CENTER);

        // buttonAdd
        buttonAdd = new JButton();
        buttonAdd.setEnabled(false);
        
        add(buttonAdd, BorderLayout.EAST);
        
        // panelExamples
        JPanel panelExamples = new JPanel();
        panelExamples.setLayout(new GridLayout(1, 3));
            // buttonLostUpdate
            buttonLostUpdate = new JButton();
            
            // buttonInconsistentRead
            buttonInconsistentRead = new JButton();
            
            // buttonDirtyRead
            buttonDirtyRead = new JButton();
            
            panelExamples.add(buttonLostUpdate);
            panelExamples.add(buttonInconsistentRead);
            panelExamples.add(buttonDirtyRead);
        
        // panelOpenFile
        JPanel panelOpenFile = new JPanel();
        panelOpenFile.setLayout(new BorderLayout());
        // An 8-pixel gap on the left separates the file button from the example buttons beside it.
        panelOpenFile.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
            // buttonOpenFile
            buttonOpenFile = new JButton();
            
            panelOpenFile.add(buttonOpenFile, BorderLayout.WEST);
            
        // panelExamplesOuter
        JPanel panelExamplesOuter = new JPanel();
        panelExamplesOuter.setLayout(new BorderLayout());
            // The example buttons keep their natural width on the left, and the file button's
            // panel takes the remaining width.
            panelExamplesOuter.add(panelExamples, BorderLayout.WEST);
            panelExamplesOuter.add(panelOpenFile, BorderLayout.CENTER);
        panelInput.add(panelExamplesOuter, BorderLayout.SOUTH);
        
	}
	
	private void initTexts() {

	    titledBorder.setTitle("Input Addition");
	    labelCaption.setText("Operations: ");
	    buttonPrevious.setText("<");
	    buttonNext.setText(">");
	    buttonAdd.setText("Add");
	    buttonLostUpdate.setText("Lost Update");
	    buttonInconsistentRead.setText("Inconsistent Read");
	    buttonDirtyRead.setText("Dirty Read");
	    buttonOpenFile.setText("Open File...");
	    
	}
    
	/**
	 * This must run after initGUI, because each listener is attached to a component created there.
	 * It must also run after the constructor has stored the commands that the listeners call.
	 */
	private void initCommandTriggers() {
		
		// buttonPrevious
		buttonPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
	            commandPreviousInput.execute();
			}
		});
		
		// buttonNext
		buttonNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
	            commandNextInput.execute();
			}
		});
        
        // buttonAdd
        buttonAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
	            commandAddOperations.execute();
			}
		});
		
		// textFieldInput
		textFieldInput.addKeyListener(new KeyAdapter() {
		    // This runs on the release of every key, arrows and modifiers included, so the
		    // changed-input command receives the current text each time, even when the text did
		    // not change. The text is placed on the command before execute so that the command
		    // sees the result of this keystroke.
		    public void keyReleased(KeyEvent event) {
		        commandChangedInput.setData(textFieldInput.getText());
		        commandChangedInput.execute();
		        // Enter without Ctrl also adds the operations. The add runs after the
		        // changed-input command, so it works on the text just typed; Ctrl+Enter only
		        // reports the changed text.
		        if (event.getKeyCode() == KeyEvent.VK_ENTER &&
		            !event.isControlDown()) {
		            commandAddOperations.execute();
		        }
		    }
		});
		
		// buttonLostUpdate
		buttonLostUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				commandSetInputToLostUpdate.execute();
			}
		});
		
		// buttonInconsistentRead
		buttonInconsistentRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				commandSetInputToInconsistentRead.execute();
			}
		});
		
		// buttonDirtyRead
		buttonDirtyRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				commandSetInputToDirtyRead.execute();
			}
		});
		
		// buttonOpenFile
		buttonOpenFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				commandOpenFile.execute();
			}
		});
		
	}
	
	/**
	 * Constructor.
	 * 
     * @param commandPreviousInput The GUICommand to execute on
     * a <code>Previous</code> event of the History of operation sequences.
     * @param commandNextInput The GUICommand to execute on a
     * <code>Next</code> event of the History of operation sequences.
     * @param commandAddOperations the GUICommand to execute on a
     * <code>Add</code> event of operations.
     * @param commandChangedInput The GUICommand that is executed when
     * the input changes.
     * @param commandSetInputToLostUpdate The GUICommand to execute when
     * the input should be set to an example of a Lost Update.
     * @param commandSetInputToInconsistentRead The GUICommand to execute when
     * the input should be set to an example of an Inconsistent Read.
     * @param commandSetInputToDirtyRead The GUICommand to execute when the
     * input should be set to an example of a Dirty Read.
     * @param commandOpenFile The GUICommand to execute when a file should
     * get opened for the input.
	 */
	public InputAdditionPanel(
	        GUICommand commandPreviousInput,
	        GUICommand commandNextInput,
	        GUICommand commandAddOperations,
	        GUICommandWithData<String> commandChangedInput,
			GUICommand commandSetInputToLostUpdate,
			GUICommand commandSetInputToInconsistentRead,
			GUICommand commandSetInputToDirtyRead,
			GUICommand commandOpenFile) {
        
        // Check parameters:
        Preconditions.checkNotNull(commandPreviousInput);
        Preconditions.checkNotNull(commandNextInput);
        Preconditions.checkNotNull(commandAddOperations);
        Preconditions.checkNotNull(commandChangedInput);
        Preconditions.checkNotNull(commandSetInputToLostUpdate);
        Preconditions.checkNotNull(commandSetInputToInconsistentRead);
        Preconditions.checkNotNull(commandSetInputToDirtyRead);
        Preconditions.checkNotNull(commandOpenFile);
        
        // Remember:
        this.commandPreviousInput = commandPreviousInput;
        this.commandNextInput = commandNextInput;
        this.commandAddOperations = commandAddOperations;
        this.commandChangedInput = commandChangedInput;
        this.commandSetInputToLostUpdate = commandSetInputToLostUpdate;
        this.commandSetInputToInconsistentRead = commandSetInputToInconsistentRead;
        this.commandSetInputToDirtyRead = commandSetInputToDirtyRead;
        this.commandOpenFile = commandOpenFile;
        
		// Initialize GUI:
		initGUI();
		
		// Initialize texts:
		initTexts();
		
		// Initialize commands:
		initCommandTriggers();
		
	}

	/**
	 * Handles two kinds of notification and ignores any other object, null included. InputData
	 * drives the text and the history buttons, and SchedulerData enables the add button only while
	 * the scheduler reports that it is running.
	 */
	@Override
	public void update(Object data) {
		
        // Filter by class:
		if (data instanceof InputData) {
		    
            // Cast:
		    InputData inputData = (InputData) data;
		    
		    // Set elements according to data:
		    buttonNext.setEnabled(inputData.hasNextInput());
		    buttonPrevious.setEnabled(inputData.hasPreviousInput());
		    // The caret is read before setText, which can move it, and then restored so that
		    // typing continues where it was. It is clamped to the new length: a caret at 10 with a
		    // new text of length 5 goes to 5.
		    int position = textFieldInput.getCaretPosition();
		    String input = inputData.getInput();
		    textFieldInput.setText(input);
		    
            position = Math.min(input.length(), position);
            textFieldInput.setCaretPosition(position);
		    
		}
	
		else if (data instanceof SchedulerData) {

            // Cast:
		    SchedulerData schedulerData = (SchedulerData) data;
		    
		    // Set elements according to data:
		    buttonAdd.setEnabled(schedulerData.isRunning());
		    
		}
		
	}

}
