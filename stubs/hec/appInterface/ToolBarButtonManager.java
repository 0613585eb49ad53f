/*
 * Stand-in for the absent hec.appInterface.ToolBarButtonManager: the type of the toolbar-button
 * manager that a module may offer. The program's modules offer none (they return null), so the
 * type has no members of its own.
 */
package hec.appInterface;

public interface ToolBarButtonManager
{
}
