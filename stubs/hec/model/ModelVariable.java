/*
 * Stand-in for the absent hec.model library: a model variable (a parameter of a kind of model
 * object, such as "Flow" of a "reach"), named by its parameter and the object type it belongs to.
 */
package hec.model;

public class ModelVariable
{
	private final String _objectType;
	private final String _name;

	public ModelVariable(String objectType, String name)
	{
		_objectType = objectType;
		_name = name;
	}

	public String getObjectType()
	{
		return _objectType;
	}

	@Override
	public String toString()
	{
		return _objectType + ":" + _name;
	}
}
