package com.ixnebex.io;

import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.ArrayContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.DataContainer;
import hec.io.DssFileContainer;
import hec.io.PairedDataContainer;
import hec.io.StoreOption;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.annotation.Scriptable;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

/**
 * DssFileManager Interface class used by all DssFileManager classes.
 *
 */
public interface DssFileManager
{

	/**
	 * Writes nValues doubles from dValues as a time series record at the identifier's file and
	 * pathname. bForceStore asks for the store to go ahead even when the record is not already
	 * present. The int result is a write status.
	 */
	@Scriptable
	int writeTS( DSSIdentifier fileAndPath, double[] dValues, int nValues, boolean	bForceStore );

	/**
	 * Reads the record named by fileAndPath into an array container.
	 */
	@Scriptable
	DSSArrayContainer read( DSSIdentifier fileAndPath );

	/**
	 * Tests only whether the DSS file at path exists, not any record inside it.
	 */
	@Scriptable
	boolean doesDSSFileExist( String path );
	/**
	 * Tests for a single pathname inside the named file. Unlike exists(DSSIdentifier), this takes
	 * the file and pathname as separate strings.
	 */
	@Scriptable
	boolean recordExists( String fileName, String pathname );

	/**
	 * checks to see if file and pathname are there.
	 * @param id is the dss identifier with file name and pathname
	 * @return true if file and identifier both exist
	 */
	@Scriptable
	boolean exists( DSSIdentifier id );

	/**
	 * cleanDSSFileName used to remove slashes (/) and colons (:) so it's a valid filename
	 * @param fileName String contains filename to clean
	 * @return String with leading slashes and colons removed 
	 */
	String cleanDSSFileName( String fileName );

	/**
	 * close dss file
	 * @param dssFileName String contains file name of file to close
	 */
	@Scriptable
	void close( String dssFileName );

	/**
	 * getNumberOfRecords
	 * @param dssFileName String contains dss file name
	 * @return int number of records in a file
	 */
	@Scriptable
	int getNumberOfRecords( String dssFileName );

	/**
	 * getRecordType
	 * @param dssFileName String contains dss file name
	 * @param pathname String contains dss path name to get record type of.
	 * @return int record type as defined in {@link hec.heclib.dss.HecDSSFileAccess}
	 */
	@Scriptable
	int getRecordType( String dssFileName, String pathname );
	/**
	 * Same lookup as getRecordType(String, String), with the file name and pathname taken from the
	 * identifier.
	 */
	@Scriptable
	int getRecordType( DSSIdentifier id );

	/**
	 * getRecordInfo
	 * @param dssFileName String contains dss file name
	 * @param pathname String contains dss path name to get info about
	 * @return HecDSSRecordInfo containing information about record.
	 */
	@Scriptable
	HecDSSRecordInfo getRecordInfo( String dssFileName, String pathname );

	/**
	 * searchDSSPaths
	 * @param fileAndPath DSSIdentifier of file and path name
	 * @return Vector of String containing paths
	 */
	@Scriptable
	Vector searchDSSPaths( DSSIdentifier fileAndPath );

	/**
	 * Writes nNumberCurves curves that share one X array. dYValues[c][n] is the nth value of curve
	 * c, so each row must hold at least nValues entries.
	 */
	@Scriptable
	int writePD( DSSIdentifier fileAndPath, double[] dXValues, double[][] dYValues, int nNumberCurves, int nValues, boolean bForceStore );

	/**
	 * Writes a single curve, with the X and Y values taken from HecDoubleArray holders instead of
	 * raw arrays.
	 */
	@Scriptable
	int writePD( DSSIdentifier fileAndPath, HecDoubleArray dXValues, HecDoubleArray dYValues, boolean bForceStore );

	/**
	 * Writes a single curve made of the first nValues entries of dXValues and dYValues.
	 */
	@Scriptable
	int writePD( DSSIdentifier fileAndPath, double[] dXValues, double[] dYValues, int nValues, boolean bForceStore );

	/**
	 * Writes one curve per element of dYValues against the shared X array.
	 */
	@Scriptable
	int writePD( DSSIdentifier fileAndPath, HecDoubleArray dXValues, List dYValues, boolean bForceStore );

	/**
	 * Writes one curve per element of dYValues, each using the first nValues X entries.
	 */
	@Scriptable
	int writePD( DSSIdentifier fileAndPath, double[] dXValues, List dYValues, int nValues, boolean bForceStore );

	/**
	 * Writes a single curve with curve labels taken from sLabels.
	 */
	@Scriptable
	int writePD( DSSIdentifier fileAndPath, double[] dXValues, double[] dYValues, int nValues, String [] sLabels, boolean bForceStore );

