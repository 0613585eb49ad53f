/*
 * Decides whether a drag over a map window can be accepted, and carries out the drop. Managers
 * arrive under the ManagerInfo flavor and maps under the MapInfo flavor. Any other data is offered
 * to the drag-drop glyphs shown on the map, and file lists go to a DnDMapDropListener for the
 * project tree. dragEnter never reads the transferred data: it judges the node selected in the
 * browser's trees. drop reads the data but then uses the project's own manager of the same name
 * and class, or the map of the selected project-tree node. The drop paths handled here end with
 * dropComplete, on success or failure.
 */
package com.ixnebex.client;

import com.ixnebex.map.DragDropGlyph;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.AnalysisNode;
import com.ixnebex.ui.AnalysisTree;
import com.ixnebex.ui.ContentTree;
import com.ixnebex.ui.DnDMapDropListener;
import com.ixnebex.ui.EditorNode;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.ProjectTree;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class MapDropHandler
		implements DropTargetListener {

    /**
     * The window that receives the drops. Its compatibility checks decide whether manager drags
     * are accepted.
     */
    private MapWindow _mapWindow;

    public MapDropHandler(MapWindow mapFrame) {
        _mapWindow = mapFrame;
    }

    // DropTargetListener interface
    @Override
    public void dragEnter(DropTargetDragEvent e) {
        // For a manager drag, the object tested is the selection in the active tab, not the
        // transferred data.
        if (e.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR)) {

			// Ultimately accept or reject the drag based on whether we can add the
			// object to this container.
			JComponent comp = Browser.getBrowserFrame().getActiveTab();
			Object obj = null;
			// The object is taken from the project tree, the analysis tab (the selected node's
			// manager), a ProjectTab (whichever tree holds the keyboard focus) or the content
			// tree. Any other active tab leaves obj null.
			if (comp == Browser.getBrowserFrame().getProjectTree()) {
				ProjectTree ptree = Browser.getBrowserFrame().getProjectTree();
				DefaultMutableTreeNode node =
						(DefaultMutableTreeNode) ptree.getSelectedNode();
				// With no selected node in the project tree obj stays null and the drag is rejected.
				obj = node != null ? node.getUserObject() : null;
			} else if (comp == Browser.getBrowserFrame().getAnalysisTab()) {
				AnalysisTree ptree = Browser.getBrowserFrame().getAnalysisTree();
				AnalysisNode node = (AnalysisNode) ptree.getSelectedNode();
				// An empty selection in the analysis tree leaves obj null as well.
				obj = node != null ? node.getManager() : null;
			} else if (comp instanceof ProjectTab) {
				ProjectTab pt = (ProjectTab) comp;
				Component owner = FocusManager.getCurrentManager().getFocusOwner();
				if (owner instanceof ProjectTree) {
					ProjectTree ptree = (ProjectTree) owner;
					DefaultMutableTreeNode node =
							(DefaultMutableTreeNode) ptree.getSelectedNode();
					obj = node != null ? node.getUserObject() : null;
				} else if (owner instanceof ContentTree) {
					ContentTree ctree = (ContentTree) owner;
					DefaultMutableTreeNode node =
							(DefaultMutableTreeNode) ctree.getSelectedNode();
					// An editor node contributes its manager rather than its user object.
					if (node instanceof EditorNode) {
						obj = ((EditorNode) node).getManager();
					}
					else if (node != null) {
						obj = node.getUserObject();
					}
				}
			} else if (comp == Browser.getBrowserFrame().getContentTree()) {
				ContentTree ctree = Browser.getBrowserFrame().getContentTree();
				DefaultMutableTreeNode node =
						(DefaultMutableTreeNode) ctree.getSelectedNode();
				obj = node != null ? node.getUserObject() : null;
			}

            if (obj == null) {
                e.rejectDrag();
                return;
            }

			// A proxy is loaded so that the compatibility check sees the real manager.
			if (obj instanceof ManagerProxy) {
				obj = ((ManagerProxy) obj).loadManager();
			}

            if (!(obj instanceof MapObjectInterface)) {
                e.rejectDrag();
                return;
            }

            MapObjectInterface moi = (MapObjectInterface) obj;
            // A manager is checked together with its dependent managers, and any other map object
            // is checked alone. A failed check falls through to the final rejectDrag.
            if (moi instanceof Manager) {
                Manager mgr = (Manager) moi;
                if (_mapWindow.isManagerCompatible(mgr,
                        mgr.getDependentManagers() )) {
                    e.acceptDrag(DnDConstants.ACTION_LINK);
                    return;
                }
            }
            else {
                if (_mapWindow.isManagerCompatible(moi)) {
                    e.acceptDrag(DnDConstants.ACTION_LINK);
                    return;
                }
            }
		}
        else if (e.isDataFlavorSupported(MapInfo.INFO_FLAVOR)) {

            // For a map drag, only the project tree's selection is used, whatever tab is active.
            ProjectTree ptree = Browser.getBrowserFrame().getProjectTree();
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) ptree.getSelectedNode();
            Object obj = node != null ? node.getUserObject() : null;
            if (obj instanceof ManagerProxy) {
                obj = ((ManagerProxy)obj).loadManager();
            }

            if (!(obj instanceof MapObjectInterface)) {
                e.rejectDrag();
                return;
            }

            MapObjectInterface moi = (MapObjectInterface)obj;
            // A map already on the panel is refused, so the same map is never offered twice.
            if (_mapWindow.getMapPanel().hasMap(moi)) {
                e.rejectDrag();
                return;
            }

            e.acceptDrag(DnDConstants.ACTION_LINK);
            return;
        }
        else {
            // Check to see if any of the managers being displayed
            //  supports a DataFlavor in this DropTargetDropEvent.
            List mgrGlyphs = _mapWindow.getMapPanel().managerGlyphList();
            // For any other flavor, the first DragDropGlyph that lists a flavor offered by the
            // drag accepts it.
            int size = mgrGlyphs.size();
            for (int i = 0; i < size; ++i ) {
               MapGlyph glyph = (MapGlyph) mgrGlyphs.get(i);
               if (glyph instanceof DragDropGlyph) {
                   DragDropGlyph ddg = (DragDropGlyph) glyph;
                   // getSupportedFlavors
                   DataFlavor[] flavors = ddg.getSupportedFlavors();
                   if (flavors != null) {
                       for (int j = 0; j < flavors.length; ++j ) {
                           if (e.isDataFlavorSupported(flavors[j])) {
                               e.acceptDrag(DnDConstants.ACTION_LINK);
                               return;
                           }
                       }
                   }
               }
            }
            // Map files from outside are taken as the project tree takes them.
            if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // A new DnDMapDropListener is created for each event, and it decides acceptance
                // itself.
                new DnDMapDropListener(Browser.getBrowserFrame().getProjectTree()).dragEnter(e);
                return;
            }
        }

        // Reached when a manager or map object fails its compatibility test, or when no glyph and
        // no file list matched.
        e.rejectDrag();
    }

    /**
     * There is nothing to undo, because dragEnter keeps no state between events.
     */
    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * Called while a drag operation is over the drop target.
     *
     * @param dtde the <code>DropTargetDragEvent</code>
     */
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    /**
     * Called if the user has modified
     * the current drop gesture.
     * <P>
     * @param dtde the <code>DropTargetDragEvent</code>
     */
    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * Flavors are tried in the same order as in dragEnter: manager, map, glyph, then file list.
     */
    @Override
    public void drop(DropTargetDropEvent e) {

        try {
            Transferable tr = e.getTransferable();
            if (tr.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR)) {
                dropManager(e);
				return;
            }
            else if (tr.isDataFlavorSupported(MapInfo.INFO_FLAVOR)) {
                dropMap(e);
				return;
            }
            else {
                // Check to see if any of the managers being displayed
                //  supports a DataFlavor in this DropTargetDropEvent.
                List mgrGlyphs = _mapWindow.getMapPanel().managerGlyphList();
                // Glyphs are scanned in the same order as in dragEnter, so the glyph that accepted
                // the drag is normally the one that receives the drop.
                int size = mgrGlyphs.size();
                for (int i = 0; i < size; ++i ) {
                   MapGlyph glyph = (MapGlyph) mgrGlyphs.get(i);
                   if (glyph instanceof DragDropGlyph) {
                       DragDropGlyph ddg = (DragDropGlyph) glyph;
                       // getSupportedFlavors
                       DataFlavor[] flavors = ddg.getSupportedFlavors();
                       if (flavors != null) {
                           for (int j = 0; j < flavors.length; ++j ) {
                               if (e.isDataFlavorSupported(flavors[j])) {
                                  // Only the first glyph whose flavor matches gets the drop; a
                                  // successful glyph drop is completed here as well.
                                  if (!dropOnGlyph(e, ddg, flavors[j])) {
                                      e.rejectDrop();
                                      e.dropComplete(false);
                                  } else {
                                      e.dropComplete(true);
                                  }
                                  return;
                               }
                           }
                       }
                   }
                }
                // Map files from outside are added to the project as on the project tree.
                if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    // The project tree listener handles the whole drop, including completing it.
                    new DnDMapDropListener(Browser.getBrowserFrame().getProjectTree()).drop(e);
                    return;
                }
			}

			// No handler matched, so the drop is refused and reported as failed.
			e.rejectDrop();
            e.dropComplete(false);
			return;
        }
        catch (Exception ex) {
			System.out.println("drop:exception:" + e);
			// Any exception from the handlers above is printed, and the drop is reported as
			// failed.
			ex.printStackTrace();
			e.dropComplete(false);
		}
    }

    /**
     * Returns the glyph's own answer from dropObject, or false when reading the data or dropping
     * throws. It never completes the drop, so the caller must do so.
     */
    protected boolean dropOnGlyph(DropTargetDropEvent e, DragDropGlyph glyph,
                               DataFlavor flavor) {

        try {
			Transferable tr = e.getTransferable();
            Object obj =  tr.getTransferData(flavor);
			return glyph.dropObject(obj);
        }
        catch (Exception ex) {
            System.out.println("dropOnGlyph:exception:" + e);
			ex.printStackTrace();
            // On failure the caller rejects the drop and completes it.
        }

        return false;

    }

    /**
     * The transferred manager supplies only its name and class. The object placed on the map is
     * the current project's manager that matches both.
     */
    protected void dropManager(DropTargetDropEvent e) {

        try {
			Transferable tr = e.getTransferable();
			ManagerInfo managerInfo =
				(ManagerInfo) tr.getTransferData(ManagerInfo.INFO_FLAVOR);
			Manager mgr = managerInfo.getManager();

			// Use the manager with the same name and class from the
			//  current project.
			Project proj = Browser.getBrowserFrame().getCurrentProject();
			Manager origMgr = proj.getManager(mgr.getName(), mgr.getClass());
			// Without a match in the current project the drop fails, even though a manager was
			// transferred.
			if (origMgr == null) {
				System.out.println("drop:failed to find original manager for " + mgr);
				e.rejectDrop();
				e.dropComplete(false);
				return;
			}

			mgr = origMgr;
			// Managers that are not map objects cannot be shown on the map and are refused.
			if (mgr instanceof MapObjectInterface) {

				// The boolean from addManagerMap decides whether the drop counts as successful.
				if (_mapWindow.addManagerMap((MapObjectInterface) mgr)) {
					e.dropComplete(true);
				} else {
					e.rejectDrop();
					e.dropComplete(false);
				}
			} else {
				e.rejectDrop();
				e.dropComplete(false);
			}
		}
        catch (Exception ex) {
			System.out.println("dropManager:exception:" + e);
			ex.printStackTrace();
			e.dropComplete(false);
		}
    }

    /**
     * The transferred map is used only in a log message. The map added is that of the node
     * selected in the project tree, which must be a MapNode.
     */
    protected void dropMap(DropTargetDropEvent e) {
        try {
			Transferable tr = e.getTransferable();
			MapInfo mapInfo =
				(MapInfo) tr.getTransferData(MapInfo.INFO_FLAVOR);
			MapObjectInterface map = mapInfo.getMap();

			// Use the map of the node selected in the project tree.
			MutableTreeNode node =
					Browser.getBrowserFrame().getProjectTree().getSelectedNode();

			if (!(node instanceof MapNode)) {
				e.rejectDrop();
				e.dropComplete(false);
				return;
			}

			MapNode mnode = (MapNode) node;
			MapObjectInterface origMap = mnode.getMap();
			if (origMap == null) {
				System.out.println("dropMap:failed to find original Map for " + map);
				e.rejectDrop();
				e.dropComplete(false);
				return;
			}

			map = origMap;
			// Repeats the check from dragEnter, because the panel may have gained the map since
			// the drag was accepted.
			if (_mapWindow.getMapPanel().hasMap(origMap)) {
				System.out.println("dropMap:MapSchematic " + this + " already has " +
								   "Map " + origMap.getMapIdentifier().getPath());
				e.rejectDrop();
				e.dropComplete(false);
				return;
			}

			// The map is added and repainted before the drop is reported complete.
			_mapWindow.addMap(origMap);
			_mapWindow.paintMap();
			e.dropComplete(true);
		} catch (Exception ex) {
			System.out.println("dropMap:exception:" + e);
			ex.printStackTrace();
			e.dropComplete(false);
		}
    }
}
