/*
 * Stand-in for the absent hec.model library: names a time series that a model needs (location
 * name, model variable id and parameter name) without holding its data.
 */
package hec.model;

public class TSRecordProxy
{
	private final String _name;
	private final int _variableId;
	private final String _paramName;

	public TSRecordProxy(String name, int variableId, String paramName)
	{
		_name = name;
		_variableId = variableId;
		_paramName = paramName;
	}

	public String getName()
	{
		return _name;
	}

	public int getVariableId()
	{
		return _variableId;
	}

	public String getParamName()
	{
		return _paramName;
	}

	@Override
	public String toString()
	{
		return _name + " " + _paramName;
	}
}
