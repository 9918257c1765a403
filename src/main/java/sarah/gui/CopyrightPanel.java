package sarah.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel that shows a copyright notice.
 *
 */
public class CopyrightPanel
	extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JLabel labelCopyright;

	private void initGUI() {
		
		// GUIHelper wraps an empty border with 2 pixels inside and 2 outside, which gives 4 pixels
		// of blank margin on each side.
		setBorder(
				GUIHelper.addBorderSpacing(
						BorderFactory.createEmptyBorder(),
						2, 2)
			);
		setLayout(new BorderLayout());
		
		// labelCopyright
		labelCopyright = new JLabel();
		labelCopyright.setHorizontalAlignment(SwingConstants.CENTER);
		
		add(labelCopyright, BorderLayout.CENTER);
		
	}
	
	private void initTexts() {
		
		labelCopyright.setText("\u00A9 Sample Institute, 2009");
		
	}
	
	/**
	 * Constructor.
	 */
	public CopyrightPanel() {
		
		// Initialize GUI:
		initGUI();
		
		// Initialize texts:
		initTexts();
		
	}
	
}
