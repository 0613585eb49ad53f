/*
 * Builds a stream alignment report in a ReportsFrame. Without a manager proxy, the alignment comes
 * from the active map window's stream alignment glyph. With a proxy, it comes from the loaded
 * manager, if that manager implements StreamAlignmentIfc. When no alignment is found, only a
 * console message is printed.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

import hec.map.MapGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.watershed.client.ReportsFrame;

import java.awt.event.ActionEvent;

/**
 * <p>Action used to invoke report from the Browser.</p>
 */

public class StreamsReportAction extends BrowserAction {

	/**
	 * May be null, which switches the lookup to the active map window.
	 */
	private ManagerProxy _proxy;

    public StreamsReportAction(ManagerProxy streamProxy ) {
        super(BrowserI18n.getI18n("StreamAlignment.Report.Action"), null, "streamsReportAction");
		_proxy = streamProxy;
        setNeedsProject(true);
    }


	public void actionPerformed(ActionEvent e) {
		StreamAlignmentIfc alignment = null;
            try {
                if (_proxy == null) {
	                MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
	                if (map != null) {
	                    MapGlyph alignGlyph = map.getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName());
	                    if (alignGlyph != null) {
	                        // The glyph's map object is cast directly. A glyph found by its
	                        // StreamAlignmentGlyph class name is taken to hold a
	                        // StreamAlignmentIfc.
	                        alignment = (StreamAlignmentIfc)alignGlyph.getMap();
	                    }
	                }
                }
                else {
		            Manager mgr = _proxy.loadManager();
					// A loaded manager of any other type leaves alignment null, so the method
					// returns without a report.
					if(mgr instanceof StreamAlignmentIfc){
		                alignment = (StreamAlignmentIfc)mgr;
					}
                }
                if (alignment == null) {
                    System.out.println("actionPerformed:failed to find StreamAlignment");
                    return;
                }
                // The wait cursor is set only after an alignment is found. The finally block still
                // resets to the default cursor on the early return and when building the report
                // throws.
                Browser.getBrowserFrame().setWaitCursor();
                ReportsFrame rf = new ReportsFrame(Browser.getBrowserFrame());
                rf.makeStreamReport(alignment);
                rf.setVisible(true);
            }
            finally {
                Browser.getBrowserFrame().setDefaultCursor();
            }
	}
}
