/*
 * Builds and runs the right-click menus for stream elements, stream nodes and junctions on a map
 * panel, then carries out the menu choice. The objectPopupMenu overloads first cache the alignment
 * through setStreamAlignment, then attach the clicked model object to each RmaJObjectMenuItem and
 * register this handler as its listener. actionPerformed reads that object and the item's action
 * command back to pick an edit, rename, delete, disconnect, reverse or insert routine. Most
 * routines change the cached alignment, mark it modified and repaint the map; they return early
 * while no alignment has been found.
 */
package com.ixnebex.client;

import hec.gui.RenameDlg;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamEditor;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.swing.RmaJObjectMenuItem;
import rma.swing.RmaJPopupMenu;
import rma.util.RMAIO;

/**
 * Allows the user to right click objects on the map
 */
public class StreamAlignmentMouseHandler implements MapMouseHandler, ActionListener {
    /**
     * Location used by the "Insert Stream Node" command; it holds whatever setPopupPoint last
     * stored and is null until then.
     */
    private LocalPt                 _popupPoint = null;
    /**
     * Created on the first element edit and reused for every later one.
     */
    private StreamEditor            _streamEditor;
    private MapPanel                _mapPanel;

    /**
     * Cached from the stream alignment glyph's map by setStreamAlignment; while null, rename,
     * delete, insert and disconnect do nothing.
     */
    private StreamAlignmentIfc _alignment;

    public StreamAlignmentMouseHandler(MapPanel panel) {
        _mapPanel = panel;
    }

    @Override
        public boolean objectPopupMenu(NamedType data, LocalPt pt) {
            if (data instanceof StreamElement)
                return objectPopupMenu((StreamElement)data, pt);
            else if (data instanceof StreamNode)
                return objectPopupMenu((StreamNode)data, pt);
            return false;
        }

    public boolean objectPopupMenu(StreamNode node, LocalPt pt) {
        if (pt == null || node == null)
            return false;
        // Runs before any menu is built, so actions chosen from this menu can use the cached
        // alignment.
        setStreamAlignment();

        // Formats the station with a precision argument of 3; the same text is the header item and
        // the name of every item in this menu.
        String station = RMAIO.setPrecision2(node.getStation(), 3);

        String stationName = "Station: " + station;
        JPopupMenu menu = new RmaJPopupMenu("SN");
        JMenuItem mitem = new JMenuItem(stationName);
        mitem.setName(stationName);
        menu.add(mitem);
        menu.addSeparator();
        // A node not on a junction gets node edit and delete items; a node on a junction gets only
        // a junction edit item, which carries the junction rather than the node.
        if (node.getJunction() == null) {
            BrowserI18n.getI18n(
                "StreamAlign.EditNode").getText();
            // No action command is set here, so Swing reports the item's text as its command, and
            // actionPerformed matches it by its "Edit" prefix.
            mitem = new RmaJObjectMenuItem("Edit Node...", node);
            mitem.setName(stationName);
            mitem.addActionListener(this);
            menu.add(mitem);

            BrowserI18n.getI18n(
                "StreamAlign.DeleteNode").getText();
            mitem = new RmaJObjectMenuItem("Delete Node", node);
            // Delete is disabled for a stream coordinate below 0.0001 or above 0.9999; for example
            // 0.5 stays enabled and 0.99995 is disabled.
            if (node.getStreamCoord() < .0001 ||
                    node.getStreamCoord() > .9999)
                mitem.setEnabled(false);
            mitem.setName(stationName);
            mitem.addActionListener(this);
            menu.add(mitem);
        }
        else {
            StreamJunction junc = node.getJunction();
            BrowserI18n.getI18n(
                "StreamAlign.EditNode").getText();
            mitem = new RmaJObjectMenuItem("Edit Junction...", junc);
            mitem.setName(stationName);
            mitem.addActionListener(this);
            menu.add(mitem);
        }

        // The menu opens at the click point relative to the map viewport.
        menu.show(_mapPanel.viewport(), pt.x, pt.y);
        return true;
    }

