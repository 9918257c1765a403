/*
 * Draws each schedule table cell with one reused panel holding a centered label. For an
 * OutputOperationInfo value it writes the operation as HTML, with the transaction number as a
 * subscript between type and parameters, then colors the cell by transaction state. A last write
 * overrides that color with blue. Any other value is shown as plain text on white.
 */
package sarah.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import sarah.gui.data.OutputOperationInfo;
import sarah.operations.Operation;

/**
 * An {@link TableCellRenderer} for rendering output operations.
 * <p>
 * Either an operation of the schedule is rendered, or an empty cell indicating
 * no operation is scheduled.
 */
public class OutputOperationInfoRenderer extends JPanel implements
		TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Text of cell
	 */
	private JLabel labelText;

	/**
	 * Creates a new OutputOperationInfoRenderer.
	 */
	public OutputOperationInfoRenderer() {
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		labelText = new JLabel();
		labelText.setFont(new Font("Arial", Font.PLAIN, 12));
		labelText.setHorizontalAlignment(JLabel.CENTER);
		add(labelText, BorderLayout.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		

		if (value instanceof OutputOperationInfo) {
			OutputOperationInfo outputOperationInfo = (OutputOperationInfo) value;
			Operation operation = outputOperationInfo.getOperation();

			// A null operation marks an empty cell. The label is cleared, but the state switch
			// below still sets the color.
			if (operation != null) {
				String typeString = operation.getType();
				long transaction = operation.getTransaction();
				String parameterString = operation.getParameters();
				StringBuffer bf = new StringBuffer();
				bf.append("<html>");
				if (outputOperationInfo.isLastWrite()) {
				}
				// Example: type "r", transaction 3 and parameters "(x)" produce
				// "<html>r<sub>3</sub>(x)</html>".
				bf.append(typeString);
				bf.append("<sub>");
				bf.append(transaction);
				bf.append("</sub>");
				bf.append(parameterString);
				if (outputOperationInfo.isLastWrite()) {
				}
				bf.append("</html>");
				labelText.setText(bf.toString());
			} else {
				labelText.setText("");
			}

			// Every branch sets the background because the same panel draws all cells and would
			// otherwise keep the previous cell's color.
			switch (outputOperationInfo.getState()) {
			case ACTIVE:
				setBackground(new Color(216, 255, 138));
				break;
			case BLOCKED:
				setBackground(new Color(255, 235, 138));
				break;
			case COMMITTED:
				setBackground(new Color(157, 255, 138));
				break;
			case REJECTED:
				setBackground(new Color(255, 177, 138));
				break;
			default:
				setBackground(Color.WHITE);
			}

			// This comes after the switch so the last-write color wins over any state color.
			if (operation != null) {
				if (outputOperationInfo.isLastWrite()) {
					setBackground(new Color(138, 216, 255));
				}
			}
		} else {
			setBackground(Color.WHITE);
			labelText.setText(String.valueOf(value));
		}
		return this;

	}

}
