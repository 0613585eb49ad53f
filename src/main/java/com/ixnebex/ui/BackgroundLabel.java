/*
 * Shows an image as a label whose component name doubles as the image path. A double-click opens a
 * file chooser and stores the chosen path, which loads the icon and sizes the label to fit inside
 * its parent. A right-button release calls displayPopup, which does nothing here, so subclasses
 * can supply a menu.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rma.util.RMAFilenameFilter;

public class BackgroundLabel extends JLabel {
	public BackgroundLabel() {
		addListener();
	}

	/**
	 * Returning false keeps a mouse click on the label from pulling keyboard focus onto it.
	 */
	public boolean isRequestFocusEnabled() {
		return false;
	}

	protected void addListener() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					setBackgroundImage();
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
					displayPopup();
				}
			}
		});
	}

	/**
	 * Set the label's background image by front the File chooser dialog.
	 */
	protected void setBackgroundImage() {
		// The chooser opens at the current image path; when no image is set, that path is null and
		// the chooser starts in its default directory.
		JFileChooser chooser = new JFileChooser(getImageFile());
		chooser.addChoosableFileFilter(new RMAFilenameFilter("gif", "GIF Files"));
		chooser.addChoosableFileFilter(new RMAFilenameFilter("png", "PNG Files"));
		chooser.addChoosableFileFilter(new RMAFilenameFilter("jpeg", "JPEG files"));
		chooser.addChoosableFileFilter(new RMAFilenameFilter("jpg", "JPG files"));
		chooser.setDialogTitle("Select Background Image...");
		int opt = chooser.showOpenDialog(this);
		if (opt == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			if (f == null) {
				return;
			}

			setImageFile(f.getAbsolutePath());
		}
	}

	public String getImageFile() {
		return getName();
	}

	protected void displayPopup() {
	}
	public void setImageFile(String name) {
		ImageIcon icon = null;
		// Without a parent there is nothing to clip against, so the path is still stored but the
		// icon is cleared. Example: a parent 400 wide and an image 600 wide give a label width of
		// 400.
		if ((name != null) && (getParent() != null)) {
			icon = new ImageIcon(name);
			int width = Math.min(getParent().getWidth(), icon.getIconWidth());
			int height = Math.min(getParent().getHeight(), icon.getIconHeight());
			setBounds(0, 0, width, height);
		}
		setName(name);
		setIcon(icon);
	}

}
