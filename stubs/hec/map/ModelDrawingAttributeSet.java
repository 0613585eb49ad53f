/*
 * Stand-in for the absent hec.map library: the drawing attributes that a model layer (a
 * manager's glyph) shares across map windows: its name, whether it is shown, and the class of
 * its draw-properties dialog. Changes of the shown state are told to the attribute listeners.
 */
package hec.map;

import hec.event.AttributeChangedListener;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class ModelDrawingAttributeSet
{
	private String _name;
	private boolean _shown = true;
	protected String _drawPropDialogClassname;
	private transient Window _drawPropDialog;
	private final transient List<AttributeChangedListener> _listeners = new ArrayList<AttributeChangedListener>();

	public ModelDrawingAttributeSet()
	{
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public boolean isShown()
	{
		return _shown;
	}

	/** Sets the shown state and tells the listeners ("shown") when it changed. */
	public void setShown(boolean shown)
	{
		if (shown == _shown)
		{
			return;
		}
		_shown = shown;
		List<AttributeChangedListener> copy = new ArrayList<AttributeChangedListener>(_listeners);
		for (int i = 0; i < copy.size(); i++)
		{
			copy.get(i).attributeChanged(_name, "shown", shown);
		}
	}

	public void addAttributeChangedListener(AttributeChangedListener l)
	{
		if (l != null && !_listeners.contains(l))
		{
			_listeners.add(l);
		}
	}

	public void removeAttributeChangeListener(AttributeChangedListener l)
	{
		_listeners.remove(l);
	}

	/** The class name of this layer's draw-properties dialog, or null when it has none. */
	public String getDrawPropDialogClassname()
	{
		return _drawPropDialogClassname;
	}

	/**
	 * Builds the draw-properties dialog through its (Frame, boolean modal) constructor and
	 * shows it; an open one is brought to front instead.
	 */
	public void displayDrawPropDialogClass(Frame parent, boolean modal)
	{
		if (_drawPropDialogClassname == null)
		{
			return;
		}
		if (_drawPropDialog != null && _drawPropDialog.isDisplayable())
		{
			_drawPropDialog.toFront();
			return;
		}
		try
		{
			Class<?> cls = Class.forName(_drawPropDialogClassname);
			Object dlg = cls.getConstructor(Frame.class, boolean.class).newInstance(parent, modal);
			if (dlg instanceof Window)
			{
				_drawPropDialog = (Window) dlg;
				_drawPropDialog.setVisible(true);
			}
		}
		catch (Exception e)
		{
			System.out.println("displayDrawPropDialogClass: can't open " + _drawPropDialogClassname + " Error:" + e);
		}
	}

	public void closeDrawPropDialog()
	{
		if (_drawPropDialog != null)
		{
			_drawPropDialog.dispose();
			_drawPropDialog = null;
		}
	}
}
