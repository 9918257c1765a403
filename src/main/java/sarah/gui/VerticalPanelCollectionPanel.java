package sarah.gui;

import com.google.common.base.Preconditions;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A simple "panel panel". This panel shows a collection (or panels) vertically
 * one below another with "no dead space". This is done by putting all of them
 * to the SOUTH of a {@link BorderLayout}, ending up in an nested hierarchy.
 */
public class VerticalPanelCollectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new VerticalPanelCollectionPanel
	 * 
	 * @param panels
	 *            The panels to use.
	 * @throws NullPointerException
	 *             If <code>panels</code> and/or some panel within it is
	 *             <code>null</code>
	 */
	public VerticalPanelCollectionPanel(JPanel... panels) {
		// The array and every element are checked before any component is built.
		Preconditions.checkNotNull(panels);
		for (JPanel panel : panels) {
			Preconditions.checkNotNull(panel);
		}
		String xPosition = BorderLayout.SOUTH;
		this.setLayout(new BorderLayout());
		JPanel panelBase = new JPanel();
		panelBase.setLayout(new BorderLayout());
		// Each step puts the new panel SOUTH and the stack so far in CENTER. For panels A, B and C
		// this stacks A above B above C. With no panels, only an empty panel is added.
		for (JPanel panel : panels) {
			JPanel newPanel = new JPanel();

			newPanel.setLayout(new BorderLayout());
			newPanel.add(panel, xPosition);
			newPanel.add(panelBase, BorderLayout.CENTER);
			panelBase = newPanel;
		}
		// Placing the stack SOUTH gives it only its preferred height, so the panels sit together
		// with no stretched gaps between them.
		this.add(panelBase, xPosition);
	}
}
