/*
 * Stand-in for the absent hec.model library: one time series of a time-series data set, named by
 * its location name, parameter name and model variable id. Subclasses hold the data and say how
 * it is read from, checked against and written to its store.
 */
package hec.model;

public abstract class TSRecord
{
	protected int _index;
	protected String _name;
	protected String _paramName;
	protected int _variableId = -1;

	protected TSRecord(int index)
	{
		_index = index;
	}

	protected TSRecord(TSRecord other)
	{
		_index = other._index;
		_name = other._name;
		_paramName = other._paramName;
		_variableId = other._variableId;
	}

	public int getIndex()
	{
		return _index;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getParamName()
	{
		return _paramName;
	}

	public void setParamName(String paramName)
	{
		_paramName = paramName;
	}

	public int getVariableId()
	{
		return _variableId;
	}

	public void setVariableId(int variableId)
	{
		_variableId = variableId;
	}

	/** Reads the record's data for its time window; false when it can't. */
	public abstract boolean loadTSData();

	/** True when the stored data covers the time window with no undefined value. */
	public abstract boolean checkTSData();

	/** Writes the record's data to its store; false when it can't. */
	public abstract boolean writeTSData();

	@Override
	public String toString()
	{
		return _name + " " + _paramName;
	}
}
