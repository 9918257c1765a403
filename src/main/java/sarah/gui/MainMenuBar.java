/*
 * Builds the application's menu bar and maps each menu item to one of the command objects handed
 * to the constructor, so the bar itself runs no scheduler or input logic except Quit, which exits
 * directly. The constructor stores the commands and then runs initGUI, initTexts and
 * initCommandTriggers in that order, because the latter two use the items the first creates.
 * Afterwards the bar acts as an Observer: SchedulerData updates sync the pause box, toggle the
 * start, stop, add and select items and rebuild the scheduler list, while InputData updates enable
 * the execute, previous and next items.
 */
package sarah.gui;

import com.google.common.base.Preconditions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import sarah.Observer;
import sarah.gui.command.GUICommand;
import sarah.gui.command.GUICommandWithData;
import sarah.gui.data.InputData;
import sarah.gui.data.SchedulerData;

public class MainMenuBar extends JMenuBar implements Observer {
    
    private static final long serialVersionUID = 1L;
    
    private JMenu menuSarah;
    private JMenu menuScheduler;
    private JMenu menuOperation;
    private JMenu menuInput;
    private JMenu menuInfo;
    
    private JMenuItem menuItemQuit;
    
    private JMenuItem menuItemSchedulerStart;
    private JCheckBoxMenuItem checkBoxMenuItemSchedulerPause;
    private JMenuItem menuItemSchedulerStop;
    
    private JMenuItem menuItemExecuteNext;
    private JMenuItem menuItemExecuteAll;
    private JMenuItem menuItemSetDelay;
    
    private JMenuItem menuItemAbout;
    
    private JMenuItem menuItemAdd;
    private JMenuItem menuItemPrevious;
    private JMenuItem menuItemNext;
    private JMenuItem menuItemOpenFile;
    private JMenu menuSetTo;
    private JMenuItem menuItemLostUpdate;
    private JMenuItem menuItemInconsistentRead;
    private JMenuItem menuItemDirtyRead;
    
    private JMenu menuSelectScheduler;
    
    /**
     * Commands supplied by the constructor; the listeners below only call them, setting data first
     * on the commands that take some.
     */
    private GUICommand commandStartScheduler;
    private GUICommandWithData<Boolean> commandPauseScheduler;
    private GUICommand commandStopScheduler;
    private GUICommandWithData<String> commandChooseScheduler;
    private GUICommand commandExecuteNextOperation;
    private GUICommand commandExecuteAllOperations;
    
    private GUICommand commandPreviousInput;
    private GUICommand commandNextInput;
    private GUICommand commandAddOperations;
    private GUICommand commandSetInputToLostUpdate;
    private GUICommand commandSetInputToInconsistentRead;
    private GUICommand commandSetInputToDirtyRead;
    private GUICommandWithData<String> commandSetDelay;
    private GUICommand commandOpenFile;
    private GUICommand commandShowAbout;
    
    /**
     * Creates every menu and item and adds them to the bar in display order: Sarah, Scheduler,
     * Operation, Input, Help. Items that depend on state start disabled and are switched later by
     * update.
     */
    private void initGUI() {
        menuSarah = new JMenu();
        menuScheduler = new JMenu();
        menuOperation = new JMenu();
        menuInput = new JMenu();
        menuInfo = new JMenu();
        
        menuItemQuit = new JMenuItem();
        menuSarah.add(menuItemQuit);
        
        menuItemSchedulerStart = new JMenuItem();
        checkBoxMenuItemSchedulerPause = new JCheckBoxMenuItem();
        // Pause starts unselected and Stop disabled, matching a scheduler that is not yet running;
        // update later overwrites both from SchedulerData.
        checkBoxMenuItemSchedulerPause.setSelected(false);
        menuItemSchedulerStop = new JMenuItem();
        menuItemSchedulerStop.setEnabled(false);
        
        menuScheduler.add(menuItemSchedulerStart);
        menuScheduler.add(checkBoxMenuItemSchedulerPause);
        menuScheduler.add(menuItemSchedulerStop);
        menuScheduler.addSeparator();
        
        // Filled with one item per scheduler name each time update receives SchedulerData.
        menuSelectScheduler = new JMenu();
        menuScheduler.add(menuSelectScheduler);
        
        // The execute items stay disabled until an InputData update reports a next operation.
        menuItemExecuteNext = new JMenuItem();
        menuItemExecuteNext.setEnabled(false);
        menuItemExecuteAll = new JMenuItem();
        menuItemExecuteAll.setEnabled(false);
        menuItemSetDelay = new JMenuItem();
        
        menuOperation.add(menuItemExecuteNext);
        menuOperation.add(menuItemExecuteAll);
        menuOperation.addSeparator();
        menuOperation.add(menuItemSetDelay);
        
        // Add is enabled only while the scheduler runs, Previous and Next only when InputData
        // reports such an input.
        menuItemAdd = new JMenuItem();
        menuItemAdd.setEnabled(false);
        menuItemPrevious = new JMenuItem();
        menuItemPrevious.setEnabled(false);
        menuItemNext = new JMenuItem();
        menuItemNext.setEnabled(false);
        menuItemOpenFile = new JMenuItem();
        menuSetTo = new JMenu();
        menuItemLostUpdate = new JMenuItem();
        menuItemInconsistentRead = new JMenuItem();
        menuItemDirtyRead = new JMenuItem();
        
        menuSetTo.add(menuItemLostUpdate);
        menuSetTo.add(menuItemInconsistentRead);
        menuSetTo.add(menuItemDirtyRead);
        
        menuInput.add(menuItemAdd);
        menuInput.addSeparator();
        menuInput.add(menuItemPrevious);
        menuInput.add(menuItemNext);
        menuInput.addSeparator();
        menuInput.add(menuSetTo);
        menuInput.addSeparator();
        menuInput.add(menuItemOpenFile);
        
        menuItemAbout = new JMenuItem();
        
        menuInfo.add(menuItemAbout);
        
        add(menuSarah);
        add(menuScheduler);
        add(menuOperation);
        add(menuInput);
        add(menuInfo);
    }
    
