/*
 * Main browser window. It keeps the tab pane (project, analysis, files and map tabs) in step with
 * menus and project events, adding and removing map tree nodes as the project reports map changes,
 * and renaming or removing restore-layout menu items as the layout manager reports changes. It
 * enables the cut, copy and paste actions from whichever component has focus and from the system
 * clipboard. It opens the various editors and dialogs, either creating a new one per call or
 * creating one once and reusing it. The cut, copy and paste actions are null-checked before use,
 * but _restoreLayoutMenu, _filesTab and the two toggle menu items are used without a check, so
 * they must be set before the matching listener or action runs.
 */
package com.ixnebex.client;
import com.ixnebex.editors.AddManagerProxyDialog;
import com.ixnebex.editors.ConfigurationManagerEditor;
import com.ixnebex.editors.ImportManagerDlg;
import com.ixnebex.editors.LayoutManagerEditor;
import com.ixnebex.editors.ManifestEditor;
import com.ixnebex.editors.ProjectSelector;
import com.ixnebex.editors.SelectWorkingSetsWindow;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.factories.ImportManagerFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.model.ImportManagerInfo;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerImporter;
import com.ixnebex.model.MapContainer;
import com.ixnebex.model.Project;
import com.ixnebex.script.ScriptEditor;
import com.ixnebex.script.ScriptsWindow;
import com.ixnebex.ui.AnalysisTab;
import com.ixnebex.ui.AnalysisTree;
import com.ixnebex.ui.BrowserJTabbedPane;
import com.ixnebex.ui.FilesTab;
import com.ixnebex.ui.MapContainerNode;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.MapTab;
import com.ixnebex.ui.ProjectMenuItem;
import com.ixnebex.ui.ProjectPaneAction;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.RestoreLayoutMenuItem;
import com.ixnebex.ui.SpacerProjectPaneAction;
import com.ixnebex.ui.ToolbarTypes;
import com.ixnebex.util.ClassLocationDialog;
import com.ixnebex.util.UnitsTzInfoDialog;
import hec.io.Identifier;
import hec.lang.annotation.Scriptable;
import hec.map.MapObject;
import hec.map.appInterface.MapApplicationFrame;
import java.awt.Component;
import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingWorker;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import rma.swing.RmaImage;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Implements the command, message, project-map and layout-manager listener interfaces, so this
 * frame receives map additions and removals and layout file changes directly.
 */
