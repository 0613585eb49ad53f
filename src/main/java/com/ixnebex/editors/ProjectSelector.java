/*
 * Shows a window listing each existing project named in a project library file, both as a tree of
 * project, class and manager nodes and as a flat sortable table, and opens the project the user
 * picks. The constructor builds the two tabs and the command panel, then fillForm reads the
 * library file, turns each existing project path into a ProjNode and hands it to readProjectFile.
 * readProjectFile fills the node and appends table rows, calling readManagerEntry for each manager
 * block. Both tabs are built from the same node objects: table rows hold ProjectCell and MgrType
 * values made from them. A tree Open click or a table double-click ends in openProject, which
 * hides the window and asks the Browser frame to open the project, optionally showing one manager
 * once the project has loaded.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.table.TableRowFilterPanel;

import hec.heclib.util.HecTime;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class ProjectSelector extends RmaJFrame
  {
   private ButtonCmdPanel _cmdPanel;
   private JTabbedPane _tabbedPane;
   private TreeTab _treeTab;
   private TableTab _tableTab;
   private ProjectListener _pl;

   /**
    * The frame shows itself at the end of construction. When fillForm returns false (no library
    * folder preference, no library file, or a read error), the frame is left unpacked and hidden,
    * so callers only construct it.
    */
   public ProjectSelector()
     {
      buildControls();
      addListeners();
      if(!fillForm())
         return;
      pack();
      // Set after pack, so the fixed 600 by 400 size replaces the packed size.
      setSize(600, 400);

      ///  Position at center of Browser frame
      setLocationRelativeTo(Browser.getBrowserFrame());

      setVisible(true);
     }

   private void buildControls()
     {
      String title = BrowserI18n.getI18n("ProjectSelector.Title").getText();
      setTitle(title);
      getContentPane().setLayout(new GridBagLayout());

      _tabbedPane = new JTabbedPane();
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      getContentPane().add(_tabbedPane, gbc);
      
      _tableTab = new TableTab();
      String tableTitle = BrowserI18n.getI18n("ProjectSelector.Tab.Table.Title").getText();
      _tabbedPane.addTab(tableTitle, _tableTab);
      
      _treeTab = new TreeTab();
      String treeTitle = BrowserI18n.getI18n("ProjectSelector.Tab.Tree.Title").getText();
      _tabbedPane.addTab(treeTitle, _treeTab);

      
      // The id given to the panel here is the one handled in addListeners; that button only hides
      // the window and does not dispose it.
      _cmdPanel = new ButtonCmdPanel(256);
      gbc.gridx = 0;
      gbc.gridy = 10;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS5505;

      // Row 10 only has to be greater than the tab pane's row 0 so the panel sits below it;
      // GridBagLayout gives empty rows no space.
      add(_cmdPanel, gbc);
     }

   private void addListeners()
     {
      _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
           {
            public void buttonCmdActionPerformed(ActionEvent e)
              {
               switch(e.getID())
                 {
                  case 256:
                     setVisible(false);
                     break;
                 }
              }
           });

     }

   protected void saveForm()
     {
     }
   
   /**
    * Returns false when the tree and table cannot be filled, after showing a dialog if the
    * preference or file is missing. The library file is plain text with one project file path per
    * line. Its location is the "folder" value of the "library" preference node, then a separator,
    * then the Browser frame's default title and ".lib". For example, folder /data with title Tool
    * gives /data/Tool.lib when the separator is /.
    */
   private boolean fillForm()
     {
      BrowserPreferences bp = Browser.getBrowserFrame().getPreferences();
      Preferences prefs = bp.getNode("library");
      String libFolder = prefs.get("folder", null);
      if(libFolder == null)
        {
         JOptionPane.showMessageDialog(Browser.getBrowserFrame(), "No Project Library defined");
         return false;
        }
      String type = Browser.getBrowserFrame().getDefaultTitle();
      libFolder = libFolder.concat(RmaFile.separator).concat(type).concat(".lib");
      
      DefaultMutableTreeNode root = new DefaultMutableTreeNode("Projects");
      RmaFile libFile = FileManagerImpl.getFileManager().getFile(libFolder);
      if(!libFile.exists())
        {
         System.out.println("fillForm:library file " + libFile.getAbsolutePath() + " doesn't exist");
         JOptionPane.showMessageDialog(Browser.getBrowserFrame(), "No library file found at " + libFile.getAbsolutePath());
         return false;
        }
      BufferedReader reader = libFile.getBufferedReader();
      List<String> projectPaths = new ArrayList<String>();
      try
        {
         String line;
         // Every trimmed line is kept, blank ones included; existence is checked only in the loop
         // below.
         while((line = reader.readLine()) != null)
           {
            line = line.trim();
            projectPaths.add(line);
           }
        }
      catch(IOException ioe)
        {
         // A read failure is only logged to the console, with no dialog, and the tree model and
         // table sorter are never set up.
         System.out.println("fillForm:error reading " + libFile.getAbsolutePath() + " Error:" + ioe);
         return false;
        }
      finally
        {
         if(reader != null)
            try { reader.close(); } catch(IOException ioe) { }
        }
      // Paths whose files are missing are logged and skipped, so only existing projects are
      // listed, in library file order.
      for(int i = 0; i < projectPaths.size(); i++)
        {
         String path = projectPaths.get(i);
         RmaFile projFile = FileManagerImpl.getFileManager().getFile(path);
         if(!projFile.exists())
           {
            System.out.println("fillForm:can't find " + path);
           }
         else
           {
            // The node is attached to the root before its file is read, so a project whose file
            // fails to read still appears in the tree, possibly with an empty name.
            ProjNode projNode = new ProjNode(projFile);
            root.add(projNode);
            readProjectFile(projNode);
           }
        }
      
      // The model is built only after every project has been added, so the tree gets the full
      // hierarchy in one setModel call.
      DefaultTreeModel newModel = new DefaultTreeModel(root);
      _treeTab.setModel(newModel);
      
      // Must run after all rows are appended: it installs a fresh row sorter over the filled
      // model, makes the table read-only and sets the filter panel.
      _tableTab.finishedFillingTable();
      
      return true;
     }

   /**
    * Reads one project file line by line, filling the ProjNode and one seven-column project row.
    * Manager blocks go to readManagerEntry, which appends their rows at once. As a result, each
    * project's manager rows come before its project row, which is added only after the last line.
    */
   private void readProjectFile(ProjNode projNode)
     {
      RmaFile file = projNode.getFile();
      BufferedReader reader = file.getBufferedReader();
      // setSize fills the vector with seven nulls so setElementAt can write any column in whatever
      // order the keys appear; columns with no matching key stay null.
      Vector row = new Vector();
      row.setSize(7);  ///  There are 7 columns in the table
      try
        {
         String line;
         while((line = reader.readLine()) != null)
           {
            line = line.trim();
            // indexOf is used, so the marker may sit anywhere in the trimmed line. The same reader
            // is passed on, so whatever ManagerProxy.read consumes is not seen by this loop.
            if(line.indexOf("ManagerBegin") > -1 || line.indexOf("ManagerRefBegin") > -1)
              {
               readManagerEntry(reader, line, projNode);
               continue;
              }
            // Other lines are treated as key=value pairs; the key matching below ignores case.
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if("ProjectName".equalsIgnoreCase(type))
              {
               projNode.setName(param);
               // Column 0 gets the plain name here but is replaced by a ProjectCell once the file
               // is done. Column 1 gets the string Project, which the double-click handler tells
               // apart from a MgrType.
               row.setElementAt(param, 0);
               row.setElementAt("Project", 1);
               row.setElementAt(param, 2);
               row.setElementAt(file.getAbsolutePath(), 4);
              }
            else if("ProjectDescription".equalsIgnoreCase(type))
              {
               String desc = projNode.getDescription();
               // Repeated ProjectDescription lines are joined with newlines, e.g. "A" then "B"
               // gives "A\nB"; the first one replaces the empty string ProjNode starts with.
               if(desc == null || desc.length() == 0)
                  projNode.setDescription(param);
               else
                 {
                  projNode.setDescription(desc + "\n" + param);
                 }
              }
            else if("Created".equalsIgnoreCase(type))
              {
               // An unparsable value falls back to 0; the long is narrowed to int for HecTime
               // before being formatted into column 6.
               long dt = RMAIO.parseLong(param, 0L);
               projNode.setCreationDate(dt);
               row.setElementAt(new HecTime((int)dt).toString(), 6);
              }
            else if("Created By".equalsIgnoreCase(type))
              {
               projNode.setCreator(param);
               row.setElementAt(param, 5);
              }
           }
         ///  The description is set only after the whole file has been read
         row.setElementAt(projNode.getDescription(), 3);
         // ProjectCell copies the node's name and file now, after every ProjectName line has been
         // seen, so the double-click handler can open the project from column 0.
         row.setElementAt(new ProjectCell(projNode), 0);
         _tableTab.addRow(row);
        }
      catch(IOException ioe)
        {
         // On a read error the project row is never added, but manager rows already appended stay
         // in the table.
         System.out.println("readProjectFile:error reading " + file.getAbsolutePath() + " Error:" + ioe);
        }
      finally
        {
         if(reader != null)
            try { reader.close(); } catch(IOException ioe) { }
        }
     }

   /**
    * Builds a MgrNode from the manager block and files it under the project's ClassNode for its
    * class name, created on first use. It then appends a row in the same seven-column order as
    * project rows.
    */
   private void readManagerEntry(BufferedReader reader, String line, ProjNode projNode) throws IOException
     {
      ManagerProxy proxy = new ManagerProxy();
      proxy.read(reader);
      MgrNode node = new MgrNode(proxy, projNode.getFile());
      ClassNode folder = findFolderNode(projNode, node);
      folder.add(node);
      Vector row = new Vector();
      // ProjectCell copies the project name as it stands now, so a manager block read before the
      // ProjectName line gets the node's name at that moment, initially empty.
      row.add(new ProjectCell(projNode));
      // MgrType shows the short class name but keeps the full one, which the double-click handler
      // passes on to find the manager.
      row.add(new MgrType(folder.getClassName()));
      row.add(node.toString());
      row.add(node.getDescription());
      row.add(node.getMgrPath());
      row.add(node.getCreator());
      row.add(new HecTime((int)node._createdOn).toString());
      _tableTab.addRow(row);
     }
   
   /**
    * Hides the selector and opens the project file through the Browser frame. When both mgrName
    * and type are given, it first registers a static listener that shows the manager with that
    * name and type once the project loads. A null file does nothing and leaves the window visible.
    */
   protected void openProject(RmaFile file, final String mgrName, final String type)
     {
      if(file == null)
         return;
      setVisible(false);
      
      // The listener is registered before projectOpen is called, so a load event raised during
      // that call reaches it.
      if(mgrName != null && type != null)
        {
         ///  We need to open the correct manager after the project opens, so use static ProjectListener
         _pl = new ProjectListener()
           {
            @Override public void projectSaved(ProjectEvent evt) {}
            @Override public void projectOpened(ProjectEvent evt) {}
            @Override public void projectLoaded(ProjectEvent evt)
              {
               // When getManager returns null nothing is shown, but the listener is still removed
               // below.
               final Manager mgr = evt.getProject().getManager(mgrName, type);
               if(mgr != null)
                 {
                  //// Call the following on Swing thread.
                  EventQueue.invokeLater(new Runnable()
                    {
                     @Override public void run()
                       {
                        Browser.getBrowserFrame().displayManager(mgr);
                       }
                    });
                 }
               // The listener removes itself after the first load, so a later project load does
               // not reopen this manager. Each listener removes itself, even after _pl has been
               // overwritten by a later call.
               Project.removeStaticProjectListener(this);
              }
            @Override public void projectClosed(ProjectEvent evt) {}
            @Override public void childProjectClosed(ProjectEvent evt) {}
            @Override public void childProjectOpened(ProjectEvent evt) {}
           };
         Project.addStaticProjectListener(_pl);
        }
      Browser.getBrowserFrame().projectOpen(file.getAbsolutePath());
     }

   protected void openManager(String mgrName, String type)
     {
      
     }

   /**
    * Finds the project's child whose full class name equals the manager's, or creates and appends
    * one if none matches. Each class therefore appears once per project, in order of first
    * appearance. The cast holds because only this method adds children to a ProjNode.
    */
   private ClassNode findFolderNode(ProjNode projNode, MgrNode mgrNode)
     {
      int cnt = projNode.getChildCount();
      String clsName = mgrNode.getClassName();
      for(int i = 0; i < cnt; i++)
        {
         ClassNode clsNode = (ClassNode)projNode.getChildAt(i);
         if(clsName.equals(clsNode.getClassName()))
            return clsNode;
        }
      ClassNode clsNode = new ClassNode(clsName);
      projNode.add(clsNode);
      return clsNode;
     }

   /**
    * Tree folder grouping a project's managers by class. It displays the text after the last dot,
    * e.g. a.b.Pump shows Pump; a name with no dot is shown whole, since lastIndexOf gives -1 and
    * substring starts at 0. The tooltip shows the full name.
    */
   public class ClassNode extends DefaultMutableTreeNode
     {
      private String _clsName;
      public ClassNode(String clsName)
        {
         super("");
         int idx = clsName.lastIndexOf(".");
         _clsName = clsName;
         String cls = clsName.substring(idx + 1);
         setUserObject(cls);
        }

      public String getToolTip()
        {
         String tip = "<html><b>Class:</b>" + _clsName + "</html>";
         return tip;
        }

      public String getClassName()
        {
         return _clsName;
        }
     }

   /**
    * Tree leaf for one manager, displayed by the proxy's name, with the proxy's fields copied at
    * construction.
    */
   public class MgrNode extends DefaultMutableTreeNode
     {
      private String _description;
      private String _createdBy;
      private String _type;
      private long _createdOn;
      private String _path;
      public MgrNode(final ManagerProxy proxy, RmaFile projFile)
        {
         super(proxy.getName());
         _description = proxy.getDescription();
         _createdBy = proxy.getCreatedBy();
         _type = proxy.getClassName();
         _createdOn = proxy.getCreatedDate();
         _path = proxy.getPath();
         // Only a path RMAIO does not consider full is resolved, against the project file's
         // absolute path; a full path is kept as read.
         if(!RMAIO.isFullPath(_path))
           {
            ///  Manager path is relative to Project location
            _path = RMAIO.makeAbsolutePath(_path, projFile.getAbsolutePath());
           }
        }

      public String getMgrPath()
        {
         return _path;
        }

      public String getCreator()
        {
         return _createdBy;
        }
      public String getDescription()
        {
         return _description;
        }
      public String getToolTip()
        {
         String tip = "<html><b>Description:</b>" + _description + "</html>";
         return tip;
        }
      public String getClassName()
        {
         return _type;
        }
     }
   /**
    * Tree node for one project file. Its display text starts empty and is set by setName from the
    * ProjectName key. Its description starts as an empty string, so readProjectFile's first
    * description replaces it.
    */
   public class ProjNode extends DefaultMutableTreeNode
     {
      private RmaFile _file;
      private String _desc = "";
      public ProjNode(RmaFile projFile)
        {
         super("");
         _file = projFile;
        }
      public String getToolTip()
        {
         String tip = "<html><b>Description:</b>" + _desc + "</html>";
         return tip;
        }
      public void setCreator(String param)
        {
        }
      public void setCreationDate(long parseLong)
        {
        }

      public RmaFile getFile()
        {
         return _file;
        }
      public Icon getIcon()
        {
         return null;
        }
      public void setName(String name)
        {
         super.setUserObject(name);
        }
      public void setDescription(String desc)
        {
         _desc = desc;
        }

      public String getDescription()
        {
         return _desc;
        }
     }

   public class TreeTab extends JPanel
     {
      private JTree _tree;
      private RmaJTextField _filterText;
      private JButton _openButton;
      public TreeTab()
        {
         super(new GridBagLayout());
         buildControls();
         addListeners();
         
        }
      public void setModel(DefaultTreeModel newModel)
        {
         _tree.setModel(newModel);
        }

      protected void buildControls()
        {
         _filterText = new RmaJTextField();
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.weightx = 1.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = RmaInsets.INSETS5505;
         
         // Picks a tooltip by the class of the node under the mouse; the root, a plain
         // DefaultMutableTreeNode, and empty space get none.
         _tree = new JTree()
           {
            public String getToolTipText(MouseEvent e)
              {
               TreePath path = getPathForLocation(e.getX(), e.getY());
               if(path == null)
                  return null;
               Object obj = path.getLastPathComponent();
               if(obj instanceof MgrNode)
                  return ((MgrNode)obj).getToolTip();
               else if(obj instanceof ClassNode)
                  return ((ClassNode)obj).getToolTip();
               else if(obj instanceof ProjNode)
                  return ((ProjNode)obj).getToolTip();
               return null;
              }
           };
         _tree.setToolTipText("");  ///  This enables the custom tooltips
         
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = RmaInsets.INSETS5505;
         add(new JScrollPane(_tree), gbc);
         
         _openButton = BrowserI18n.getI18n("ProjectSelector.Button.Open").createJButton();
         // Disabled until the tree has a selection, which lets findAndOpenProject take
         // getSelectionPath as non-null.
         _openButton.setEnabled(false);
         gbc.gridx = 0;
         gbc.gridy = 2;
         gbc.weightx = 0.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.SOUTH;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = RmaInsets.INSETS5505;
         add(_openButton, gbc);
        }

      protected void addListeners()
        {
         _tree.addTreeSelectionListener(new TreeSelectionListener()
           {
            public void valueChanged(TreeSelectionEvent e)
              {
               _openButton.setEnabled(_tree.getSelectionCount() > 0);
              }
           });
         
         _openButton.addActionListener(new ActionListener()
           {
            public void actionPerformed(ActionEvent e)
              {
               findAndOpenProject();
              }
           });
        }
      
      /**
       * Walks up from the selected node to its ProjNode. A project or class node opens the project
       * alone, while a manager node also passes its name and full class name so the manager is
       * shown after loading. Selecting the root matches no branch and does nothing.
       */
      protected void findAndOpenProject()
        {
         TreePath path = _tree.getSelectionPath();
         Object obj = path.getLastPathComponent();
         if(obj instanceof ProjNode)
           {
            ProjNode pn = (ProjNode)obj;
            RmaFile f = pn.getFile();
            openProject(f, null, null);
           }
         else if(obj instanceof ClassNode)
           {
            ClassNode cn = (ClassNode)obj;
            // A ClassNode's parent is always a ProjNode, since findFolderNode adds class nodes
            // only to project nodes; likewise a MgrNode's parent is always a ClassNode.
            ProjNode pn = (ProjNode)cn.getParent();
            RmaFile f = pn.getFile();
            openProject(f, null, null);
           }
         else if(obj instanceof MgrNode)
           {
            MgrNode mn = (MgrNode)obj;
            ClassNode cn = (ClassNode)mn.getParent();
            ProjNode pn = (ProjNode)cn.getParent();
            RmaFile f = pn.getFile();
            String mgrName = mn.toString();
            String type = mn.getClassName();
            openProject(f, mgrName, type);
           }
        }
     }

   /**
    * Flat view of projects and managers in seven columns, in the order readProjectFile and
    * readManagerEntry fill rows. Rows are appended while the form is filled, and
    * finishedFillingTable is called once at the end.
    */
   public class TableTab extends JPanel
     {
      private RmaJTable _table;
      private TableRowFilterPanel _filterPanel;
      private String[] _headers;

      public TableTab()
        {
         super(new GridBagLayout());
         buildControls();
         addListeners();
        }

      protected void buildControls()
        {
         _headers = new String[] { BrowserI18n.getI18n("ProjectSelector.TableHeader.Project").getText(),
                                   BrowserI18n.getI18n("ProjectSelector.TableHeader.Type").getText(),
                                   BrowserI18n.getI18n("ProjectSelector.TableHeader.Name").getText(),
                                   BrowserI18n.getI18n("ProjectSelector.TableHeader.Description").getText(),
                                   BrowserI18n.getI18n("ProjectSelector.TableHeader.Location").getText(),
                                   BrowserI18n.getI18n("ProjectSelector.TableHeader.Creator").getText(),
                                   BrowserI18n.getI18n("ProjectSelector.TableHeader.CreatedBy").getText() };

         _table = new RmaJTable(this, _headers);         
         _table.deleteCells();
         TableModel model = _table.getModel();
         // This sorter is replaced by a new one in finishedFillingTable once all rows are in.
         RowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
         _table.setRowSorter(sorter);
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = RmaInsets.INSETS5505;
         
         add(_table.getScrollPane(), gbc);
         
         _filterPanel = new TableRowFilterPanel(_table);
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.weighty = 0.0;
         gbc.gridwidth = 2;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = RmaInsets.INSETS5505;
         
         add(_filterPanel, gbc);
        }

      protected void addListeners()
        {
         _table.addMouseListener(new MouseAdapter()
           {
            @Override
            public void mouseClicked(MouseEvent e)
              {
               if(e.getClickCount() == 2)
                 {
                  int row = _table.rowAtPoint(e.getPoint());
                  if(row > -1)
                    {
                     // Column 0 holds a ProjectCell in every added row, since project rows swap in
                     // their ProjectCell before being added. Column 1 is a MgrType only for
                     // manager rows and the string Project otherwise.
                     ProjectCell cell = (ProjectCell)_table.getValueAt(row, 0);
                     String mgrName = null;
                     String type = null;
                     Object obj = _table.getValueAt(row, 1);  ///  The Type cell
                     if(obj instanceof MgrType)
                       {
                        mgrName = (String)_table.getValueAt(row, 2);  ///  In the Name column
                        MgrType mt = (MgrType)obj;
                        type = mt.getClassname();
                       }
                     // Project rows reach here with both manager arguments null, so only the
                     // project is opened.
                     openProject(cell.getFile(), mgrName, type);
                    }
                 }
              }
           });
        }

      @SuppressWarnings("unchecked")
      public void addRow(Vector row)
        {
         _table.appendRow(row);
        }
      /**
       * Recreates the row sorter over the filled model and makes the table read-only. It then
       * gives the filter panel the text Project and the Type header, the same text readProjectFile
       * puts in the Type column of project rows.
       */
      public void finishedFillingTable()
        {
         TableModel model = _table.getModel();
         if(model instanceof TableRowSorter)
            model = (TableModel)((TableRowSorter)model).getModel();
         RowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
         _table.setRowSorter(sorter);
         _table.getRowSorter().addRowSorterListener(new RowSorterListener()
           {
            public void sorterChanged(RowSorterEvent e)
              {
              }
           });
         _table.setEditable(false);
         _filterPanel.setFilter("Project", _headers[1]);
        }
     }

   /**
    * Column 0 value that ties a row to its project file; toString returns the project name copied
    * when the cell was made.
    */
   public class ProjectCell
     {
      private String _name;
      private RmaFile _file;
      public ProjectCell(ProjNode projNode)
        {
         _name = projNode.toString();
         _file = projNode.getFile();
        }
      public RmaFile getFile()
        {
         return _file;
        }
      public String toString()
        {
         return _name;
        }
     }

   /**
    * Type column value for manager rows: toString gives the text after the last dot, e.g. a.b.Pump
    * gives Pump, while getClassname returns the full name used to find the manager.
    */
   public class MgrType
     {
      String _name;
      String _className;
      public MgrType(String clsName)
        {
         _className = clsName;
         int idx = clsName.lastIndexOf(".");
         String cls = clsName.substring(idx + 1);
         _name = cls;
        }
      public String getClassname()
        {
         return _className;
        }
      public String toString()
        {
         return _name;
        }
     }
  }
