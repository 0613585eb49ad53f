/*
 * Stand-in for the absent rma.services.units.UnitsComponent: a component that shows values in a
 * display unit system (English or SI) and can be switched to another one.
 */
package rma.services.units;

public interface UnitsComponent
{
	void setDisplayUnitsSystem(int unitSystem);
}
