/*
 * Only sets the show-about flag in AboutData to true; this command never sets it back to false.
 */
package sarah.gui.command;

import com.google.common.base.Preconditions;

import sarah.gui.data.AboutData;

public class ShowAboutGUICommand extends GUICommand {
	private AboutData aboutData;

	public ShowAboutGUICommand(AboutData aboutData) {
		super();
		Preconditions.checkNotNull(aboutData);
		this.aboutData = aboutData;
	}

	@Override
	public void execute() {
		super.execute();
		this.aboutData.setShowAbout(true);
	}
}
