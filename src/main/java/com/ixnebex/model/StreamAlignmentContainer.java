/*
 * Wraps one BaseStreamAlignment so it can act as a project manager and a map object. Nearly every
 * reach, node, junction and search call is passed straight to the wrapped alignment. This class
 * adds the file binding, a map identifier, name syncing and a loaded flag. setFile points the map
 * identifier at the file and clears both the identifier and the loaded flag, so the next load or
 * readData reads the new file through getIdentifier(). saveData writes through that same
 * identifier. The map tool set is static, so all instances share it.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.ui.StreamMapTool;
import com.ixnebex.ui.StreamNodeMapTool;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.streamAlignment.BaseStreamAlignment;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Vector;

/**
 * This is a GUI wrapper class around a basic BaseStreamAlignment
 *
 */

public class StreamAlignmentContainer extends AbstractManager implements StreamAlignmentIfc, MapObjectInterface2 {
	/**
	 * Static, so every container returns this same tool set from getMapTools; the stream and node
	 * tools are added once, when the class is first loaded.
	 */
	private final static MapToolSet _mapTools = new MapToolSet();
	static {
		_mapTools.addMapTool(new StreamMapTool());
		_mapTools.addMapTool(new StreamNodeMapTool());
	}
	/**
	 * Created once in the constructor and never replaced, so the delegate methods can call it
	 * without a null check.
	 */
	private final BaseStreamAlignment _alignment;
	/**
	 * Marked transient, so Java serialization skips it; setMapIdentifier and setName change this
	 * object in place instead of replacing it.
	 */
	private final transient MapIdentifier _mapId;
	int _nextLineIndex = 0;
	int _nextNodeIndex = 0;
	int _nextJuncIndex = 0;
	/**
	 * Set only when readFile reports success; load skips reading while it is true, and setFile and
	 * reload clear it.
	 */
	private boolean _loaded;

	public StreamAlignmentContainer() {
		super();
		_alignment = new BaseStreamAlignment();
		_mapId = new MapIdentifier();
		// The default name comes from a localized resource key, so its text depends on the active
		// locale.
		_alignment.setName(ProjectI18n.getI18n("StreamAlignment.Information").getText());
	}

	/**
	 * Listeners are registered on the wrapped alignment, so they receive its property changes
	 * directly rather than events sent by this container.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_alignment.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		_alignment.removePropertyChangeListener(listener);
	}

	public void connectAlignment(double tol) {
		_alignment.connectAlignment(tol);
	}

	public Vector getElementVector() {
		return _alignment.getElementVector();
	}

	public Vector getNodeVector() {
		return _alignment.getNodeVector();
	}

	public StreamAlignmentProps getDrawProp() {
		return _alignment.getDrawProp();
	}

	public Vector getJunctionVector() {
		return _alignment.getJunctionVector();
	}

	public StreamElement newStreamElement() {
		return _alignment.newStreamElement();
	}

	public StreamNode newStreamNode(StreamElement reach) {
		return _alignment.newStreamNode(reach);
	}

	public void deleteStreamNode(StreamNode n) {
		_alignment.deleteStreamNode(n);
	}

	public StreamJunction newStreamJunction() {
		return _alignment.newStreamJunction();
	};

	public StreamElement findNearestReach(WorldPt pt, WorldPt closePt) {
		return _alignment.findNearestReach(pt, closePt);
	}

	public StreamElement findNearestReach(WorldPt pt, WorldPt closePt, double[] bestDistance) {
		return _alignment.findNearestReach(pt, closePt, bestDistance);
	}

	public StreamElement findReach(WorldPt pt, double tol) {
		return _alignment.findReach(pt, tol);
	}

	public StreamElement findReach(WorldPt pt, double tol, StreamElement reach) {
		return _alignment.findReach(pt, tol, reach);
	}

	public StreamElement findReach(String name) {
		return _alignment.findReach(name);
	}

	public StreamElement findReach(int uid) {
		return _alignment.findReach(uid);
	}

	public boolean deleteReach(String name) {
		return _alignment.deleteReach(name);
	}

	public boolean deleteAll() {
		return this._alignment.deleteAll();
	}

	public StreamElement getReach(int i) {
		return _alignment.getReach(i);
	}

	public StreamJunction getJunction(int i) {
		return _alignment.getJunction(i);
	}

	public StreamElement createReach(StreamPolyLine pl, double tol) {
		return _alignment.createReach(pl, tol);
	}

	public void connectReach(StreamElement reach, double tol) {
		_alignment.connectReach(reach, tol);
	}

	public boolean connectNode(StreamElement reach, StreamNode node, double tol) {
		return _alignment.connectNode(reach, node, tol);
	}

	public void updateJunctionLocations() {
		_alignment.updateJunctionLocations();
	}

	public StreamNode findStreamNode(StreamElement reach, WorldPt pt, double tol) {
		return _alignment.findStreamNode(reach, pt, tol);
	}

	public StreamNode findNearestStreamNode(StreamElement reach, WorldPt pt) {
		return _alignment.findNearestStreamNode(reach, pt);
	}

	public StreamNode findDownstreamNode(StreamElement reach, double eps) {
		return _alignment.findDownstreamNode(reach, eps);
	}

	public StreamNode findUpstreamNode(StreamElement reach, double eps) {
		return _alignment.findUpstreamNode(reach, eps);
	}

	public boolean removeReachFromJunction(String name, boolean deleteGeometry) {
		return _alignment.removeReachFromJunction(name, deleteGeometry);
	}

	/**
	 * Always returns true and ignores lockState, so callers never see a lock fail.
	 */
	public boolean setLocked(int lockState) {
		return true;
	} // locking is not used right now

