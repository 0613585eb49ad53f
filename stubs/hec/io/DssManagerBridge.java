/*
 * Stand-in for hec.io.DssManagerBridge, which can't be had: the calls a DSS manager offers
 * whether it is local or remote.
 */
package hec.io;

public interface DssManagerBridge
{
	int recordType(String file, String pathname);

	TimeSeriesContainer readTS(DSSIdentifier dssId, boolean removeMissing);

	int writeTS(TimeSeriesContainer timeSeriesContainer, int regularStoreMethod, int irregularStoreMethod);
}
