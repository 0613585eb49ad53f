/*
 * Stand-in for the absent rma.swing library class RmaJComboBox: a JComboBox that, once made
 * modifiable, marks itself and its Modifiable parents modified when the user picks an item
 * (a selection made by the program does not count).
 */
package rma.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import rma.lang.Modifiable;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RmaJComboBox extends JComboBox implements Modifiable
{
	private boolean _modifiable;
	private boolean _modified;

	public RmaJComboBox()
	{
		super();
		watchSelection();
	}

	public RmaJComboBox(Object[] items)
	{
		super(items);
		watchSelection();
	}

	public RmaJComboBox(Vector<?> items)
	{
		super(items);
		watchSelection();
	}

	public RmaJComboBox(ComboBoxModel model)
	{
		super(model);
		watchSelection();
	}

	private void watchSelection()
	{
		addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// a pick from the open list or with the keys while the box has the focus
				if (e.getStateChange() == ItemEvent.SELECTED && _modifiable
					&& (isPopupVisible() || isFocusOwner()))
				{
					setModified(true);
				}
			}
		});
	}

	/**
	 * With true, the user's picks mark the box (and its parents) modified.
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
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
