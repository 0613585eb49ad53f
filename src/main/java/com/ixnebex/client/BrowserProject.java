package com.ixnebex.client;

import com.ixnebex.editors.ProjectEditor;
import com.ixnebex.editors.TextEditor;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.NewStreamAlignmentFactory;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.DefaultContainerNode;
import com.ixnebex.ui.MapContainerNode;
import com.ixnebex.ui.ProjectTreeNode;
import com.ixnebex.ui.StreamAlignmentContainerNode;
import com.ixnebex.ui.StreamAlignmentNode;

import hec.map.MapIdentifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;

import rma.util.RMAIO;

/**
 * The Typical Browser Project. A place to put Browser-driven extensions for
 * adding objects, tabs etc.
 */
public class BrowserProject extends Project {
  static final String DEFAULT_EDITOR_CLASS;
  private Map _fileTypeMappings = new HashMap();
  private List<String> _layoutList = new ArrayList<>();

  static {
    // Runs once on class load, so the node mapping exists before any project builds its tree.
    System.out.println("BrowserProject:adding mapping for Streamalignment");
    ProjectNodeFactory.addObjectToNodeMapping(StreamAlignmentContainer.class,
              StreamAlignmentNode.class);

    // the editor used when no editor is mapped for a file type.
    DEFAULT_EDITOR_CLASS = TextEditor.class.getName();

  }

  public BrowserProject() {
  }

  /**
   * The default project name, taken from the browser when there is one.
   *
   * @return the default project name
   */
  @Override
  protected String getDefaultName() {
    if (Browser.getBrowser() != null) {
      return Browser.getBrowser().getDefaultProjectName();
    }
    return super.getDefaultName();
  }

  /**
   * Create a project for the specified project file.
   *
   * @param projectFile
   */
  public BrowserProject(RmaFile projectFile) {
    super(null, projectFile);
  }

  /**
   * Create a child project of parent, as ProjectFactory does for a ChildProject entry.
   */
  public BrowserProject(Project parent, RmaFile projectFile) {
    super(parent, projectFile);
  }

  /**
   * This method adds the container nodes that exist by default for projects
   * created in the Browser
   */
  @Override
  protected void addContainerNodes() {
    setMapContainer(new MapContainerNode());
    addContainer(new StreamAlignmentContainerNode(this));
  }

  /**
   * Returns the manager list of this project.
   *
   * @return the manager list
   */
  @Override
  public List getManagerMaps() {
    return getManagerList();
  }

  /**
   * Return an editor for the specified file extension based upon the
   * registration Mapping for the specified file type with this type.
   *
   *
   * @param extension
   * @return the editor, or null if it could not be created
   */
  public static ProjectEditor getEditorForFileType(String extension) {
    Project project = getCurrentProject();

    String editorClassString = null;
    if (project == null) {
      // With no current project, the no-project instance's mappings are consulted.
      editorClassString = getNoProject().editorForFileType(extension);
    } else {
      editorClassString = project.editorForFileType(extension);
    }

    if (editorClassString == null) {
      editorClassString = DEFAULT_EDITOR_CLASS;
    }

    return createEditor(editorClassString);
  }

  @Override
  public String editorForFileType(String extension) {
    // Returns null for unmapped extensions, which the caller replaces with the default editor.
    return (String) _fileTypeMappings.get(extension);
  }

    private static ProjectEditor createEditor(String editorClassString) {
    Class c = null;
    ProjectEditor editor = null;
    try {
      c = Class.forName(editorClassString);
    } catch (ClassNotFoundException cne) {
      System.out.println("createEditor:Failed to find class " + editorClassString + cne);
      // Every failure is printed and answered with null, so callers must handle a missing editor.
      return null;
    }

    try {
      editor = (ProjectEditor) c.newInstance();
      return editor;
    } catch (IllegalAccessException iae) {
      System.out.println("createEditor:Error creating editor class " + editorClassString + " Error:" + iae);
    } catch (InstantiationException ie) {
      System.out.println("createEditor: Error creating editor class " + editorClassString + " Error:" + ie.getCause());
    } catch (ExceptionInInitializerError eiie) {
      System.out.println("createEditor:Error creating editor class " + editorClassString + " Error:" + eiie);
    }
    return null;
  }

  /**
   *
   * @param progress
   */
  @Override
  protected void setProgress(final int progress) {
    if (Browser.getBrowserFrame() != null) {
      // update the frame's progress on the event dispatch thread
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          BrowserFrame browserFrame = Browser.getBrowserFrame();
          if (browserFrame != null) {
            browserFrame.setProgress(progress);
          }
        }
      };

