/*
 * Builds and runs the main browser window: a desktop of internal editor frames above a messages
 * area, beside a tabbed panel of project, analysis, map and files tabs, with a toolbar, menus and
 * a status bar along the bottom. buildDefaultControls assembles the layout, window listeners and
 * key bindings, calling buildTabbedPane and factory methods that subclasses can override to supply
 * their own desktop, tabs or menu items. Toolbar check boxes, reopen-project entries and editor
 * menu items all share one ActionListener, which funnels into actionPeformed and dispatches on the
 * type of the event source. Help is loaded in two layers: buildHelpSet sets up the core help set
 * first and then the optional application help set.
 */
package com.ixnebex.client;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.model.Project;
import com.ixnebex.ui.AnalysisTab;
import com.ixnebex.ui.BrowserJTabbedPane;
import com.ixnebex.ui.BrowserToolBar;
import com.ixnebex.ui.DefaultAnalysisTab;
import com.ixnebex.ui.EditorMenuItem;
import com.ixnebex.ui.FilesTab;
import com.ixnebex.ui.MapTab;
import com.ixnebex.ui.ProjectMenuItem;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.RestoreLayoutMenuItem;
import hec.map.appInterface.MapApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.StatusBarMemoryMonitor;

/**
 * Main application frame; it also takes messages and command, project-map and layout-manager
 * events through the interfaces it implements.
 */
