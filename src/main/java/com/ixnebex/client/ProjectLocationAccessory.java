/*
 * Adds a shortcut panel to a JFileChooser: a list of ProjectLocation entries, each an alias plus a
 * directory or file path, loaded from ProjectLocations when built and written back when the
 * chooser leaves its window hierarchy if anything changed. Selecting an entry moves the chooser to
 * that path, and a directory change in the chooser selects the matching entry. The
 * _settingSelection flag keeps those two listeners from driving each other in a loop. Add, Delete
 * and alias edits keep the list sorted by alias with no two entries sharing a directory. Ctrl+F
 * searches one folder below each shortcut for project files and lets the user pick one in
 * SelectProjectDlg, which sets it as the chooser's selected file.
 */
package com.ixnebex.client;

import com.ixnebex.model.ProjectLocation;
import com.ixnebex.model.ProjectLocations;

import hec.io.FileManagerImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.NameFileFilter;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Accessory panel owned by one chooser; every listener reads and writes that chooser through
 * _chooser, so the panel cannot be shared between choosers.
 */
public class ProjectLocationAccessory
		extends JPanel
{
	/**
	 * Delays in milliseconds applied to the shared ToolTipManager while the chooser is shown, so
	 * the full path tooltip appears quickly and clears soon.
	 */
	private static final int TOOLTIP_DISMISS_DELAY = 2000;
	private static final int TOOLTIP_INITIAL_DELAY = 300;

	private JFileChooser
		_chooser;
	/**
	 * Title as the chooser UI reported it on the first updateTitle call; later titles are built
	 * from it so the directory suffix never stacks up.
	 */
	private String
		_initialTitle;
	/**
	 * Shared ToolTipManager delays captured before this panel changes them, restored when the
	 * chooser is removed from its ancestor.
	 */
	private int
		_originalInitialDelay,
		_originalDismissDelay;

	private JButton
		_addButton,
		_deleteButton,
		_aliasButton;

	private JList
		_list;
	private JScrollPane
		_listScrollPane;

	private JTextField
		_aliasField;

	private DefaultListModel
		_model;

	/**
	 * _shortcutsChanged decides whether shortcuts are saved on removal; _settingSelection is a
	 * reentrancy guard between list selection and chooser navigation; _fileShortcutAllowed stays
	 * false unless setFileShortcutAllowed changes it.
	 */
	private boolean
		_shortcutsChanged,
		_fileShortcutAllowed = false,
		_settingSelection;

	/**
	 * updateTitle only needs the chooser, but addListeners must follow setGUI because it attaches
	 * to the list and buttons that setGUI creates.
	 */
	public ProjectLocationAccessory(JFileChooser chooser)
	{
		_chooser = chooser;
		updateTitle();
		setGUI();
		addListeners();
	}

	private void setGUI()
	{
		setBorder(new TitledBorder(" Shortcuts "));
		setLayout(new GridBagLayout());
		_model = createModel();
		_list = new JList(_model)
		{
			// Returns the shortcut's full path only when the pointer is over a real row and the
			// path is wider than the scroll pane, since the row itself shows only the alias.
			public String getToolTipText(MouseEvent me)
			{
				if (_model.size() == 0)
				{
					return null;
				}
				Point p = me.getPoint();
				// Does the point in the occupied space of the list box?
				Rectangle r = _list.getCellBounds(_model.size() - 1, _model.size() - 1);
				// locationToIndex returns the nearest row even below the last one, so points past
				// the bottom of the last cell are rejected here first.
				int lastElementBaseline = r.y + r.height;
				if (lastElementBaseline < p.y)
				{
					return null;
				}
				int index = _list.locationToIndex(p);
				if (index == -1)
				{
					return null;
				}
				ProjectLocation shortcut = (ProjectLocation) _model.get(index);
				String path = shortcut.getDirectory();
				// Hit testing works even beyond the text
				FontMetrics fm = _list.getFontMetrics(_list.getFont());
				// Example: a path measuring 250 pixels in a 200 pixel wide scroll pane gets a
				// tooltip; at 180 pixels it gets none.
				int textWidth = SwingUtilities.computeStringWidth(fm, path);
				// If the visible portion of the shortcut is smaller than the
				// full shortcut we (optionly) show a tooltip
				if (textWidth <= _listScrollPane.getSize().width)
				{
					return null;
				}
				return path;
			}

			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Fixes the preferred viewport width at 100 so long paths do not widen the
				// accessory; the GridBag fill still lets it grow with the panel.
				d.width = 100;
				return d;
			}
		};
		_list.setCellRenderer(new ProjectLocationCellRenderer());
		_listScrollPane = new JScrollPane(_list);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(_listScrollPane, gbc);
		// The shared ToolTipManager is global to the application, so the old delays are saved
		// before being replaced.
		_originalInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
		_originalDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
		ToolTipManager.sharedInstance().setDismissDelay(TOOLTIP_DISMISS_DELAY);
		ToolTipManager.sharedInstance().setInitialDelay(TOOLTIP_INITIAL_DELAY);
		// Custom getToolTipText is only consulted once the list is registered with the manager.
		ToolTipManager.sharedInstance().registerComponent(_list);
		_addButton = new JButton("Add");
		_addButton.setToolTipText("Add the current directory/file to Shortcuts");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(_addButton, gbc);
		_deleteButton = new JButton("Delete");
		_deleteButton.setToolTipText("Delete a shortcut");
		// Starts disabled because nothing is selected; the selection listener enables it.
		_deleteButton.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(_deleteButton, gbc);
		_aliasButton = new JButton("Set");
		_aliasButton.setToolTipText("Set an alias for a shortcut");
		_aliasField = new JTextField(10);
	}

	private void addListeners()
	{
		Action findProjectAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				findProjectAction();
			}
		};
		// Ctrl+F is bound for the whole focused window, so it works while focus is in the
		// chooser's own fields.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put
			(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "find");
		getActionMap().put("find", findProjectAction);
		// Directory changes refresh the title suffix and highlight the shortcut for the new
		// directory, if one exists.
		_chooser.addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY,
			new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent e)
				{
					String propertyName = e.getPropertyName();
					if (propertyName.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY))
					{
						updateTitle();
						selectShortCut();
					}
				}
			});
		_chooser.addAncestorListener(new AncestorListener()
		{
			public void ancestorAdded(AncestorEvent e)
			{
				ToolTipManager.sharedInstance().setDismissDelay(TOOLTIP_DISMISS_DELAY);
				ToolTipManager.sharedInstance().setInitialDelay(TOOLTIP_INITIAL_DELAY);
			}

			public void ancestorMoved(AncestorEvent e)
			{
			}

			// Removal from the hierarchy is treated as the chooser closing: tooltip delays are
			// restored and, only if an edit happened, the list is persisted.
			public void ancestorRemoved(AncestorEvent e)
			{
				ToolTipManager.sharedInstance().setDismissDelay(_originalDismissDelay);
				ToolTipManager.sharedInstance().setInitialDelay(_originalInitialDelay);
				if (_shortcutsChanged)
				{
					saveShortcuts();
				}
			}
		});
		_list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Setting the chooser directory below fires a directory change that calls
				// selectShortCut; the flag makes that call return at once, and also ignores
				// selection events raised by selectShortCut itself.
				if (_settingSelection)
				{
					return;
				}
				_settingSelection = true;
				try
				{
					int selectedIndex = _list.getSelectedIndex();
					if (selectedIndex == -1)
					{
						_deleteButton.setEnabled(false);
						return;
					}
					_deleteButton.setEnabled(true);
					ProjectLocation shortcut = (ProjectLocation) _model.get(selectedIndex);
					// Get the directory of the shortcut
					String path = shortcut.getDirectory();
					// Fill in the alias textfield
					_aliasField.setText(shortcut.getName());
					// If this shortcut is a file we just select it in the file chooser.
					File file = new File(path);
					// A file shortcut is selected in place, while a directory shortcut becomes the
					// current directory and any earlier file selection is cleared.
					if (file.isFile())
					{
						_chooser.setSelectedFile(file);
					}
					else
					{
						_chooser.setCurrentDirectory(file);
						_chooser.setSelectedFile(null);
					}
				}
				finally
				{
					_settingSelection = false;
				}
			}
		});
		// One listener serves all three buttons, dispatching on the action command, which defaults
		// to each button's label.
		ActionListener actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				String command = ae.getActionCommand();
				if (command.equals("Delete"))
				{
					int ind = _list.getSelectedIndex();
					if (ind == -1)
					{
						return;
					}
					// Clears the alias field so it does not keep showing the name of the entry
					// just removed.
					_aliasField.setText("");
					_model.remove(ind);
				}
				if (command.equals("Add"))
				{
					// The default action on a file or directory is to add
					// the directory. The following statements try to determine
					// whether the current file or directory in the chooser should be
					// added (current) or the selected file (if any)
					File file = _chooser.getSelectedFile();
					String path;
					boolean isDir = false;
					if (file != null)
					{
						// Unless file shortcuts are allowed, a selected file is replaced by its
						// folder; for example a selected /a/b/x.dat adds /a/b.
						if (!_fileShortcutAllowed && !file.isDirectory())
						{
							file = file.getParentFile();
						}
						path = file.getAbsolutePath();
						isDir = file.isDirectory();
					}
					else
					{
						File dir = _chooser.getCurrentDirectory();
						path = dir.getAbsolutePath();
						isDir = true;
					}
					String alias = JOptionPane.showInputDialog(ProjectLocationAccessory.this,
						"Enter an alias for " + path,
						"Enter Alias", JOptionPane.INFORMATION_MESSAGE);
					// Cancelling the alias prompt returns early, so the selection is kept and
					// nothing is marked changed; an empty alias is still accepted.
					if (alias == null)
					{
						return;
					}
					// Goes through insertProjectLocation so duplicates are rejected and
					// alphabetical order is kept.
					insertProjectLocation(new ProjectLocation(alias, path));
				}
				if (command.equals("Set"))
				{
					setAlias();
				}
				// Reached after every completed command, so any finished Add, Delete or Set marks
				// the list as changed for saving.
				_list.clearSelection();
				_chooser.setSelectedFile(null);
				_shortcutsChanged = true;
			}
		};
		_addButton.addActionListener(actionListener);
		_deleteButton.addActionListener(actionListener);
		_aliasButton.addActionListener(actionListener);
		// Enter in the alias field applies the alias like the Set button but leaves the list
		// selection in place.
		_aliasField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent ke)
			{
				if (ke.getKeyCode() == KeyEvent.VK_ENTER)
				{
					setAlias();
					_shortcutsChanged = true;
				}
			}
		});
	}


	/**
	 * Builds a file filter from the typed name, then for each shortcut lists the project files
	 * inside each immediate subfolder; files directly in the shortcut folder or deeper than one
	 * level are not searched.
	 */
	protected void findProjectAction()
	{
		String name = JOptionPane.showInputDialog(this,
			"Enter " + Browser.getBrowser().getProjectLabel() + " Name:");
		if (name == null || name.isEmpty()) return;
		FilenameFilter fileFilter = null;
		// A name with an asterisk is matched as a wildcard pattern against files only; otherwise
		// the extension is appended, so entering Dam with extension e looks for exactly Dam.e
		// ignoring case.
		if(name.contains("*"))
		{
			fileFilter = new WildCardFileFilter(name);
			((WildCardFileFilter)fileFilter).setAcceptDirectories(false);
		}
		else
		{
			String fullName = name.concat(".").concat(Browser.getBrowser().getProjectFileExtension());
			fileFilter = new NameFileFilter(fullName, IOCase.INSENSITIVE);
		}
		List<String> matchingPrjFiles = new ArrayList<String>();

		String ext = Browser.getBrowser().getProjectFileExtension();
		for(int i = 0; i < _model.getSize(); i++)
		{
			ProjectLocation shortcut = (ProjectLocation) _model.get(i);
			// Shortcuts with no directory are skipped so new File never gets a null or empty path.
			if(shortcut == null || shortcut.getDirectory() == null || shortcut.getDirectory().isEmpty())
				continue;
			System.out.println("findProjectAction:checking " + shortcut.getDirectory());
			// Look one folder level below each shortcut for matching project files
			File folder = new File(shortcut.getDirectory());
			File[] files = folder.listFiles();
			// listFiles returns null when the path is not a readable directory, so such shortcuts
			// are skipped.
			if (files == null)continue;
			for(int f = 0; f < files.length; f++)
			{
				if(files[f].isDirectory())
				{
					List<String> prjFiles=FileManagerImpl.getFileManager().list(files[f].getAbsolutePath(), fileFilter,false);
					if (prjFiles == null)
						continue;
					// Keeps only names ending in the project extension; the check ignores case for
					// exact names, matching their filter, but is case sensitive for wildcard
					// patterns.
					for(int p = 0; p < prjFiles.size(); p++)
						if(fileFilter instanceof NameFileFilter
							? IOCase.INSENSITIVE.checkEndsWith(prjFiles.get(p), ext)
							: prjFiles.get(p).endsWith(ext))
							matchingPrjFiles.add(prjFiles.get(p));
				}
			}
		}
		// With no match the user sees a message; otherwise the matches go to the picker dialog.
		if(matchingPrjFiles.isEmpty())
			JOptionPane.showMessageDialog(this, "No " + Browser.getBrowser().getProjectsLabel() + " found matching " + name, "",
					JOptionPane.PLAIN_MESSAGE);
		else
			selectProject(matchingPrjFiles);
	}


	/**
	 * The picker needs a JDialog owner, so when the accessory is not inside a dialog nothing is
	 * shown.
	 */
	private void selectProject(List<String> matchingPrjFiles)
	{
		Window parent = SwingUtilities.windowForComponent(this);
		if(parent instanceof JDialog)
		{
			SelectProjectDlg dlg = new SelectProjectDlg((JDialog)parent);
			dlg.fillForm(matchingPrjFiles);
			dlg.setVisible(true);
		}
	}


	/**
	 * Highlights the shortcut whose directory equals the chooser's current directory, comparing
	 * with RMAIO.pathsEqual, and clears the selection when none matches or there is no directory.
	 */
	protected void selectShortCut()
	{
		if (_settingSelection)
		{
			return;
		}
		File f = _chooser.getCurrentDirectory();
		if(f == null)
		{
			_list.clearSelection();
			return;
		}
		// Guards against a current directory that is not a folder by falling back to its parent.
		if(!f.isDirectory())
		{
			f = f.getParentFile();
		}
		String path = f.getAbsolutePath();
		_settingSelection = true;
		try
		{
			for (int i = 0; i < _model.size(); i++)
			{
				ProjectLocation shortCut = (ProjectLocation) _model.get(i);
				// Only the first matching entry is selected, and the list scrolls to show it.
				if(RMAIO.pathsEqual(path, shortCut.getDirectory()))
				{
					_list.setSelectedValue(shortCut, true);
					return;
				}
			}
			_list.clearSelection();
		}
		finally
		{
			_settingSelection = false;
		}
	}

	/**
	 * Sets whether a selected file, rather than only its directory,
	 * may be added as a shortcut.
	 * @param b true to allow file shortcuts
	 */
	public void setFileShortcutAllowed(boolean b)
	{
		_fileShortcutAllowed = b;
	}


	/**
	 * Replaces the selected entry with one that has the same path and a new alias; without a
	 * selection it only moves focus to the list.
	 */
	private void setAlias()
	{
		int ind = _list.getSelectedIndex();
		if (ind == -1)
		{
			_list.requestFocus();
			return;
		}
		ProjectLocation shortcut = (ProjectLocation) _model.get(ind);
		// If the text field is blank remove the alias for this directory
		String text = _aliasField.getText().trim();
		// Blank text reinserts the entry with an empty name, which sorts it ahead of any named
		// entry.
		if (text.length() == 0)
		{
			_model.remove(ind);
			insertProjectLocation(new ProjectLocation("", shortcut.getDirectory()));
			return;
		}
		String color = "black";
		String alias = text;
		// Text before the first # is split off and only the rest becomes the alias; for example
		// red#Main gives the alias Main.
		int hashIndex = text.indexOf("#");
		if (hashIndex != -1)
		{
			alias = text.substring(hashIndex + 1);
			color = text.substring(0, hashIndex);
		}
		_aliasField.setText("");
		// The old entry is removed before reinsertion so the duplicate directory check does not
		// reject it against itself.
		_model.remove(ind);
		insertProjectLocation(new ProjectLocation(alias, shortcut.getDirectory()));
	}


	/**
	 * Rejects, with a warning, any path already in the list ignoring case, then inserts after
	 * every entry whose name is not greater ignoring case.
	 */
	private void insertProjectLocation(ProjectLocation newShortcut)
	{
		// If the model is empty simply insert this shortcut
		if (_model.getSize() == 0)
		{
			_model.addElement(newShortcut);
			return;
		}
		// Otherwise check for a matching entry and then
		// insert the newEntry in alphabetical order
		for (int i = 0; i < _model.getSize(); i++)
		{
			ProjectLocation shortcut = (ProjectLocation) _model.get(i);
			if (shortcut.getDirectory().equalsIgnoreCase(newShortcut.getDirectory()))
			{
				JOptionPane.showMessageDialog(this,
					"Shortcut already exists for " + newShortcut.getDirectory(),
					"Duplicate Shortcut", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		// Add the new entry alphabetically
		int insertIndex = 0;
		String newName = newShortcut.getName();
		// Example: with Alpha and Delta present, Beta passes Alpha, so insertIndex becomes 1, then
		// stops at Delta and is inserted at 1; a name equal to an existing one goes after it.
		for (int i = 0; i < _model.getSize(); i++)
		{
			ProjectLocation shortcut = (ProjectLocation) _model.get(i);
			String name = shortcut.getName();
			if (name.compareToIgnoreCase(newName) > 0)
			{
				break;
			}
			insertIndex = i + 1;
		}
		_model.insertElementAt(newShortcut, insertIndex);
	}


	/**
	 * Entries keep the order ProjectLocations returns; a null result gives an empty list.
	 */
	private DefaultListModel<ProjectLocation> createModel()
	{
		DefaultListModel<ProjectLocation> listModel = new DefaultListModel<ProjectLocation>();
		List<ProjectLocation> shortCuts = ProjectLocations.getProjectLocations(true);
		if (shortCuts != null)
		{
			for (int i = 0; i < shortCuts.size(); i++)
			{
				listModel.addElement(shortCuts.get(i));
			}
		}
		return listModel;
	}

	/**
	 * Reads the same stored list as createModel, bypassing any panel.
	 */
	public static List<ProjectLocation> loadShortcuts(String appName)
	{
	   List<ProjectLocation> locations = ProjectLocations.getProjectLocations(true);
	   return locations;
	}

	/**
	 * Persists the entries in list order, which is the sorted order that insertProjectLocation
	 * maintains for edits.
	 */
	private void saveShortcuts()
	{
		List<ProjectLocation> v = new ArrayList<ProjectLocation>(_model.getSize());
		for (int i = 0; i < _model.size(); i++)
		{
			v.add((ProjectLocation) _model.get(i));
		}
		ProjectLocations.setProjectLocations(v);
	}

	private void updateTitle()
	{
		if (_initialTitle == null)
		{
			_initialTitle = _chooser.getUI().getDialogTitle(_chooser);
		}
		// Example: with an initial title Open and current directory /data, the title becomes Open
		// (/data); this relies on the chooser having a current directory.
		_chooser.setDialogTitle(_initialTitle + " (" + _chooser.getCurrentDirectory().getPath() + ")");
	}


/**
 * Inner dialog listing matching project file paths; choosing one sets it as the outer chooser's
 * selected file.
 */
public class SelectProjectDlg extends RmaJDialog
{
	private RmaJList
		_prjList;
	private ButtonCmdPanel
		_cmdPanel;
	/**
	 * Set only when the dialog is dismissed through the command ID 4.
	 */
	protected boolean _canceled;

	public SelectProjectDlg(JDialog parent)
	{
		super(parent, true);
		buildControls();
		addListeners();
		pack();
		setLocationRelativeTo(getParent());
		// The size is fixed after centering, so the placement was computed from the packed size
		// rather than from 450 by 200.
		setSize(450, 200);
	}
	public void buildControls()
	{
		setTitle("Select " + Browser.getBrowser().getProjectLabel());
		getContentPane().setLayout(new GridBagLayout());
		_prjList = new RmaJList();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(new JScrollPane(_prjList), gbc);
		
		_cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);

	}
	
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// ID 4 marks the dialog canceled and hides it, ID 8 applies the selected path and
				// hides it, and any other ID leaves the dialog open.
				switch(e.getID())
				{
				case 4:
					_canceled = true;
					setVisible(false);
					break;
				case 8:
					selectProjectFile();
					setVisible(false);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * With no row selected nothing changes in the chooser.
	 */
	protected void selectProjectFile()
	{
		String prjFile = (String)_prjList.getSelectedValue();
		if(prjFile == null)return;
		File f = new File(prjFile);
		_chooser.setSelectedFile(f);
	}
	/**
	 * Replaces the whole list model, so each call shows only the paths passed in.
	 */
	public void fillForm(List<String> matchingPrjFiles)
	{
		RmaListModel newModel = new RmaListModel(true, matchingPrjFiles);
		_prjList.setModel(newModel);		
	}
	
	
	
};


	/**
	 * Renders each entry as its alias with the folder icon, even for file shortcuts; an entry with
	 * an empty name shows only the icon.
	 */
	class ProjectLocationCellRenderer
			extends JLabel
			implements ListCellRenderer
	{
		public ProjectLocationCellRenderer()
		{
			setBorder(new EmptyBorder(0, 3, 0, 3));
			setOpaque(true);
		}

		public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			ProjectLocation shortcut = (ProjectLocation) value;
			String name = shortcut.getName();
			setText(name);
			// Opaque is set in the constructor so these background colors actually paint.
			setIcon(UIManager.getIcon("FileView.directoryIcon"));
			if (!isSelected)
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			else
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			return this;
		}
	}

}
