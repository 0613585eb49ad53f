/*
 * Stand-in for the absent rma.swing library class RmaJObjectMenuItem: a JMenuItem that carries an
 * object (the thing the menu item acts on), handed back by getObject().
 */
package rma.swing;

import javax.swing.JMenuItem;

public class RmaJObjectMenuItem extends JMenuItem
{
	private final Object _object;

	public RmaJObjectMenuItem(String text, Object object)
	{
		super(text);
		_object = object;
	}

	public Object getObject()
	{
		return _object;
	}
}
