package sarah.gui;

import com.google.common.base.Preconditions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import sarah.Observer;
import sarah.gui.data.AboutData;

/**
 * A dialog with this program's about information. The dialog is self-updating
 * which means that the data object gets passed to the dialog.
 *
 */
public class AboutDialog
	extends JDialog
	implements Observer {
	
	private static final long serialVersionUID = 1L;
	
	private JLabel labelCaption;
	private JLabel labelSubCaption;
	private JLabel labelCopyright;
	private JLabel labelContact;
	private JLabel labelLibraries;
	private JEditorPane editorPaneLicense;
	private JButton buttonClose;
	
	private void initGUI() {
		
		setLayout(new BorderLayout());

		// The size is fixed at 420 by 400 pixels and cannot be changed, so text that does not fit
		// is taken up by the license pane's scroll bar rather than by a larger window.
		setSize(420, 400);
		setResizable(false);
	
		// panelCaption
		JPanel panelCaption = new JPanel();
		// The panel's current border is wrapped in a titled border with no title text. GUIHelper
		// then adds 4 pixels of empty space outside it and none inside, and every titled panel
		// below repeats this pattern.
		panelCaption.setBorder(
				GUIHelper.addBorderSpacing(
						BorderFactory.createTitledBorder(panelCaption.getBorder()),
						0, 4)
			);
		panelCaption.setLayout(new BorderLayout());
			// labelCaption
			labelCaption = new JLabel();
			labelCaption.setFont(new Font("Arial", Font.BOLD, 18));
			labelCaption.setHorizontalAlignment(SwingConstants.CENTER);
			
			// labelSubCaption
			labelSubCaption = new JLabel();
			labelSubCaption.setFont(new Font("Arial", Font.BOLD, 12));
			labelSubCaption.setHorizontalAlignment(SwingConstants.CENTER);
			
			panelCaption.add(labelCaption, BorderLayout.CENTER);
			panelCaption.add(labelSubCaption, BorderLayout.SOUTH);
		
		add(panelCaption, BorderLayout.NORTH);
		
		// panelMain
		JPanel panelMain = new JPanel();
		panelMain.setLayout(new BorderLayout());
			
			// panelCopyright
			JPanel panelCopyright = new JPanel();
			panelCopyright.setBorder(
					GUIHelper.addBorderSpacing(
							BorderFactory.createTitledBorder(panelCopyright.getBorder()),
							0, 4)
				);
			panelCopyright.setLayout(new BorderLayout());
				// labelCopyright
				labelCopyright = new JLabel();
				panelCopyright.add(labelCopyright, BorderLayout.NORTH);
				
				// labelContact
				labelContact = new JLabel();
				panelCopyright.add(labelContact, BorderLayout.SOUTH);
			
			panelMain.add(panelCopyright, BorderLayout.NORTH);
			
			// editorPane
			editorPaneLicense = new JEditorPane();
			// The editor pane takes the dialog's background colour, so the license reads as part
			// of the dialog rather than as an input field.
			editorPaneLicense.setBackground(getBackground());
			// The content type has to be set before initTexts calls setText, so that the license
			// string is parsed as HTML rather than shown as raw markup.
			editorPaneLicense.setContentType("text/html");
			
			JScrollPane scrollPane = new JScrollPane(editorPaneLicense);
			// With horizontal scrolling off, the HTML text wraps at the pane's width, while the
			// vertical bar stays visible even when the text fits.
			scrollPane.setHorizontalScrollBarPolicy(
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
				);
			scrollPane.setVerticalScrollBarPolicy(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
				);
			
			// panelLicense
			JPanel panelLicense = new JPanel();
			panelLicense.setLayout(new BorderLayout());
			panelLicense.setBorder(
					GUIHelper.addBorderSpacing(
							BorderFactory.createTitledBorder(panelLicense.getBorder()),
							0, 4)
				);
			panelLicense.add(scrollPane, BorderLayout.CENTER);
			
			panelMain.add(panelLicense, BorderLayout.CENTER);
			
			// panelLibraries
			JPanel panelLibraries = new JPanel();
			panelLibraries.setBorder(
					GUIHelper.addBorderSpacing(
							BorderFactory.createTitledBorder(panelLibraries.getBorder()),
							0, 4)
				);
			panelLibraries.setLayout(new BorderLayout());
				// labelLibraries
				labelLibraries = new JLabel();
				
				panelLibraries.add(labelLibraries, BorderLayout.CENTER);
			
			panelMain.add(panelLibraries, BorderLayout.SOUTH);
			
		add(panelMain, BorderLayout.CENTER);

		// panelClose
		JPanel panelClose = new JPanel();
		panelClose.setLayout(new FlowLayout(FlowLayout.CENTER));
		panelClose.setBorder(
				GUIHelper.addBorderSpacing(
						BorderFactory.createTitledBorder(panelClose.getBorder()),
						0, 4)
			);
			// buttonClose
			buttonClose = new JButton();
			buttonClose.setPreferredSize(new Dimension(100, 30));
			
			panelClose.add(buttonClose);
			
		add(panelClose, BorderLayout.SOUTH);		

	}
	
	/**
	 * Every component this writes to is created in initGUI, which must therefore run first. Label
	 * texts that begin with an html tag are rendered by Swing as HTML.
	 */
	private void initTexts() {

		setTitle("About Sarah - A Vi(s)u(a)lizer fo(r) Dat(a)base Sc(h)edulers");
		
		labelCaption.setText("S a r a h");
		labelSubCaption.setText("A Vi(s)u(a)lizer fo(r) Dat(a)base Sc(h)edulers");
		buttonClose.setText("Thank You");
		labelCopyright.setText("\u00A9 Sample Department, Sample Institute, 2009");
		labelContact.setText(
				"<html>Contact: <a href=\"mailto:jane.doe@mail.example\">\"Jane Doe\" &lt;jane.doe@mail.example&gt;</a></html>"
			);
		editorPaneLicense.setText(
				"<html> Sarah - A Vi(s)u(a)lizer fo(r) Dat(a)base Sc(h)edulers <p>Copyright (c) 2009 The Sarah Team</p><p>All Rights Reserved.</p><p>Sarah is free software; you can redistribute it and/or modify it under the terms of the GNU General Public License (GPL) as published by the Free Software Foundation; either version 3 of the License, or (at your option) any later version. </p> <p>This package is distributed in the hope that it will be useful, but WITHOUT ANY WARRANTY; without even the implied warranty of MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE. See the GNU General Public License for more details. </p><p>You should have received a copy of the GNU General Public License along with this program; see the file LICENSE. If not, you can find the GPL at <a href=\"http://www.gnu.org/copyleft/gpl.html\">http://www.gnu.org/copyleft/gpl.html</a>.</p> </html> "
			);
		labelLibraries.setText(
				"<html><b>Used Libraries:</b><p>(1) Google Collections: <a href=\"http://code.google.com/p/google-collections/\">http://code.google.com/p/google-collections/</a></p></html>"
			);
		
	}
	
	/**
	 * The button only hides the dialog and does not dispose of it, so the same instance can be
	 * shown again by a later update. Because the dialog is modal, hiding it also lets the blocked
	 * setVisible(true) call in update return.
	 */
	private void initCommandTriggers() {
	
		// buttonClose
		buttonClose.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
			}
		});
		
	}
	
	/**
	 * Constructor.
	 * 
	 * @param owner
	 *   The parent of the Dialog.
	 */
	public AboutDialog(Window owner) {
		super(owner);
		Preconditions.checkNotNull(owner);
		
		// Initialize GUI:
		initGUI();
		
		// Initialize texts:
		initTexts();
		
		// Initialize commands:
		initCommandTriggers();
		
	}
	
	/**
	 * Places the dialog so its center lines up with its owner's center, or with the screen's
	 * center when there is no owner. Each offset is half the size difference: an owner at (100,
	 * 50) sized 800 by 600 and a 420 by 400 dialog give left 190 and top 100, so the location is
	 * (290, 150). A dialog larger than its owner gets negative offsets and overhangs it evenly.
	 */
	public void center() {
		
		Point point;
		Dimension dimensionThis;
		
		Window owner = getOwner();
		
		if (owner != null) {
			
			dimensionThis = getSize();
			
			Point pointOwner = owner.getLocation();
			Dimension dimensionOwner = owner.getSize();
			
			int top = (dimensionOwner.height - dimensionThis.height) / 2;
			int left = (dimensionOwner.width - dimensionThis.width) / 2;
			
			point = new Point(
					pointOwner.x + left,
					pointOwner.y + top
				);
			
		}
		else {
			
			dimensionThis = getSize();
			Dimension dimensionScreen = Toolkit.getDefaultToolkit().getScreenSize();
			
			int top = (dimensionScreen.height - dimensionThis.height) / 2;
			int left = (dimensionScreen.width - dimensionThis.width) / 2;
			
			point = new Point(
					left,
					top
				);
			
		}

		setLocation(point);
		
	}
	
	@Override
	public void update(Object data) {
		
		// Notifications carrying anything other than AboutData, null included, are ignored.
		if (data instanceof AboutData == false)
			return;
		
		AboutData aboutData = (AboutData) data;
		
		if (aboutData.shouldShowAbout()) {
			
			// Centering comes before showing, so the dialog appears in its final place.
			// setVisible(true) on the modal dialog blocks until the close button hides it. The
			// flag is therefore cleared only after the user has closed the dialog, and a later
			// notification reopens it only if the flag is set again.
			center();
			setModal(true);
			setVisible(true);
			
			aboutData.setShowAbout(false);
			
		}
		
	}
	
}