    /**
     * Sets labels, mnemonics and Ctrl shortcuts on the items made in initGUI, so it must run after
     * it. Mnemonics only need to be distinct within one menu, so the same letter recurs across
     * menus.
     */
    private void initTexts() {
        menuSarah.setText("Sarah");
        menuSarah.setMnemonic('a');
        
        menuItemQuit.setText("Quit");
        menuItemQuit.setMnemonic('Q');
        // Alt+F4 on Quit reaches the same exit as choosing the item.
        menuItemQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK));
        
        menuScheduler.setText("Scheduler");
        menuScheduler.setMnemonic('S');
        
        menuOperation.setText("Operation");
        menuOperation.setMnemonic('O');
        
        menuInput.setText("Input");
        menuInput.setMnemonic('I');
        
        menuInfo.setText("Help");
        menuInfo.setMnemonic('H');
        
        menuItemSchedulerStart.setText("Start");
        menuItemSchedulerStart.setMnemonic('S');
        menuItemSchedulerStart.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
        checkBoxMenuItemSchedulerPause.setText("Pause");
        checkBoxMenuItemSchedulerPause.setMnemonic('P');
        checkBoxMenuItemSchedulerPause.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
        menuItemSchedulerStop.setText("Stop");
        menuItemSchedulerStop.setMnemonic('t');
        // Stop is bound to Ctrl+Q; Ctrl+S belongs to Start.
        menuItemSchedulerStop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
        
        menuItemExecuteNext.setText("Execute Next");
        menuItemExecuteNext.setMnemonic('N');
        menuItemExecuteNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
        menuItemExecuteAll.setText("Execute All");
        menuItemExecuteAll.setMnemonic('E');
        menuItemExecuteAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));
        menuItemSetDelay.setText("Set Delay...");
        menuItemSetDelay.setMnemonic('D');
        
        menuItemAbout.setText("About...");
        menuItemAbout.setMnemonic('A');
        
        menuItemAdd.setText("Add");
        menuItemAdd.setMnemonic('A');
        // Ctrl+Enter adds operations; Previous and Next use Ctrl+Z and Ctrl+Y.
        menuItemAdd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK));
        menuItemPrevious.setText("Previous");
        menuItemPrevious.setMnemonic('P');
        menuItemPrevious.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
        menuItemNext.setText("Next");
        menuItemNext.setMnemonic('N');
        menuItemNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
        menuItemOpenFile.setText("Open File...");
        menuItemOpenFile.setMnemonic('O');
        menuItemOpenFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        
        menuSetTo.setText("Set To");
        menuSetTo.setMnemonic('S');
        menuItemLostUpdate.setText("Lost Update");
        menuItemLostUpdate.setMnemonic('L');
        menuItemLostUpdate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
        menuItemInconsistentRead.setText("Inconsistent Read");
        menuItemInconsistentRead.setMnemonic('I');
        menuItemInconsistentRead.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK));
        menuItemDirtyRead.setText("Dirty Read");
        menuItemDirtyRead.setMnemonic('D');
        menuItemDirtyRead.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
        
        menuSelectScheduler.setText("Select");
        menuSelectScheduler.setMnemonic('e');
    }
    
    /**
     * Wires each item to its command with an anonymous listener; every listener reads the command
     * field at click time, so the fields must already be set, which the constructor does before
     * calling this.
     */
    private void initCommandTriggers() {
        menuItemQuit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Quit ends the JVM at once with status 0 without going through any command.
                System.exit(0);
            }
        });
        
        menuItemSchedulerStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandStartScheduler.execute();
            }
        });
        
        menuItemSchedulerStop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandStopScheduler.execute();
            }
        });
        
        checkBoxMenuItemSchedulerPause.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // By the time the listener runs Swing has already toggled the box, so isSelected
                // gives the new pause state, which is passed to the command before execute.
                commandPauseScheduler.setData(checkBoxMenuItemSchedulerPause.isSelected());
                commandPauseScheduler.execute();
            }
        });
        
        menuItemExecuteNext.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandExecuteNextOperation.execute();
            }
        });
        
        menuItemExecuteAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandExecuteAllOperations.execute();
            }
        });
        
        menuItemPrevious.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandPreviousInput.execute();
            }
        });
        
        menuItemNext.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandNextInput.execute();
            }
        });
        
        menuItemAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandAddOperations.execute();
            }
        });
        
        menuItemLostUpdate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandSetInputToLostUpdate.execute();
            }
        });
        
        menuItemInconsistentRead.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandSetInputToInconsistentRead.execute();
            }
        });
        
        menuItemDirtyRead.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandSetInputToDirtyRead.execute();
            }
        });
        
        menuItemSetDelay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Set Delay passes null as its data before running the command.
                commandSetDelay.setData(null);
                commandSetDelay.execute();
            }
        });
        
        menuItemOpenFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandOpenFile.execute();
            }
        });
        
        menuItemAbout.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                commandShowAbout.execute();
            }
        });
    }
    
    /**
     * Rejects any null command with a NullPointerException before touching Swing, then builds the
     * menus; commandChooseScheduler is not bound to an item here but is used by the scheduler
     * items that update creates.
     */
    public MainMenuBar(GUICommand commandStartScheduler,
                    GUICommandWithData<Boolean> commandPauseScheduler,
                    GUICommand commandStopScheduler,
                    GUICommandWithData<String> commandChooseScheduler,
                    GUICommand commandExecuteNextOperation,
                    GUICommand commandExecuteAllOperations,
                    GUICommandWithData<String> commandSetDelay,
                    GUICommand commandPreviousInput,
                    GUICommand commandNextInput,
                    GUICommand commandAddOperations,
                    GUICommand commandSetInputToLostUpdate,
                    GUICommand commandSetInputToInconsistentRead,
                    GUICommand commandSetInputToDirtyRead,
                    GUICommand commandOpenFile,
                    GUICommand commandShowAbout) {
        
        Preconditions.checkNotNull(commandStartScheduler);
        Preconditions.checkNotNull(commandPauseScheduler);
        Preconditions.checkNotNull(commandStopScheduler);
        Preconditions.checkNotNull(commandChooseScheduler);
        Preconditions.checkNotNull(commandExecuteNextOperation);
        Preconditions.checkNotNull(commandExecuteAllOperations);
        Preconditions.checkNotNull(commandSetDelay);
        Preconditions.checkNotNull(commandPreviousInput);
        Preconditions.checkNotNull(commandNextInput);
        Preconditions.checkNotNull(commandAddOperations);
        Preconditions.checkNotNull(commandSetInputToLostUpdate);
        Preconditions.checkNotNull(commandSetInputToInconsistentRead);
        Preconditions.checkNotNull(commandSetInputToDirtyRead);
        Preconditions.checkNotNull(commandOpenFile);
        Preconditions.checkNotNull(commandShowAbout);
        
        this.commandStartScheduler = commandStartScheduler;
        this.commandPauseScheduler = commandPauseScheduler;
        this.commandStopScheduler = commandStopScheduler;
        this.commandChooseScheduler = commandChooseScheduler;
        this.commandExecuteNextOperation = commandExecuteNextOperation;
        this.commandExecuteAllOperations = commandExecuteAllOperations;
        this.commandPreviousInput = commandPreviousInput;
        this.commandNextInput = commandNextInput;
        this.commandAddOperations = commandAddOperations;
        this.commandSetInputToLostUpdate = commandSetInputToLostUpdate;
        this.commandSetInputToInconsistentRead = commandSetInputToInconsistentRead;
        this.commandSetInputToDirtyRead = commandSetInputToDirtyRead;
        this.commandSetDelay = commandSetDelay;
        this.commandOpenFile = commandOpenFile;
        this.commandShowAbout = commandShowAbout;
        
        // initTexts and initCommandTriggers dereference the components initGUI creates, so
        // swapping this order would throw NullPointerException.
        initGUI();
        initTexts();
        initCommandTriggers();
    }
    
    /**
     * Scans the text from the start and returns its first character, lower-cased, that is not yet
     * in usedMnemonics; the caller adds the result to the set. For the names Serial and Strict
     * this gives s, then t. Returns null when the text is empty or every character is taken.
     */
    private Character getMnemonic(String text, Set<Character> usedMnemonics) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            ch = Character.toLowerCase(ch);
            
            if (!usedMnemonics.contains(ch)) {
                return ch;
            }
        }
        
        // No unused mnemonic available
        return null;
    }
    
    /**
     * Reacts only to the two data types it observes and ignores any other object.
     */
    @Override
    public void update(Object data) {
        if (data instanceof SchedulerData) {
            SchedulerData schedulerData = (SchedulerData) data;
            
            // The pause box is overwritten from SchedulerData on each update, so its check mark
            // follows the scheduler rather than only the last click.
            checkBoxMenuItemSchedulerPause.setSelected(schedulerData.isPaused());
            
            // While running, Start and the scheduler choice are locked and Stop and Add are open;
            // when stopped, the reverse.
            if (schedulerData.isRunning()) {
                menuItemSchedulerStart.setEnabled(false);
                menuSelectScheduler.setEnabled(false);
                menuItemSchedulerStop.setEnabled(true);
                menuItemAdd.setEnabled(true);
            } else {
                menuItemSchedulerStart.setEnabled(true);
                menuSelectScheduler.setEnabled(true);
                menuItemSchedulerStop.setEnabled(false);
                menuItemAdd.setEnabled(false);
            }
            
            // The select menu is disabled while it is emptied and refilled; its final enabled
            // state is set after the loop from isRunning, so the value set above is superseded.
            menuSelectScheduler.setEnabled(false);
            List<String> schedulerNames = schedulerData.getSchedulerNames();
            
            // The scheduler list is rebuilt in full on every SchedulerData update, so items and
            // their listeners are never reused.
            menuSelectScheduler.removeAll();
            
            /* We have to create a new usedMnemonics-set after each removeAll-call
             * as the removed menu items do not longer need their mnemonics and
             * therefore we can use them again for the new menu items we will add. */
            Set<Character> usedMnemonics = new HashSet<Character>();
            // Counts the digit shortcuts handed out so far, from 1 to 9.
            int accelerator = 1;
            
            for (int i = 0; i < schedulerNames.size(); i++) {
                String schedulerName = schedulerNames.get(i);
                JMenuItem menuItem = new JMenuItem();
                menuItem.setText(schedulerName);
                
                Character mnemonic = getMnemonic(schedulerName, usedMnemonics);
                
                if (mnemonic != null) {
                    usedMnemonics.add(mnemonic);
                    menuItem.setMnemonic(mnemonic);
                }
                
                // The entry named No Scheduler always gets Ctrl+0 wherever it sits; the other
                // names take Ctrl+1 to Ctrl+9 in list order, and any beyond the ninth get no
                // shortcut. For the names No Scheduler, A, B the shortcuts are Ctrl+0, Ctrl+1,
                // Ctrl+2.
                if (schedulerName.equals("No Scheduler")) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_DOWN_MASK));
                } else {
                    if (accelerator < 10) {
                        // The digit char widens to the int key-code overload of getKeyStroke, and
                        // the codes of the characters 1 to 9 equal KeyEvent.VK_1 to VK_9.
                        menuItem.setAccelerator(KeyStroke.getKeyStroke(String.valueOf(accelerator).charAt(0), InputEvent.CTRL_DOWN_MASK));
                        accelerator++;
                    }
                }
                
                menuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        // The scheduler is identified by the clicked item's text, so the name sent
                        // to commandChooseScheduler is exactly the name received from
                        // SchedulerData.
                        Object source = event.getSource();
                        if (source instanceof JMenuItem) {
                            JMenuItem menuItem = (JMenuItem) source;
                            commandChooseScheduler.setData(menuItem.getText());
                            commandChooseScheduler.execute();
                        }
                    }
                });
                
                menuSelectScheduler.add(menuItem);
            }
            
            // Only a stopped scheduler can be switched.
            menuSelectScheduler.setEnabled(!schedulerData.isRunning());
        } else if (data instanceof InputData) {
            InputData inputData = (InputData) data;
            
            // Executing one or all operations is possible only while InputData still has a next
            // operation.
            if (inputData.hasNextOperation()) {
                menuItemExecuteNext.setEnabled(true);
                menuItemExecuteAll.setEnabled(true);
            } else {
                menuItemExecuteNext.setEnabled(false);
                menuItemExecuteAll.setEnabled(false);
            }
            
            // Previous and Next are enabled exactly when InputData reports a previous or next
            // input.
            menuItemPrevious.setEnabled(inputData.hasPreviousInput());
            menuItemNext.setEnabled(inputData.hasNextInput());
        }
    }
    
}
