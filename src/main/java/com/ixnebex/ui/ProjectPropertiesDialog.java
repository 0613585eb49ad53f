/*
 * Shows a modal dialog for viewing and editing a project's properties: its name, description,
 * file, units, coordinate system, creator, creation date and lock holder, its map display
 * settings, and any extra tabs from ProjectPropertiesPageFactory. The constructor builds the
 * controls, wires the listeners, then fills the form from the project and tries to take the
 * browser's project lock. If the lock cannot be taken, the form is made non-editable and shows who
 * holds it. Apply and OK write the form back to the project and push the grid and background
 * settings to each map in the browser's map list. Hiding the dialog saves its bounds and calls
 * unlockProject. All undoable fields and pages share one CommandManager, which the undo and redo
 * keys drive.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.commands.RedoCommand;
import com.ixnebex.commands.UndoCommand;
import com.ixnebex.factories.ProjectPropertiesPageFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaUndoDescriptionField;
import com.ixnebex.swing.RmaUndoJTextField;

import hec.map.crs.CoordinateReferenceSystem;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJColorButton;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Show a project properties dialog.
 */

public class ProjectPropertiesDialog extends RmaJDialog
{
	private RmaUndoJTextField		_projectNameTxt;
	/**
	 * Undoable field whose edits are recorded in _cmdManager; it is editable only when the project
	 * is not read-only.
	 */
	private RmaUndoDescriptionField	_projectDescriptionTxt;
	private RmaJTextField			_projectFileTxt;
	/**
	 * Created only on Windows, so it stays null elsewhere, and addListeners checks for that.
	 */
	private JButton					_exploreBtn;
	private RmaJTextField			_projectUnitsTxt;
	private RmaJTextField			_projectCreatedByTxt;
	private RmaJTextField			_projectCreatedOnTxt;
	/**
	 * The two lock labels and their text fields are shown only when another session holds the
	 * project lock; otherwise fillForm hides all four.
	 */
	private JLabel 					_lockedAtLabel;
	private JLabel 					_lockedByLabel;
	private RmaJTextField 			_lockedByTxt;
	private RmaJTextField 			_lockedAtTxt;
	private JTabbedPane 			_tabbedPane;
	private ButtonCmdPanel 			_cmdPanel;
	private SystemPropertiesPanel 	_sysPropsPanel;
	/**
	 * May be null, in which case the dialog is never shown, and fillForm and saveForm return at
	 * once.
	 */
	private Project					_project;
	/**
	 * Shared by the undo fields and every properties page, so one undo or redo key press acts on
	 * edits made in any tab.
	 */
	private CommandManager			_cmdManager;
	private JCheckBox				_syncMapWindowsCheck;
	private JCheckBox				_drawMapGridCheck;
	private RmaJColorButton			_mapColorBtn;
	private RmaJTextField			_projectCrsTxt;

	/**
	 * Constructor for the dialog.
	 * The dialog is shown only if a project is given.
	 */
	public ProjectPropertiesDialog(Frame frame, Project prj)
	{
		// The true argument makes the dialog modal, so for a non-null project the constructor does
		// not return until the dialog is hidden.
		super(frame, true);

		_project = prj;
		
		// The order matters: addListeners and fillForm use the fields and the tabbed pane that
		// buildControls creates.
		buildControls();
		addListeners();
		fillForm(prj);
		
		// Packing after fillForm lets the hidden lock rows and the loaded text decide the size;
		// the size and location stored under this dialog's key are then applied on top.
		pack();
		setMinimumSize(getPreferredSize());
		setLocationRelativeTo(getParent());
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "ProjectPropertiesDialog");

