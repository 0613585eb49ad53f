/*
 * Stand-in for the absent hec.script.JPythonScript: a script written in Python, run by
 * ScriptEngine through Jython. It keeps its text in the _script field.
 */
package hec.script;

public class JPythonScript extends Script
{
	/** The Python text; null until set. */
	protected String _script;

	public JPythonScript()
	{
	}

	public String getScript()
	{
		return _script;
	}

	public void setScript(String script)
	{
		_script = script;
	}
}
