/*
 * Tree node for one GeoLabelManager. It opens a GeoLabelEditor on that manager and lists each of
 * its labels as a child content node. A popup request on a child shows the label popup menu, and
 * selecting a child highlights that label in every open map window whose glyph draws this manager.
 */
package com.ixnebex.examples.sampleApp.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.examples.sampleApp.client.GeoLabelMouseHandler;
import com.ixnebex.examples.sampleApp.map.GeoLabelManagerGlyph;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ContentTreeNode;
import com.ixnebex.ui.DefaultContentNode;
import com.ixnebex.ui.ManagerNode;

import hec.map.LocalPt;
import hec.map.MapGlyph;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;

public class GeoLabelManagerNode extends ManagerNode
{

    private static final long serialVersionUID = 212182670537788758L;

    public GeoLabelManagerNode()
    {
        super("");
    }

    @Override
    public DataEditor getEditor()
    {
        // A new editor is built on each call; its selector lists all GeoLabelManagers in the
        // current project, and the form starts on this node's manager.
        GeoLabelEditor geoLabelEditor = new GeoLabelEditor();
        Project currentProject = Project.getCurrentProject();
        String mgrClass = GeoLabelManager.class.getName();
        List<Manager> geoLabelManagerList =
                currentProject.getManagerListForType(mgrClass);
        geoLabelEditor.setSelectionList(geoLabelManagerList);
        GeoLabelManager geoLabelManager = (GeoLabelManager) getManager();
        geoLabelEditor.fillForm(geoLabelManager);
        geoLabelEditor.pack();
        return geoLabelEditor;
    }

    @Override
    public List getContentNodes()
    {
        // Content nodes are rebuilt from the manager's current list on each call, one per label,
        // in list order.
        final GeoLabelManager manager = (GeoLabelManager) getManager();
        List<GeoLabel> geoLabelList = manager.getGeoLabelList();
        List<ContentTreeNode> contentNodes = new ArrayList<ContentTreeNode>();
        for (int ii = 0; ii < geoLabelList.size(); ii++)
        {
            final GeoLabel geoLabel = geoLabelList.get(ii);
            ContentTreeNode node = new DefaultContentNode(geoLabel)
            {
                @Override
                public void displayPopupMenu(JTree tree, MouseEvent e)
                {
                    // A handler is made for each popup, bound to this tree and manager, and opened
                    // at the mouse position in tree coordinates.
                    GeoLabelMouseHandler geoLabelMouseHandler =
                            new GeoLabelMouseHandler(tree, manager);
                    LocalPt pt = new LocalPt(e.getX(), e.getY());
                    geoLabelMouseHandler.objectPopupMenu(geoLabel, pt);
                }

                @Override
                public void nodeSelected(TreeSelectionEvent evt)
                {
                    super.nodeSelected(evt);
                    List<MapSchematic> mapWindows =
                            Browser.getBrowserFrame().getMapSchematicList();
                    String clsName = manager.getClass().getName();
                    GeoLabel label = (GeoLabel) getUserObject();
                    for (int i = 0; i < mapWindows.size(); i++)
                    {
                        MapSchematic map = mapWindows.get(i);
                        MapGlyph glyph =
                                map.getMapPanel().findGlyphForMapObjectClass(
                                        clsName);
                        // Finding a glyph by class alone could match another manager's layer, so
                        // the glyph's map must be this manager before the label is selected on it.
                        if (glyph != null && glyph.getMap() == manager)
                        {
                            GeoLabelManagerGlyph geoGlyph =
                                    (GeoLabelManagerGlyph) glyph;
                            geoGlyph.setSelectedGeoLabel(label, false);
                        }
                    }
                }
            };
            contentNodes.add(node);
        }
        return contentNodes;
    }

    @Override
    public boolean hasEditor()
    {
        // Always reports an editor, which getEditor builds on request.
        return true;
    }

    @Override
    public Icon getIcon()
    {
        return null;
    }
}
