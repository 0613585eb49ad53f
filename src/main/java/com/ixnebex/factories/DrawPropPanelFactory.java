/*
 * Keeps a static map from draw-property data classes to panel classes and builds a fresh panel per
 * request, keyed by the data object's exact runtime class, so subclasses of a registered class get
 * no panel.
 */
package com.ixnebex.factories;

import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.ui.DrawPropPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a <code>DrawPropPanel</code> for the <code>AbstractDrawPropData</code>. 
 */
public class DrawPropPanelFactory {
    private static Map _panelMap = new HashMap();    
    
    /**
     * Creates the <code>DrawPropPanel</code> for this <code>AbstractDrawPropData</code>
     * @param dpData
     * @return DrawPropPanel which can be null.
     */
    public static DrawPropPanel getPanel (AbstractDrawPropData dpData){
        if (dpData == null){
            return null;
        }
        Class panelCls = (Class) _panelMap.get(dpData.getClass());
        if (panelCls == null){
            return null;
        } 
        Object obj;
        try {
            // Requires an accessible no-argument constructor.
            obj =  panelCls.newInstance();
        } catch (InstantiationException e) {
            System.out.println("getPanel:InstantiationException " + e);
            return null;    
        } catch (IllegalAccessException e) {
            System.out.println("getPanel:IllegalAccessException " + e);
            return null;
        }
        if (obj instanceof DrawPropPanel){
            DrawPropPanel panel = (DrawPropPanel) obj;
            return panel;
        }
        return null;
    }
    
    /**
     * A later mapping for the same data class replaces the earlier one; panel classes are not
     * checked here, so a non-panel class makes getPanel return null.
     */
    public static void addPanelMapping(Class drawPropDataClass,Class drawPropPanelClass){
        _panelMap.put(drawPropDataClass,drawPropPanelClass);
    }
}