public class BrowserFrame extends RmaJFrame implements MapApplicationFrame,
                                                       CommandListener,
                                                       MessageTaker,
                                                       ProjectMapListener,
                                                       LayoutManagerListener {

  private BrowserToolBar _toolbar;

  private BrowserDesktop _desktop;
  private JTextField _statusLine;
  protected JSplitPane _verticalSplitter;
  private BrowserJTabbedPane _projectTabPane;
  private ProjectTab _projectTab; // FOR THE PROJECT MANAGER TAB
  private MapTab _mapTab; // FOR THE MAP TAB
  private AnalysisTab _analysisTab; // FOR THE ANALYSIS TAB
  protected JMenuItem _appHelpMenu;
  private MessagesArea _messagesArea;
  private BrowserAction _cutAction;
  private BrowserAction _copyAction;
  private BrowserAction _pasteAction;
  private ReflectMultiListener _listener;
  protected ActionListener _actionListener;
  private HelpSet _mainHS = null;
  private HelpBroker _mainHB;
  private HelpSet _appHS; // Applications Help
  private HelpBroker _appHB; // Application Help Broker
  protected JSplitPane _horizontalSplitter2;
  /**
   * Upper bound on entries in the reopen-project menu, enforced by addReloadProjectMenu.
   */
  private int _maxReopenProjectCnt;
  private FilesTab _filesTab; // FOR THE FILES TAB
  /**
   * Mouse listener that shows a menu item's tooltip in the status line while the pointer is over
   * the item and clears the line when the pointer leaves.
   */
  private MouseListener _menuStatusUpdater;
  private JProgressBar _progressBar;
  private JPanel _statusPanel;
  private JScrollPane _desktopScrollPane;
  /**
   * Maps a project tab title to menu items that are shown only while that tab is selected; titles
   * are matched case-insensitively by updateMenusForTab.
   */
  private Map<String,List<JMenuItem>> _projectTabMenus =
    new HashMap<String, List<JMenuItem>>();

  protected void buildHelpSet()
  {
    String helpsetName = getHelpSetName();
    try {
      ClassLoader cl = BrowserFrame.class.getClassLoader();
      // The help set is located through this class's loader, so the named help set resource must
      // be reachable from that loader.
      URL url = HelpSet.findHelpSet(cl, helpsetName);
      _mainHS = new HelpSet(cl, url);
    }
    catch (Exception ee) {
      System.out.println("Help Set " + helpsetName + " not found");
      // Returning here also skips buildApplicationHelpSet, so a missing core help set leaves the
      // application help unbuilt until getApplicationHelpSet is called.
      return;
    }
    catch (ExceptionInInitializerError ex) {
      System.err.println("initialization error:");
      ex.getException().printStackTrace();
    }
    _mainHB = _mainHS.createHelpBroker("main window");
    String overviewHelp =
      ConfigurationManager.getString("overviewHelp", "overview_htm");
    // Registers the help key on the root pane, so pressing it anywhere in the frame opens the
    // overview topic in a secondary help window; the topic ID comes from configuration and
    // defaults to "overview_htm".
    _mainHB.enableHelpKey(getRootPane(), overviewHelp, _mainHS,
                          "javax.help.SecondaryWindow", null);
    buildApplicationHelpSet();
  }

  /**
   * The name of the main Help.hs file to use.
   *
   * @return returns the name of the main Help.hs file to use.
   */
  protected String getHelpSetName()
  {
    return "RmaDev";
  }

  protected void buildApplicationHelpSet()
  {
    // Guard so repeated calls, including the lazy one in getApplicationHelpSet, never add a second
    // help menu item once the help set exists.
    if (_appHS != null)
      return;
    String helpSetName = null;
    try {
      ClassLoader cl = getClass().getClassLoader();
      helpSetName = getApplicationHelpSetName();
      // The default getApplicationHelpSetName returns null, so without a subclass override no
      // application help set or broker is created.
      if (helpSetName != null) {
        URL url = HelpSet.findHelpSet(cl, helpSetName);
        _appHS = new HelpSet(cl, url);
      }
    }
    catch (Exception ee) {
      System.out.println("ApplicationHelp Set " + helpSetName + " not found");
      return;
    }
    catch (ExceptionInInitializerError ex) {
      System.err.println("Application Help " + helpSetName +
                         " initialization error:");
      ex.getException().printStackTrace();
    }

    if (_appHS != null)
      _appHB = _appHS.createHelpBroker("ApplicationHelp");

    // The menu item only comes from a subclass; with the default null return no application help
    // item is added to the Help menu.
    _appHelpMenu = getAppOverviewHelpMenu();
    if (_appHelpMenu != null) {

      CSH.setHelpIDString(_appHelpMenu, getAppOverviewHelpFilename());
      _appHelpMenu.addActionListener(new CSH.DisplayHelpFromSource(_appHB));
      addHelpMenu(_appHelpMenu);
    }
  }

  /**
   * The HelpSet for this application
   *
   * @return the HelpSet for this application
   */
  public HelpSet getApplicationHelpSet()
  {
    // Lazy retry: if construction did not build the help set, this attempts it again on each call
    // until one is found.
    if (_appHS == null)
      buildApplicationHelpSet();
    return _appHS;
  }

  /**
   * The HelpBroker for this application
   *
   * @return the HelpBroker for this application
   */
  public HelpBroker getApplicationHelp()
  {
    return _appHB;
  }

  /**
   * The HelpBroker for the core Browser help
   *
   * @return the HelpBroker for the core Browser help
   */
  public HelpBroker getMainHelp()
  {
    return _mainHB;
  }

  /**
   * You can override this if you want to add
   * an application specific help set.
   *
   * @return the name of the help set to add.
   */
  protected String getApplicationHelpSetName()
  {
    return null;
  }

  protected JMenuItem getAppOverviewHelpMenu()
  {
    return null;
  }

  protected String getAppOverviewHelpFilename()
  {
    return null;
  }

  protected void buildDefaultControls()
  {
    // The desktop is created first because the scroll pane and splitter built later wrap it.
    _desktop = createDesktop();
    getContentPane().setLayout(new BorderLayout());

    _menuStatusUpdater = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        Component c = e.getComponent();
        if (c instanceof JMenuItem) {
          String msg = ((JMenuItem)c).getToolTipText();
          if (msg != null) {
            showStatusMessage(msg);
          }
          else {
            showStatusMessage("");
          }

        }
      }

      public void mouseExited(MouseEvent e) {
        showStatusMessage("");
      }
    };

    _listener = new ReflectMultiListener();

    // Shared listener handed to toolbar check boxes, reopen-project entries and other menu items;
    // it simply forwards to actionPeformed, which sorts events by source type.
    _actionListener = new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        actionPeformed(e);
      }
    };

    // Runs after _listener and _actionListener are assigned, so code building the default actions
    // can already use them.
    buildDefaultActions();

    _statusPanel = new JPanel(new GridBagLayout());
    _statusLine = new JTextField();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The status line takes column 0 with weight 1.0, so it absorbs most spare width; the optional
    // memory monitor (0.25) and the progress bar (0.5) share the rest.
    gbc.insets = RmaInsets.INSETS5555;
    _statusPanel.add(_statusLine, gbc);
    _statusLine.setEditable(false);
    // Boolean.getBoolean reads a JVM system property, so the memory monitor appears only when
    // started with -DshowMemoryUsage=true.
    if (Boolean.getBoolean("showMemoryUsage")) {
      StatusBarMemoryMonitor smm = StatusBarMemoryMonitor.getInstance();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 0.25;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      _statusPanel.add(smm, gbc);
    }
    // Horizontal bar ranging 0 to 100, sized 50 pixels wide and as tall as the status line so the
    // status row keeps one height; it starts hidden.
    _progressBar = new JProgressBar(0, 0, 100);
    Dimension d = _statusLine.getPreferredSize();
    d = new Dimension(50, d.height);
    _progressBar.setPreferredSize(d);
    _progressBar.setMaximumSize(d);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 0.5;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5555;
    _statusPanel.add(_progressBar, gbc);
    _progressBar.setVisible(false);
    getContentPane().add(_statusPanel, BorderLayout.SOUTH);

    buildTabbedPane();
    _messagesArea =
        new MessagesArea(ConfigurationManager.getString("messagePanelHelp"));
    _desktopScrollPane = new JScrollPane(_desktop);
    _horizontalSplitter2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                          _desktopScrollPane, _messagesArea);
    // A resize weight of 1.0 gives all extra height to the desktop scroll pane, so the messages
    // area keeps its size when the frame grows.
    _horizontalSplitter2.setResizeWeight(1.0);

    String editorHelp =
      ConfigurationManager.getString("editWindowHelp", "editor_window_htm");
    CSH.setHelpIDString(_desktop, editorHelp);
    String pos =
      ConfigurationManager.getString("BrowserFrame.ProjectPanelLocation");
    // Only the value "right", in any case, puts the project panel on the right; a missing or any
    // other value puts it on the left.
    if (pos != null && "right".equalsIgnoreCase(pos)) {
      _verticalSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                         _horizontalSplitter2, _projectTabPane);
    } else {
      _verticalSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                         _projectTabPane, _horizontalSplitter2);
    }
    _verticalSplitter.setOneTouchExpandable(true);
    _verticalSplitter.setDividerSize(10);
    getContentPane().add(_verticalSplitter, BorderLayout.CENTER);
    buildDefaultToolBar();
    buildDefaultMenuBar();

    setSize(800, 600);
    setLocation();
    // Closing is handled by the window listener below, so exitBrowserAction alone decides whether
    // the frame actually goes away.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {

      // Time of the last bringMapWindowsToFront call; it starts at zero, so the first activation
      // always passes the throttle.
      private long _frontTime;

      public void windowClosing(WindowEvent e) {
        exitBrowserAction();
      }

      public void windowOpened(WindowEvent e) {
        // frameOpening is deferred to a later event-dispatch cycle so it runs after the open event
        // has finished being processed.
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            frameOpening();
          }
        });
      }

      public void windowActivated(WindowEvent e) {
        if (e.getSource() != BrowserFrame.this) {
          updateActiveNodes(getActiveMapWindow());
        }
        // bring the open map windows to the front, at most once per second
        if (System.currentTimeMillis() < _frontTime + 1000)
          return;
        _frontTime = System.currentTimeMillis();
        bringMapWindowsToFront();
      }
    });

    _horizontalSplitter2.addComponentListener(new ComponentAdapter() {

      public void componentResized(ComponentEvent e) {
      }
      public void componentShown(ComponentEvent e) {
      }
    });
    KeyStroke key =
            BrowserI18n.getI18n("MgrInfoDlg.Key").getKeyStroke();
    // The manager-info shortcut is read from the localized resources and may be absent, in which
    // case no binding is installed.
    if (key != null) {
      Action mgrInfoAction = new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          managerInfoAction();
        }
      };

      getRootPane().getActionMap().put("managerInfo", mgrInfoAction);
      // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the shortcut fire wherever focus is inside the
      // frame's root pane.
      getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
          .put(key, "managerInfo");
    }
    // Ctrl+F12 opens the system menu; the binding is installed the same way as the manager-info
    // shortcut above.
    key = KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.CTRL_DOWN_MASK);
    if (key != null) {
      Action sysMenuAction = new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          systemMenuAction();
        }
      };

      getRootPane().getActionMap().put("systemMenu", sysMenuAction);
      getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
          .put(key, "systemMenu");
    }
  }

  // brings all visible map windows to the front of the screen
  protected void bringMapWindowsToFront() {
    List<RmaJFrame> v = RmaJFrame.getOpenWindows();
    for( int i = 0; i < v.size(); i++ ) {
      RmaJFrame obj = v.get(i);
      // Only visible MapWindowImpl frames are raised; other open RmaJFrames keep their stacking
      // order.
      if (obj instanceof MapWindowImpl && obj.isVisible())
        obj.toFront();         
    }
  }
  protected void buildTabbedPane()
  {
    _projectTabPane = createBrowserTabbedPane();
    _projectTabPane.setName("ProjectTabPane");
    // Each tab can be switched off by its own "...ignore" configuration flag; the analysis tab
    // also needs getAnalysisGroupClass to be non-null.
    if (!ConfigurationManager.getBoolean("ProjectTab.ignore"))
      _projectTab = createProjectTab();
    if (!ConfigurationManager.getBoolean("MapTab.ignore"))
      _mapTab = createMapTab();
    if (getAnalysisGroupClass() != null &&
        !ConfigurationManager.getBoolean("AnalysisTab.ignore"))
      _analysisTab = createAnalysisTab();
    if (!ConfigurationManager.getBoolean("FileTab.ignore"))
      _filesTab = createFilesTab();

    String placement =
      ConfigurationManager.getString("ProjectPanel.TabPlacement");
    // With no placement configured the tabs go to the bottom.
    setTabPlacement(_projectTabPane, placement, SwingConstants.BOTTOM);
    // Tabs are added in the fixed order project, analysis, map, files; tab titles are what
    // updateMenusForTab compares against the keys of _projectTabMenus.
    if (_projectTab != null) {
      String tabTitle = BrowserI18n.getI18n("BrowserFrame.ProjectTab").format(
          Browser.getBrowser().getProjectLabel());
      _projectTab.setName(tabTitle);
      _projectTabPane.addTab(tabTitle, _projectTab);
    }
    if (_analysisTab != null)
      _projectTabPane.addTab(BrowserI18n.getI18n("BrowserFrame.AnalysisTab").
                             getText(), _analysisTab);
    if (_mapTab != null) {
      String name = BrowserI18n.getI18n("BrowserFrame.MapTab").getText();
      _mapTab.setName(name);
      _projectTabPane.addTab(name, _mapTab);
    }
    if (_filesTab != null) {
      String tabTitle = BrowserI18n.getI18n("BrowserFrame.FilesTab").getText();
      _filesTab.setName(tabTitle);
      _projectTabPane.addTab(tabTitle, _filesTab);
    }
    // Each tab switch re-runs updateMenusForTab so tab-specific menu items follow the selection.
    _projectTabPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        updateMenusForTab();
      }
    });
  }

  protected BrowserJTabbedPane createBrowserTabbedPane() {
    return new BrowserJTabbedPane();
  }

  protected void updateMenusForTab() {
    // With no tab-specific menus registered there is nothing to show or hide.
    if (_projectTabMenus.size() == 0)
      return;
    int idx = _projectTabPane.getSelectedIndex();
    String title = "";
    if (idx > -1) {
      title = _projectTabPane.getTitleAt(idx);
      // A trailing "*" is removed before matching, so a tab titled "Map*" selects the menus
      // registered under "Map".
      if (title.endsWith("*"))
        title = title.substring(0, title.length() - 1);
    }
    // Two passes are made: all non-matching keys are hidden first, then matching keys are shown,
    // so an item listed under several keys stays visible when any of them matches. With no tab
    // selected the title is the empty string and every registered key is hidden unless one is
    // empty.
    Set<String> keys = _projectTabMenus.keySet();
    String key;
    Iterator<String> keyIter = keys.iterator();
    while (keyIter.hasNext()) {
      key = keyIter.next();
      if (!key.equalsIgnoreCase(title))
        setMenusVisible(key, false);
    }
    keyIter = keys.iterator();
    while (keyIter.hasNext()) {
      key = keyIter.next();
      if (key.equalsIgnoreCase(title))
        setMenusVisible(key, true);
    }
  }

  protected void setMenusVisible(String key, boolean visible) {
    List<JMenuItem> menus = _projectTabMenus.get(key);
    // Unknown keys are ignored.
    if (menus != null) {
      for (int i = 0; i < menus.size(); i++)
        menus.get(i).setVisible(visible);
    }
  }

  public static void setTabPlacement(JTabbedPane tabPane, String placement,
                                     int defaultPlacement) {
    // A null placement uses the caller's default, but any unrecognised non-null string falls to
    // BOTTOM rather than the default; for example "Left" gives LEFT and "center" gives BOTTOM.
    if (placement != null) {
      if ("top".equalsIgnoreCase(placement)) {
        tabPane.setTabPlacement(SwingConstants.TOP);
      } else if ("left".equalsIgnoreCase(placement)) {
        tabPane.setTabPlacement(SwingConstants.LEFT);
      } else if ("right".equalsIgnoreCase(placement)) {
        tabPane.setTabPlacement(SwingConstants.RIGHT);
      } else {
          tabPane.setTabPlacement(SwingConstants.BOTTOM);
      }
    } else {
      tabPane.setTabPlacement(defaultPlacement);
    }
  }

  protected BrowserPreferences createPreferencesObject() {
    return Browser.getBrowser().createPreferencesObject();
  }

  protected ProjectTab createProjectTab() {
    return new ProjectTab();
  }

  protected MapTab createMapTab() {
    return new MapTab();
  }

  protected BrowserDesktop createDesktop() {
    BrowserDesktop bd = new BrowserDesktop();
    // Cut, copy and paste are enabled only while an internal frame on the desktop is active. The
    // action fields are read when these events fire, not here, so they must be assigned before any
    // internal frame is activated.
    bd.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameActivated(InternalFrameEvent e) {
        _cutAction.setEnabled(true);
        _copyAction.setEnabled(true);
        _pasteAction.setEnabled(true);
      }

      public void internalFrameClosing(InternalFrameEvent e) {
        _cutAction.setEnabled(false);
        _copyAction.setEnabled(false);
        _pasteAction.setEnabled(false);
      }

      public void internalFrameDeactivated(InternalFrameEvent e) {
        _cutAction.setEnabled(false);
        _copyAction.setEnabled(false);
        _pasteAction.setEnabled(false);
      }

    });
    return bd;
  }

  protected AnalysisTab createAnalysisTab() {
    return new DefaultAnalysisTab();
  }

  protected FilesTab createFilesTab() {
    return new FilesTab();
  }

  /**
   * Add a ToolBarGroup to the BrowserFrame's ToolBar.
   *
   * @param group the group to add
   */
  public void addToolBarGroup(ToolBarGroup group) {
    if (group == null)
      return;
    // Revalidation relays out the toolbar so the new group appears at once.
    _toolbar.addToolBarGroup(group);
    _toolbar.revalidate();

    // The check box starts selected and carries the group name as its text but no component name;
    // removeToolBarGroup relies on that text to find it again, and actionPeformed passes it to
    // setToolBarGroupVisible.
    JCheckBoxMenuItem menu = new JCheckBoxMenuItem(group.getName(), true);
    menu.setActionCommand("viewToolbar");
    menu.addActionListener(_actionListener);
    getViewToolbarsMenu().add(menu);
  }

  /**
   * Remove a ToolBarGroup from the BrowserFrame's ToolBar.
   *
   * @param group the group to remove
   */
  public void removeToolBarGroup(ToolBarGroup group) {
    if (group == null)
      return;
    _toolbar.removeToolBarGroup(group);
    JMenu viewToolbarsMenu = getViewToolbarsMenu();
    int cnt = viewToolbarsMenu.getMenuComponentCount();
    String name = group.getName();
    Component comp;
    // Walks backwards so removing an entry never shifts the indices still to be visited. An item
    // whose component name equals the group name stops the search after one removal; unnamed check
    // boxes whose text matches are all removed.
    for (int i = cnt - 1; i >= 0; i--) {
      comp = viewToolbarsMenu.getMenuComponent(i);
      if (name.equals(comp.getName())) {
        viewToolbarsMenu.remove(comp);
        return;
      } else if (comp.getName() == null && comp instanceof JCheckBoxMenuItem &&
                 name.equals(((JCheckBoxMenuItem) comp).getText())) {
        viewToolbarsMenu.remove(comp);
      }
    }
  }

  /**
   * Add the specified project to the "reload project" menu under the File menu.
   *
   * @param projectName displayed project name
   * @param projectPath full path name of the project file
   */
  public void addReloadProjectMenu(String projectName, String projectPath) {
    // Both values are required; a null name or path adds nothing.
    if (projectName == null || projectPath == null) {
      return;
    }
    ProjectMenuItem menuItem = createProjectMenuItem(projectName, projectPath);
    // check if project file exists
    menuItem.setEnabled(
        FileManagerImpl.getFileManager().fileExists(projectPath));
    JMenu reopenMenu = getReopenMenu();
    int cnt = reopenMenu.getMenuComponentCount();

    // check if this menu item already exists, and if so, move it to the
    // first entry
    for (int i = 0; i < cnt; i++) {
      JMenuItem currentMenuItem = (JMenuItem) reopenMenu.getMenuComponent(i);
        // Matching relies on ProjectMenuItem.equals. On a match the existing entry moves to the
        // top and the newly built item is dropped, so the existing entry keeps its listener and
        // its earlier enabled state.
        if (menuItem.equals(currentMenuItem)) {
        reopenMenu.remove(currentMenuItem);
        reopenMenu.insert(currentMenuItem, 0);
        return;
      }
    }
    // Leave one less entry on the stack to avoid breaching the max value
    if (cnt >= _maxReopenProjectCnt && cnt > 0) {
      reopenMenu.remove(cnt - 1);
    }
    reopenMenu.insert(menuItem, 0);
    // The listener is attached only to newly inserted entries, so moving an existing entry never
    // gives it a second listener.
    menuItem.addActionListener(_actionListener);
  }

  protected ProjectMenuItem createProjectMenuItem(String projectName,
                                                  String projectPath) {
    // Override point for subclasses that need their own reopen-menu item type.
    return new ProjectMenuItem(projectName, projectPath);
  }

  /**
   * Returns the menu item in the Reopen Project menu that has
   * the same path as the specified project.  It is assumed that
   * the menu item's name is the project's absolute path.
   *
   * @param p project
   * @return returns the menu item in the Reopen Project menu that has
   * the same path as the specified project.  It is assumed that
   * the menu item's name is the project's absolute path.
   */
  public ProjectMenuItem getProjectMenuFor(Project p) {
    if (p == null) {
      return null;
    }
    JMenu reopenMenu = getReopenMenu();
    int cnt = reopenMenu.getMenuComponentCount();
    ProjectMenuItem menuItem;
    RmaFile pFile = p.getProjectFile();
    // The project's absolute path is compared against each entry's component name, where
    // addReloadProjectMenu's items keep their path.
    String path = pFile.getAbsolutePath();
    String mpath;

    for (int i = 0; i < cnt; i++) {
      // The cast requires every entry in the reopen menu to be a ProjectMenuItem.
      menuItem = (ProjectMenuItem) reopenMenu.getMenuComponent(i);
      mpath = menuItem.getName();
      // RMAIO.pathsEqual does the comparison rather than String.equals; the first matching entry
      // wins, and null is returned when none match.
      if (RMAIO.pathsEqual(path, mpath)) {
        return menuItem;
      }
    }
    return null;
  }

  private void actionPeformed(ActionEvent e) {
    Object source = e.getSource();
    if (source instanceof ProjectMenuItem) {
      ProjectMenuItem menuItem = (ProjectMenuItem) source;
      // Reopening uses the full path held in the menu item's component name, not its displayed
      // text.
      projectOpen(menuItem.getName()); // we stored the fullpath in the Name
    } else if (source instanceof EditorMenuItem) {
      EditorMenuItem menuItem = (EditorMenuItem) source;
      DataEditor editor = menuItem.getEditor();
      // An iconified editor is restored and a hidden one is made visible; either way it is then
      // raised and selected.
      if (editor.isIcon()) {
        try {
          editor.setIcon(false);
        } catch (PropertyVetoException pve) {
          // nothing to do
        }
      } else {
        editor.setVisible(true);
      }
      editor.toFront();
      try {
        // A vetoed selection is ignored, so the editor may be raised without receiving focus.
        editor.setSelected(true);
      } catch (PropertyVetoException e1) {
      }
    } else if (source instanceof JCheckBoxMenuItem) {
      JCheckBoxMenuItem cbmenu = (JCheckBoxMenuItem) source;
      // Only check boxes built by addToolBarGroup carry this command; their text is the group name
      // and their state is the new visibility.
      if ("viewToolbar".equals(cbmenu.getActionCommand())) {
        setToolBarGroupVisible(cbmenu.getText(), cbmenu.isSelected());
      }
    } else if (source instanceof RestoreLayoutMenuItem) {
      RestoreLayoutMenuItem menuItem = (RestoreLayoutMenuItem) source;
      // Restores the layout stored in the file named by the menu item.
      restoreLayoutAction(menuItem.getLayoutFilename());
    }
  }

}
