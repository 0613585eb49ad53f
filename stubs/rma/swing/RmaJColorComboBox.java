/*
 * Stand-in for the absent rma.swing library class RmaJColorComboBox: a combo box of colours (the
 * RmaColor palette plus white), each shown as a swatch with its name. When custom colours are
 * allowed the last entry, "Custom...", opens a colour chooser and the chosen colour is added to
 * the list and selected. A colour that is set and not in the list is added to it.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JColorChooser;
import javax.swing.JList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RmaJColorComboBox extends RmaJComboBox
{
	private static final String CUSTOM = "Custom...";

	private boolean _allowsCustomColor;
	private Object _lastSelected;
	private boolean _choosing;

	public RmaJColorComboBox()
	{
		super(new DefaultComboBoxModel());
		DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
		for (Color c : RmaColor.getColorList())
		{
			model.addElement(c);
		}
		if (model.getIndexOf(Color.white) < 0)
		{
			model.addElement(Color.white);
		}
		setModifiable(true);
		setRenderer(new DefaultListCellRenderer()
		{
			private final ColorIcon _icon = new ColorIcon();

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Color)
				{
					_icon.setColor((Color) value);
					setIcon(_icon);
					setText(RmaColor.color2String((Color) value));
				}
				else
				{
					setIcon(null);
				}
				return this;
			}
		});
		_lastSelected = getSelectedItem();
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (CUSTOM.equals(getSelectedItem()) && !_choosing)
				{
					chooseCustom();
				}
				else if (getSelectedItem() instanceof Color)
				{
					_lastSelected = getSelectedItem();
				}
			}
		});
	}

	private void chooseCustom()
	{
		_choosing = true;
		try
		{
			Color start = _lastSelected instanceof Color ? (Color) _lastSelected : Color.black;
			Color c = JColorChooser.showDialog(this, "Custom Color", start);
			if (c == null)
			{
				setSelectedItem(_lastSelected);
			}
			else
			{
				setSelectedColor(c);
				setModified(true);
			}
		}
		finally
		{
			_choosing = false;
		}
	}

	/**
	 * With true the list ends with a "Custom..." entry that lets the user pick any colour.
	 */
	public void setAllowsCustomColor(boolean allows)
	{
		_allowsCustomColor = allows;
		DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
		int i = model.getIndexOf(CUSTOM);
		if (allows && i < 0)
		{
			model.addElement(CUSTOM);
		}
		else if (!allows && i >= 0)
		{
			model.removeElementAt(i);
		}
	}

	/**
	 * The selected colour (null when none is selected).
	 */
	public Color getSelectedColor()
	{
		Object o = getSelectedItem();
		if (o instanceof Color)
		{
			return (Color) o;
		}
		return _lastSelected instanceof Color ? (Color) _lastSelected : null;
	}

	/**
	 * Selects the colour, adding it to the list (before "Custom...") when it is not there.
	 */
	public void setSelectedColor(Color color)
	{
		if (color == null)
		{
			return;
		}
		DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
		int i = -1;
		for (int k = 0; k < model.getSize(); k++)
		{
			Object o = model.getElementAt(k);
			if (o instanceof Color && ((Color) o).getRGB() == color.getRGB())
			{
				i = k;
				break;
			}
		}
		if (i < 0)
		{
			int at = _allowsCustomColor ? model.getIndexOf(CUSTOM) : model.getSize();
			model.insertElementAt(color, at < 0 ? model.getSize() : at);
			i = at < 0 ? model.getSize() - 1 : at;
		}
		_lastSelected = model.getElementAt(i);
		setSelectedIndex(i);
	}
}
