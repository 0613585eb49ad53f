/*
 * Builds the browser window's menus from a set of shared action fields and keeps the compute-run
 * action's enabled state in step with whatever the user is focused on. Each build method gets or
 * creates a top-level menu, fills it in a fixed order and returns it. The import and export
 * submenus and the open actions are created on first request and reused after that. The
 * compute-run action is driven by two listeners that are registered when the simulation menu is
 * built: one for desktop frame activation and one for project tree selection. Whichever of the two
 * fires last decides the action's state.
 */
package com.ixnebex.client;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.model.Computable;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.util.I18n;
import hec.map.MapGlyph;
import hec.map.appInterface.MapApplicationFrame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import rma.swing.DesktopManagerAdpater;
import rma.swing.MDIDesktopManager;
import rma.swing.RmaJFrame;
import rma.swing.event.DesktopManagerEvent;

public class BrowserFrame extends RmaJFrame
	implements MapApplicationFrame, CommandListener, MessageTaker, ProjectMapListener, LayoutManagerListener {

	/**
	 * buildSimulationMenu casts this desktop's manager to MDIDesktopManager, so the desktop must
	 * be set, and must use that manager type, before that menu is built.
	 */
	private BrowserDesktop _desktop;

	// Actions
	protected BrowserAction _dssVueAction;
	private BrowserAction _openProjectAction;
	private BrowserAction _addMapAction;
	private BrowserAction _tileAction;
	private BrowserAction _cascadeAction;
	private BrowserAction _importStreamAlignmentAction;
	private BrowserAction _exportStreamAlignmentAction;
	private BrowserAction _projectPropertiesAction;
	private BrowserAction _mapPropertiesAction;
	private BrowserAction _newMapWindowAction;
	private BrowserAction _computeRunAction;
	private BrowserAction _computeManagerAction;
	private BrowserAction _windowSelectorAction;
	private BrowserAction _openAction;
	private BrowserAction _archiveProjectAction;
	private BrowserAction _scriptsAction;
	private BrowserAction _optionsAction;
	private BrowserAction _customizeAction;
	private BrowserAction _mapWindowPropertiesAction;
	private BrowserAction _nextWindowAction;
	private BrowserAction _prevWindowAction;
	private BrowserAction _syncMapWindowsAction;

	// Menus
	protected Map<String,JMenu> _topMenus = new HashMap<String,JMenu>();
	/**
	 * Set on the first call to getImportMenu and returned unchanged afterwards, so
	 * buildProjectMenu and getSystemSubmenu("import") work on the same submenu instance.
	 */
	private JMenu _importMenu;
	private JMenu _exportMenu;
	
	// Help Stuff
	private HelpBroker _mainHB;
	/**
	 * Static, so its value applies to every frame; the what's-this help item is added only when it
	 * is true.
	 */
	private static boolean hasCustomCursor;

	/**
	 * Menu order follows call order: the properties and archive group, a separator, add-map, then
	 * the import and export submenus, each holding its stream-alignment action. The action fields
	 * are read as they stand at call time, so they should be assigned before this runs.
	 */
	protected JMenu buildProjectMenu() {
		JMenu projectMenu = getProjectMenu();
		addActionToMenu(projectMenu, _projectPropertiesAction);
		addActionToMenu(projectMenu, _mapPropertiesAction);
		addActionToMenu(projectMenu, _archiveProjectAction);
		projectMenu.addSeparator();
		addActionToMenu(projectMenu,_addMapAction);
		_importMenu = getImportMenu();
		projectMenu.add(_importMenu);
		addActionToMenu(_importMenu,_importStreamAlignmentAction);
		_exportMenu = getExportMenu();
		projectMenu.add(_exportMenu);
		addActionToMenu(_exportMenu,_exportStreamAlignmentAction);
		projectMenu.addSeparator();
		return projectMenu;
	}
	
	protected JMenu getImportMenu(){
		if(_importMenu == null){
			_importMenu = BrowserI18n.getI18n("BrowserFrame.ImportMenu").createMenu();
		}
		return _importMenu;
	}
	
	protected JMenu getExportMenu(){
		if(_exportMenu == null){
			_exportMenu = BrowserI18n.getI18n("BrowserFrame.ExportMenu").createMenu();
		}
		return _exportMenu;
	}

	protected JMenu getProjectMenu() {
		return createTopMenu(BrowserI18n.getI18n("BrowserFrame.ProjectMenu"));
	}

	protected JMenu buildSimulationMenu() {
		JMenu simMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.SimulationMenu"));
		
		addActionToMenu(simMenu, _computeRunAction);
		
		// Starts disabled; only a listener below that finds something computable can enable it.
		_computeRunAction.setEnabled(false);
		// Throws ClassCastException if the desktop uses any other kind of desktop manager.
		MDIDesktopManager dManager = (MDIDesktopManager) _desktop.getDesktopManager();
		dManager.addDekstopManagerListner(new DesktopManagerAdpater(){
			public void frameActivated(DesktopManagerEvent e) {
				JInternalFrame frame = e.getInternalFrame();
				if (!(frame instanceof MapSchematic)) {
					_computeRunAction.setEnabled(false);
					return;
				}
				MapSchematic activeMapSchematic = (MapSchematic) frame;
				Computable computable = null;
				// Only the first glyph whose map is Computable counts; a null list is treated as
				// empty. With glyphs [A not computable, B computable, C computable], B's
				// isComputable alone sets the action.
				List glyphList = activeMapSchematic.getMapPanel().managerGlyphList();
				for (int i = 0; glyphList != null && i < glyphList.size(); i++) {
					MapGlyph glyph = (MapGlyph) glyphList.get(i);
					if (glyph.getMap() instanceof Computable) {
						computable = (Computable) glyph.getMap();
						break;
					}
				}
				// An active map with no computable glyph disables the action, the same as
				// activating a frame that is not a map.
				if (computable == null) {
					_computeRunAction.setEnabled(false);
					return;
				}

				_computeRunAction.setEnabled(computable.isComputable());
			}
		});
		getProjectTree().addTreeSelectionListener(new TreeSelectionListener() {
		    @Override
			public void valueChanged(TreeSelectionEvent e) {
		    	TreePath path = e.getPath();
			    // A null path, for example after the selection is cleared, disables the action.
			    if(path == null) {
			    	_computeRunAction.setEnabled(false);
			    	return;
			    }
			    Object lastPath = path.getLastPathComponent();
			    // Only a ManagerNode whose manager is Computable can enable the action; every
			    // other node falls through to the disable call below.
			    if(lastPath instanceof ManagerNode) {
			    	ManagerNode node = (ManagerNode) lastPath;
			    	if(node.getManager() instanceof Computable) {
					    Computable computable = (Computable) node.getManager();
					    _computeRunAction.setEnabled(computable.isComputable());
					    return;
					}

			    }
			    _computeRunAction.setEnabled(false);
			}
		});
		addActionToMenu(simMenu, _computeManagerAction);
		return simMenu;
	}

	private void updateComputeRunMenuToBrowserTree(TreePath path) {
	}

	protected JMenu buildResultsMenu() {
		JMenu resultsMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.ResultsMenu"));
		return resultsMenu;
	}

	private BrowserAction _consoleAction;
	private BrowserAction _dssLogAction;
	private BrowserAction _memoryMonitorAction;

	protected JMenu buildToolsMenu() {
		JMenu toolsMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.ToolsMenu"));
		addActionToMenu(toolsMenu, _scriptsAction);

		toolsMenu.addSeparator();

		addActionToMenu(toolsMenu, _dssVueAction);

		toolsMenu.addSeparator();

		addActionToMenu(toolsMenu, _optionsAction);
		addActionToMenu(toolsMenu, _customizeAction);
		// The console and DSS log actions are optional and are skipped when unset, while the
		// memory monitor is always added.
		if (_consoleAction != null) {
			addActionToMenu(toolsMenu, _consoleAction);
		}

		if (_dssLogAction != null) {
			addActionToMenu(toolsMenu, _dssLogAction);
		}

		addActionToMenu(toolsMenu, _memoryMonitorAction);
		return toolsMenu;
	}

	protected JMenu buildWindowMenu() {
		JMenu windowMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.WindowMenu"));
		addActionToMenu(windowMenu, _newMapWindowAction);
		addActionToMenu(windowMenu, _mapWindowPropertiesAction);
		addActionToMenu(windowMenu, _syncMapWindowsAction);
		windowMenu.addSeparator();

		// actions for tile, cascade
		addActionToMenu(windowMenu, _tileAction);
		addActionToMenu(windowMenu, _cascadeAction);
		windowMenu.addSeparator();

		addActionToMenu(windowMenu, _nextWindowAction);
		addActionToMenu(windowMenu, _prevWindowAction);
		windowMenu.addSeparator();
		// Added directly with JMenu.add rather than through addActionToMenu.
		windowMenu.add(_windowSelectorAction);

		// The same submenu that getSystemSubmenu returns for "selectWindow".
		JMenu selectEditorMenu = getSelectWindowMenu();
		windowMenu.add(selectEditorMenu);

		windowMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuCanceled(MenuEvent e) {}
			@Override
			public void menuDeselected(MenuEvent e) {}
			@Override
			public void menuSelected(MenuEvent e) {}
		});

		return windowMenu;
	}

	protected void buildHelpMenu(JMenuBar menuBar) {
		JMenu helpMenu = getHelpMenu();
		// Without a help menu, nothing is added to the menu bar, not even the glue.
		if (helpMenu == null) {
			return;
		}

		// The help ID comes from configuration, with "overview_htm" used when the key is absent.
		String overviewHelp = ConfigurationManager.getString("overviewHelp", "overview_htm");
		CSH.setHelpIDString(helpMenu, overviewHelp);

		// Under the Motif look and feel, glue is added before the help menu so that the help menu
		// sits at the right end of the bar.
		if (UIManager.getLookAndFeel().getName().equals("CDE/Motif")) {
			menuBar.add(Box.createGlue());
		}

		JMenuItem helpMenuItem;
		menuBar.add(helpMenu);

		// The overview item needs the help broker, so it is left out when _mainHB is null.
		if (_mainHB != null) {
			helpMenuItem = BrowserI18n.getI18n("BrowserFrame.HelpOverviewMenu").createMenuItem();
			helpMenuItem.addActionListener(new CSH.DisplayHelpFromSource(_mainHB));
			helpMenu.add(helpMenuItem);
		}

		if (hasCustomCursor) {
			JMenuItem menu_cshHelp = null;
			if (_mainHB != null) {
				menu_cshHelp = BrowserI18n.getI18n("BrowserFrame.WhatsThisHelpMenu").createMenuItem();
				menu_cshHelp.addActionListener(new CSH.DisplayHelpAfterTracking(_mainHB));
				helpMenu.add(menu_cshHelp);
			}
		}

		// The separator is appended even when neither help item was added.
		helpMenu.addSeparator();
	}

	/**
	 * Looks menus up by their displayed text, so two I18n entries with the same text share one
	 * menu. A menu is created only when the lookup misses.
	 */
	protected JMenu getTopMenu(I18n info) {

		JMenu topMenu = getTopMenu(info.getText());
		if (topMenu == null) {
			topMenu = createTopMenu(info);
		}
		return topMenu;
	}

	public JMenu getTopMenu(String text) {
		return _topMenus.get(text);
	}

	protected JMenu getSystemSubmenu(String text) {
		// Keywords are matched without regard to case, so "Import" and "IMPORT" both return the
		// import submenu. Unknown keywords such as "file" return null.
		if ("reopen".equalsIgnoreCase(text)) {
			return getReopenMenu();
		} else if ("toolbars".equalsIgnoreCase(text)) {
			return getViewToolbarsMenu();
		} else if ("restoreLayout".equalsIgnoreCase(text)) {
			return getRestoreLayoutMenu();
		} else if ("selectWindow".equalsIgnoreCase(text)) {
			return getSelectWindowMenu();
		} else if ("import".equalsIgnoreCase(text)) {
			return getImportMenu();
		} else if ("export".equalsIgnoreCase(text)) {
			return getExportMenu();
		} else if ("tabs".equalsIgnoreCase(text)) {
			return getViewTabsMenu();
		} else {
			return null;
		}
	}

	/**
	 * Created on the first call; every later call returns the same action.
	 */
	protected BrowserAction createOpenAction() {
		if (_openAction == null) {
			_openAction = BrowserAction.getAction("BrowserFrame.OpenMenu", this, "openObjectAction");
		}
		return _openAction;
	}
	protected BrowserAction createOpenProjectAction() {
		if (_openProjectAction == null) {
			// The project label is read only when the action is first created; later calls return
			// the existing action without reading the label again.
			_openProjectAction = BrowserAction.getAction("BrowserFrame.OpenProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "openProjectAction");
		}
		return _openProjectAction;
	}

}
