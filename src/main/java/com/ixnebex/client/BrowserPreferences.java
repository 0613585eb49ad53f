package com.ixnebex.client;

import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectMenuItem;
import com.ixnebex.util.ScreenResolution;

import hec.lang.annotation.Scriptable;

import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

public class BrowserPreferences {

  Preferences _preferences;
  Browser _app;
  private BrowserFrame _frame;

  /**
   * Constructor
   *
   * @param app
   */
  public BrowserPreferences(Browser app) {
    _app = app;

    // The associated node for this object is the user node associated
    // with the package containing whatever class is running this process
    _preferences = Preferences.userNodeForPackage(Browser.getBrowser().getClass());
  }

  void loadLastProjectsMenu() {
    if (_preferences == null) {
      return;
    }

    // Set the default here.
    int maxReopenProjectCnt = getFrame().getMaxRepopenProjectCnt();

    // Entries are stored under one child node as a count plus indexed pairs, for example
    // lastProjectName0 and lastProjectPath0.
    Preferences projectsNode = _preferences.node("lastProjects");

    int lastProjectsSaved = projectsNode.getInt("lastProjectCnt", 0);
    maxReopenProjectCnt = projectsNode.getInt("maxProjectCnt",
              maxReopenProjectCnt);

    // reverse order because reloadProjectMenu insert always
    // inserts at top of the list.
    for (int i = lastProjectsSaved - 1; i >= 0; --i) {
      String lastProjectName = projectsNode.get("lastProjectName" + i, null);
      String lastProjectPath = projectsNode.get("lastProjectPath" + i, null);
      // An index missing either its name or its path is skipped rather than added half-filled.
      if (lastProjectName != null && lastProjectPath != null) {
        getFrame().addReloadProjectMenu(lastProjectName, lastProjectPath);
      }
    }
  }

  public void saveLastProjectsMenu() {
    if (_preferences == null) {
      return;
    }

    // Set the default here.
    int maxReopenProjectCnt = getFrame().getMaxRepopenProjectCnt();

    Preferences projectsNode = _preferences.node("lastProjects");
    JMenu reopenMenu = getFrame().getReopenMenu();
    if (reopenMenu == null) {
      return;
    }
    // The count written here is the menu size, not the maximum, so loading reads back exactly the
    // items saved.
    int menuCnt = reopenMenu.getMenuComponentCount();

    projectsNode.putInt("lastProjectCnt", menuCnt);
    projectsNode.putInt("maxProjectCnt", maxReopenProjectCnt);

    for (int i = 0; i < menuCnt; ++i) {
      // Every item in the reopen menu must be a ProjectMenuItem, or this cast throws; the path is
      // kept in the item's component name.
      ProjectMenuItem pmi = (ProjectMenuItem) reopenMenu.getMenuComponent(i);
      projectsNode.put("lastProjectName" + i, pmi.getText());
      projectsNode.put("lastProjectPath" + i, pmi.getName());
    }
  }

  void setSizeAndLocation() {
    // Unlike the save methods this does not check for null preferences and needs a frame.
    Preferences browserNode = _preferences.node("BrowserInfo");

    BrowserFrame frame = getFrame();

    int windowX = browserNode.getInt("mainWindowX", frame.getX());
    int windowY = browserNode.getInt("mainWindowY", frame.getY());
    int windowWidth = browserNode.getInt("mainWindowWidth",
              frame.getWidth());
    int windowHeight = browserNode.getInt("mainWindowHeight",
              frame.getHeight());
    boolean maximized = browserNode.getBoolean("mainWindowMaximized", false);

    // make sure we are within screen size
    Rectangle2D bounds = ScreenResolution.getScreenResolution();

    // get number of screens (monitors)
    GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] screens = gEnv.getScreenDevices();
    // The loop runs once per screen but checks the same bounds each time, so the result equals a
    // single check: saved location if inside, otherwise the origin.
    for (int i = 0; i < screens.length; i++) {
      if (bounds.contains(windowX, windowY)) {
        frame.setLocation(windowX, windowY);
        break;
      } else {
        frame.setLocation(0, 0);
      }
    }
    // The saved size is applied even when the location was reset to the origin.
    frame.setSize(windowWidth, windowHeight);
    if (maximized) {
      frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    frame.setStatusVisible(browserNode.getBoolean("statusLineShown", true));
    frame.setTreesVisible(browserNode.getBoolean("tabbedPaneShown", true));
    frame.setMessagesVisible(
              browserNode.getBoolean("messageAreaShown", true));

    frame.getDesktop().setBackgroundImageFilename(
              browserNode.get("backgroundImage", null));
  }

