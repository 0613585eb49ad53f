/*
 * Stand-in for hec.dssgui.ObservableClass, which can't be had: an Observable whose
 * notifyObservers always reaches its observers (it marks itself changed first).
 */
package hec.dssgui;

import java.util.Observable;

public class ObservableClass extends Observable
{
	public ObservableClass()
	{
	}

	@Override
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}
}
