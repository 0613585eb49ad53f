/*
 * Builds the new-project form on top of a generic name-and-file panel. It adds a unit-system
 * choice and a read-only coordinate system field with an editor button. When the browser frame
 * uses shortcuts, it also adds a combo of saved project locations. The path field holds a parent
 * directory followed by the file-safe form of the project name. Every non-null directory passed to
 * setDirectory is also stored as the "LastDirectory" preference under the "NewProject" node, and
 * getStartDirectory reads it back to seed the next form.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ProjectLocation;
import com.ixnebex.model.ProjectLocations;

import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.ui.DialogDisplayer;
import hec.map.crs.ui.DialogListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

public class NewProjectPanel extends GenericNewObjectPanel
{
	/**
	 * Global switch read only in createControls; set it before a panel is built, because later
	 * changes do not add or remove the units row of panels that already exist.
	 */
	public static boolean SHOW_UNITS_SELECTION = true;
	protected RmaJComboBox _unitsCombo;
	private JButton _mapPropertiesButton;
	private RmaJTextField _CoordSystemFld;
	private JButton _coordSystemBtn;
	/**
	 * Holds the system chosen in the editor dialog or passed to setCoordinateReferenceSystem; null
	 * shows an empty field.
	 */
	CoordinateReferenceSystem _coordSys = null;
	/**
	 * Stays null when the browser frame does not use shortcuts, so code that touches it must check
	 * for null or run only in that case.
	 */
	private RmaJComboBox _shortCutsCombo;

	public NewProjectPanel()
	{
		// addListeners and the call below use the button and text field made in createControls, so
		// those controls must exist by the time the superclass constructor returns. Those fields
		// have no initializers, so values assigned during super() are kept.
		super();
		addListeners();
		// With _coordSys still null, this replaces the placeholder space in the field with an
		// empty string.
		setCoordinateReferenceSystem(_coordSys);
	}

	protected void createControls()
	{
		super.createControls();
		setAppendNameToStartDirectory(true);
		setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The start directory comes from the path field text or, when that is empty, the last
		// stored directory; null means neither is available.
		String dir = getStartDirectory();
		String appSubDir = Browser.getBrowser().getDefaultProjectSubDirectory();
		if (dir == null)
		{
			// Falls back to the platform's default documents directory, then to a home-based path
			// chosen by operating system name.
			File f = FileSystemView.getFileSystemView()
						.getDefaultDirectory();
			if (f != null)
				dir = f.getAbsolutePath();
			else
			{
				if (System.getProperty("os.name")
						.startsWith("Windows"))
					dir = System.getProperty("user.home")
						+ "\\My Documents\\";
				else
					dir = System.getProperty("user.home")
						+ RmaFile.separator;
			}
			// Ensures a trailing separator before the sub-directory is appended; on Unix,
			// "/home/u" becomes "/home/u/".
			if (!dir.endsWith("\\") && !dir.endsWith("/"))
				dir = dir.concat(File.separator);
			if (appSubDir != null)
			{
				dir = dir + appSubDir;
				setDirectory(dir);
			}
			else
				setDirectory(dir);
		}
		else
			setDirectory(dir);
		_namePanel.setNameLabel(BrowserI18n.getI18n("ProjectDialog.NameLabel")
			.format(Browser.getBrowser().getProjectLabel()));
		_namePanel.setDescriptionLabel(BrowserI18n.getI18n("ProjectDialog.DescriptionLabel")
			.getText());
		// The localized labels serve both as the items and as the values getSelectedUnitSystem
		// compares against; English is index 0 and SI index 1, which setUnitsComboSelection relies
		// on.
		Object units[] = {BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu")
			.getText(),
			BrowserI18n.getI18n("BrowserFrame.SIUnitSystemMenu")
				.getText()};
		_unitsCombo = new RmaJComboBox(units);
		_unitsCombo.setSelectedItem(BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu")
			.getText());
		if (SHOW_UNITS_SELECTION)
		{
			JLabel label = BrowserI18n.getI18n("ProjectDialog.UnitsLabel")
				.createJLabel();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			// Row 4 of the name panel; the coordinate system row below uses row 7 of the same
			// grid.
			gbc.gridy = 4;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			_namePanel.add(label, gbc);
			label.setLabelFor(_unitsCombo);
			gbc.gridx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.insets = RmaInsets.INSETS5500;
			_namePanel.add(_unitsCombo, gbc);
		}

		JLabel label = new JLabel("Coordinate System:");
		label.setDisplayedMnemonic('C');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 5);
		_namePanel.add(label, gbc);
		JPanel panel1 = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		_namePanel.add(panel1, gbc);
		// Seeded with a space that the constructor clears through setCoordinateReferenceSystem;
		// being read-only, it changes only through the Edit button or that setter.
		_CoordSystemFld = new RmaJTextField(" ");
		_CoordSystemFld.setEditable(false);
		label.setLabelFor(_CoordSystemFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.ipadx = 120;
		panel1.add(_CoordSystemFld, gbc);
		_coordSystemBtn = new JButton("Edit...");
		_coordSystemBtn.setMnemonic('E');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(7, 0, 0, 2);
		panel1.add(_coordSystemBtn, gbc);
		// The shortcut combo is created only here, so shortCutSelected and its listener run only
		// for frames that use shortcuts.
		if (Browser.getBrowserFrame().usesShortcuts())
		{
			_shortCutsCombo = new RmaJComboBox();
			_shortCutsCombo.setRenderer(new ProjectLocationRenderer());
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 3;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS0505;
			_filePanel.add(_shortCutsCombo, gbc);
			fillShortCutCombo();
			// Deferred to a later event so the initial selection is handled outside
			// createControls, which runs before the panel's construction is complete.
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					shortCutSelected();
				}
			});
		}
	}

	private void fillShortCutCombo()
	{
		List<ProjectLocation> locations = ProjectLocations.getProjectLocations(true);
		RmaListModel model = new RmaListModel(true, locations);
		// Index 0 is a blank entry that is not a ProjectLocation, so selecting it only resets the
		// tooltip and leaves the path field alone; the renderer draws it as a space.
		model.add(0, "");
		_shortCutsCombo.setModel(model);
	}

	private void addListeners()
	{
		_coordSystemBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editCoordInfoAction();
			}
		});
		if (_shortCutsCombo != null)
		{
			_shortCutsCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					shortCutSelected();
				}
			});
		}
	}

	protected void shortCutSelected()
	{
		Object obj = _shortCutsCombo.getSelectedItem();
		// Only a real location with a directory changes the path; a location at "D:\prj" puts
		// "D:\prj/" in the path field, without the project name, and then tells the name document
		// listener to update.
		if (obj instanceof ProjectLocation)
		{
			ProjectLocation shortCut = (ProjectLocation) obj;
			String dir = shortCut.getDirectory();
			if (dir != null)
			{
				if (!dir.endsWith("/") && !dir.endsWith("\\"))
					dir = dir.concat("/");
				_shortCutsCombo.setToolTipText(dir);
				_fileTxt.setText(dir);
				_nameDocListener.updateFile();
			}
		}
		else
		{
			_shortCutsCombo.setToolTipText(" ");
		}
	}

	protected void editCoordInfoAction()
	{
		// The wait cursor is restored once displayDialog returns; a chosen system reaches this
		// panel only through the listener, and only the OK status replaces the stored one.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Window w = SwingUtilities.windowForComponent(this);
		DialogDisplayer.displayDialog(w, null, true, _coordSys,
			new DialogListener()
			{
				public void dialogActionPerformed(int dialogStatus,
					CoordinateReferenceSystem crs)
				{
					// 0 is the dialog's OK status
					if (dialogStatus == 0)
						setCoordinateReferenceSystem(crs);
				}
			});
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * @param coordSys
	 *            the _coordSys to set
	 */
	public void setCoordinateReferenceSystem(CoordinateReferenceSystem coordSys)
	{
		_coordSys = coordSys;
		// Moving the caret to 0 keeps the start of a long system name visible in the field.
		_CoordSystemFld.setText(_coordSys != null ? _coordSys.getName() : "");
		_CoordSystemFld.setCaretPosition(0);
	}

	/**
	 * Sets the name in the name field
	 * 
	 * @param name
	 *            String
	 */
	public void setSelectedName(String name)
	{
		// A null name clears the field rather than leaving the previous name.
		if (name != null)
			_namePanel.setName(name);
		else
			_namePanel.setName("");
	}

	public void setSelectedDescription(String description)
	{
		if (description != null)
			_namePanel.setDescription(description);
		else
			_namePanel.setDescription("");
	}

	/**
	 * Sets the selected directory from the parent of the given file
	 * 
	 * @param file
	 *            File
	 */
	public void setSelectedFile(File file)
	{
		// Uses only the file's parent directory; "/data/a/prj.x" yields "/data/a/", to which
		// setDirectory appends the project name. A file with no parent passes null, which clears
		// the path field.
		if (file == null)
			return;
		String parent = file.getParent();
		if (parent != null && !parent.endsWith("\\") && !parent.endsWith("/"))
			parent = parent.concat(File.separator);
		setDirectory(parent);
	}

	/**
	 * @return 2 for SI units, 1 for English units, 0 otherwise
	 */
	public int getSelectedUnitSystem()
	{
		String unitsStr = _unitsCombo.getSelectedItem()
				.toString();
		// Compares the displayed text with the localized labels, so the result depends on the
		// items built in createControls.
		if (BrowserI18n.getI18n("BrowserFrame.SIUnitSystemMenu")
				.getText()
				.equals(unitsStr))
			return 2;
		else if (BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu")
			.getText()
			.equals(unitsStr))
			return 1;
		return 0;
	}

	protected String getStartDirectory()
	{
		// An empty field falls back to the "LastDirectory" preference, which stays null until
		// setDirectory has stored one.
		String txt = _fileTxt.getText();
		if (txt.length() == 0)
		{
			BrowserPreferences bprefs = Browser.getBrowserFrame()
					.getPreferences();
			Preferences prefs = bprefs.getNode("NewProject");
			return prefs.get("LastDirectory", null);
		}
		else
			return txt;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return _coordSys;
	}

	public void setDirectory(String directory)
	{
		// No separator is inserted, so the directory should already end with one; "/data/" with
		// the name "MyProj" gives "/data/" plus the file-safe form of the name. A shortcut choice
		// sets the path field directly and does not update the stored directory.
		if (directory != null)
		{
			String prjDir = directory
				+ RMAIO.userNameToFileName(_namePanel.getName());
			_fileTxt.setText(prjDir);
			BrowserPreferences bprefs = Browser.getBrowserFrame()
					.getPreferences();
			Preferences prefs = bprefs.getNode("NewProject");
			prefs.put("LastDirectory", directory);
		}
		else
		{
			_fileTxt.setText("");
		}
	}

	protected boolean allowsSpacesInNames()
	{
		return false;
	}

	public void setUnitsComboEnabled(boolean enabled)
	{
		_unitsCombo.setEnabled(enabled);
	}

	public void setCoordinateReferenceSystemButtonEnabled(boolean enabled)
	{
		_coordSystemBtn.setEnabled(enabled);
	}

	/**
	 * Any value other than 1, such as 2 or 0, selects SI.
	 */
	protected void setUnitsComboSelection(int unitSystem)
	{
		// 1 is English units, the first combo entry
		if (unitSystem == 1)
			_unitsCombo.setSelectedIndex(0);
		else
			_unitsCombo.setSelectedIndex(1);
	}

	@Override
	public void setVisible(boolean value)
	{
		super.setVisible(value);
		// Focus is requested on a later event, so it happens after the visibility change has been
		// processed.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_namePanel.getNameField()
					.requestFocus();
			}
		});
	}

	public String getSelectedPath()
	{
		return _fileTxt.getPath();
	}

	/**
	 * Draws each location by name with the platform folder icon, and draws the blank first entry
	 * as a space.
	 */
	class ProjectLocationRenderer extends JLabel implements ListCellRenderer
	{
		public ProjectLocationRenderer()
		{
			setBorder(new EmptyBorder(0, 3, 0, 3));
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value instanceof ProjectLocation)
			{
				ProjectLocation shortcut = (ProjectLocation) value;
				String name = shortcut.getName();
				setText(name);
				setIcon(UIManager.getIcon("FileView.directoryIcon"));
			}
			else
			{
				setText(" ");
				setIcon(null);
			}

			// For the highlighted row, the list tooltip becomes that location's directory, or is
			// cleared for the blank entry; unselected rows leave the tooltip as it is.
			if (!isSelected)
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			else
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				if (value instanceof ProjectLocation)
				{
					ProjectLocation pl = (ProjectLocation) value;
					String tt = pl.getDirectory();
					list.setToolTipText(tt);
				}
				else
				{
					list.setToolTipText(null);
				}
			}
			return this;
		}
	}
}
