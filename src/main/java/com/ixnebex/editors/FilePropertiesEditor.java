/*
 * Shows a dialog with facts about one file: its system icon, name, absolute path, size,
 * last-modified time, and checkboxes for write permission, hidden and locked state. The
 * constructor stores the file, lays out every control in one GridBagLayout pass through
 * buildControls, then packs, centres on the parent and shows the dialog. All values are read from
 * the file once, at build time, and are not refreshed afterwards. One GridBagConstraints object is
 * reused for every cell, so each section resets only the fields it needs.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class FilePropertiesEditor extends RmaJDialog {
	private RmaJTextField _filenameTxt;
	private JLabel _iconLabel;
	private JLabel _locationTxt;
	private JLabel _lastModifiedTxt;
	private JLabel _sizeTxt;

	private JCheckBox _readOnlyChk;
	private JCheckBox _hiddenChk;
	private JCheckBox _lockedChk;

	private ButtonCmdPanel _cmdPanel;

	private RmaFile _file;

	public FilePropertiesEditor(Frame parent, RmaFile file) {
		super(parent, true);

		// With a null file the constructor returns at once: _file stays null, no controls are
		// built and the dialog is never packed or shown.
		if (file == null) {
			return;
		} else {
			_file = file;
			buildControls();
			pack();
			setLocationRelativeTo(getParent());
			setVisible(true);
		}
	}

	protected void buildControls() {
		// Rows come from gbc.gridy counting up: 0 icon and name, 1 separator, 2 location, 3 size,
		// 4 modified, 5 separator, 6 attributes, 7 buttons; reusing gbc works because
		// GridBagLayout keeps its own copy of the constraints at each add.
		getContentPane().setLayout(new GridBagLayout());

		setTitle(BrowserI18n.getI18n("FilePropsDialog.Title").format(_file.getName()));

		// Icon
		Icon icon = FileSystemView.getFileSystemView().getSystemIcon(_file);
		_iconLabel = new JLabel(icon);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		// The icon column's 0.001 weight against the name field's 1 gives nearly all extra width
		// to the name; this 0.001 weighty also carries through rows 0 to 5 until the attribute row
		// sets .01, so that row takes about 62% of extra height (0.01 of 0.016).
		gbc.weightx = 0.001;
		gbc.weighty = 0.001;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_iconLabel, gbc);

		// Filename
		_filenameTxt = new RmaJTextField(_file.getName());
		// The name is display only, so nothing here renames the file.
		_filenameTxt.setEditable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.;
		getContentPane().add(_filenameTxt, gbc);

		// Separator
		JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		getContentPane().add(sep, gbc);

		// Location
		JLabel label = BrowserI18n.getI18n("FilePropsDialog.LocationLabel").createJLabel();
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(label, gbc);
		_locationTxt = new JLabel(_file.getAbsolutePath());
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_locationTxt, gbc);

		// Size
		label = BrowserI18n.getI18n("FilePropsDialog.SizeLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(label, gbc);
		// The raw value of length() is turned into text and substituted into the localized size
		// pattern; no unit conversion happens here.
		_sizeTxt = new JLabel(BrowserI18n.getI18n("FilePropsDialog.SizeField").format(String.valueOf(_file.length())));
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_sizeTxt, gbc);

		// Modified
		label = BrowserI18n.getI18n("FilePropsDialog.ModifiedLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(label, gbc);
		// lastModified() is wrapped in a Date, and Date.toString renders it in the JVM's default
		// time zone.
		_lastModifiedTxt = new JLabel(new Date(_file.lastModified()).toString());
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_lastModifiedTxt, gbc);

		// Separator
		sep = new JSeparator(SwingConstants.HORIZONTAL);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		getContentPane().add(sep, gbc);

		// Attributes label
		label = BrowserI18n.getI18n("FilePropsDialog.AttributesLabel").createJLabel();
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(label, gbc);
		// Attributes checkboxes
		JPanel panel = new JPanel(new GridBagLayout());
		gbc.gridx = 1;
		gbc.weightx = 1.;
		gbc.weighty = .01;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(panel, gbc);

		_readOnlyChk = BrowserI18n.getI18n("FilePropsDialog.ReadOnlyCheck").createJCheckBox();
		// Read-only is shown as checked exactly when canWrite() returns false.
		_readOnlyChk.setSelected(!_file.canWrite());
		gbc.gridx = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		// These insets are never reset, so the button panel added after the checkboxes also gets
		// them.
		gbc.insets = RmaInsets.insets(0, 0, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		panel.add(_readOnlyChk, gbc);

		_hiddenChk = BrowserI18n.getI18n("FilePropsDialog.HiddenCheck").createJCheckBox();
		_hiddenChk.setSelected(_file.isHidden());
		gbc.gridx++;
		panel.add(_hiddenChk, gbc);

		_lockedChk = BrowserI18n.getI18n("FilePropsDialog.LockedCheck").createJCheckBox();
		_lockedChk.setSelected(_file.isLocked());
		gbc.gridx++;
		panel.add(_lockedChk, gbc);

		// Buttons
		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		getContentPane().add(_cmdPanel, gbc);
		// Every button event only hides the dialog; checkbox selections are not read back anywhere
		// in this class.
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent event) {
				setVisible(false);
			}
		});
	}

}
