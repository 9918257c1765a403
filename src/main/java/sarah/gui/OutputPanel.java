package sarah.gui;

import com.google.common.base.Preconditions;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableModel;

import sarah.gui.data.OutputOperationInfo;

/**
 * GUI component for displaying a schedule.
 */
public class OutputPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/** Caption of output panel */
	private JLabel labelCaption;
	/** The table model */
	private TableModel outputTableModel;

	/**
	 * Initializes and adds components to GUI.
	 */
	private void initGUI() {
		setLayout(new BorderLayout());
		setBorder(GUIHelper.addBorderSpacing(BorderFactory.createEmptyBorder(),
				2, 2));

		JPanel panelTop = new JPanel();
		panelTop.setLayout(new BorderLayout());
		labelCaption = new JLabel();
		labelCaption.setFont(new Font("Arial", Font.BOLD, 16));
		labelCaption.setHorizontalAlignment(JLabel.CENTER);
		panelTop.add(labelCaption, BorderLayout.CENTER);
		add(panelTop, BorderLayout.NORTH);

		// The model must already be stored here; the constructor sets it before calling initGUI.
		JTable table = new JTable(outputTableModel);
		
		// This renderer only applies to columns whose model reports OutputOperationInfo as column
		// class.
		table.setDefaultRenderer(OutputOperationInfo.class,
				new OutputOperationInfoRenderer());
		table.setRowHeight(20);
		// Column order and widths are fixed by the user; only the model decides them.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
		table.setDoubleBuffered(true);
		JScrollPane scrollPane = new JScrollPane(table);
		// With no horizontal bar, all transaction columns are squeezed into the visible width. The
		// vertical bar is always shown, so the width does not jump when rows are added.
		scrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Initializes the texts of the components.
	 */
	private void initTexts() {
		labelCaption.setText("Output Schedule");
	}

	/**
	 * Creates a new OutputPanel.
	 * @param tableModel The table model to use
	 * @throws NullPointerException If <code>tableModel</code> is <code>null</code>
	 */
	public OutputPanel(TableModel tableModel) {
		Preconditions.checkNotNull(tableModel);
		outputTableModel = tableModel;
		// initTexts needs the caption label created in initGUI.
		initGUI();
		initTexts();
	}

}