		if(prj != null)
			setVisible(true);
	}

	/**
	 *Build the controls for the dialog.
	 */
	protected void buildControls()
	{
		// The manager must exist before any undo field or page is created, because each of them is
		// handed this same instance.
		_cmdManager = CommandManager.getInstance(this);
		
		getContentPane().setLayout(new GridBagLayout());
		String projectType = Browser.getBrowser().getProjectLabel();
		Object[] projectTypeArgs =
				{
				  projectType
				};
		// A configured title takes precedence; the localized title with the project label is only
		// the fallback.
		String title = ConfigurationManager.getString("ProjectPropertiesDialogTitle");
		if (title == null)
			title = BrowserI18n
					.getI18n("ProjectPropDialog.Title")
					.format(projectType);
		setTitle(title);

		JLabel ds;

		ds = BrowserI18n
				.getI18n("ProjectPropDialog.NameLabel")
				.createJLabel(projectTypeArgs);
		// Content rows are spaced in steps of three (0, 3, 6, 12 ...); GridBagLayout gives empty
		// rows no height, so the gaps only leave room for inserting rows.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(ds, gbc);

		_projectNameTxt = new RmaUndoJTextField();
		_projectNameTxt.setCommandManager(_cmdManager);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectNameTxt, gbc);

		ds = BrowserI18n
				.getI18n("ProjectPropDialog.DescLabel")
				.createJLabel(projectTypeArgs);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(ds, gbc);

		_projectDescriptionTxt = new RmaUndoDescriptionField();
		_projectDescriptionTxt.setCommandManager(_cmdManager);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectDescriptionTxt, gbc);

		ds = BrowserI18n
				.getI18n("ProjectPropDialog.FileLabel")
				.createJLabel(projectTypeArgs);
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(ds, gbc);

		// Nested panel placed in the file row (gridy is still 6 here); the gbc values set next lay
		// out cells inside this panel's own grid, not the content pane's.
		JPanel p = new JPanel(new GridBagLayout());
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		getContentPane().add(p, gbc);

		_projectFileTxt = new RmaJTextField();
		_projectFileTxt.setEditable(false);
		_projectFileTxt.setModifiable(false);
		_projectFileTxt.setColumns(30);
		gbc.gridx = 0;
		gbc.gridy = 9;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		p.add(_projectFileTxt, gbc);
		// The browse button is added only when the OS name contains "windows" in any case, because
		// its action launches explorer.exe.
		String osName = System.getProperty("os.name");
		
		if(osName.toLowerCase().contains("windows"))
		{
			_exploreBtn = new JButton("...");
			gbc.gridx = 2; 
	    	gbc.weightx = 0.0;
	    	gbc.weighty = 0.0;
	    	gbc.anchor    = GridBagConstraints.NORTHWEST;
	    	gbc.fill 	= GridBagConstraints.NONE;
	    	gbc.insets = RmaInsets.INSETS5505;
			p.add(_exploreBtn, gbc);
		}
		
		ds = 
			BrowserI18n
			.getI18n("ProjectDialog.UnitsLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 12;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(ds, gbc);

		_projectUnitsTxt = new RmaJTextField();
		_projectUnitsTxt.setEditable(false);
		_projectUnitsTxt.setModifiable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectUnitsTxt, gbc);
		
		ds = 
				BrowserI18n
				.getI18n("ProjectDialog.CrsLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 15;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(ds, gbc);

		_projectCrsTxt = new RmaJTextField();
		_projectCrsTxt.setEditable(false);
		_projectCrsTxt.setModifiable(false);
			
		
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectCrsTxt, gbc);

		Object[] args =
				{
				  Browser.getBrowser().getProjectLabel()
				};

		ds = 
			BrowserI18n
			.getI18n("ProjectDialog.CreatedByLabel")
			.createJLabel(args);
		gbc.gridx = 0;
		gbc.gridy = 18;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(ds, gbc);

		_projectCreatedByTxt = new RmaJTextField();
		_projectCreatedByTxt.setEditable(false);
		_projectCreatedByTxt.setModifiable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectCreatedByTxt, gbc);

		ds = BrowserI18n
						.getI18n("ProjectDialog.CreatedAtLabel")
						.createJLabel(args);
		gbc.gridx = 0;
		gbc.gridy = 21;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(ds, gbc);

		_projectCreatedOnTxt = new RmaJTextField();
		_projectCreatedOnTxt.setEditable(false);
		_projectCreatedOnTxt.setModifiable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_projectCreatedOnTxt, gbc);
		
		// This panel is added to the content pane directly only when the factory supplies no
		// pages; otherwise it is wrapped in its own tab further down.
		JPanel mapPropPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 23;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;

		List pages = ProjectPropertiesPageFactory.getPages(_cmdManager);
		if(pages.size() == 0)
		{
			String titleProps =
				BrowserI18n
				.getI18n("ProjectDialog.MapPropsPanel.Title")
				.getText();
			mapPropPanel.setBorder(BorderFactory.createTitledBorder(titleProps));
			getContentPane().add(mapPropPanel, gbc);
		}
		
		_syncMapWindowsCheck = BrowserI18n
									.getI18n("ProjectDialog.SyncMapsCheck")
									.createJCheckBox();
		// RELATIVE placement with REMAINDER width puts each check box on its own row; the width is
		// briefly set to 1 so the background label and the color button share one row.
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = GridBagConstraints.RELATIVE;
		gbc2.gridy = GridBagConstraints.RELATIVE;
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.insets = RmaInsets.INSETS5505;
		mapPropPanel.add(_syncMapWindowsCheck, gbc2);
		
		_drawMapGridCheck = 
			BrowserI18n.getI18n("GeoDialogDrawGridCheck").createJCheckBox();
		mapPropPanel.add(_drawMapGridCheck, gbc2);
		
		
		ds = BrowserI18n
				.getI18n("GeoDialogBackgroundLabel")
				.createJLabel();

		gbc2.gridwidth = 1;
		mapPropPanel.add(ds, gbc2);

		// Starts as white; fillForm replaces the color with the project's map background color.
		_mapColorBtn = new RmaJColorButton(Color.WHITE);
		ds.setLabelFor(_mapColorBtn);
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		
		mapPropPanel.add(_mapColorBtn, gbc2);
		
		 
		// show the locked at and locked by
		_lockedByLabel = 
			BrowserI18n.getI18n("ProjectDialog.LockedByLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 24;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_lockedByLabel, gbc);

		_lockedByTxt = new RmaJTextField();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		getContentPane().add(_lockedByTxt, gbc);
		
		_lockedAtLabel = 
			BrowserI18n.getI18n("ProjectDialog.LockedAtLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 27;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_lockedAtLabel, gbc);

		_lockedAtTxt = new RmaJTextField();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		getContentPane().add(_lockedAtTxt, gbc);

		_tabbedPane = new JTabbedPane();

		// add the map properties panel
		if(pages.size() > 0)
		{
			// Wraps the map settings panel as the first tab. Its fill and save methods do nothing
			// because fillForm and saveForm read and write these controls directly.
			PropertiesPage mapPage = new PropertiesPage()
			{
				@Override
				public void fillPanel(Project prj) 
				{
					// no need to fill things out the panel is the same
				}
				
				@Override
				public boolean savePanel(Project prj) 
				{
					// no need to save things the panel is the same
					return false;
				}
				@Override
				public String getTabName() 
				{
					String titleProps =
						BrowserI18n
						.getI18n("ProjectDialog.MapPropsPanel.Title")
						.getText();
					return titleProps;
				}
			};
			mapPage.setLayout(new GridBagLayout());
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = RmaInsets.INSETS5505;
			mapPage.add(mapPropPanel, gbc);
			_tabbedPane.add(mapPage.getTabName(), mapPage);
		}
		
		{
			// Each factory page gets the shared command manager before it is added, so its edits
			// take part in the dialog's undo and redo.
			for(int i = 0; i< pages.size(); i++)
			{
				PropertiesPage page = (PropertiesPage)pages.get(i);
				page.setCommandManager(_cmdManager);
				_tabbedPane.addTab(page.getTabName(), page);
			}
		}
		
		// The tab pane is added only if it has tabs; with gridy set to 30 and then incremented, it
		// lands in row 31, between the lock rows and the buttons.
		if (_tabbedPane.getTabCount() > 0)
		{
			gbc.gridx = 0;
			gbc.gridy = 30;
			gbc.gridheight = 1;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = RmaInsets.INSETS5505;
			gbc.gridy++;
			getContentPane().add(_tabbedPane, gbc);
		}

		// OK, Apply and Cancel buttons
		_cmdPanel = new ButtonCmdPanel(14);
		gbc.gridy = 33;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		// Without tabs, the button panel is the only component with vertical weight, so it takes
		// the spare height and its SOUTH anchor keeps the buttons at the bottom.
		if (_tabbedPane.getTabCount() > 0)
			gbc.weighty = 0.0;
		else
			gbc.weighty = 0.1;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
	}

	/**
	 *Add listeners to controls.
	 */
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Apply saves and stays open, OK saves and then hides, and Cancel only hides; any
				// hide goes through the overridden setVisible, which releases the lock.
				switch (e.getID())
				{
					case 2: // apply
						saveForm();
						break;
					case 4: // cancel
						setVisible(false);
						break;
					case 8: // ok
						saveForm();
						setVisible(false);
						break;
				}
			}
		});

		// add undo key
		KeyStroke key = BrowserI18n.getI18n("UndoKey").getKeyStroke();
		if(key != null)
		{
			// The action only builds a new UndoCommand with this dialog's command manager; the
			// object is not kept.
			Action undoAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					new UndoCommand(_cmdManager);
				}
			};
			JComponent contentPanel = (JComponent)getContentPane();
			contentPanel.getActionMap().put("undo", undoAction);
			// Binding in the WHEN_IN_FOCUSED_WINDOW map of the content pane makes the key work
			// whichever child control has focus.
			contentPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "undo");
		}
		
		// add redo key
		key = BrowserI18n.getI18n("RedoKey").getKeyStroke();
		if(key != null)
		{
			Action redoAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					new RedoCommand(_cmdManager);
				}
			};
			JComponent contentPanel = (JComponent) getContentPane();
			contentPanel.getActionMap().put("redo", redoAction);
			contentPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "redo");
		}
				
		_tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Every tab is a PropertiesPage (the map page or a factory page), so the cast
				// holds. Each page is told when it becomes the selected tab.
				PropertiesPage pp = (PropertiesPage)_tabbedPane.getSelectedComponent();
				pp.tabOpened();
			}
		});
		
		if(_exploreBtn != null)
		{
			_exploreBtn.addActionListener(new ActionListener() 
			{	
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					exploreProjectDirAction();
				}
			});
		}
	}
	
	protected void exploreProjectDirAction()
	{
		exploreProjectDirAction(_project);
	}
	
	/**
	 * Static so it can be called without a dialog. It opens the folder that contains the project
	 * file, and a null project is ignored.
	 */
	public static void exploreProjectDirAction(Project prj)
	{
		if(prj == null)
			return;
		File f = prj.getProjectFile().getParentFile();
	   
	   try
	   {
		   // The array form of exec passes the absolute path as one argument, so a path with
		   // spaces is not split.
		   Runtime.getRuntime().exec(new String[] {"explorer.exe", f.getAbsolutePath()});
	   }
	   catch (IOException e)
	   {
		  System.out.println("exportProjectDirAction:Exception " + e);
	   }
	}
	
	/**
	 * Write order: tab pages first, then description, map sync, grid and background, then name.
	 * setModified(false) at the end makes a second Apply with no further edits return early.
	 */
	protected void saveForm()
	{
		//... save info to the Project object contained in the dialog
		if (!isModified())
			return;

		if(_project == null)
			return;

		// This includes the map tab, whose savePanel does nothing; the map controls are saved
		// directly below.
		for(int i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);
			page.savePanel(_project);
		}
		_project.setDescription(_projectDescriptionTxt.getText());
		// Map sync is written only while its check box is enabled. After the flag is set, each map
		// is asked to resynchronize using the new value.
		if(_syncMapWindowsCheck.isEnabled())
		{
			_project.setSyncMapWindows(_syncMapWindowsCheck.isSelected());
			// now sync the maps based on this new setting
			List<MapSchematic> maps = Browser.getBrowserFrame().getMapSchematicList();
			for(int i = 0; i<maps.size(); i++)
			{
				maps.get(i).synchronizeMapWindows();
			}
		}
		boolean drawGrids = _drawMapGridCheck.isSelected();
		_project.setDrawMapGrids(drawGrids);
		Color mapBgColor = _mapColorBtn.getColor();
		_project.setMapBackgroundColor(mapBgColor);
		
		List<MapSchematic> maps = Browser.getBrowserFrame().getMapSchematicList();
		// The grid and background settings are copied into each map's viewport, then each map is
		// repainted so the change shows at once.
		for(int i = 0; i<maps.size(); i++)
		{
			maps.get(i).getMapPanel().viewport().setDrawGrids(drawGrids);
			maps.get(i).getMapPanel().viewport().setBackgroundColor(mapBgColor);
			maps.get(i).getMapPanel().paintMap();
		}
		// The name field is editable only when the project had no name when the form was filled,
		// so a name, once set, cannot be changed here.
		if (_projectNameTxt.isEditable())
		{
			_project.setName(_projectNameTxt.getText());
		}
		setModified(false);
	}

	protected void fillForm(Project pr)
	{
		
		// nothing to show without a project
		if (pr == null)
			return;
		
		// When lockProject returns false, the form becomes read-only and shows the lock file's
		// owner and last-modified time; pack is called again so those fields get their width.
		if (!Browser.getBrowserFrame().lockProject())
		{
			setEditable(false);
			long lastModified = pr.getLockFile().lastModified();
			Date dt = new Date(lastModified);
			RmaFile file = pr.getLockFile();
			String owner = file.getOwner();
			
			if (owner == null)
				owner = null;
			
			// show who and when locked this file				
			_lockedByTxt.setText(owner);
			_lockedAtTxt.setText(dt.toString());
			pack();				
		}
		else
		{
			// we hold the lock, so hide the lock info
			setEditable(true);
			_lockedAtLabel.setVisible(false);
			_lockedAtTxt.setVisible(false);
			_lockedByLabel.setVisible(false);
			_lockedByTxt.setVisible(false);
		}

		// A named project keeps its name read-only; a null name leaves the field open so the user
		// can supply one on save.
		String name = pr.getName();
		if (name != null)
		{
			_projectNameTxt.setText(name);
			_projectNameTxt.setEditable(false);
		}
		else
		{
			// no name yet, allow user to set name
			_projectNameTxt.setEditable(true);
		}

		String desc = pr.getDescription();
		if (desc != null)
			_projectDescriptionTxt.setText(desc);

		String creator = pr.getCreator();
		if (creator != null)
			_projectCreatedByTxt.setText(creator);
		else _projectCreatedByTxt.setText("");

		Date createdOn = pr.getCreationDate();
		if (createdOn != null)
			_projectCreatedOnTxt.setText(createdOn.toString());
		else _projectCreatedOnTxt.setText("");
		
		CoordinateReferenceSystem crs = pr.getCoordinateReferenceSystem();
		if(crs != null)
		{
			_projectCrsTxt.setText(crs.getName());
		}
			
		// The unit-system code is mapped to a display label: 1 is English, 2 is SI, and any other
		// value shows "undef".
		int unitSys = pr.getUnitSystem();
		if (unitSys == 1)
			_projectUnitsTxt.setText("English");
		else if (unitSys == 2)
			_projectUnitsTxt.setText("SI");
		else _projectUnitsTxt.setText("undef");

		
		boolean sync = pr.shouldSyncMapWindows();
		_syncMapWindowsCheck.setSelected(sync);
		
		boolean drawGrids = pr.shouldDrawMapGrids();
		_drawMapGridCheck.setSelected(drawGrids);
		
		// This reads _project, not the parameter. The constructor sets _project to the same object
		// before calling fillForm.
		Color mapBgColor = _project.getMapBackgroundColor();
		_mapColorBtn.setColor(mapBgColor);
		
		String projFile = pr.getProjectFile().getAbsolutePath();
		_projectFileTxt.setText(projFile);
		
		// fill the panels
		for(int i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);
			try
			{
				page.fillPanel(pr);
			}
			catch(Exception ex)
			{
				System.out.println("fillForm:Error filling tab " + page.getTabName()
						 + " Error:" + ex);
			}
		}
		
		_projectDescriptionTxt.setEditable(!pr.isReadOnly());

		// The command history is cleared and the modified flag reset, so the values just loaded
		// are neither undoable nor treated as user changes by saveForm.
		_cmdManager.clear();
		setModified(false);

		return;
	}

	/**
	 * Overridden so that every way of hiding the dialog (OK, Cancel, closing the window) saves its
	 * bounds under the key the constructor restored from, and calls unlockProject.
	 */
	public void setVisible(boolean vis)
	{
		super.setVisible(vis);
		if (!vis)
		{
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ProjectPropertiesDialog");
			// Hiding the dialog, whether by OK, Cancel or closing the window, releases the file
			// lock that fillForm took.
			Browser.getBrowserFrame().unlockProject();
		}
	}
	
	/**
	 * Get a properties page. Returns null if page does
	 * not exist
	 * @param pageClass - the properties page class to be found
	 * @return the properties page or null
	 */
	public PropertiesPage getPage(Class pageClass)
	{
		int i = 0;
		for( i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);
			if(pageClass.isInstance(page))
			{
				return page;
			}
		}
		return null;
	}

}
