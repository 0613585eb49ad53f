/*
 * Extends the shared map panel with keyboard navigation, a find-a-point action and automatic
 * repaint when registered managers change. createDefaultMapTools rewrites the first tool's adapter
 * class name to RmaPointerMouseAdapter when it names a pointer adapter. Key bindings from
 * addListeners call scrolling, tool cycling and findPoint; findPoint records the entered point in
 * _lastWpt, recenters if needed, then queues highlightPoint, which flashes a shrinking XOR diamond
 * from a background thread. Adding a manager map registers this panel as its modifiable listener
 * and calls updateExtents, which converts workspace extents to display coordinates, optionally
 * grows them over every glyph list, and stores the result as both current and maximum extents.
 */
package com.ixnebex.ui;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.map.EnterPointDialog;
import com.ixnebex.map.RmaPointerMouseAdapter;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.appInterface.AppDaddy;
import hec.map.ButtonGifStrings;
import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapObjectInterface;
import hec.map.MapObjectInterface2;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.TransformUtility;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.lang.Modifiable;

public class RmaMapPanel extends MapPanel implements ModifiableListener {

    /**
     * Last point accepted in the find dialog, handed back to the next dialog as its starting
     * value; null until findPoint first completes.
     */
    private WorldPt _lastWpt;

    public RmaMapPanel() {
        super(true);

    }

