/*
 * Stand-in for the absent rma.swing library class RmaJList: a JList (used with its own models,
 * e.g. RmaListModel, or the default one) with a modified flag (Modifiable); marking it modified
 * marks its Modifiable parents modified too.
 */
package rma.swing;

import javax.swing.JList;
import javax.swing.ListModel;

import rma.lang.Modifiable;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RmaJList extends JList implements Modifiable
{
	private boolean _modified;

	public RmaJList()
	{
		super();
	}

	public RmaJList(ListModel model)
	{
		super(model);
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
