/*
 * Shows a caption above a scrolling table built on the model given to the constructor, with
 * InputOperationInfoRenderer drawing InputOperationInfo cells. The constructor stores the model
 * before initGUI runs because initGUI reads that field to create the table, and the table itself
 * is not kept in a field.
 */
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
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import sarah.gui.data.InputOperationInfo;

/**
 * Panel that presents the input regarding its Operations.
 *
 */
public class InputPanel
	extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JLabel labelCaption;
	private TableModel inputTableModel;
	
	private void initGUI() {
		
		setLayout(new BorderLayout());
		setBorder(
				GUIHelper.addBorderSpacing(
						BorderFactory.createEmptyBorder(),
						2, 2)
			);
		
        // panelTop
		JPanel panelTop = new JPanel();
		panelTop.setLayout(new BorderLayout());
            // labelCaption
            labelCaption = new JLabel();
            labelCaption.setFont(new Font("Arial", Font.BOLD, 16));
            labelCaption.setHorizontalAlignment(SwingConstants.CENTER);
            
            panelTop.add(labelCaption, BorderLayout.CENTER);
		
		add(panelTop, BorderLayout.NORTH);
		
		// Create table:
		JTable table = new JTable(inputTableModel);
		
		// Set renderer depending on class:
		table.setDefaultRenderer(InputOperationInfo.class, new InputOperationInfoRenderer());
		// JTable uses the renderer registered above for columns whose model reports
		// InputOperationInfo as their column class, and every row is fixed at 20 pixels high.
		table.setRowHeight(20);
		
		// Table Header:
		table.getTableHeader().setReorderingAllowed(false);
		// Columns can be neither dragged into another order nor resized, so they stay where and as
		// wide as the table lays them out.
		table.getTableHeader().setResizingAllowed(false);
		table.setDoubleBuffered(true);
		
		// scrollPaneInput
		JScrollPane scrollPane = new JScrollPane(table);
		// Without horizontal scrolling the columns are squeezed to the viewport's width, while the
		// vertical bar stays visible even when every row fits.
		scrollPane.setHorizontalScrollBarPolicy(
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
			);
		scrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
			);
		
		add(scrollPane, BorderLayout.CENTER);
		
	}
	
	private void initTexts() {
		
		labelCaption.setText("Input Schedule");
		
	}
	
	/**
	 * Constructor.
	 * 
	 * @param tableModel
	 *     A TableModel as a basis for the JTable to show.
	 */
	public InputPanel(TableModel tableModel) {
		Preconditions.checkNotNull(tableModel);
	    
	    inputTableModel = tableModel;
		
		// Initialize GUI:
		initGUI();
		
		// Initialize texts:
		initTexts();
		
	}
	
}