    @Override
    public MapToolPanel createDefaultMapTools() {

        MapToolPanel tools = super.createDefaultMapTools();
        // Makes the second tool button the selected one, then edits the first button's adapter
        // class name, so that tool installs RmaPointerMouseAdapter in place of the stock pointer
        // adapter.
        tools.selectButton(1);
        ButtonGifStrings bgs = tools.getButtonGifStrings(0);
        if (bgs != null && bgs.adapter.indexOf("PointerMouse") > -1) {
            bgs.adapter = RmaPointerMouseAdapter.class.getName();
        }
        return tools;
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        // The ancestor-of-focused input map lets these bindings fire while any child of the panel
        // has focus. Every keystroke is built with onKeyRelease true, so actions run on release,
        // and the alt variants of up and down are distinct keystrokes from the plain arrows.
        InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = getActionMap();

        // Key bindings
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, true), "scrollUp");
        am.put("scrollUp", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scrollUp();
            }
        });
        // alt+down arrow
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_MASK , true), "selectNextMapTool");
        am.put("selectNextMapTool", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectNextMapTool();
            }
        });
        // alt+up arrow
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_MASK, true), "selectPrevMapTool");
        am.put("selectPrevMapTool", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectPrevMapTool();
            }
        });
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, true), "scrollDown");
        am.put("scrollDown", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scrollDown();
            }
        });
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, true), "scrollLeft");
        am.put("scrollLeft", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scrollLeft();
            }
        });
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true), "scrollRight");
        am.put("scrollRight", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scrollRight();
            }
        });
        // ctrl+shift+F
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, true), "findPoint");   
        am.put("findPoint", new AbstractAction() { 
            @Override
            public void actionPerformed(ActionEvent e) {
                findPoint();
            }
        });

    }

    /**
     * The horizontal scrollbar's visibility decides the new state for both scrollbars and for the
     * first JButton found in the viewport panel, so all three end up matching even if they
     * differed before; later buttons are left alone.
     */
    public void showHideScrollbars() {
        boolean visible = _horizScrollbar.isVisible();
        _horizScrollbar.setVisible(!visible);
        _vertScrollbar.setVisible(!visible);
        Component[] comps = this.getViewportPanel().getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JButton) {
                comps[i].setVisible(!visible);
                break;
            }
        }
        revalidate();
        this.paintMap();
        revalidate();
    }

    /**
     * The dialog's owner is the frame or dialog that holds this panel. _lastWpt is overwritten as
     * soon as the dialog is not canceled, even if the point is invalid, so the next dialog opens
     * with whatever was last entered.
     */
    protected void findPoint() {
        Window w = SwingUtilities.windowForComponent(this);
        EnterPointDialog dlg = null;
        if (w instanceof JFrame) {
            dlg = new EnterPointDialog((JFrame) w, _lastWpt);
        } else if (w instanceof JDialog) {
            dlg = new EnterPointDialog((JDialog) w, _lastWpt);
        }
        dlg.setVisible(true);
        if (dlg.isCanceled()) {
            return;
        }
        _lastWpt = dlg.getPoint();
        if (_lastWpt.isValid() == false) {
            return;
        }

        // The view is recentred only when the point is outside the visible world rectangle; the
        // highlight is queued after the repaint so it is drawn on the updated view.
        if (scale().getWorldRect().contains(_lastWpt) == false) {
            setOrigin(_lastWpt, true);
            paintMap();
            waitforPaintComplete();
        }

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Reads _lastWpt when the runnable runs, not when it was queued.
                highlightPoint(_lastWpt);
            }
        });
    }
    
    /**
     * Draws a diamond around the point's pixel position. For a local point (100,50) the first
     * vertices are (75,50), (100,75), (125,50) and (100,25), 25 pixels out along each axis.
     */
    private void highlightPoint(WorldPt wpt) {

        LocalPt lpt = scale().wp2lp(wpt);

        // animated point highlight
        final int[] xpt = new int[4];
        final int[] ypt = new int[4];
        xpt[0] = lpt.x - 25;
        ypt[0] = lpt.y;
        xpt[1] = lpt.x;
        ypt[1] = lpt.y + 25;
        xpt[2] = lpt.x + 25;
        ypt[2] = lpt.y;
        xpt[3] = lpt.x;
        ypt[3] = lpt.y - 25;

        // Final copy so the anonymous runnables can read the centre after the arrays are changed.
        final LocalPt Lpt = lpt;
        double zoom = scale().getZoom();
        System.out.println("highlightPoint:zoom=" + zoom);

        // The sleeps run on this thread, and each drawing step is posted to the event queue.
        // invokeLater keeps their order, so the shared xpt and ypt arrays are changed in a known
        // sequence about 100 ms apart. Interrupts are ignored and the next step runs anyway.
        Thread t = new Thread() {
            @Override
            public void run() {
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // XOR with white inverts pixels, so drawing the same polygon twice
                        // restores them; this step shows the 25-pixel diamond.
                        Graphics g = viewport().getBufferedGraphics();
                        g.setXORMode(new Color(255, 255, 255));
                        g.drawPolygon(xpt, ypt, 4);
                        g.setPaintMode();
                        paintImage();
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Erases the 25-pixel diamond by XORing it again, moves the four vertices
                        // to 10 pixels out, for example (90,50),(100,60),(110,50),(100,40), and
                        // draws the smaller diamond.
                        Graphics g = viewport().getBufferedGraphics();
                        g.setXORMode(new Color(255, 255, 255));
                        g.drawPolygon(xpt, ypt, 4);
                        xpt[0] = Lpt.x - 10;
                        ypt[1] = Lpt.y + 10;
                        xpt[2] = Lpt.x + 10;
                        ypt[3] = Lpt.y - 10;
                        g.drawPolygon(xpt, ypt, 4);
                        g.setPaintMode();
                        paintImage();
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Graphics g = viewport().getBufferedGraphics();
                        g.setXORMode(new Color(255, 255, 255));
                        // Two XOR draws of the same diamond cancel out, so the 10-pixel diamond is
                        // still shown and paintImage pushes the buffer again.
                        g.drawPolygon(xpt, ypt, 4);
                        g.drawPolygon(xpt, ypt, 4);
                        g.setPaintMode();
                        paintImage();
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                EventQueue.invokeLater(new Runnable() {
       
                    @Override
                    public void run() {
                        // Erases the 10-pixel diamond, then fills a 2-pixel diamond in normal
                        // paint mode; that dot is not XORed and stays in the buffer.
                        Graphics g = viewport().getBufferedGraphics();
                        g.setXORMode(new Color(255, 255, 255));
                        g.drawPolygon(xpt, ypt, 4);
                        g.setPaintMode();
                        xpt[0] = Lpt.x - 2;
                        ypt[1] = Lpt.y + 2;
                        xpt[2] = Lpt.x + 2;
                        ypt[3] = Lpt.y - 2;
                        g.fillPolygon(xpt, ypt, 4);
                        paintImage();
                    }
                });
            };
        };
        // Priority is MIN_PRIORITY + 2, which is 3; the drawing itself still happens on the event
        // thread.
        t.setPriority(Thread.MIN_PRIORITY + 2);
        t.start();
    }
    
    /**
     * Finds the button whose adapter class matches the active mouse adapter and steps back one,
     * wrapping: with 5 buttons, index 0 goes to 4. doClick(0) presses the button at once, so its
     * own action switches the tool.
     */
    protected void selectPrevMapTool() {
        if (_currentToolsPanel == null) {
            return;
        } 
        MapMouseAdapter mma = viewport().getMapMouseAdapter();
        if (mma == null) {
            return;
        }
        int idx = _currentToolsPanel.findToolButtonIndex(mma.getClass().getName());
        int cnt = _currentToolsPanel.getToolButtonCount();
        if (--idx < 0) {
            idx = cnt - 1;
        }
        JToggleButton btn = _currentToolsPanel.getToolButton(idx);
        if (btn != null) {
            btn.doClick(0);
        }
    }
   
    /**
     * Same lookup as selectPrevMapTool but steps forward, wrapping past the end: with 5 buttons,
     * index 4 goes to 0.
     */
    protected void selectNextMapTool() {
        if (_currentToolsPanel == null) {
            return;
        } 
        MapMouseAdapter mma = viewport().getMapMouseAdapter();
        if (mma == null) {
            return;
        }
        int idx = _currentToolsPanel.findToolButtonIndex(mma.getClass().getName());
        int cnt = _currentToolsPanel.getToolButtonCount();
        if (++idx >= cnt) {
            idx = 0;
        }
        JToggleButton btn = _currentToolsPanel.getToolButton(idx);
        if (btn != null) {
            btn.doClick(0);
        }
    }

    /**
     * Rejects a map when an existing manager glyph has the same name and its map's class is the
     * candidate's class or a superclass of it. With existing class A and candidate subclass B,
     * both named "x", the result is false; existing B and candidate A gives true. Null entries are
     * skipped.
     */
    protected boolean canAddManagerMap(MapObjectInterface map) {
        for (int ii = 0; ii < _managerGlyphList.size(); ii++) {
            MapGlyph mapObj = (MapGlyph) _managerGlyphList.get(ii);
            if (mapObj != null) {
                Class mapClass = map.getClass();
                if (map.getName().equals((mapObj.getName())) && mapObj.getMap().getClass().isAssignableFrom(mapClass)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void paintMap() {
        super.paintMap();
        if (!isPaintEnabled()) {
            return;
        }

        this.repaint();
        this.revalidate();
    }

    @Override
    public boolean addManagerMap(MapObjectInterface map) {
        // Manager maps report edits through modifiedStateChanged, which repaints this panel; the
        // listener is added before the base call.
        if (map instanceof Manager) {
            ((Manager) map).addModifiableListener(this);
        }
        boolean b = super.addManagerMap(map);
        if (b) {
            // Extents are recomputed only when the base class accepted the map.
            updateExtents();
        }
        return b;
    }

    @Override
    public void removeManagerMap(MapObjectInterface mapObject) {
        // Unregisters the listener before the glyph is dropped, so a removed manager no longer
        // triggers repaints.
        if (mapObject instanceof Manager) {
            ((Manager) mapObject).removeModifiableListener(this);
        }
        removeManagerMap2(mapObject);
    }
    
    /**
     * Matches by identity against each glyph's map and acts on the first match only: the glyph is
     * removed and closed, its tools are taken off the current tool panel, and listeners are told
     * the list changed. Extents are not recalculated here.
     */
    public void removeManagerMap2(MapObjectInterface mapObject) {
        if (mapObject ==  null) { return; }
        
        MapGlyph glyphInList = null;
        for (int ii = 0; ii < _managerGlyphList.size(); ii++) {
            glyphInList = (MapGlyph) _managerGlyphList.get(ii);
            if (mapObject == glyphInList.getMap()) {
                _managerGlyphList.remove(glyphInList);
                glyphInList.close();
                if (mapObject instanceof MapObjectInterface2) {
                    _currentToolsPanel.removeMapTools(((MapObjectInterface2) mapObject).getMapTools());
                }
                fireGlyphVectorChanged();
                return;
            }
        }
    }

    @Override
    public void modifiedStateChanged(Modifiable obj, boolean modified) {
        paintMap();
    }

    @Override
    public void setExtents(WorldRect e) {
        _extents.set(e);
    }
    
    @Override
    public void updateExtents() {
        // The workspace must be a MapWorkspace or the cast throws; with no workspace the extents
        // are left unchanged.
        MapWorkspace wksp = (MapWorkspace) AppDaddy.getWorkspace();
        if (wksp == null) {
            return;
        }
        boolean growtoext = wksp.getGrowToExtents();
        WorldRect transformRect = wksp.getExtents();
        
        // The project's coordinate system is used only when the workspace is a Project. If finding
        // or applying the transform throws CRSException, the untransformed workspace extents are
        // used and the error is logged.
        try {
            // Need to use the project crs instead of the display crs.
            // Transform to the display crs.
            CoordinateReferenceSystem projSystem = 
                                (wksp instanceof Project) ? ((Project)wksp).getCoordinateReferenceSystem(): null;
            Transform transform = CRS.getDefault().findTransform(projSystem, 
                                        DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem(), true);
            transformRect = TransformUtility.transformRect(wksp.getExtents(), transform);
        } catch (CRSException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Error converting project extents into display extents.", ex);
        }
        
        _scale.setRegionExtents(transformRect);

        // The region is grown over background, regular and manager glyphs in that order, skipping
        // null entries. The default flag starts true, and the value read after each growth is set
        // again before the next, so the flag carries across all three lists.
        if (growtoext) {
            boolean defaultext = true;
            _scale.setDefaultRegionExtents(defaultext);

            for (int i = 0; i < _backgroundGlyphList.size(); i++) {
                MapGlyph g = (MapGlyph) _backgroundGlyphList.get(i);
                if (g != null) {
                    _scale.setDefaultRegionExtents(defaultext);
                    _scale.growRegionExtents(g.getBounds());
                    defaultext = _scale.isDefaultRegionExtents();
                }
            }
            for (int i = 0; i < _glyphList.size(); i++) {
                MapGlyph g = (MapGlyph) _glyphList.get(i);
                if (g != null) {
                    _scale.setDefaultRegionExtents(defaultext);
                    _scale.growRegionExtents(g.getBounds());
                    defaultext = _scale.isDefaultRegionExtents();
                }
            }
            for (int i = 0; i < _managerGlyphList.size(); i++) {
                MapGlyph g = (MapGlyph) _managerGlyphList.get(i);
                if (g != null) {
                    _scale.setDefaultRegionExtents(defaultext);
                    _scale.growRegionExtents(g.getBounds());
                    defaultext = _scale.isDefaultRegionExtents();
                }
            }
        }

        // After showAll, the resulting region extents become both the maximum and the current
        // extents.
        showAll();
        _maxExtents = _scale.getRegionExtents();
        _extents = _scale.getRegionExtents();
    }
}
