/*
 * Lets the user pick a file in a Swing open dialog and loads its schedule as the current input.
 * Lines whose trimmed text starts with # are dropped, and the rest are joined without line breaks.
 * The parser's whitespace helper then strips the text before it goes to InputData. The chooser is
 * built once in the constructor, so its filter and last folder persist across executions.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import sarah.gui.data.InputData;
import sarah.parser.OperationsParser;

public final class OpenFileGUICommand extends GUICommand {
	private static final String LINE_COMMENT = "#";
	private final InputData inputData;
	private JFileChooser fileChooser;

	public OpenFileGUICommand(InputData inputData) {
		super();
		Preconditions.checkNotNull(inputData);
		this.inputData = inputData;

		this.fileChooser = new JFileChooser();

		// Adds a .sarah filter. The suffix check is case-sensitive, so a.sarah matches and a.SARAH
		// does not.
		this.fileChooser.addChoosableFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "(*.sarah) Sarah Schedules";
			}

			@Override
			public boolean accept(File file) {
				if (file != null && file.getName().endsWith(".sarah"))
					return true;
				return false;
			}
		});

		// Browsing starts from the platform's home directory.
		File home = FileSystemView.getFileSystemView().getHomeDirectory();
		this.fileChooser.setCurrentDirectory(home);
	}

	@Override
	public final void execute() {
		super.execute();

		int returnVal = this.fileChooser.showOpenDialog(null);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = this.fileChooser.getSelectedFile();
			if (file != null) {
				// try-with-resources closes the reader even when reading fails. A read error
				// leaves the current input unchanged.
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
					StringBuffer contentOfFile = new StringBuffer();

					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						if (!line.trim().startsWith(OpenFileGUICommand.LINE_COMMENT))
							contentOfFile.append(line);
					}

					String content = contentOfFile.toString();
					String operations = OperationsParser.removeWhitespace(content);
					this.inputData.setInput(operations);
				} catch (FileNotFoundException fileNotFoundException) {
				} catch (IOException ioException) {
				}
			}
		}
	}

}
