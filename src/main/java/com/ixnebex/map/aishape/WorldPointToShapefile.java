package com.ixnebex.map.aishape;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.io.Identifier;
import hec.map.WorldPointHolder;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.AiShapePointZ;
import hec.map.aishape.AiShapeWriter;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.crs.CoordinateReferenceSystem;

import java.awt.Component;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ProgressMonitor;

/**
 * Class WorldPointToShapefile exports WorldPointHolder objects to
 * shapefiles.
 */
public class WorldPointToShapefile
{
    ProgressMonitor mProgressMonitor = null;
	private boolean _write3dPoints;

	///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    
    /**
     * Constructor WorldPointToShapefile
     */
    public WorldPointToShapefile()
    {
        super();
    }

    /**
     * Method WorldPointToShapefile is the constructor.
     * @param write3dpoints is true to write 3d shapefiles or false to write
     * 2d shapefiles.
     */
	public WorldPointToShapefile(boolean write3dpoints)
	{
		this();
		_write3dPoints = write3dpoints;
	}

	///////////////////////////////////////////////////////////////////////////
    // MEMBER METHODS
    
    /**
     * Sets progress monitor used to report progress.
     * If set to null, progress monitor is ignored.
     */
    public void setProgressMonitor(ProgressMonitor pm)
    {
        mProgressMonitor = pm;
    }
        
    /**
     * Method exportToShapefile exports a WorldPointHolder as a shapefile.
     * @param parent loading dialog, if present, or null.
     * @param worldPointHolder is the WorldPointHolder object to
     * convert to a shapefile.
     * @return always true; write errors are logged.
     */
    public boolean exportToShapefile(Component parent, WorldPointHolder worldPointHolder, Identifier shapefileId)
    {
        return exportToShapefile(parent, worldPointHolder, shapefileId, null);
    }
    
    /**
     * Method exportToShapefile exports a WorldPointHolder as a shapefile.
     * @param parent loading dialog, if present, or null.
     * @param worldPointHolder is the WorldPointHolder object to
     * convert to a shapefile.
     * @return always true; write errors are logged.
     */
    public boolean exportToShapefile(Component parent, WorldPointHolder worldPointHolder, Identifier shapefileId, CoordinateReferenceSystem crs)
    {


		int size = worldPointHolder.getPointCount();

		List<AiShapeFieldDescriptor> fieldDescriptors = worldPointHolder.getFieldDescriptors();


		// The progress step is 10% of the point count, but at least 1. For example, 250 points
		// give a step of 25, and 5 points give 0, raised to 1.
		int TEN_PCT_MARK = (int) (size * 0.1);
		if (TEN_PCT_MARK == 0)
		{
			TEN_PCT_MARK = 1;
		}

		// Set up progress monitor.
		if (mProgressMonitor != null)
		{
			// The point count is added to the existing maximum because setProgress later
			// receives raw point indices.
			mProgressMonitor.setMaximum(mProgressMonitor.getMaximum() + size);
			// Zero delays make the monitor pop up right away instead of waiting to estimate the
			// duration.
			mProgressMonitor.setMillisToDecideToPopup(0);
			mProgressMonitor.setMillisToPopup(0);
			mProgressMonitor.setProgress(1);
		}

    	//create the shapefile
		AiShapeWriter writer = new AiShapeWriter();
		writer.setFileOpener(Project.getCurrentProject());
    	//make a copy of the shapefileId.  we don't want to accidently alter it.
		String newPath = shapefileId.getPath();
		RmaFile f = FileManagerImpl.getFileManager().getFile(newPath);
    	// A new Identifier is built from the path so that setFile does not change the caller's
    	// shapefileId.
    	Identifier id = new Identifier(newPath);
    	id.setFile(f);
    	writer.setIdentifier(id);

    	// shape type 1 is point, 11 is point with z values
    	int type = 1;
    	if (_write3dPoints)
    	{
    		type = 11;
    	}

    	writer.setShapeType(type);
    	try
		{
			writer.init(fieldDescriptors);
    	AiShapePoint point = null;

		//add each point to the shapefile along with it's attributes.
    	for (int ii = 0; ii < size; ++ii)
    	{
    		if ((ii % TEN_PCT_MARK == 0) && mProgressMonitor != null)
    		{
    			mProgressMonitor.setNote("Computing " + ii + " of " + size + " points.");
    			mProgressMonitor.setProgress(ii);
    		}
    		List<Field> fields = worldPointHolder.getFields(ii);
    		// The array is sized to the descriptor count; if the holder returns fewer fields the
    		// remaining slots stay null, and more fields give a longer array.
    		Attribute attr = new Attribute(ii + 1, fields.toArray(new Field[fieldDescriptors.size()]));
    		Object o;
			// Create the 'AiShapePoint' object, containing the point data and the
			// 'Attribute' object containing attributes for this point, and
			// append it to the shapefile
    		if (_write3dPoints)
    		{
    			// Type 11 writes points with z values and must match the AiShapePointZ built here;
    			// type 1 pairs with AiShapePoint.
    			o = new AiShapePointZ(ii + 1, worldPointHolder.getPointAt(ii));
    		}
    		else
    		{
    			o = new AiShapePoint(ii + 1, worldPointHolder.getPointAt(ii));
    		}


    		((AiShapePoint)o).setAttribute(attr);
    		if (crs != null)
    		{
    			writer.setCoordinateReferenceSystem(crs);
    		}
			writer.appendShape((AiShapeObject) o, attr);
    	}
    	if (mProgressMonitor != null)
    	{
    		mProgressMonitor.setNote("Writing Shapefile Data");
    	}
    	//close all files
    	writer.closeFiles();
		}
		catch (IOException e)
		{
			// An IOException is only logged and the method still returns true, so the caller
			// cannot tell that the write failed.
			Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
			try
			{
				writer.closeFiles();
			}
			catch (Exception ex)
			{
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
    	
    	return true;

    }

}
