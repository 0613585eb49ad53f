/*
 * Stand-in for the absent hec.map library: the main window of a map application, which knows
 * its current (active) module.
 */
package hec.map.appInterface;

public interface MapApplicationFrame
{
	MapApplicationModule getCurrentModule();
}
