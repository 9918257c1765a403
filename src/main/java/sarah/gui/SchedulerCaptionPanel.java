package sarah.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import sarah.Observer;
import sarah.gui.data.SchedulerData;

/**
 * GUI component displaying a caption for the currently selected scheduler.
 */
public class SchedulerCaptionPanel extends JPanel implements Observer {

    private static final long serialVersionUID = 1L;

    /** Caption displaying the selected scheduler */
    private JLabel labelCaption;

    /**
     * Initializes and adds components to GUI.
     */
    private void initGUI() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        
        labelCaption = new JLabel();
        labelCaption.setHorizontalAlignment(SwingConstants.CENTER);
        labelCaption.setFont(new Font("Arial", Font.BOLD, 18));
        add(labelCaption, BorderLayout.CENTER);
    }

    /**
     * Initializes the texts of the components.
     */
    private void initTexts() {
        // The caption stays empty until the first SchedulerData update arrives.
        labelCaption.setText("");
    }

    /**
     * Creates a new SchedulerCaptionPanel
     */
    public SchedulerCaptionPanel() {
        initGUI();
        initTexts();
    }

    /**
     * Updates the GUI when the {@link SchedulerData} has changed.
     */
    @Override
    public void update(Object data) {
        // Only SchedulerData changes the caption; it then always shows the selected scheduler
        // name.
        if (data instanceof SchedulerData) {
            SchedulerData schedulerData = (SchedulerData) data;
            String selectedScheduler = schedulerData.getSelectedSchedulerName();
            labelCaption.setText(selectedScheduler);         
        } else {
            return;
        }
    }

}
