/*
 * Stand-in for the absent hec.script.Script: a script, i.e. program text in some scripting
 * language, that ScriptEngine can run.
 */
package hec.script;

public abstract class Script
{
	/** The program text of the script. */
	public abstract String getScript();

	public abstract void setScript(String script);
}
