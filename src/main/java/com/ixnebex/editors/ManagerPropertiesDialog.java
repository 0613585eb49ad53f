/*
 * Shows a read-only properties window for one Manager: its name, description, file path,
 * last-modified time, creator, creation time, runtime class name and map extents. Each constructor
 * builds the GridBag layout, wires the listeners, fills the fields from the manager, packs the
 * window, centres it over its parent and shows it. While the dialog is shown it is registered as a
 * modifiable listener on the manager. Each time the manager reports it has become modified, the
 * form is refilled. Rows with no data are hidden rather than left blank. On Windows a button opens
 * Explorer with the manager's file selected.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractManager;
import com.ixnebex.model.Manager;

import hec.map.MapObjectInterface;
import hec.map.WorldRect;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.lang.Modifiable;
import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;

/**
 * Manager properties dialog.
 **/
public class ManagerPropertiesDialog extends RmaJDialog implements ModifiableListener
{
	//=====================================================================
	/** The manager **/
	private Manager _manager;
	
	/** Manager's Name **/
	private RmaJTextField _nameFld;
	/** Manager's Description **/
	private RmaJTextArea _descTxt;
	/** Manager's File name **/
	private RmaJTextField _fileTxt;
	/** Manager's File name explore button **/
	private JButton _exploreBtn;
	/** Manager's class name **/
	private RmaJTextField _mgrClassTxt;
	
	/** Created by label **/
	private JLabel _createdByLabel;
	/** Created by user name **/
	private RmaJTextField _createdByTxt;
	/** Created on label **/
	private JLabel _createdOnLabel;
	/** Manager's Created on date **/
	private RmaJTextField _createdOnTxt;
	/** Manager's Last Modified on date **/
	private RmaJTextField _lastModTimeFld;
	/** Manager's Last Modified label **/
	private JLabel _lastModLabel;
	
	/** The extents of manager panel **/
	private JPanel _extentsPanel;
	/** The properties dialog command panel **/
	private ButtonCmdPanel _cmdPanel;

	/** Manager's Min Easting **/
	private RmaJIntegerField _minEastingFld;
	/** Manager's Max Easting **/
	private RmaJIntegerField _maxEastingFld;
	/** Manager's Min Northing **/
	private RmaJIntegerField _minNorthingFld;
	/** Manager's Max Northing **/
	private RmaJIntegerField _maxNorthingFld;
	
