/*
 * Stand-in for the absent rma.swing library class RmaJColorButton: a button that shows a colour
 * swatch; pressing it opens a colour chooser (with the set title) and the chosen colour becomes
 * the button's colour. A new colour is told to the button's ChangeListeners and marks its
 * Modifiable parents modified.
 */
package rma.swing;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

public class RmaJColorButton extends JButton
{
	private final ColorIcon _icon = new ColorIcon();
	private Color _color;
	private String _chooserTitle = "Select Color";

	public RmaJColorButton()
	{
		this(Color.black);
	}

	public RmaJColorButton(Color color)
	{
		super();
		_icon.setIconWidth(24);
		setIcon(_icon);
		setColor(color);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Color c = JColorChooser.showDialog(RmaJColorButton.this, _chooserTitle, _color);
				if (c != null && !c.equals(_color))
				{
					setColor(c);
					RmaJTextField.markParentsModified(RmaJColorButton.this);
				}
			}
		});
	}

	public Color getColor()
	{
		return _color;
	}

	/**
	 * Shows the colour and tells the ChangeListeners.
	 */
	public void setColor(Color color)
	{
		_color = color;
		_icon.setColor(color);
		setToolTipText(color == null ? null : RmaColor.color2String(color));
		repaint();
		fireStateChanged();
	}

	public void setChooserTitle(String title)
	{
		_chooserTitle = title;
	}
}
