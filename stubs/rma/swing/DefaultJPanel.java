/*
 * Stand-in for the absent rma.swing library class DefaultJPanel: a JPanel with a modified flag
 * (Modifiable); marking it modified marks its Modifiable parents modified too.
 */
package rma.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import rma.lang.Modifiable;

public class DefaultJPanel extends JPanel implements Modifiable
{
	private boolean _modified;

	public DefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RmaJTextField.markParentsModified(this);
		}
	}
}
