/*
 * Draws table cells that hold InputOperationInfo as a coloured panel with an HTML label: the
 * operation's type, its transaction number as a subscript, then its parameters. One panel instance
 * is returned for every cell, so each call resets both the text and the background before
 * returning it. The background follows the info's state, and a last-write mark overrides that
 * colour.
 */
package sarah.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import sarah.gui.data.InputOperationInfo;
import sarah.operations.Operation;

/**
 * InputOperationInfoRenderer.
 *
 */
public class InputOperationInfoRenderer
	extends JPanel
	implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	
	private JLabel labelText;
	
	/**
	 * Constructor.
	 */
	public InputOperationInfoRenderer() {
		
		// this
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		
		// labelText
		labelText = new JLabel();
		labelText.setFont(new Font("Arial", Font.PLAIN, 12));
		labelText.setHorizontalAlignment(SwingConstants.CENTER);
		
		add(labelText, BorderLayout.CENTER);
		
	}
	
	/**
	 * A cell with an InputOperationInfo but no operation gets an empty label and only its state
	 * colour. Any other value, null included, is shown on white as String.valueOf text, so null
	 * appears as "null".
	 */
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		
		if (value instanceof InputOperationInfo) {
			
			InputOperationInfo info = (InputOperationInfo) value;
			Operation operation = info.getOperation();
			
			// Set label text:
			if (operation != null) {
				
				String type = operation.getType();
				long transaction = operation.getTransaction();
	            String parameters = operation.getParameters();
				
				// For type "r", transaction 1 and parameters "(x)", the label text becomes
				// <html>r<sub>1</sub>(x)</html>.
				StringBuffer buffer = new StringBuffer();
				buffer.append("<html>");
	            info.isLastWrite();
				buffer.append(type);
				buffer.append("<sub>");
				buffer.append(transaction);
				buffer.append("</sub>");
	            buffer.append(parameters);
	            info.isLastWrite();
				buffer.append("</html>");
				
				labelText.setText(buffer.toString());
				
			}
			else {
				
				labelText.setText("");
				
			}

			// Set background:
			switch(info.getState()) {
				
				// Any state without its own case falls through to white.
				case NEXT:
					setBackground(new Color(138, 157, 255)); // light blue
					break;
				case WAITING:
					setBackground(new Color(255, 235, 138)); // light yellow
					break;
				case REJECTED:
					setBackground(new Color(255, 177, 138)); // light red
					break;
				case PROCESSED:
					setBackground(new Color(157, 255, 138)); // light green
					break;
				default:
					setBackground(new Color(255, 255, 255)); // white / nothing
					
			}
			
            // Mark last write:
            if (operation != null && info.isLastWrite()) {
                // The last-write colour is applied after the switch, so it replaces whatever state
                // colour was set.
                setBackground(new Color(138, 216, 255)); // cyan
            }
			
		}
		else {
			
			setBackground(Color.WHITE);
			labelText.setText(String.valueOf(value));
			
		}

		return this;

	}

}
