package sarah.gui;

import com.google.common.base.Preconditions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class MainWindow extends JFrame {
    
    private static final long serialVersionUID = 1L;
    
    private JMenuBar menuBarMain;
    private JPanel panelSchedulerControlPanel;
    private JPanel panelOperationExecutionPanel;
    private JPanel panelSchedulerCaption;
    private JPanel panelInput;
    private JPanel panelOutput;
    private JPanel panelInputAddition;
    private JPanel panelCopyright;
    
    private void initGUI() {
        // Closing the window ends the whole application.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // Set default size of window
        this.setSize(640, 600);
        // The minimum keeps the window from being resized below 640 by 440.
        this.setMinimumSize(new Dimension(640, 440));
        
        this.setJMenuBar(menuBarMain);
        
        // JFrame forwards setLayout and add to its content pane, so the components added below
        // land there.
        this.setLayout(new BorderLayout());
        
        this.getContentPane().setLayout(new BorderLayout());
        
        JPanel panelTop = new VerticalPanelCollectionPanel(panelSchedulerControlPanel,
                panelOperationExecutionPanel, panelSchedulerCaption);
        this.add(panelTop, BorderLayout.NORTH);
        
        JPanel panelCenter = new JPanel();
        // A one-row, two-column grid gives input and output equal width.
        panelCenter.setLayout(new GridLayout(1 ,2));
        panelCenter.add(panelInput);
        panelCenter.add(panelOutput);
        this.add(panelCenter, BorderLayout.CENTER);
        
        JPanel panelBottom = new VerticalPanelCollectionPanel(panelInputAddition, panelCopyright);
        this.add(panelBottom, BorderLayout.SOUTH);
    }
    
    private void initTexts() {
        this.setTitle("Sarah - A Vi(s)u(a)lizer fo(r) Dat(a)base Sc(h)edulers - Version 1.0.x");
    }
    
    public MainWindow(JMenuBar menuBarMain, JPanel panelSchedulerControlPanel,
                    JPanel panelOperationExecutionPanel, JPanel panelSchedulerCaption,
                    JPanel panelInput, JPanel panelOutput, JPanel panelInputAddition,
                    JPanel panelCopyright) {
        Preconditions.checkNotNull(menuBarMain);
        Preconditions.checkNotNull(panelSchedulerControlPanel);
        Preconditions.checkNotNull(panelOperationExecutionPanel);
        Preconditions.checkNotNull(panelSchedulerCaption);
        Preconditions.checkNotNull(panelInput);
        Preconditions.checkNotNull(panelOutput);
        Preconditions.checkNotNull(panelInputAddition);
        Preconditions.checkNotNull(panelCopyright);
        
        this.menuBarMain = menuBarMain;
        this.panelSchedulerControlPanel = panelSchedulerControlPanel;
        this.panelOperationExecutionPanel = panelOperationExecutionPanel;
        this.panelSchedulerCaption = panelSchedulerCaption;
        this.panelInput = panelInput;
        this.panelOutput = panelOutput;
        this.panelInputAddition = panelInputAddition;
        this.panelCopyright = panelCopyright;
        
        initGUI();
        initTexts();
    }
    
    /**
     * Uses the frame's current size, so it gives the intended position only after the size is set.
     * On a 1920 by 1080 screen the 640 by 600 default puts the corner at 640, 240; a frame larger
     * than the screen gets negative coordinates.
     */
    public void center() {
        Dimension frameSize = this.getSize();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        int top = (screenSize.height - frameSize.height) / 2;
        int left = (screenSize.width - frameSize.width) / 2;
        
        this.setLocation(left, top);
    }
    
}
