/*
 * Base for the commands: its execute does nothing, and each subclass calls it first.
 */
package sarah.gui.command;

public class GUICommand {
	public GUICommand() {
		super();
	}

	public void execute() {

	}
}