  public void setDividerLocations() {
    Preferences browserNode = _preferences.node("BrowserInfo");

    BrowserFrame frame = getFrame();

    // Restore the saved divider locations, defaulting to the current ones.
    frame.getVerticalDivider().setDividerLocation(browserNode.getInt(
              "verticalDividerLoc", frame.getVerticalDivider().getDividerLocation()));
    frame.getHorizontalDivider().setDividerLocation(browserNode.getInt(
              "horizontalDividerLoc", frame.getHorizontalDivider().getDividerLocation()));
  }

  void saveSizeAndLocation() {
    if (_preferences == null) {
      return;
    }
    Preferences browserNode = _preferences.node("BrowserInfo");
    BrowserFrame frame = getFrame();
    browserNode.putInt("mainWindowX", frame.getX());
    browserNode.putInt("mainWindowY", frame.getY());
    browserNode.putInt("mainWindowWidth", frame.getWidth());
    browserNode.putInt("mainWindowHeight", frame.getHeight());
    // Maximized is stored only when both horizontal and vertical maximized bits are set.
    browserNode.putBoolean("mainWindowMaximized",
              (frame.getExtendedState() & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH);

    browserNode.putInt("verticalDividerLoc",
              frame.getVerticalDivider().getDividerLocation());
    browserNode.putInt("horizontalDividerLoc",
              frame.getHorizontalDivider().getDividerLocation());

    browserNode.putBoolean("statusLineShown", frame.getStatusLine().
              isVisible());
    browserNode.putBoolean("tabbedPaneShown", frame.getTabbedPane().
              isVisible());
    browserNode.putBoolean("messageAreaShown", frame.getMessagesView().
              isVisible());

    String image = frame.getDesktop().getBackgroundImageFilename();
    // A null image removes the key so the next load falls back to no background instead of a stale
    // file.
    if (image != null) {
      browserNode.put("backgroundImage", image);
    } else {
      browserNode.remove("backgroundImage");
    }
  }

  /**
   * @return The preference node for the current project
   */
  public Preferences getProjectPreferenceNode() {
    Project project = Project.getCurrentProject();
    return getProjectPreferenceNode(project);
  }

  /**
   * @param project
   * @return The preference node for a particular project
   */
  public Preferences getProjectPreferenceNode(Project project) {
    if (project == null || project.isNoProject()) {
      return null;
    }
    // Project nodes sit under a child named by the browser's projects label, one child per project
    // name; projects sharing a name share a node.
    Preferences node = _preferences.node(Browser.getBrowser().
              getProjectsLabel());
    return node.node(project.getName());
  }

  void loadLastFiles() {
    // Nothing to be done here at the moment
  }

  public void flush() {
    try {
      // Failures to write the backing store are printed and swallowed, so callers never see them.
      _preferences.flush();
    } catch (BackingStoreException e) {
      System.out.println("flush: BackingStoreException occurred " + e);
    }
  }

  /**
   * Exposes the Preferences.node(String) call for scripted calls.
   *
   * @param pathName path of interest
   * @return the preference node for the path
   */
  @Scriptable
  public Preferences getNode(String pathName) {
    return _preferences.node(pathName);
  }

  /**
   * Implements a method for saving position across JVM calls. This uses and
   * saves user preferences through the preference API.
   *
   * @param window
   * @param propPrefix
   * @return the Preferences object which can be used to flush the saves out to
   * disk. If NULL, then no save information
   */
  @Scriptable
  public Preferences saveWindowSizeLocation(Window window, String propPrefix) {
    Preferences prefs = null;
    if ((window != null) && (propPrefix != null)) {
      // Keys repeat the prefix inside the node at that path, for example prefix "dlg" stores dlgX,
      // dlgY, dlgHeight and dlgWidth.
      prefs = getNode(propPrefix);
      prefs.putInt(propPrefix + "X", window.getX());
      prefs.putInt(propPrefix + "Y", window.getY());
      prefs.putInt(propPrefix + "Height", window.getHeight());
      prefs.putInt(propPrefix + "Width", window.getWidth());
    }
    return prefs;
  }

  /**
   * Set the size and location of the window based on values which have been
   * stored prior to this point.
   *
   * @param window
   * @param propPrefix
   * @return the Preferences object for adjustment, or NULL if no window or path
   * supplied. If a window exists, then prefereces has been initialized for the
   * path anyhow.
   */
  @Scriptable
  public Preferences setWindowSizeLocation(Window window, String propPrefix) {
    Preferences prefs = null;
    if ((window != null) && (propPrefix != null)) {
      // prefs exist even if not existing for this node
      prefs = getNode(propPrefix);
      // get the getFrames current size and location if properties not
      // loaded, or use the values for the defaults.
      int x = prefs.getInt(propPrefix + "X", window.getX());
      int y = prefs.getInt(propPrefix + "Y", window.getY());
      int h = prefs.getInt(propPrefix + "Height", window.getHeight());
      int w = prefs.getInt(propPrefix + "Width", window.getWidth());

      GraphicsConfiguration gc;
      Container parent = window.getParent();      
      if(parent != null) {
        gc = parent.getGraphicsConfiguration();
      } else {
        // Windows without a parent use the main frame's screen, so this needs the browser frame to
        // exist.
        gc = Browser.getBrowserFrame().getGraphicsConfiguration();
      }
      // only restore if the saved bounds are at least partly on screen
      Rectangle bounds = gc.getBounds();
      Rectangle rect = new Rectangle(x, y, w, h);
      // Saved bounds entirely off that screen, as after a monitor is removed, are ignored and the
      // window keeps its current place.
      if (rect.intersects(bounds)) {
        window.setSize(w, h);
        window.setLocation(x, y); 

        window.invalidate();
        window.validate();
        window.repaint(); 
      }
    }
    return prefs;
  }

  /**
   * Implements a method for saving position across JVM calls. This uses and
   * saves user preferences through the preference API.
   *
   * @param window
   * @param propPrefix
   * @return the Preferences object which can be used to flush the saves out to
   * disk. If NULL, then no save information
   */
  @Scriptable
  public Preferences saveInternalFrameSizeLocation(JInternalFrame window,
            String propPrefix) {
    Preferences prefs = null;
    if ((window != null) && (propPrefix != null)) {
      prefs = getNode(propPrefix);
      prefs.putInt(propPrefix + "X", window.getX());
      prefs.putInt(propPrefix + "Y", window.getY());
      prefs.putInt(propPrefix + "Height", window.getHeight());
      prefs.putInt(propPrefix + "Width", window.getWidth());
    }
    return prefs;
  }

  /**
   * Set the size and location of the window based on values which have been
   * stored prior to this point.
   *
   * @param window
   * @param propPrefix
   * @return the Preferences object for adjustment, or NULL if no window or path
   * supplied. If a window exists, then prefereces has been initialized for the
   * path anyhow.
   */
  @Scriptable
  public Preferences setInternalFrameSizeLocation(JInternalFrame window,
            String propPrefix) {
    Preferences prefs = null;
    if ((window != null) && (propPrefix != null)) {
      // prefs exist even if not existing for this node
      prefs = getNode(propPrefix);
      // get the getFrames current size and location if properties not
      // loaded, or use the values for the defaults.
      int x = prefs.getInt(propPrefix + "X", window.getX());
      int y = prefs.getInt(propPrefix + "Y", window.getY());
      int h = prefs.getInt(propPrefix + "Height", window.getHeight());
      int w = prefs.getInt(propPrefix + "Width", window.getWidth());
      // Internal frames are restored without any screen bounds check.
      window.setSize(w, h);
      window.setLocation(x, y);
      window.invalidate();
      window.validate();
      window.repaint();
    }
    return prefs;
  }

  public void setFrame(BrowserFrame frame) {
    _frame = frame;
  }

  public BrowserFrame getFrame() {
    // The live browser frame wins; the frame set here is a fallback for when none is registered.
    if (Browser.getBrowserFrame() == null) {
      // try something else.
      return _frame;
    }
    return Browser.getBrowserFrame();
  }

}