    private boolean objectPopupMenu(StreamElement elem, LocalPt pt) {
        if (elem == null)
            return false;
        setStreamAlignment();

        // Localized noun passed into the Edit, Rename and Delete labels through format().
        String element =
            BrowserI18n.getI18n(
                "StreamAlign.StreamElement").getText();
        JPopupMenu menu = new RmaJPopupMenu(elem.getName());
        RmaJObjectMenuItem mitem = new RmaJObjectMenuItem(elem.getName(), elem);
        menu.add(mitem);
        menu.addSeparator();

        mitem = new RmaJObjectMenuItem(
            BrowserI18n.getI18n("StreamAlign.EditElement").format(element),
            elem);
        // Each action command is an English key, independent of the localized label, and
        // actionPerformed compares it ignoring case.
        mitem.setActionCommand("Edit");
        mitem.setName(elem.getName());
        mitem.addActionListener(this);
        menu.add(mitem);

        mitem = new RmaJObjectMenuItem(
            BrowserI18n.getI18n("StreamAlign.RenameElement").format(element),
            elem);
        mitem.setActionCommand("Rename");
        mitem.setName(elem.getName());
        mitem.addActionListener(this);
        menu.add(mitem);

        mitem = new RmaJObjectMenuItem(
            BrowserI18n.getI18n("StreamAlign.DeleteElement").format(element),
            elem);
        mitem.setActionCommand("Delete");
        mitem.setName(elem.getName());
        mitem.addActionListener(this);
        menu.add(mitem);

        menu.addSeparator();

        mitem = new RmaJObjectMenuItem(BrowserI18n.getI18n(
            "StreamAlign.DisconnectUpstream").getText(), elem);
        mitem.setActionCommand("Disconnect Upstream");
        mitem.setName(elem.getName());
        mitem.addActionListener(this);
        menu.add(mitem);
        StreamNode node = elem.getUpstreamNode();
        // Disconnecting is offered only when that end has a node and the node sits on a junction;
        // otherwise the item stays visible but disabled.
        if (node == null || node.getJunction() == null)
            mitem.setEnabled(false);

        mitem = new RmaJObjectMenuItem(BrowserI18n.getI18n(
            "StreamAlign.DisconnectDownstream").getText(), elem);
        mitem.setActionCommand("Disconnect Downstream");
        mitem.setName(elem.getName());
        mitem.addActionListener(this);
        menu.add(mitem);
        node = elem.getDownstreamNode();
        if (node == null || node.getJunction() == null)
            mitem.setEnabled(false);

        mitem = new RmaJObjectMenuItem(BrowserI18n.getI18n(
            "StreamAlign.ReverseDirection").getText(), elem);
        mitem.setActionCommand("Reverse Direction");
        mitem.setName(elem.getName());
        mitem.addActionListener(this);
        menu.add(mitem);

        menu.show(_mapPanel.viewport(), pt.x, pt.y);
        return true;
    }

    @Override
        public boolean objectDoubleClick(NamedType data, LocalPt pt) {
            System.out.println("objectDoubleClick: TODO Implement me");
            return false;
        }

    @Override
        public boolean objectPopupMenu(NamedType[] data, LocalPt pt) {
            System.out.println("objectPopupMenu: TODO Implement me");
            return false;

        }