	/**
	 * copies records found in pathNames from sourceFileName to destFileName
	 * @param sourceFileName dss file name to copy records from
	 * @param destFileName dss file name to copy records into
	 * @param pathNames List of pathnames as string objects in dss file.
	 * @return int specifying number of records copied.
	 */
	@Scriptable
	int copyRecordsInto( String sourceFileName, String destFileName, List pathNames );

	/**
	 * writePD - writes multiple curves to a PD
	 * @param fileAndPath - DSSIdentifier containing file name and pathname
	 * @param dXValues - double[] array containing X data
	 * @param dYValues - double[][] curve data organized by data[0][n] where [0] is the first curve and n is the nth value
	 * @param nNumberCurves - int number of curves in dYValues
	 * @param nValues - int number of values in a curve
	 * @param sXUnits - String x units (only use first 11 char)
	 * @param sYUnits - String y unit (only use first 11 char)
	 * @param sXType - String x type companion for units.
	 * @param sYType - String y type companion for units.
	 * @param lLabels - List of String labels for each curve
	 * @param bForceStore boolean true if store regardless if record doesn't exist create.
	 * @return int status for write operation
	 */
	@Scriptable
	int writePD( DSSIdentifier fileAndPath, double[] dXValues, double[][] dYValues,
	             int nNumberCurves, int nValues, String sXUnits,
	             String sYUnits, String sXType, String sYType, List lLabels, boolean bForceStore );

	/// Read all the Grids in a dss file.
	Vector getGriddedData( DSSIdentifier fileAndPath ) throws RemoteException;
	/// Read all the Grids in a dss file with the option to cancel reading data.
	Vector getGriddedData( DSSIdentifier fileAndPath, boolean readData );
	
	/**
	 * Writes the grid data to a dss file.
	 * @param fileAndPath
	 * @param gridInfo
	 * @param geoData
	 */
	int storeGriddedData( DSSIdentifier fileAndPath, GridInfo gridInfo, GridData geoData );

	/** 
	 * Copy a dss grid record from one location to another.
	 * Allows for vertical datum conversion within the same file
	 * @param source The DSSIdentifier of the dss grid record to copy
	 * @param dest The DSSIdentifier where the grid is to be copied to.
	 * @return true if Grid copied or if source/dest are in memory, false 
	 * otherwise. 
	 */	
	boolean copyGriddedRecord(DSSIdentifier source, DSSIdentifier dest );

	/**
	 * Returns the minimum and maximum of the grids
	 * @param grids Data to be displayed
	 * @return { min, max} of grids
	 */
	double[] getGriddedDataMinMax( Vector grids );

	/**
	 * renameRecords in fileName
	 * @param fileName String full path to a dss file
	 * @param oldPathnames Vector containing strings with full paths from fileName
	 * @param newPathnames Vector containing strings with full paths from fileName. This is an appendage to old pathname 
	 * @return status int as specified in Identifier constants.
	 */
	@Scriptable
	int renameRecords( String fileName, Vector<String> oldPathnames, Vector<String> newPathnames );

	/**
	 * searchDSSPaths does a regular expression check on pathnames in a file with a user specified
	 * string using regular expressions.
	 * @param fileAndPath DSSIdentifier containing file name and regular expression
	 * @param regex String containing regular expression used by the dssfile to search recordnames in a file.
	 * @return Vector list of strings containing pathnames in a file that match regex.
	 */
	@Scriptable
	Vector<String> searchDSSPaths( DSSIdentifier fileAndPath, String regex );

	/**
	 * Searches specified DSS recordNames File for strings with <code>A Part</code> = APart and
	 * <code>C part</code> = CPart
	 * @param fileAndPath DSSIdentifier with record type or null
	 * @param APart String
	 * @param BPart String
	 * @param CPart String
	 * @param DPart String
	 * @param EPart String
	 * @param FPart String
	 * @return Vector containing strings with paths that match.
	 */
	public Vector searchDSSPaths( DSSIdentifier fileAndPath, String APart, String BPart, String CPart, String DPart, String EPart, String FPart );
	
	/**
	 * Returns a list of within files (as strings) specified by filename
	 * located with collection names from specified DSS file
	 * @param fileAndPath DSSIdentifier of the Dss file to get collection names from
	 * @return String[] of collection names
	 */
	String[] getCollectionList( DSSIdentifier fileAndPath );
	
	/**
	 * Returns a list of within files (as Strings) specified by filename
	 * located with collection sequence from specified DSS file
	 * @param fileAndPath DSSIdentifier of the specific DSS file to get the collection
	 * sequence list
	 * @return String[]
	 */
	String[] getCollectionSequenceList( DSSIdentifier fileAndPath );
	
	/**
	 * Returns the total number of files (sequence and collections) located
	 * within filename of specified DSS file
	 * @param fileAndPath DSSIdentifier of the specific DSS file to get number of collection
	 * sequence
	 * @return int total number of collections and collection
	 * sequence total within filename
	 */
	int getCollectionSize( DSSIdentifier fileAndPath );
	