	//=====================================================================
	/**
	 * Constructor.
	 * @param parent the parent frame
	 * @param manager the manager
	 **/
	public ManagerPropertiesDialog(Frame parent, Manager manager)
	{
		super(parent, false);
				
		// The manager may be null; fillForm then returns at once and setVisible skips listener
		// registration, so the dialog shows empty fields.
		_manager = manager;

		// The order matters. buildControls must create every field before addListeners and
		// fillForm use them. fillForm runs before pack so that hidden rows are left out of the
		// packed size. The final setVisible(true) goes through this class's override, which
		// registers the dialog with the manager.
		buildControls();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);		
	}

	//=====================================================================
	/**
	 * Constructor.
	 * @param parent the parent dialog
	 * @param manager the manager
	 **/
	public ManagerPropertiesDialog(Dialog parent, Manager manager)
	{
		// Same build, fill, pack and show sequence as the Frame constructor; only the owner type
		// differs.
		super(parent, false);
				
		_manager = manager;

		buildControls();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);		
	}

	//=====================================================================
	/**
	 * build controls method
	 **/
	protected void buildControls()
	{
		// Row counter for the content pane. Each label is placed at the current gridy and its
		// field then uses gridy++, so the pair share a row: name 0, description 1, last modified
		// 2, created by 3, created on 4, file 5, class 6, extents 7.
		int gridy=0;
		getContentPane().setLayout(new GridBagLayout());

		JLabel label;
		GridBagConstraints gbc;
		
		// Name
		label = BrowserI18n.getI18n("MgrPropDialog.NameLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = gridy;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);

		_nameFld = new RmaJTextField();
		_nameFld.setEditable(false);
		label.setLabelFor(_nameFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = gridy++;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_nameFld, gbc);

		// Description
		label = BrowserI18n.getI18n("MgrPropDialog.DescLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = gridy;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);

		// Three rows by forty columns is only the preferred size. Because the description row
		// carries weighty 1, it receives most of the extra height when the dialog grows.
		_descTxt = new RmaJTextArea(3, 40);
		_descTxt.setEditable(false);
		label.setLabelFor(_descTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = gridy++;
		gbc.weightx = 1.; gbc.weighty = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// The area is wrapped in a scroll pane, so a long description scrolls instead of
		// stretching the dialog.
		getContentPane().add(new JScrollPane(_descTxt), gbc);

		// Last Modified date
		_lastModLabel = BrowserI18n.getI18n("MgrPropDialog.LastModTimeLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = gridy;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_lastModLabel, gbc);

		_lastModTimeFld = new RmaJTextField();
		_lastModTimeFld.setEditable(false);
		_lastModLabel.setLabelFor(_lastModTimeFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = gridy++;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_lastModTimeFld, gbc);

		// Created By
		_createdByLabel = BrowserI18n.getI18n("MgrPropDialog.CreatedByLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = gridy;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_createdByLabel, gbc);

		_createdByTxt = new RmaJTextField();
		_createdByTxt.setEditable(false);
		_createdByLabel.setLabelFor(_createdByTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = gridy++;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_createdByTxt, gbc);

		// Created date
		_createdOnLabel = BrowserI18n.getI18n("MgrPropDialog.CreatedTimeLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = gridy;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_createdOnLabel, gbc);

		_createdOnTxt = new RmaJTextField();
		_createdOnTxt.setEditable(false);
		_createdOnLabel.setLabelFor(_createdOnTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = gridy++;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_createdOnTxt, gbc);

		// File
		label = BrowserI18n.getI18n("MgrPropDialog.FileLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = gridy;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);

		// The file row holds a nested panel with zero outer insets. The text field and optional
		// button each apply their own 5-pixel insets inside it, so the margin is not doubled.
		JPanel panel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = gridy++;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		getContentPane().add(panel, gbc);

		_fileTxt = new RmaJTextField();
		label.setLabelFor(_fileTxt);
		_fileTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_fileTxt, gbc);
		
		// The explore button is created only when the os.name property contains "windows".
		// Elsewhere _exploreBtn stays null, and addListeners checks for that.
		String os = System.getProperty("os.name").toLowerCase();
		if (os.contains("windows"))
		{
			// same row as the file field (gridy carried over)
			_exploreBtn =new JButton("...");
			gbc.gridx = 1;
			// Weightx 0 keeps the button at its preferred width, while the text field, with
			// weightx 1, takes all the extra width.
			gbc.weightx = 0.; gbc.weighty = 0.;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			panel.add(_exploreBtn, gbc);
		}
		
		// Class
		label = BrowserI18n.getI18n("MgrPropDialog.ClassLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = gridy;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);

		_mgrClassTxt = new RmaJTextField();
		_mgrClassTxt.setEditable(false);
		label.setLabelFor(_mgrClassTxt);
		_fileTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = gridy++;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_mgrClassTxt, gbc);
		
		// Extents
		_extentsPanel = new JPanel(new GridBagLayout());
		_extentsPanel.setBorder(BorderFactory.createTitledBorder(
				BrowserI18n.getI18n("MgrPropDialog.ExtentsPanel.Title").getText()));
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = gridy;
		gbc.weightx = 1.; gbc.weighty = 0.5;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_extentsPanel, gbc);
		
			// Easting Panel
		JPanel eastingPanel = new JPanel(new GridBagLayout());
		eastingPanel.setBorder(BorderFactory.createTitledBorder(
				BrowserI18n.getI18n("MgrPropDialog.EastingPanel.Title").getText()));
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 0.1; gbc.weighty = 0.1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_extentsPanel.add(eastingPanel, gbc);
		
			// Min Easting
		label = BrowserI18n.getI18n("MgrPropDialog.MinEastingLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		eastingPanel.add(label, gbc);
		_minEastingFld = new RmaJIntegerField();
		_minEastingFld.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		eastingPanel.add(_minEastingFld, gbc);
		
			// Max Easting
		label = BrowserI18n.getI18n("MgrPropDialog.MaxEastingLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		eastingPanel.add(label, gbc);
		_maxEastingFld = new RmaJIntegerField();
		_maxEastingFld.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 1;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		eastingPanel.add(_maxEastingFld, gbc);
		
			// Northing Panel
		JPanel northingPanel = new JPanel(new GridBagLayout());
		northingPanel.setBorder(BorderFactory.createTitledBorder(
				BrowserI18n.getI18n("MgrPropDialog.NorthingPanel.Title").getText()));
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 0.1; gbc.weighty = 0.1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_extentsPanel.add(northingPanel, gbc);

			// Min Northing
		label = BrowserI18n.getI18n("MgrPropDialog.MinNorthingLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		northingPanel.add(label, gbc);
		_minNorthingFld = new RmaJIntegerField();
		_minNorthingFld.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		northingPanel.add(_minNorthingFld, gbc);
		
			// Max Northing
		label = BrowserI18n.getI18n("MgrPropDialog.MaxNorthingLabel").createJLabel();		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		northingPanel.add(label, gbc);
		_maxNorthingFld = new RmaJIntegerField();
		_maxNorthingFld.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 1;
		gbc.weightx = 1.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		northingPanel.add(_maxNorthingFld, gbc);
		
		// The Properties Dialog Command Panel (close button only)
		_cmdPanel = new ButtonCmdPanel(256);
		gbc = new GridBagConstraints();
		// Row 20 is a fixed position past the last content row (7), so the command panel always
		// sits at the bottom whatever rows come before it.
		gbc.gridx = 0; gbc.gridy = 20;
		gbc.weightx = 1.0; gbc.weighty = 0.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
	}

	/**
	 * add listeners to controls
	 **/
	protected void addListeners()
	{
		// Command panel handler
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			@Override
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Only ID 256 is handled; other IDs are ignored. Closing goes through
				// setVisible(false), which also removes this dialog from the manager's listeners;
				// the dialog is hidden, not disposed.
				switch(e.getID())
				{
					// close
					case 256:
						setVisible(false);
					break;
				}
			}
		});

		// The button exists only on Windows, so the listener is attached only when buildControls
		// created it.
		if (_exploreBtn != null)
		{
			_exploreBtn.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					exploreDirAction();
				}
			});
		}
	}

	/**
	 * Explore dir browser action
	 **/
	protected void exploreDirAction() 
	{
		// RmaFile is assigned to a File variable here, so it is a File subtype.
		File f = _manager.getFile();
		try 
		{
			// The path is passed in an array so exec does not split it on whitespace. For a file
			// at C:\data\my mgr.x, the second element is "/select,C:\data\my mgr.x". With no file,
			// the argument is just "/select,".
			String[] cmd = {"explorer.exe", "/select," + (f != null ? f.getAbsolutePath() : "")};
			Runtime.getRuntime().exec(cmd);
		}
		catch (IOException e1)
		{
			// A failure to launch is only printed to standard output; the dialog itself shows no
			// error.
			System.out.println("exportProjectDirAction:Exception " + e1);
		}
	}
	
	/**
	 * Fill the form with the current manager
	 **/
	public void fillForm()
	{
		// With no manager, every field keeps the state buildControls gave it, and the title is
		// left as it was.
		if (_manager == null) return;
		
			// Name
		String name = _manager.getName();
		// The localized title pattern is formatted with the manager's name as its argument.
		setTitle(BrowserI18n.getI18n("MgrPropDialog.Title").format(name));
		_nameFld.setText(name);
		
			// Description
		String desc = _manager.getDescription();
		// A null description skips setText, so the text area keeps whatever it already held.
		if (desc != null)
			_descTxt.setText(desc);
		
			// File
		RmaFile file = _manager.getFile();
		if (file != null)
			_fileTxt.setText(file.getAbsolutePath());

			// Last modified time
		if (_manager instanceof AbstractManager)
		{
			long modTime = ((AbstractManager)_manager).getLastModifiedTime();
			// Zero or a negative time means the row is hidden. A positive value is shown with
			// Date.toString, in the local time zone.
			if (modTime > 0L)
			{
				Date dt = new Date(modTime);
				_lastModTimeFld.setText(dt.toString());
				_lastModLabel.setVisible(true);
				_lastModTimeFld.setVisible(true);
			}
			else
			{
				_lastModLabel.setVisible(false);
				_lastModTimeFld.setVisible(false);				
			}
		}
		else
		{
			_lastModLabel.setVisible(false);
			_lastModTimeFld.setVisible(false);
		}
		
			// Created by
		String createdBy = _manager.getCreatedBy();
		// An empty creator name is treated the same as null, and the row is hidden.
		if (createdBy != null && createdBy.length() > 0)
		{
			_createdByTxt.setText(createdBy);
			_createdByLabel.setVisible(true);
			_createdByTxt.setVisible(true);
		}
		else
		{
			_createdByLabel.setVisible(false);
			_createdByTxt.setVisible(false);
		}
		
			// Created on
		long createdDate = _manager.getCreatedDate();
		// Long.MAX_VALUE is the only value treated as "no creation date." Any other value is
		// shown, including 0, which displays the epoch start in the local time zone.
		if (createdDate != Long.MAX_VALUE)
		{
			Date dt = new Date(createdDate);
			_createdOnTxt.setText(dt.toString());
			_createdOnLabel.setVisible(true);
			_createdOnTxt.setVisible(true);
		}
		else
		{
			_createdOnLabel.setVisible(false);
			_createdOnTxt.setVisible(false);
		}
			// Class
		_mgrClassTxt.setText(_manager.getClass().getName());
				
			// Extents
		if (_manager instanceof MapObjectInterface)
		{
			// Extents are shown only when the manager implements MapObjectInterface and returns a
			// non-null rectangle that reports itself valid. West and east fill the easting fields;
			// south and north fill the northing fields.
			WorldRect bounds = ((MapObjectInterface)_manager).getExtent();
			if (bounds != null && bounds.isValid())
			{
				// The int casts truncate toward zero. For example, 1234.9 becomes 1234 and -5.7
				// becomes -5, so the displayed bounds can be up to one unit narrower than the true
				// extent.
				_minEastingFld.setValue((int)bounds.w);
				_maxEastingFld.setValue((int)bounds.e);
				_minNorthingFld.setValue((int)bounds.s);
				_maxNorthingFld.setValue((int)bounds.n);
				_extentsPanel.setVisible(true);
			}
			else
				_extentsPanel.setVisible(false);
		}
		else
			_extentsPanel.setVisible(false);
	}

	/**
	 * Ties listener registration to visibility. Showing the dialog adds it to the manager's
	 * modifiable listeners, and hiding it removes it, so a closed dialog no longer refreshes. Both
	 * constructors show the dialog through this method.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (!visible)
		{
			if (_manager != null)
				_manager.removeModifiableListener(this);
		}
		else
		{
			if (_manager != null)
				_manager.addModifiableListener(this);
		}
		// The superclass call comes after the registration change, so the listener is already in
		// place by the time the window appears.
		super.setVisible(visible);
	}
	
	//=====================================================================
	@Override
	public void modifiedStateChanged(Modifiable obj, boolean modified)
	{
		// Events from other objects are ignored. For this manager, the form is refilled only when
		// the modified flag turns true; a change to false leaves the displayed values as they are.
		if (obj == _manager)
		{
			if (modified)
				fillForm();
		}			
	}

	//=====================================================================
}
