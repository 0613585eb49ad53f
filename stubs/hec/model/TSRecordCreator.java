/*
 * Stand-in for the absent hec.model library: builds the records that a time-series data set
 * holds, so an application can give the set its own record class.
 */
package hec.model;

public interface TSRecordCreator
{
	TSRecord createTSRecord();
}
