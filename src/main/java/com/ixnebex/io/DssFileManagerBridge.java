/*
 * Adapts one of two backends to the DssManagerBridge calls: a DSSManager or a local
 * DssFileManager, chosen by which constructor ran. Each constructor sets only its own field and
 * leaves the other null. Every method tries the DSSManager first and falls back to the
 * DssFileManager.
 */
package com.ixnebex.io;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.DssManagerBridge;
import hec.io.TimeSeriesContainer;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;

public class DssFileManagerBridge implements DssManagerBridge
{
    DssFileManager _dssFileManager = null;
    DSSManager _dssManager = null;
    public DssFileManagerBridge(DssFileManager dssFileManager)
    {
	_dssFileManager = dssFileManager;
    }

    public DssFileManagerBridge(DSSManager dssFileManager)
    {
	_dssManager = dssFileManager;
    }

    public int recordType(String file, String pathname)
    {
	if (_dssManager != null)
	    {
		try {
		    return _dssManager.recordType( file, pathname );
		} catch( RemoteException e ) {
		    // A RemoteException is reported as -1 instead of being thrown, so callers see the
		    // failure only through the returned type code.
		    return -1;
		}
	    }
	return _dssFileManager.getRecordType(file, pathname);
    }

    public TimeSeriesContainer readTS(DSSIdentifier dssId, boolean b)
    {
	if (_dssManager != null)
	    {
		try {
		    return _dssManager.readTS( dssId, b );
		} catch( RemoteException | FileNotFoundException e ) {
		    // Remote and missing-file failures both come back as null, so callers must null-check
		    // the container.
		    return null;
		}
	    }
	return _dssFileManager.readTS(dssId, b);
    }

    //the store options are not used in the regular dss file manager
    public int writeTS(TimeSeriesContainer timeSeriesContainer, int regularStoreMethod, int irregularStoreMethod)
    {
	if (_dssManager != null)
	    {
		try {
		    return _dssManager.writeTS( timeSeriesContainer, regularStoreMethod, irregularStoreMethod );
		} catch( RemoteException e ) {
		    return -1;
		}
	    }
	return _dssFileManager.write(timeSeriesContainer);
    }
}
