/*
 * Extends the map pointer adapter with two behaviors: a popup menu on a right click over empty
 * map, and panning by dragging with the left button. Every popup item routes back through
 * actionPerformed by its action command, which opens window properties, zooms to all, duplicates
 * the window, or detaches or reattaches it. Panning runs as press, drag, release. The press
 * records the start point and sets the panning flag, each drag shifts the map origin, and the
 * release clears the flag and repaints.
 */
package com.ixnebex.map;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.client.MapWindowImpl;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.PointerMouseAdapter;
import hec.map.WorldPt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class RmaPointerMouseAdapter extends PointerMouseAdapter implements ActionListener
{

    /**
     * True only between a left-button press, made while both panel and canvas exist, and the next
     * release; drag and release act only while it is set.
     */
    private boolean _panning;
    /**
     * These point holders are reused on every drag event rather than created per event.
     */
    private LocalPt _oldPoint = new LocalPt();
    private LocalPt _newPoint = new LocalPt();
    private WorldPt _newWorldPoint = new WorldPt();
    private WorldPt _oldWorldPoint = new WorldPt();
    private WorldPt _newOrigin = new WorldPt();

    /**
     * Creates a new instance of RmaPointerMouseAdapter
     */
    public RmaPointerMouseAdapter(MapPanel panel, MapCanvas canvas)
    {
        super(panel, canvas);
    }

    protected void handleEmptyRightClick(MouseEvent e)
    {
        // A new menu is built for each right click, so its detach or reattach entry matches the
        // window's state at that moment.
        JPopupMenu menu = new JPopupMenu();
        JMenuItem propMenu = new JMenuItem("Map Window Properties...");
        propMenu.setActionCommand("windowProperties");
        propMenu.addActionListener(this);
        menu.add(propMenu);

        JMenuItem zoomMenu = new JMenuItem("Zoom to All");
        zoomMenu.setActionCommand("zoomToAll");
        zoomMenu.addActionListener(this);
        menu.add(zoomMenu);


        menu.addSeparator();

        JMenuItem dupMenu = BrowserI18n.getI18n( "MapSchematic.Action.Duplicate").createMenuItem();
        dupMenu.setActionCommand("duplicateWindow");
        dupMenu.addActionListener(this);
        menu.add(dupMenu);

        // offer detach or reattach when map windows are detachable
        if(ConfigurationManager.getBoolean("DetachableMapWindows"))
        {
            Window win = SwingUtilities.windowForComponent(_mapPanel);
            if(win instanceof MapWindow)
            {
                JMenuItem detachMenu = new JMenuItem("Reattach Window");
                detachMenu.setActionCommand("reattachWindow");
                detachMenu.addActionListener(this);
                menu.add(detachMenu);
            }
            else
            {
                JMenuItem detachMenu = BrowserI18n.getI18n("MapSchematic.Action.Detach").createMenuItem();
                detachMenu.setActionCommand("detachWindow");
                detachMenu.addActionListener(this);
                menu.add(detachMenu);
            }
        }
        menu.show(_mapCanvas, e.getX(), e.getY());

    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        // Items are told apart only by action command, and events from sources other than menu
        // items are ignored.
        if(src instanceof JMenuItem)
        {
            JMenuItem menuItem = (JMenuItem)src;
            if ("windowProperties".equals(menuItem.getActionCommand()))
            {
                Browser.getBrowserFrame().mapWindowProperties();
                return;
            }
            else if ("duplicateWindow".equals(menuItem.getActionCommand()))
            {
                duplicateWindowAction();
            }
            else if ("detachWindow".equalsIgnoreCase(menuItem.getActionCommand()))
            {
                // Walks up from the map panel to the enclosing MapSchematic; nothing happens if
                // the panel is not inside one.
                Container map = SwingUtilities.getAncestorOfClass(MapSchematic.class, _mapPanel);
                if(map instanceof MapSchematic)
                {
                    ((MapSchematic)map).detachMapAction();
                }

            }
            else if ("reattachWindow".equalsIgnoreCase(menuItem.getActionCommand()))
            {
                Container map = SwingUtilities.getAncestorOfClass(MapWindowImpl.class, _mapPanel);
                if(map instanceof MapWindowImpl)
                {
                    ((MapWindowImpl)map).reattachAction();
                }
            }
            else if("zoomToAll".equalsIgnoreCase(menuItem.getActionCommand()))
            {
                _mapPanel.showAll();
            }
        }
    }

    protected void duplicateWindowAction()
    {
        duplicateWindowAction(_mapPanel);
    }

    /**
     * Takes the title and size from the window that holds the panel. In the main frame they come
     * from the browser's active map window; in a detached MapWindow they come from that window.
     * Any other window, or no active map window, ends the action.
     */
    public static void duplicateWindowAction(MapPanel mapPanel)
    {
        if(mapPanel == null)
            return;
        // get current map name
        Window w = SwingUtilities.windowForComponent(mapPanel);
        String title = null;
        Dimension size = null;
        BrowserFrame browserFrame = Browser.getBrowserFrame();

        if(w instanceof BrowserFrame)
        {
            MapSchematic activeWindow = browserFrame.getActiveMapWindow();
            if(activeWindow == null)
                return;
            title = activeWindow.getTitle();
            size = activeWindow.getSize();
        }
        else if(w instanceof MapWindow)
        {
            MapWindow mw = (MapWindow)w;
            title = mw.getTitle();
            size = w.getSize();
        }
        else
        {
            return;
        }
        //      duplicate this window
        MapSchematic map = browserFrame.createMapSchematic(title, false);
        map.setSize(size);
        map.setLocation(0,0);
        map.duplicateFrom(mapPanel);
        if(w instanceof MapWindow)
            map.detachMapAction();
        else
            map.setVisible(true);
    }


    /**
     * Handles when mouse button is pressed
     *
     * @param e mouse event that occurred
     */
    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);

        // The base handling in super runs first for every button, but only the left button starts
        // a pan.
        if(SwingUtilities.isLeftMouseButton(e))
        {
            if (_mapCanvas != null && _mapPanel != null)
            {
                _panning = true;
                _mapCanvas.setCursor(this.getCursor());
                _oldPoint.x = e.getX();
                _oldPoint.y = e.getY();
            }
        }
    }

    /**
     * Handles when mouse button is released
     *
     * @param e mouse event that occurred
     */
    public void mouseReleased(MouseEvent e)
    {
        // Ending a pan resets the scrollbars and repaints once, after the drag events have moved
        // the origin.
        if (_mapCanvas != null && _mapPanel != null && _panning)
        {
            _panning = false;
            _mapCanvas.setCursor(this.getCursor());
            _mapPanel.resetScrollbars();
            _mapPanel.paintMap();
        }
        super.mouseReleased(e);
    }

    /**
     * Handles mouse dragged
     *
     * @param e mouse event that occurred
     */
    public void mouseDragged(MouseEvent e)
    {
        super.mouseDragged(e);
        if (_mapCanvas != null && _mapPanel != null && _panning)
        {

            _newPoint.x = e.getX();
            _newPoint.y = e.getY();

            // A drag point outside the canvas is skipped without updating the old point, so the
            // next drag inside the canvas measures from the last point that was inside.
            if(!_mapCanvas.contains(_newPoint.x, _newPoint.y))
                return;

            MapScale scale = _mapPanel.scale();

            WorldPt oldOrigin = scale.getOrigin();

            // Both screen points are converted with the current scale, so the pointer's movement
            // is measured in world units.
            scale.lp2wp(_newPoint, _newWorldPoint);
            scale.lp2wp(_oldPoint, _oldWorldPoint);

            // The origin moves opposite to the pointer's world movement. Example: with origin east
            // 500, old point east 100 and new point east 110, the new origin is east 490.
            _newOrigin.e = oldOrigin.e - (_newWorldPoint.e - _oldWorldPoint.e);
            _newOrigin.n = oldOrigin.n - (_newWorldPoint.n - _oldWorldPoint.n);

            _mapPanel.setOrigin(_newOrigin, false);


            // Making the new point the reference means each drag event applies only the movement
            // since the previous event, not since the press.
            _oldPoint.x = _newPoint.x;
            _oldPoint.y = _newPoint.y;
        }
    }


}