      // Runs inline on the event thread, since invokeAndWait from that thread throws an Error.
      if (SwingUtilities.isEventDispatchThread()) {
        runnable.run();
      } else {
        try {
          // Blocks the caller until the frame has shown the progress.
          SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      }

    } else {
      super.setProgress(progress);
    }
  }

  @Override
  protected RmaFile askUserForFile(String name, String path) {
    if (Browser.getBrowserFrame() != null) {
      return Browser.getBrowserFrame().askUserForFile(name, path, getProjectDirectory());
    } else {
      return null;
    }
  }

  @Override
  protected void mapAlreadyLoadedMessage(MapIdentifier mapIdToAdd) {
    // Uses a visible browser frame when there is one, otherwise the fallback.
    if (Browser.getBrowserFrame() != null && Browser.getBrowserFrame().isVisible()) {
      JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
                "Map " + mapIdToAdd.toString() + " is already loaded.");
    } else {
      super.mapAlreadyLoadedMessage(mapIdToAdd);
    }
  }

  /**
   * This will tell the browser that the project file has changed and expand
   * the project tree.
   *
   * @param file
   */
  @Override
  public void fileChanged(File file) {
    // Just return if file is null
    if (file == null) {
      return;
    }

    // only listen for the project file
    if (!file.equals(getProjectFile())) {
      return;
    }

    super.fileChanged(file);
    Browser.getBrowserFrame().getProjectTree().expandAll();
  }

  @Override
  protected void saveLayoutList(BufferedWriter writer) {
    for (int i = 0; i < _layoutList.size(); ++i) {
      String path = _layoutList.get(i);
      // Paths are written relative to the project and made absolute again on reading.
      RMAIO.fout(writer, "Layout=" + getRelativePath(path));
    }
  }

  @Override
  protected boolean parseProjectFileLine(String line,
            BufferedReader reader) throws IOException {
    String type = RMAIO.getType(line, "=");
    String param = RMAIO.getParam(line, "=");

    // The key match ignores case; a Layout line without a value is reported as not handled.
    if ("Layout".equalsIgnoreCase(type)) {
      if (param != null) {
        _layoutList.add(getAbsolutePath(param));
        return true;
      } else {
        return false;
      }
    } else {
      // let base class parse other lines.
      return super.parseProjectFileLine(line, reader);
    }
  }

  /**
   * The specific name is recorded in the list of most recently used layouts
   * each time a layout is successfully saved.
   *
   * @param name String with the guessed or name of the layout.
   */
  @Override
  public void addLayout(String name) {
    // Newest first; the oldest entry is dropped once the list exceeds the maximum size.
    for (int i = _layoutList.size() - 1; i >= 0; i--) {
      if (RMAIO.pathsEqual(_layoutList.get(i), name)) {
        _layoutList.remove(i);
      }
    }
    _layoutList.add(0, name);
    if (_layoutList.size() > getMaxLayoutListSize()) {
      _layoutList.remove(_layoutList.size() - 1);
    }
    setModified(true);
  }

  /**
   * The list of most recently saved layouts, most recent layouts are at the top
   * of the list. There is a maximum size to the number of most recently saved
   * layouts, determined by the maxLayoutListSize.
   *
   * @return the list
   */
  @Override
  public List<String> getLayoutList() {
    // Returns a shallow copy, so callers can change it without touching the project's list.
    return (List<String>) ((ArrayList) _layoutList).clone();
  }

  /**
   * Complete the housekeeping related to a layout that has been deleted. This
   * deletes any history of this layout that this project may have remembered.
   *
   * @param layoutPath is the path of the deleted layout
   */
  @Override
  public void layoutDeleted(String layoutPath) {
    if (layoutPath == null) {
      return;
    }
    for (int i = 0; i < _layoutList.size(); i++) {
      // Only the first matching path is removed; later duplicates remain.
      if (RMAIO.pathsEqual(_layoutList.get(i), layoutPath)) {
        _layoutList.remove(i);
        setModified(true);
        return;
      }
    }
  }

  /**
   * Complete the housekeeping related to a layout that has been renamed. This
   * keeps any history of this layout associated with the newPath and any
   * location.
   *
   * @param oldLayoutFile
   * @param newPath path of the new location and name of the layout.
   */
  @Override
  public void layoutRenamed(String oldLayoutFile, String newPath) {
    if (oldLayoutFile == null || newPath == null) {
      return;
    }
    for (int i = 0; i < _layoutList.size(); i++) {
      if (RMAIO.pathsEqual(_layoutList.get(i), oldLayoutFile)) {
        _layoutList.set(i, newPath);
        setModified(true);
        return;
      }
    }
  }

  /**
   * Add the new object factories, including one for the
   * StreamAlignmentContainer class.
   */
  @Override
  protected void addNewObjectFactories() {
    //first load the generic factories
    super.addNewObjectFactories();

    NewObjectFactoryList.addNewObjectFactory(new NewStreamAlignmentFactory());
  }

  /**
   * This method returns the treeNode that is used for the project in the
   * Browser Project Manager.
   *
   * @param parent
   * @return the tree node for this project
   */
  public MutableTreeNode getTreeNode(ProjectTreeNode parent) {
    ProjectTreeNode node = new ProjectTreeNode(this, parent);
    return node;
  }

  /**
   * Tell if there is a browser project tree node listening.
   *
   * @return true if there is a browser project tree node listening.
   */
  @Override
  protected boolean hasProjectTreeListener() {

    EventListener[] listeners = _listenerList.getListeners(ProjectManagerListener.class);

    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] instanceof ProjectTreeNode) {
        return true;
      }
    }
    return false;
  }

  /**
   * Add a new {@link ManagerContainer} to this project.
   *
   * @param container ManagerContainer to add
   */
  @Override
  public void addContainer(ManagerContainer container) {
    if (container == null) {
      return;
    }
    String clsName;
    if (container instanceof DefaultContainerNode) {
      // Generic container nodes are looked up by manager type so each type can be ignored
      // separately.
      clsName = container.getManagerType();
    } else {
      clsName = container.getClass().getName();
    }

    // check if the container should be ignored
    String propName = ConfigurationManager.
              getPropertyName(clsName, "ManagerContainer",
              "ignore");
    // A container whose ignore property is set is silently left out of the project.
    boolean bIgnore = ConfigurationManager.getBoolean(propName);
    if (!bIgnore) {
      _containerList.add(container);
    }
  }

}