    @Override
        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();
            if (obj instanceof RmaJObjectMenuItem) {
                RmaJObjectMenuItem item = (RmaJObjectMenuItem)obj;
                Object mObj = item.getObject();
                String label = item.getActionCommand();
                if (mObj instanceof StreamElement) {
                    StreamElement elem = (StreamElement)mObj;
                    if (label.equalsIgnoreCase("Edit"))
                        editStreamElement(elem);
                    else if (label.equalsIgnoreCase("Delete"))
                        deleteStreamElement(elem);
                    else if (label.equalsIgnoreCase("Rename"))
                        renameStreamElement(elem);
                    else if (label.equalsIgnoreCase("Insert Stream Node"))
                        insertStreamNode(elem, getPopupPoint());
                    else if (label.equalsIgnoreCase("Disconnect Upstream"))
                        disconnectUpstream(elem);
                    else if (label.equalsIgnoreCase("Disconnect Downstream"))
                        disconnectDownstream(elem);
                    else if (label.equalsIgnoreCase("Reverse Direction"))
                        reverseStreamElement(elem);
                }
                else if (mObj instanceof StreamJunction) {
                    StreamJunction junc = (StreamJunction)mObj;
                    // "Edit Junction..." starts with "Edit", so it reaches the junction editor.
                    if (label.startsWith("Edit")) {
                        editStreamJunction(junc);
                    }
                }
                else if (mObj instanceof StreamNode) {
                    StreamNode node = (StreamNode)mObj;
                    if (label.startsWith("Edit"))
                        editStreamNode(node);
                    else if (label.startsWith("Delete"))
                        deleteStreamNode(node);
                }
            }
        }

    private void editStreamJunction(StreamJunction junc) {
        // Node and junction edits and node deletion are delegated to the stream alignment glyph on
        // the map; when none is found they do nothing.
        StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(
            StreamAlignmentGlyph.class.getName());
        if (glyph == null)
            return;
        glyph.creatingJunctionEditingDialog(junc);
    }

    private void deleteStreamNode(StreamNode node) {
        StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(
            StreamAlignmentGlyph.class.getName());
        if (glyph == null)
            return;

        glyph.deleteNode(node, true);

    }

    private void editStreamNode(StreamNode node) {
        StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(
            StreamAlignmentGlyph.class.getName());
        if (glyph == null)
            return;
        glyph.createNodeEditDialog(node);
    }

    /**
     * Returns false when cancelled or when no element or alignment is available, and true after
     * the name and description are applied.
     */
    public boolean renameStreamElement(StreamElement res) {
        if (res == null || _alignment == null)
            return false;

        boolean found = false;
        RenameDlg dlg = new RenameDlg(Browser.getBrowserFrame(), true);
        dlg.setEmptyNameAllowed(false);
        dlg.setFileNameVisible(false);
        dlg.setTitle("Rename Stream");
        // The dialog is shown again while the entered name belongs to a different element; the
        // same element keeping its own name is accepted.
        do {
            // Each pass resets the fields to the element's current values, so a rejected name is
            // not shown again.
            dlg.setName(res.getName());
            dlg.setDescription(res.getDescription());

            dlg.setResizable(ConfigurationManager.getBoolean("RenameDlg.resizable"));
            dlg.setVisible(true);
            Browser.getBrowserFrame().repaint();
            if (dlg.getCanceled())
                return false;
            String newName = dlg.getName();
            StreamElement existingStream = _alignment.findReach(newName);
            if (existingStream != null && existingStream != res) {
                JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
                    "Stream " + newName + " already exists.\n" +
                    "Please enter a different name",
                    "Duplicate Name", JOptionPane.INFORMATION_MESSAGE);
                found = true;
            }
            else
                found = false;
        } while (found);

        // Nothing is changed until a unique name is confirmed, then both the alignment and the
        // element are flagged modified and the map is redrawn.
        res.setName(dlg.getName());
        res.setDescription(dlg.getDescription());
        _alignment.setModified(true);
        res.setModified(true);
        getMapPanel().paintMap();
        return true;
    }

    /**
     * Expects the alignment to be cached already, since the selection list is read from it without
     * a null check.
     */
    public void editStreamElement(StreamElement elem) {
        try {
            if (_streamEditor == null) {
                _streamEditor = new StreamEditor(Browser.getBrowserFrame(), true);
                _streamEditor.setStationText("Station");
            }
            // The selection list is refreshed on every call, so the reused editor shows elements
            // added or removed since the last edit.
            _streamEditor.setSelectionList(_alignment.getElementVector());
            _streamEditor.fillForm(elem);
            _streamEditor.pack();
            _streamEditor.setVisible(true);
            Browser.getBrowserFrame().repaint();
        }
        finally {
        }
    }

    public void deleteStreamElement(StreamElement elem) {
        if (_alignment == null)
            return;
        if (elem == null)
            return;

        // Read before deletion so the selection can be cleared by name before the reach itself is
        // removed.
        String regionName = elem.getName();

        int i = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),
            "Warning: do not delete a stream that is used by any model " +
            "configuration.  " +
            "Are you sure you want to delete Stream " + regionName + "?",
            "Confirm Delete",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // The map is repainted whether or not the user confirmed; only a Yes answer deletes the
        // reach and flags the alignment modified.
        if (i == JOptionPane.YES_OPTION) {
            StreamAlignmentGlyph glyph =
                (StreamAlignmentGlyph)getMapPanel().findGlyphOfClass(
                StreamAlignmentGlyph.class.getName());
            if (glyph != null)
                glyph.clearSelection(regionName);
            _alignment.deleteReach(elem.getName());
            _alignment.setModified(true);

        }
        getMapPanel().paintMap();
        getMapPanel().waitforPaintComplete();

        Browser.getBrowserFrame().repaint();
    }

    /**
     * Adds a node where the popup was opened: the local point becomes world coordinates through
     * the map scale, and the stream turns that world point into the coordinate stored on the node.
     */
    public void insertStreamNode(StreamElement stream, LocalPt pt) {
        if (_alignment == null)
            return;
        if (stream == null)
            return;
        StreamNode node = _alignment.newStreamNode(stream);
        MapPanel mapPanel = getMapPanel();
        WorldPt wpt = mapPanel.scale().lp2wp(pt);
        node.setLocation(wpt);
        double coord = stream.getCoordByLocation(wpt);
        node.setStreamCoord(coord);

        stream.addNode(node);

        _alignment.setModified(true);

        getMapPanel().paintMap();
        getMapPanel().waitforPaintComplete();

        Browser.getBrowserFrame().repaint();
    }

    /**
     * Passes true here and false in disconnectDownstream; that flag is the only difference between
     * the two.
     */
    public void disconnectUpstream(StreamElement elem) {
        if (_alignment == null || elem == null)
            return;

        _alignment.removeReachFromJunction(elem.getName(), true);
        getMapPanel().paintMap();
    }

    public void disconnectDownstream(StreamElement elem) {
        if (_alignment == null || elem == null)
            return;

        _alignment.removeReachFromJunction(elem.getName(), false);
        getMapPanel().paintMap();
    }

    /**
     * Asks for confirmation first; the modified flag is set only when the alignment is cached, but
     * the reversal itself needs no alignment.
     */
    public void reverseStreamElement(StreamElement elem) {
        if (elem == null)
            return;

        String regionName = elem.getName();
        int i = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),
            "Warning: reversing the steam direction will reverse " +
            "default stationing of the stream,\n which may cause problems " +
            "with other model data relying on the Stream Alignment.\n" +
            "Are you sure you want to reverse the direction of Stream " +
            regionName + "?",
            "Confirm Reverse Direction",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (i == JOptionPane.YES_OPTION) {
            elem.reverseDirection();
            if (_alignment != null)
                _alignment.setModified(true);
        }
        getMapPanel().paintMap();
        getMapPanel().waitforPaintComplete();

        Browser.getBrowserFrame().repaint();
    }

    public void setPopupPoint(LocalPt pt) {
        _popupPoint = pt;
    }

    public LocalPt getPopupPoint() {
        return _popupPoint;
    }

    private MapPanel getMapPanel() {
        return _mapPanel;
    }

    /**
     * Looks up the glyph only while no alignment is cached, so once the first lookup succeeds, the
     * same alignment is kept for this handler's lifetime.
     */
    private void setStreamAlignment() {
        if (_alignment == null) {
            StreamAlignmentGlyph glyph =
                (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(
                StreamAlignmentGlyph.class.getName());
            if (glyph == null)
                return;
            _alignment = (StreamAlignmentIfc)glyph.getMap();
        }
    }

}
