package com.ixnebex.model;

import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.model.StreamElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * Node object used to model a point in a river system.
 */
public class Node extends NamedType
{
    public final static int OUTFLOW=0;
    public final static int INFLOW=1;

    // The manager object this node is associated with 
    private Manager _manager=null;

    /**
     * The point location in space.
     */
    protected WorldPt _location = new WorldPt();
    /**
     * Both -1 and Integer.MIN_VALUE mean no stream; setStream(null) uses the latter.
     */
    protected int _streamIndex = -1;
    protected transient StreamElement _stream = null;
    /**
     * Negative infinity marks station and stream coordinate as not yet computed.
     */
    protected double _station = Double.NEGATIVE_INFINITY;
    protected double _streamCoord = Double.NEGATIVE_INFINITY;

    /*------------------------------------------------------------*/	

    //! constructor
    /*----------------------------------------------------------*/
    public Node(){}
    /**
     * Constructor taking the owning manager and index.
     * 
     * @param sys The Manager object this node is associated with
     * @param idx The index of this node in it's parent container object.
     */
    public Node(Manager sys, int idx)
    {
    	
        _manager=sys;
        // _index belongs to the superclass; this is the node's position in its owning container.
        _index = idx;
    }

    //! Sets the stream and its index - Shallow Copy
    /*----------------------------------------------------------*/	
    public void setStream(StreamElement s)
    {
    		_stream = s;
    		if (s != null){
    			_streamIndex = s.getIndex();
    		}
    		else{
    			// Clearing the stream also clears the index, so getStreamIndex never points to a
    			// stream that was removed.
    			_streamIndex = Integer.MIN_VALUE;
    		}

    }

    //! Set's the Stream Index
    /*----------------------------------------------------------*/	
    public void setStreamIndex(int idx)
    {
        _streamIndex=idx;
    }
   

    /**
     * This method is for shallow copy of nodes.
     * @param coord
     */
    public void setStreamCoord(double coord){
    	_streamCoord = coord;
    }
    
    /**
     * This method is for shallow copy of nodes.
     * @param coord
     */
    public void setStreamStation(double coord){
    	_station = coord;
    }

    /**
     * Set the point location of the node.
     * @param pt The point location to set.
     */
    public void setLocation(WorldPt pt){
    	// A null location is ignored, so _location is never null and writeData can call toString
    	// on it.
    	if (pt == null)
    		return;
    	
    	_location = pt;
    }

	/**
	 * Name setter override.
	 */
	public void setName(String name){
		_name = name;
	}
    
    //Methods -- Getters

	/**
	 * Sets the field value directly, falling back to the superclass on failure.
	 */
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try{
			// Direct reflective write; access or type failures are handed to the superclass rather
			// than raised.
			fld.set(this, fobj);
			return true;
		}
		catch(IllegalAccessException iae){
			return super.setFieldObject(fld, fobj);
		}
		catch (IllegalArgumentException iae){
			return super.setFieldObject(fld, fobj);
		}
	}    
	
	/**
	 * gets the node stream index
	 * @return the node stream index
	 */
	public int getStreamIndex(){
		return _streamIndex;
	}
	
	/**
	 * gets the node stream coordinate
	 * @return double
	 */
	public double getStreamCoord(){
		return _streamCoord;
	}
	/**
	 * gets the node stream station
	 * @return double
	 */
	public double getStreamStation(){
		return _station;
	}
    
    /***
     * Return the location WorldPt of the node.
     * 
     * @return The point location of this node.
     */
    public WorldPt getLocation()
    {
    	return _location;
    }

    
	/**
	 * Reads the field value directly, falling back to the superclass on failure.
	 */
	public Object getFieldObject(Field fld)
	{
		try{
			
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException iae){
			return super.getFieldObject(fld);
		}
	}	    
	
    //Methods - Data Saving and Reading
	public boolean readData(BufferedReader input)
	//----------------------------------------------------------------------
	// this is where we read our node data from file...
	//----------------------------------------------------------------------
	{
		String line;
		String type;
		String param;
		
		try{
			line = input.readLine();
			
			while (line != null){
				if (line.length() == 0){
					line = input.readLine();
					continue;
				}
				
				// Reading stops at the first nonblank line without "Node", which belongs to the
				// next record; that line has already been consumed from the reader.
				if (line.indexOf("Node") < 0){
					return true;
				}
				type = RMAIO.getType(line, "=");
				param = RMAIO.getParam(line, "=").trim();

				// The terminator line written by writeData ends the record; blank lines within it
				// are skipped.
				if (type.compareTo("Node End") == 0){
					return true;
				}
				// Unknown keys are ignored by assignParameter, so new keys stay readable by this
				// parser.
				assignParameter(type, param);
				
				line = input.readLine();
			}
		}
		catch (IOException ioe){
			return false;
		}	
		return true;
	}
	
	public boolean writeData(BufferedWriter out)
	//----------------------------------------------------------------------
	// this is where we write our node data to file...
	//----------------------------------------------------------------------
	{
		try{
			out.write("Node Name=" + getName());
			out.newLine();
			
			out.write("Node Description=" + getDescription());
			out.newLine();
			
			out.write("Node Location=" + _location.toString());
			out.newLine();
			
			// Key text must match assignParameter exactly, including the underscore, or the value
			// is dropped on reading.
			out.write("Node _streamIndex=" + _streamIndex);
			out.newLine();
			
			out.write("Node Station=" + RMAIO.toString(_station));
			out.newLine();
			
			out.write("Node StreamCoord=" + RMAIO.toString(_streamCoord));
			out.newLine();
			
			out.write("Node End=");
			out.newLine();
			
		}
		catch (Exception e){
			System.out.println("Error writing node data");
			return false;
		}
		return true;
	}
	
	
	protected void assignParameter(String type, String param)
	{
		if (type.compareTo("Node Name") == 0){
			setName(param);
		}
		else if (type.compareTo("Node Description") == 0){
			setDescription(param);
		}
		else if (type.compareTo("Node Location") == 0){
			// Parses into the existing point, so the location object is updated in place rather
			// than replaced.
			_location.parseString(param);
		}
		else if (type.equals("Node _streamIndex")){
			_streamIndex = RMAIO.parseInt(param);
		}
		else if (type.equals("Node Station")){
			_station = RMAIO.parseDouble(param);
		}
		else if (type.equals("Node StreamCoord")){
			_streamCoord = RMAIO.parseDouble(param);
		}
	}
}