	public String getStreamSegmentsByNodes(Vector nodeIds, Vector upstreamDirs, Vector streamIds) {
		return _alignment.getStreamSegmentsByNodes(nodeIds, upstreamDirs, streamIds);
	}
	public StreamJunction findStreamJunction(StreamElement reach, WorldPt pt, double tol) {
        return _alignment.findStreamJunction(reach, pt,tol);
    }

	public int getNextLineIndex() {
		return _alignment.getNextLineIndex();
	}

	public String getNextDefaultElementName() {
		return _alignment.getNextDefaultElementName();
	}

	public StreamNode getNode(int i) {
		return _alignment.getNode(i);
	}

	/**
	 * Passes id to the existing _mapId object; the field itself keeps the same instance because it
	 * is final.
	 */
	public void setMapIdentifier(MapIdentifier id) {
		_mapId.setIdentifier(id);
	}

	public MapIdentifier getMapIdentifier() {
		return _mapId;
	}

	public String getName() {
		return _alignment.getName();
	}

	/**
	 * Sets the same name on the alignment and on the map identifier, so the manager and the map
	 * show the same label.
	 */
	public void setName(String name) {
		if (_alignment != null)
			_alignment.setName(name);
		if (_mapId != null)
			_mapId.setName(name);
	}

	@Override
    public void setFile(RmaFile file) {
        super.setFile(file);
        if (file != null) {
            _mapId.setPath(file.getAbsolutePath());
        }
        // Clearing _loaded after the identifier reset makes the next load() read the new file
        // instead of returning early.
        this.setIdentifier(null); // set to null so getIdentifier() will create one from file
        _loaded = false;
    }
	
	public String getDescription() {
		return _alignment.getDescription();
	}

	public void setDescription(String d) {
		if (_alignment != null)
			_alignment.setDescription(d);
	}

	/*
	 * Ignored; the extent always comes from the alignment itself
	 */
	public void setExtent(WorldRect e) {
	}

	public WorldRect getExtent() {
		return _alignment.getExtent();
	}

	/**
	 * If readFile returns false the flag stays false, so a later call tries again; an IOException
	 * goes to the caller without changing the flag.
	 */
	public void load() throws IOException {
		if (_loaded)
			return;
		if (_alignment.readFile(this.getIdentifier()))
			_loaded = true;
	}

	/**
	 * Errors are printed, not thrown, and the result is the loaded flag, so a container that is
	 * already loaded returns true without reading.
	 */
	@Override
	public boolean readData() {
		try {
			this.load();
		} catch (IOException ioe) {
			System.out.println("readData:Error reading stream alignment file " + this.getFile() + " Error:" + ioe);
		}
		return _loaded;
	}

	@Override
	public boolean saveData() {
		// Writes through getIdentifier(); only on success does it send the saved message and clear
		// the modified flag.
		boolean rv = _alignment.writeFile(this.getIdentifier());
		if (rv) {
			this.managerSavedMessage(true);
			this.setModified(false);
		}
		return rv;
	}

    /**
     * Writes to a new Identifier built from the given file. The manager's own file and modified
     * flag are left unchanged, so this acts like writing a copy.
     */
    @Override
    public boolean saveData(RmaFile file) {
        Identifier id = new Identifier(file.getPath());
        id.setFile(file);
        boolean rv = _alignment.writeFile(id);
        if (rv) {
            this.managerSavedMessage(true, file.getPath());
        }
        return rv;
    }

	public void unload() {
		_alignment.unload();

	}

	public MapToolSet getMapTools() {
		return _mapTools;
	}

	public String toString() {
		return getName();
	}

	// forces the data to be read again
	public void reload() {
		// Clearing the flag first is what makes load() read the file again. The alignment's
		// current contents are not unloaded before that read.
		_loaded = false;
		this.readData();
	}

	public String getManagerType() {
		return ProjectI18n.getI18n("ManagerType.StreamAlignment").getText();
	}

	public StreamAlignmentIfc getAlignment() {
		return _alignment;
	}
	
	/**
	 * The alignment's own CRS comes first, then the project's CRS; the result is null when neither
	 * is set.
	 */
	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
	    if ((_alignment != null) && (_alignment.getCoordinateReferenceSystem() != null)){
	        return _alignment.getCoordinateReferenceSystem();
	    } else if (getProject() != null) {
	        return getProject().getCoordinateReferenceSystem();
        }
	    
	    return null;
	}
	
	/**
	 * Only the alignment is updated. After setting null, the getter falls back to the project's
	 * CRS.
	 */
	public void setCoordinateReferenceSystem (CoordinateReferenceSystem inCRS) {
	    if (_alignment != null) {
	        _alignment.setCoordinateReferenceSystem(inCRS);
	    }
	}

  
}