	/**
	 * Used to write a data container
	 * @param dc DataConatainer  containing info to write
	 * @return status of write, 0 for good, less than 0 for bad.
	 */
	@Scriptable
	int write( DataContainer dc );

	/**
	 * Reads paired data
	 * @param fileAndPath DssIdentifier containing file name and paired data record name
	 * @return List of HecDataManager or PairedData that contains the paired data record.
	 */
	@Scriptable
	List readPD( DSSIdentifier fileAndPath );

	/**
	 * Reads time series data
	 * @param fileAndPath DssIdentifier containing file name and time series record name
	 * @param bReadAllData Boolean when set to true read all data otherwise don't.
	 * @return TimeSeriesContainer representing singular time series data
	 */
	@Scriptable
	TimeSeriesContainer readTS( DSSIdentifier fileAndPath, boolean bReadAllData );

	/**
	 * Read text data
	 * @param fileAndPath DSSIdentifier containing filename and text record name
	 * @return TextContainer containing text info
	 */
	@Scriptable
	TextContainer readTextData( DSSIdentifier fileAndPath );

	/**
	 * Read paired data in container
	 * @param fileAndPath fileName and recordName as DSSIdentifier
	 * @return DSSPairedDataContainer class
	 */
	@Scriptable
	DSSPairedDataContainer readPDContainer( DSSIdentifier fileAndPath );

	/**
	 * Read paired data into a PairedDataContainer
	 * @param fileAndPath DSSIdentifier of file name and path name
	 * @return PairedDataContainer if record is regular paired data, returns null of not regular paired data
	 */
	@Scriptable
	PairedDataContainer readPairedDataContainer( DSSIdentifier fileAndPath );

	/**
	 * readArrayContainer
	 * @param fileAndPath DSSIdentifier containing proper record type
	 * @return ArrayContainer if ArrayContainer is contained within DSS file otherwise return null
	 */
	@Scriptable
	ArrayContainer readArrayContainer( DSSIdentifier fileAndPath );

	/**
	 * Read Paired Data labels
	 * @param fileAndPath the dss file name and path containing the labels
	 * @return a Vector of Strings, one label for each curve of the paired data
	 */
	@Scriptable
	List readPDLabels( DSSIdentifier fileAndPath );

	/**
	 * Get the Times of the time series.
	 *
	 * @param fileAndPath DSSIdentifier containing fileName and pathname of
	 *         time series record
	 * @param nNumValues int  of number of values to read
	 * @return HecTime[] of times representing the first and last value
	 *         read. If no values read, then both hectimes are set to
	 *         zero.
	 */
	@Scriptable
	HecTime[] getTSTimeRange( DSSIdentifier fileAndPath, int nNumValues );

	/**
	 * Get the units of a record
	 * @param fileAndPath DSSIdentifier containing file name and pathname
	 * @return String units of the record
	 */
	@Scriptable
	String getUnits( DSSIdentifier fileAndPath );

	/**
	 * Copy a dss file
	 * @param sourceFileName dss file name to copy from
	 * @param destFileName dss file name to copy to
	 * @return true if copied
	 */
	@Scriptable
	boolean copyFile( String sourceFileName, String destFileName );

	/**
	 * Delete records from a dss file
	 * @param fileName String full path to a dss file
	 * @param pathnames Vector containing pathnames to delete
	 * @return status of delete
	 */
	@Scriptable
	int delete( String fileName, Vector<String> pathnames );

	/**
	 * Duplicate records in a dss file
	 * @param fileName String full path to a dss file
	 * @param oldPathnames Vector containing pathnames to duplicate
	 * @param newPathnames Vector containing pathnames of the duplicates
	 * @return status of duplicate
	 */
	@Scriptable
	int duplicateRecords( String fileName, Vector<String> oldPathnames, Vector<String> newPathnames );

	/**
	 * Writes time series using storage options specified
	 * @param tsContainer containing time series data
	 * @param storeOption used to indicate how to store time series data
	 */
	int writeTS( TimeSeriesContainer tsContainer, StoreOption storeOption );

	/// Get the condensed catalog of a dss file.
	Vector<CondensedReference> getCondensedCatalog( String sFilename );

	/**
	 * Get the file data from the record specified by 
	 * DSSIdentifier.
	 * @param fileAndPath DSSIdentifier containing file name and internal file location.
	 * @return DssFileContainer or null. 
	 */
	DssFileContainer readFileData( DSSIdentifier fileAndPath );

	/**
	 * Reads the record at fileAndPath into a general DataContainer, whatever kind of record it is.
	 */
	DataContainer readDataContainer( DSSIdentifier fileAndPath );

	/// Write text to the dss file
	int writeTextData( DSSIdentifier fileAndPath, String text );

	/**
	 * Writes an array container. The container supplies its own file and pathname, since no
	 * identifier is passed.
	 */
	int writeArrayContainer( ArrayContainer container);

}
