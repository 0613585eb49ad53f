/*
 * Presents a stream alignment container as a browser tree node, with one child content node per
 * stream element and a popup menu for reversing all streams, loading, importing and exporting
 * alignment files, and a streams report. buildPopupMenu gives each menu item an action command,
 * and actionPerformed matches those commands as strings. Loading and reversing both change the
 * container this node manages, then repaint the map schematics that contain it. Import and export
 * are handed to the browser frame.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.action.StreamsReportAction;

import hec.model.StreamElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.swing.RmaImage;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 tree node for the stream alignment.
 */
public class StreamAlignmentNode
  extends ManagerNode
  implements EditorNode,PopupMenuTreeNode,HasContentNode,IconNode,ModifiableListener,ActionListener
{

  /** icon for this node, lazily loaded in getIcon. */
  private Icon _reachIcon;

  /** constructor
   */
  public StreamAlignmentNode()
  {
    // The node's label is the text of the "StreamAlignment.Information" entry, whose tooltip text
    // the stream map tool also uses.
    super(ProjectI18n.getI18n("StreamAlignment.Information").getText());
  }

  /** @return manager of this node
   */
  public StreamAlignmentContainer getStreamAlignment()
  {
    // The cast assumes the manager set on this node is a StreamAlignmentContainer.
    return (StreamAlignmentContainer) getManager();
  }

  /** @return always null; this node has no editor.
   */
  public DataEditor getEditor()
  {
    System.out.println("getEditor: TODO Implement me");
    return null;
  }



  /**
   Returns one content node for each stream element.
   @return List of StreamElementContentNodes
   */

  public List getContentNodes()
  {
    StreamAlignmentContainer alignment = (StreamAlignmentContainer) getManager();
    // With no manager set, an empty list is returned, so the tree shows no children.
    if ( alignment == null ) return new ArrayList();

    // Nodes are built new on each call, in the container's element order; an alignment with three
    // elements yields three StreamElementContentNodes, each wrapping one element.
    List elements = alignment.getElementVector();
    List contentList = new ArrayList();
    for(int i = 0; i < elements.size(); i++)
    {
      ContentTreeNode node = new StreamElementContentNode((StreamElement)elements.get(i));
      contentList.add(node);
    }

    return contentList;
  }

  /**
   builds and returns the popup menu for this node.
   need to override this in subclasses to tweak the menu.
   @return JPopupMenu
   */
  protected JPopupMenu buildPopupMenu()
  {
    // The base class's items come first; the entries below follow them, with a separator after the
    // reverse item.
    JPopupMenu popup = super.buildPopupMenu();
        JMenuItem reverseMenu = BrowserI18n.getI18n("StreamAlignment.ReverseAllStreams").createMenuItem();
        // This command string must match the one compared in actionPerformed, or the click falls
        // through to the superclass handler.
        reverseMenu.setActionCommand("reverseAllStreams");
        reverseMenu.addActionListener(this);
        popup.add(reverseMenu);

        popup.addSeparator();

        JMenuItem loadFileAction;

        loadFileAction = BrowserI18n.getI18n("StreamAlign.LoadFile").createMenuItem();
        loadFileAction.setActionCommand("loadFile");
        loadFileAction.addActionListener(this);
        popup.add(loadFileAction);

        JMenuItem importAction;

        importAction= BrowserI18n.getI18n("StreamAlign.ImportFile").createMenuItem();
        importAction.setActionCommand("importFile");
        importAction.addActionListener(this);
        popup.add(importAction);

        JMenuItem exportAction;

        exportAction= BrowserI18n.getI18n("StreamAlign.ExportFile").createMenuItem();
        exportAction.setActionCommand("exportFile");
         exportAction.addActionListener(this);
        popup.add(exportAction);

        // This entry gets no action command and no listener here, so actionPerformed does not
        // handle it.
        popup.add(new StreamsReportAction(getManagerProxy()));
    return popup;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    // Only menu items are dispatched here; any other source, or a command not listed below, goes
    // to the superclass handler.
    if(src instanceof JMenuItem)
    {
            JMenuItem menuItem = (JMenuItem) src;
            if("reverseAllStreams" .equals(menuItem.getActionCommand()))
            {
                reverseAllStreamsAction();
                return;
            }
            else if("loadFile" .equals(menuItem.getActionCommand()))
            {
                loadFile();
                return;
            }

            else if("exportFile" .equals(menuItem.getActionCommand()))
            {

                exportFile();
                return;

            }
            else if("importFile" .equals(menuItem.getActionCommand()))
            {
                importFile();
                return;

            }
    }
    super.actionPerformed(e);
  }
    protected void importFile()
    {
        // Import and export are carried out by the browser frame, not by this node.
        Browser.getBrowserFrame().importStreamAlignmentAction();
    }

    private void exportFile()
    {
        Browser.getBrowserFrame().exportStreamAlignmentAction();
    }
    private void loadFile()
    {
        StreamAlignmentContainer alignment = getStreamAlignment();
        int opt = JOptionPane.YES_OPTION;
        // Confirmation is asked only when the alignment already has nodes; an empty alignment
        // loads without asking, and any answer but Yes cancels.
        if ( alignment.getNodeVector().size()>0 )
        {
            String title = BrowserI18n.getI18n("StreamAlign.LoadFile.Msg.Title").getText();

            String msg = BrowserI18n.getI18n("StreamAlign.LoadFile.Msg").getText();

            opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),msg,title,
                    JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
            if ( opt != JOptionPane.YES_OPTION ) return;

        }
        JFileChooser chooser= Browser.getBrowserFrame().getFileChooser(Browser.getBrowserFrame().getCurrentProject().getProjectDirectory());

        // The chooser opens in the current project's directory with an extra choosable filter for
        // "align" files.
        RMAFilenameFilter filter = new RMAFilenameFilter("align",
                         "Stream Alignment Files");
        chooser.addChoosableFileFilter(filter);
        opt = chooser.showOpenDialog(Browser.getBrowserFrame());
        if ( opt != JFileChooser.APPROVE_OPTION ) return;

        File f = chooser.getSelectedFile(); // the user's selection
        if ( f==null ) return;

        String newPath = f.getAbsolutePath();
        // Choosing the alignment's own file ends the load, with nothing reread or saved.
        if ( RMAIO.pathsEqual(newPath, alignment.getFile().getAbsolutePath()) )
        {
            return;
        }

        // read the chosen file into the alignment, then save it back under the original file
        RmaFile origFile = alignment.getFile();
        // setFile(origFile) has to come after readData and before saveData, so the data read from
        // the chosen file is saved under the alignment's own file rather than the chosen one.
        RmaFile newFile = FileManagerImpl.getFileManager().getFile(newPath);
        alignment.setFile( newFile );
        alignment.readData();
        alignment.setModified(true);
        alignment.setFile(origFile);
        alignment.saveData();


        // Only map schematics containing this alignment are repainted to show the loaded data.
        List<MapSchematic> mapWindows = Browser.getBrowserFrame().getMapSchematicsContainingManager(alignment);
        for(int i = 0; i < mapWindows.size(); i++)
        {
            MapSchematic map = mapWindows.get(i);
            map.paintMap();
        }

    }

  public void reverseAllStreamsAction()
  {
    // With no manager the action does nothing, and no dialog is shown.
    StreamAlignmentContainer alignment = (StreamAlignmentContainer) getManager();
    if( alignment == null ) return;

    String msg = BrowserI18n.getI18n("StreamAlignment.ReverseAllStreams.Msg").getText();

    String title = BrowserI18n.getI18n("StreamAlignment.ReverseAllStreams.Msg.Title").getText();

    int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),msg,title,
                    JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
    if ( opt != JOptionPane.YES_OPTION ) return;

    // Each element is reversed in place, in list order, only after the user answers Yes.
    List elements = alignment.getElementVector();
    int size = elements.size();
    for(int i = 0; i < size; i++)
    {
      StreamElement stream = (StreamElement) elements.get(i);
      stream.reverseDirection();
    }

    alignment.setModified(true);

    List<MapSchematic> maps = Browser.getBrowserFrame().getMapSchematicsContainingManager(alignment);
    for(int i = 0; i < maps.size(); i++)
    {
      MapSchematic map = maps.get(i);
      // Here the repaint goes through each map's panel, whereas loadFile calls paintMap on the
      // schematic itself.
      map.getMapPanel().paintMap();
    }
  }


  public Icon getIcon()
  {
    // Loaded on the first call and kept in _reachIcon for later calls.
    if(_reachIcon == null) _reachIcon = RmaImage.getImageIcon("Images/streamAlignment.gif");
    return _reachIcon;
  }

  /**
   whether the node has a report that can be displayed. This can be true for ReportNodes, and for others containing
   reports, such as Alternatives.
   @return boolean
   */
  public boolean canDisplayReport()
  {
    // This node never offers a report to display, even though its popup carries a streams report
    // entry.
    return false;
  }
}
