/*
 * Stand-in for the absent hec.model library: the type of a time-series data set (a list of
 * TSRecords sharing a time window) that models read their input from and write output to.
 */
package hec.model;

public interface ITSDataSet
{
	int getTSRecordCount();

	TSRecord getTSRecord(String name, String paramName);
}