public class BrowserFrame extends RmaJFrame implements MapApplicationFrame, CommandListener, MessageTaker,
		ProjectMapListener, LayoutManagerListener {
	private BrowserJTabbedPane _projectTabPane;
	private MapTab _mapTab;
	private BrowserAction _cutAction;
	private BrowserAction _copyAction;
	private BrowserAction _pasteAction;
	/**
	 * Holds MapWindowActivatedListener registrations keyed by that class, so other listener types
	 * could share the same list without mixing.
	 */
	private EventListenerList _listenerList = new EventListenerList();
	private JMenu _restoreLayoutMenu;
	private JMenu _viewTabsMenu;
	private FilesTab _filesTab;
	private BrowserAction _memoryMonitorAction;
	private BrowserAction _manifestEditorAction;
	private BrowserAction _addProxyAction;
	private LayoutManagerEditor _layoutMgrEditor;
	/**
	 * Extra actions that systemMenuAction appends after the built-in items, in registration order;
	 * addSystemMenuAction never stores null.
	 */
	private List<Action> _systemMenuActions = new ArrayList<Action>();
	private SelectWorkingSetsWindow _selectWorkingSetWindow;
	private BrowserAction _classLocationAction;
	private BrowserAction _unitsTZInfoAction;
	private BrowserAction _configMgrInfoAction;
	protected ScriptEditor _scriptEditor;
	protected ScriptsWindow _scriptWindow;
	private JCheckBoxMenuItem _toggleFilesTabMenu;
	private JCheckBoxMenuItem _toggleMapsTabMenu;
	/**
	 * Returned as-is by getProjectTabMenus, so callers read and change this live map rather than a
	 * snapshot.
	 */
	private Map<String, List<JMenuItem>> _projectTabMenus = new HashMap<String, List<JMenuItem>>();

	/**
	 * Return the selected tree node on the current tab. If current tab doesn't
	 * support trees, return null.
	 * 
	 * @return selected tree node
	 */
	public DefaultMutableTreeNode getSelectedTreeNode() {
		// The project tab is tested first and is not null-checked, while the analysis tab may be
		// null; if both report visible, the project tree's selection wins. Any other tab yields
		// null.
		ProjectTab ptab = getProjectTab();
		AnalysisTab atab = getAnalysisTab();
		if (ptab.isVisible()) {
			ProjectTree tree = ptab.getProjectTree();
			return (DefaultMutableTreeNode) tree.getSelectedNode();
		} else if (atab != null && atab.isVisible()) {
			AnalysisTree tree = atab.getAnalysisTree();
			return (DefaultMutableTreeNode) tree.getSelectedNode();
		}
		return null;
	}

	/**
	 * Shows the license agreement dialog.
	 */
	public void licenseAgreementAction() {
		new TcuDialog(this);
	}

	/**
	 * The read-only String value that we use to add onto the title for
	 * browsers/projects that are read only.
	 * 
	 * @return String
	 */
	public String getReadOnlyTitlePart() {
		return BrowserI18n.getI18n("BrowserFrame.ReadOnly.TitlePart").getText();
	}

	/**
	 * Update this Browser to reflect whether the current project was
	 * locked/unlocked by setting the title, with the read-only part appended
	 * when the project is read only. This method can be called more than once
	 * to refresh the lock state.
	 * 
	 * @param proj
	 *            - the current project
	 */
	public void updateProjectLockedState(Project proj) {
		String title = proj.getName();
		if (proj.isReadOnly()) {
			// For example, a read-only project named "Basin" gets the title "Basin" followed by a
			// space and the localized read-only text; a writable one gets just "Basin".
			title += " " + getReadOnlyTitlePart();
		}
		setTitle(title);
	}

	@Override
	public void setIconImage(Image image) {
		super.setIconImage(image);
		// Also records the image as the RmaJFrame default through a static call, so the setting is
		// shared beyond this frame.
		RmaJFrame.setDefaultIconImage(image);
	}

	public void addMapWindowActivatedListener(MapWindowActivatedListener listener) {
		_listenerList.add(MapWindowActivatedListener.class, listener);
	}

	public void removeMapWindowActivatedListener(MapWindowActivatedListener listener) {
		_listenerList.remove(MapWindowActivatedListener.class, listener);
	}

	/**
	 * Asks the user about a missing file with a yes/no dialog; meant to be run
	 * on the Swing EDT.
	 */
	private class AskUserForFileRunner implements Runnable {
		private Object[] _args;
		/**
		 * Holds the showConfirmDialog result: YES_OPTION, NO_OPTION, or CLOSED_OPTION if the
		 * dialog is dismissed. Before run completes it is 0, the same value as YES_OPTION, so read
		 * it only after run has finished.
		 */
		int _opt;

		public AskUserForFileRunner(Object[] args) {
			_args = args;
		}

		public void run() {
			// The args array fills the placeholders of the localized missing-file message.
			_opt = JOptionPane.showConfirmDialog(BrowserFrame.this,
					BrowserI18n.getI18n("MissingFile.Text").format(_args),
					BrowserI18n.getI18n("MissingFile.TextTitle").getText(), JOptionPane.YES_NO_OPTION);
		}

		public int getSelectedOption() {
			return _opt;
		}
	}

	@Scriptable
	public JComponent getActiveTab() {
		return (JComponent) _projectTabPane.getSelectedComponent();
	}

	@Scriptable
	public boolean setActiveTab(JComponent comp) {
		// JTabbedPane throws IllegalArgumentException when the component is not one of its tabs;
		// that case is reported as false instead of propagating.
		try {
			_projectTabPane.setSelectedComponent(comp);
			return true;
		} catch (IllegalArgumentException iae) {
			return false;
		}
	}

	@Scriptable
	public void setActiveTab(int tabNumber) {
		// Unlike the component overload, this one does not catch anything: an index outside the
		// tab range throws IndexOutOfBoundsException, while -1 clears the selection.
		_projectTabPane.setSelectedIndex(tabNumber);
	}

	@Scriptable
	protected ProjectTree getMapNodeTree() {
		return getProjectTree();
	}

	public void mapAdded(Project project, MapObject map) {
		MapContainer mapNode = project.getMapContainerNode();
		// Only a MapContainerNode container gets the new node; any other MapContainer
		// implementation leaves the map out of the tree.
		if (mapNode instanceof MapContainerNode) {
			MutableTreeNode node = new MapNode(map);
			mapNode.add(node);
		}
	}

	public void mapRemoved(Project project, MapObject mapToRemove) {
		MapContainer mapsNode = project.getMapContainerNode();
		if (mapsNode instanceof MapContainerNode) {
			MapContainerNode mcNode = (MapContainerNode) mapsNode;
			ProjectTree tree = getMapNodeTree();

			Identifier mapToRemoveId = mapToRemove.getMapIdentifier();
			// A map with no identifier cannot be matched against tree nodes, so nothing is
			// removed.
			if (mapToRemoveId == null) {
				return;
			}

			for (int m = 0; m < mapsNode.getChildCount(); m++) {
				// Every child of the container is cast to MapNode, so the container must hold only
				// MapNode children or a ClassCastException follows.
				MapNode node = (MapNode) mapsNode.getChildAt(m);
				if (mapToRemoveId.equals(node.getMap().getMapIdentifier())) {
					mcNode.remove(node);
					// The tree is told which node left which parent so the view updates, and the
					// container is then expanded so the remaining maps stay visible.
					tree.nodesWereRemoved(mcNode, new TreeNode[] { node });
					tree.expandNode(mcNode);
				}
			}
		}
	}

	/**
	 * Default toolbar set: standard, clipboard and maps. Subclasses override this to change which
	 * toolbars are added.
	 */
	protected ToolbarTypes[] getToolbarsToAdd() {
		return new ToolbarTypes[] { ToolbarTypes.STANDARD, ToolbarTypes.CLIPBOARD, ToolbarTypes.MAPS };
	}

	/**
	 * Computes the enabled state of cut, copy and paste from the focus owner. For text, copy needs
	 * only a non-empty selection, while cut and paste also need the field to be enabled and
	 * editable, and paste needs a clipboard string. For example, a read-only field with "abc"
	 * selected enables copy only. For an RmaJTable, everything first requires enabled and
	 * editable, then cut and copy need selected cells. Any other focus owner disables all three.
	 */
	protected void editMenuSelected() {
		Component c = FocusManager.getCurrentManager().getFocusOwner();
		boolean cutEnabled = false;
		boolean copyEnabled = false;
		boolean pasteEnabled = false;
		if (c instanceof JTextComponent) {
			JTextComponent tc = (JTextComponent) c;
			String selText = tc.getSelectedText();
			if (tc.isEnabled() && tc.isEditable()) {
				if (hasPasteString()) {
					pasteEnabled = true;
				}
				if (selText != null && selText.length() > 0) {
					cutEnabled = true;
				}
			}
			if (selText != null && selText.length() > 0) {
				copyEnabled = true;
			}
		} else if (c instanceof RmaJTable) {
			RmaJTable table = (RmaJTable) c;
			if (table.isEnabled() && table.isEditable()) {
				if (table.getSelectedCells().size() > 0) {
					cutEnabled = true;
					copyEnabled = true;
				}
				if (hasPasteString()) {
					pasteEnabled = true;
				}
			}
		}

		// Actions that were never created are skipped, so this can run before the clipboard
		// toolbar and menu exist.
		if (_cutAction != null) {
			_cutAction.setEnabled(cutEnabled);
		}
		if (_copyAction != null) {
			_copyAction.setEnabled(copyEnabled);
		}
		if (_pasteAction != null) {
			_pasteAction.setEnabled(pasteEnabled);
		}
	}

	/**
	 * Method called to see if we should enable Paste options, for example.
	 * 
	 * @return true if there is a valid paste String in system clipboard;
	 */
	public boolean hasPasteString() {
		// getTransferData throws UnsupportedFlavorException when the clipboard holds no text; that
		// exception is caught, printed and treated as no string. An empty string also counts as
		// nothing to paste.
		Clipboard cb = getToolkit().getSystemClipboard();
		if (cb != null) {
			Transferable t = cb.getContents(this);
			if (t != null) {
				String pasteVal = null;
				try {
					pasteVal = (String) t.getTransferData(DataFlavor.stringFlavor);
				} catch (Exception e) {
					System.out.println("Exception caught checking for a pasteString. " + e.getMessage());
				}
				if ((pasteVal != null) && (pasteVal.length() > 0)) {
					return true;
				}
			}
		}
		return false;
	}

	/** ProjectSelectorAction listener method. */
	public void projectSelectorAction() {
		new ProjectSelector();
	}

	/**
	 * Searches upward from the file's directory and returns the first non-directory match in the
	 * nearest directory that has one. For /a/b/c/x.dat with the project file in /a, it checks
	 * /a/b/c, then /a/b, then /a. If several files match, the choice follows listFiles order,
	 * which is unspecified. The file must have a parent directory, and the result is null once the
	 * filesystem root is passed.
	 */
	public RmaFile getProjectFileFor(RmaFile file, String prjExt) {
		File dir = file.getParentFile();
		RMAFilenameFilter filter = new RMAFilenameFilter(prjExt, "");
		filter.setAcceptDirectories(false);
		do {
			File[] files = dir.listFiles(filter);
			// listFiles returns null for an unreadable directory; that case falls through to the
			// parent like an empty one.
			if (files != null && files.length > 0) {
				File theFile = files[0];
				return FileManagerImpl.getFileManager().getFile(theFile.getAbsolutePath());
			}

			dir = dir.getParentFile();
			if (dir == null) {
				return null;
			}
		} while (dir != null);

		return null;
	}

	public void layoutManagerAction() {
		// The editor is built once; later calls call fillForm to refresh the existing instance
		// before showing it again.
		if (_layoutMgrEditor == null) {
			_layoutMgrEditor = new LayoutManagerEditor(this);
		} else {
			_layoutMgrEditor.fillForm();
		}
		_layoutMgrEditor.setVisible(true);
	}

	public void layoutCreated(String layoutPath) {
	}

	public void layoutDeleted(String layoutPath) {
		if (layoutPath == null) {
			return;
		}

		// Removes only the first item whose stored path matches according to RMAIO.pathsEqual,
		// then returns at once, so the loop never reads past the shortened menu. Components that
		// are not RestoreLayoutMenuItem, such as separators, are skipped.
		int cnt = _restoreLayoutMenu.getMenuComponentCount();
		for (int i = 0; i < cnt; i++) {
			Object obj = _restoreLayoutMenu.getMenuComponent(i);
			if (obj instanceof RestoreLayoutMenuItem) {
				RestoreLayoutMenuItem menuitem = (RestoreLayoutMenuItem) obj;
				if (RMAIO.pathsEqual(menuitem.getLayoutFilename(), layoutPath)) {
					_restoreLayoutMenu.remove(menuitem);
					return;
				}
			}
		}
	}

	public void layoutRenamed(String oldLayoutFile, String newPath) {
		if (oldLayoutFile == null || newPath == null) {
			return;
		}

		int cnt = _restoreLayoutMenu.getMenuComponentCount();
		for (int i = 0; i < cnt; i++) {
			Object obj = _restoreLayoutMenu.getMenuComponent(i);
			if (obj instanceof RestoreLayoutMenuItem) {
				RestoreLayoutMenuItem menuitem = (RestoreLayoutMenuItem) obj;
				if (RMAIO.pathsEqual(menuitem.getLayoutFilename(), oldLayoutFile)) {
					// Both the stored path and the visible text change, and the text drops the
					// extension: renaming to /x/Flood.layout shows "Flood".
					menuitem.setLayoutFilename(newPath);
					menuitem.setText(RMAIO.getFileNameNoExtension(newPath));
					return;
				}
			}
		}
	}

	protected void systemMenuAction() {
		// The popup is rebuilt on every call. Its order is memory monitor, Manager Info, manifest
		// editor, proxy, class location, units and time zone, configuration manager, the optional
		// inspector, and then the registered system actions.
		JPopupMenu menu = new JPopupMenu();
		menu.add(_memoryMonitorAction);

		JMenuItem menuItem = new JMenuItem("Manager Info");
		menu.add(menuItem);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BrowserFrame.this.managerInfoAction();
			}
		});
		menu.add(_manifestEditorAction);
		menu.add(_addProxyAction);
		menu.add(_classLocationAction);
		menu.add(_unitsTZInfoAction);
		menu.add(_configMgrInfoAction);

		try {
			// the object inspector is only offered when its library is on the classpath
			final Class c = Class.forName("org.pf.joi.Inspector");
			menuItem = new JMenuItem("Object Inspector");
			menu.add(menuItem);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// inspect(Object) is looked up by reflection and invoked as a static
						// method (null receiver) on the Browser instance.
						Method m = c.getDeclaredMethod("inspect", new Class[] { Object.class });
						if (m != null) {
							m.invoke(null, new Object[] { Browser.getBrowser() });
						}
					} catch (Exception ee) {
						System.out.println("actionPerformed:Exception " + ee);
					}
				}
			});
		} catch (Exception e) {
			System.out.println("systemMenuAction:exception " + e);
		}

		for (int i = 0; i < _systemMenuActions.size(); i++) {
			menu.add(_systemMenuActions.get(i));
		}

		// Shown at the top-left corner of the content pane rather than at the mouse position.
		menu.show(this.getContentPane(), 0, 0);
	}

	public void addSystemMenuAction(Action sysAction) {
		if (sysAction != null) {
			_systemMenuActions.add(sysAction);
		}
	}

	public <T extends Manager> Manager selectManager(Class<T> cls, String title) {
		// The current project is not null-checked, so a project must be open. The chooser lists
		// that project's managers of the requested type; the result is null on cancel, otherwise
		// the chosen object cast to Manager.
		Project prj = getCurrentProject();
		List<T> mgrs = prj.getManagerListForType(cls);
		ObjectChooser chooser = new ObjectChooser(this, true, mgrs, 4);
		chooser.setTitle(title);
		chooser.setVisible(true);
		if (chooser.isCanceled()) {
			return null;
		} else {
			return (Manager) chooser.getSelectedObject();
		}
	}

	public void syncMapWindowsAction() {
		List<MapSchematic> maps = getMapSchematicList();
		MapSchematic map, activeMap;
		activeMap = getActiveMapWindow();
		for (int i = 0; i < maps.size(); i++) {
			map = maps.get(i);
			// Identity comparison, so every map schematic except the active one is synchronized to
			// the active window.
			if (map != activeMap) {
				map.synchronizeWithMapWindow(activeMap);
			}
		}
	}

	public void manifestEditorAction() {
		ManifestEditor editor = new ManifestEditor();
		editor.setVisible(true);
	}

	public void addProxyAction() {
		AddManagerProxyDialog dlg = new AddManagerProxyDialog(this);
		dlg.setVisible(true);
	}

	public void selectWorkingSetAction() {
		// A new window is created on each call, replacing the previous reference.
		_selectWorkingSetWindow = new SelectWorkingSetsWindow(this, this.getCurrentProject());
		_selectWorkingSetWindow.setVisible(true);
	}

	public void importManagerAction() {
		ImportManagerDlg dlg = new ImportManagerDlg(this);
		dlg.setVisible(true);
		if (dlg.isCanceled()) {
			return;
		}
		// Each selected entry is turned into an importer by the factory. Entries with no importer
		// are skipped silently, and the rest import into the current project in list order.
		List<ImportManagerInfo> info = dlg.getImportManagerInfo();
		ManagerImporter importer;
		Project proj = getCurrentProject();
		for (int i = 0; i < info.size(); i++) {
			importer = ImportManagerFactory.getImporter(info.get(i));
			if (importer != null) {
				importer.importManager(proj);
			}
		}
	}

	public void classLocationAction() {
		ClassLocationDialog dlg = new ClassLocationDialog(this);
		dlg.setVisible(true);
	}

	public void unitsTzInfoAction() {
		UnitsTzInfoDialog dlg = new UnitsTzInfoDialog(this);
		dlg.setVisible(true);
	}

	public void scriptEditorAction() {
		// The script editor and scripts window are created on first use and then reused, so their
		// state persists between openings.
		if (_scriptEditor == null) {
			_scriptEditor = new ScriptEditor(this);
		}
		_scriptEditor.setVisible(true);
	}

	public void scriptsWindowAction() {
		if (_scriptWindow == null) {
			_scriptWindow = new ScriptsWindow();
		}
		_scriptWindow.setVisible(true);
	}

	public void toggleFilesTabAction() {
		// Reads the checkbox state, so it must run after the menu item has toggled. Showing
		// appends the tab at the end of the pane rather than restoring its earlier position.
		boolean selected = _toggleFilesTabMenu.isSelected();
		if (selected) {
			getTabbedPane().addTab(_filesTab.getName(), _filesTab);
		} else {
			getTabbedPane().remove(_filesTab);
		}
	}

	public void toggleMapsTabAction() {
		// With no map tab there is nothing to show or hide, so the checkbox change is ignored.
		if (_mapTab == null) {
			return;
		}
		boolean selected = _toggleMapsTabMenu.isSelected();
		if (selected) {
			getTabbedPane().addTab(_mapTab.getName(), _mapTab);
		} else {
			getTabbedPane().remove(_mapTab);
		}
	}

	/**
	 * Returns two parallel lists: index 0 holds the reopen-menu item texts and index 1 the
	 * matching item names, which are used as paths; entry i of each list describes the same
	 * project. Menu components that are not ProjectMenuItem are skipped, so both lists stay the
	 * same length.
	 */
	public List<List<String>> getRecentlyOpenedProjectsList() {
		JMenu reopenMenu = getReopenMenu();
		int count = reopenMenu.getMenuComponentCount();
		List<List<String>> projectsList = new ArrayList<List<String>>();
		List<String> projectNameList = new ArrayList<String>();
		List<String> projectPathList = new ArrayList<String>();
		projectsList.add(projectNameList);
		projectsList.add(projectPathList);

		for (int ii = 0; ii < count; ii++) {
			Component menuComponent = reopenMenu.getMenuComponent(ii);
			if (menuComponent instanceof ProjectMenuItem) {
				ProjectMenuItem projectMenuItem = (ProjectMenuItem) menuComponent;
				String projectName = projectMenuItem.getText();
				String path = projectMenuItem.getName();
				projectNameList.add(projectName);
				projectPathList.add(path);
			}
		}
		return projectsList;
	}

	public Map<String, List<JMenuItem>> getProjectTabMenus() {
		return _projectTabMenus;
	}

	public JMenu getViewTabsMenu() {
		// Built lazily from the localized resource on first request and then shared.
		if (_viewTabsMenu == null) {
			_viewTabsMenu = BrowserI18n.getI18n("BrowserFrame.ViewTabsMenu").createMenu();
		}
		return _viewTabsMenu;
	}

	/**
	 * Addition to allow Browser based applications to add a toolbar on the left
	 * hand side of the tab pane on the main browser. If overriding this method
	 * to return "true", also override "getProjectPaneActions" and return a list
	 * of actions that will be put on the pane.
	 * 
	 * @return "false" by default.
	 */
	public boolean supportsProjectPaneActions() {
		return false;
	}

	/**
	 * Return a list of actions for the project pane toolbar: New, Edit, Display
	 * In Map and Delete, plus a spacer and Compute when computable classes are
	 * available.
	 * 
	 * @return List<ProjectPaneAction>
	 */
	public List<ProjectPaneAction> getProjectPaneActions() {
		List<ProjectPaneAction> actions = new ArrayList<ProjectPaneAction>();
		ProjectPaneAction action = new ProjectPaneAction("New", RmaImage.getImageIcon("Images/New.gif"), "newobject");
		actions.add(action);
		action = new ProjectPaneAction("Edit", RmaImage.getImageIcon("Images/edit.gif"), "editManager");
		actions.add(action);
		action = new ProjectPaneAction("Display In Map", RmaImage.getImageIcon("Images/openInWindow.gif"),
				"displayManager");
		actions.add(action);
		action = new ProjectPaneAction("Delete", RmaImage.getImageIcon("Images/delete.gif"), "deleteManager");
		actions.add(action);
		// The spacer and Compute pair are added when either a single computable class or a set of
		// classes is available.
		if (getComputableClass() != null || getComputableClasses() != null) {
			action = new SpacerProjectPaneAction();
			actions.add(action);
			action = new ProjectPaneAction("Compute", RmaImage.getImageIcon("Images/comp16x16.gif"), "computeManager");
			actions.add(action);
		}
		return actions;
	}

	public void configManagerInfoAction() {
		ConfigurationManagerEditor editor = new ConfigurationManagerEditor(this);
		editor.setVisible(true);
	}

	/**
	 * Utility method allowing the Action to run in a back ground SwingWorker
	 * thread.
	 * 
	 * @param action
	 *            the action to run; nothing happens if null
	 */
	public void run(final AbstractAction action) {
		if (action == null) {
			return;
		}
		// Progress is shown on the calling thread and hidden on the worker thread after the action
		// returns. The action receives a null event and runs off the event dispatch thread, so it
		// must not depend on the event or touch Swing state directly.
		setProgressVisible(true);
		SwingWorker worker = new SwingWorker() {

			protected Object doInBackground() throws Exception {
				action.actionPerformed(null);
				setProgressVisible(false);
				return null;
			}
		};
		worker.execute();
	}
}
