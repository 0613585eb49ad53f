/*
 * Stand-in for hec.csinterface.DSSManager, which can't be had: the remote (RMI) form of the DSS
 * manager calls.
 */
package hec.csinterface;

import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.FileNotFoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DSSManager extends Remote
{
	int recordType(String file, String pathname) throws RemoteException;

	TimeSeriesContainer readTS(DSSIdentifier dssId, boolean removeMissing) throws RemoteException, FileNotFoundException;

	int writeTS(TimeSeriesContainer timeSeriesContainer, int regularStoreMethod, int irregularStoreMethod) throws RemoteException;
}
