package com.ixnebex.client;

import com.ixnebex.animation.AnimationFrameToJpeg;
import com.ixnebex.animation.event.DateProgressListener;

import java.awt.Component;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * BrowserAnimationFrameToJpeg  - a subclass of {@link AnimationFrameToJpeg}
 *	is used by the Browser to create a series of JPEG images out of the current
 *	animation frames.  It is used to build jpeg that can be converted to a 
 *  movie of the data on the map.
 *
 */
public class BrowserAnimationFrameToJpeg extends AnimationFrameToJpeg implements DateProgressListener {
    
    /**
     * constructor
     * @param  cl list of components representing map windows.
     */
    public BrowserAnimationFrameToJpeg (List<Component> cl) {
        super(cl);
    }
    
    /**
     * @see com.ixnebex.animation.AnimationFrameToJpeg#getPreferencesNode(String c)
     */
    protected Preferences getPreferencesNode (String a) {
        // Preference nodes come from the running Browser frame, so a frame must exist before this
        // is called.
        BrowserPreferences root;
        Preferences node;
        
        root = Browser.getBrowserFrame ().getPreferences ();
        // The node is looked up under the root by the key the base class passes in.
        node = root.getNode (a);
        return (node);
    }
}
