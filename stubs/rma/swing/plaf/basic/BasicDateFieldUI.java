/*
 * Stand-in for the absent rma.swing.plaf.basic.BasicDateFieldUI: the look of a date text field -
 * a normal text field with a small calendar mark at its right end; a click on the mark opens the
 * field's date chooser (for fields that are DateChooserFields with the calendar tool on).
 */
package rma.swing.plaf.basic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.JTextComponent;

import rma.swing.DateChooserField;

public class BasicDateFieldUI extends BasicTextFieldUI
{
	private static final int MARK_WIDTH = 14;

	private Border _originalBorder;
	private MouseAdapter _clicks;

	public static ComponentUI createUI(JComponent c)
	{
		return new BasicDateFieldUI();
	}

	@Override
	public void installUI(JComponent c)
	{
		super.installUI(c);
		if (!(c instanceof DateChooserField))
		{
			return;
		}
		_originalBorder = c.getBorder();
		c.setBorder(new CompoundBorder(_originalBorder, new EmptyBorder(0, 0, 0, MARK_WIDTH)));
		final JTextComponent field = (JTextComponent) c;
		_clicks = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				DateChooserField dcf = (DateChooserField) field;
				if (e.getClickCount() == 1 && onMark(field, e.getX()) && field.isEnabled() && dcf.isCalenderToolEnabled())
				{
					dcf.displayChooserDialog();
				}
			}
		};
		c.addMouseListener(_clicks);
	}

	@Override
	public void uninstallUI(JComponent c)
	{
		if (_clicks != null)
		{
			c.removeMouseListener(_clicks);
			_clicks = null;
			c.setBorder(_originalBorder);
			_originalBorder = null;
		}
		super.uninstallUI(c);
	}

	private static boolean onMark(JTextComponent field, int x)
	{
		Insets in = field.getInsets();
		return x >= field.getWidth() - in.right && x < field.getWidth() - in.right + MARK_WIDTH;
	}

	/** Paints the text, then the calendar mark in the space kept free at the right. */
	@Override
	protected void paintSafely(Graphics g)
	{
		super.paintSafely(g);
		JTextComponent field = getComponent();
		if (!(field instanceof DateChooserField) || !((DateChooserField) field).isCalenderToolEnabled())
		{
			return;
		}
		Insets in = field.getInsets();
		int x = field.getWidth() - in.right + 2;
		int h = Math.min(10, field.getHeight() - in.top - in.bottom);
		if (h < 6)
		{
			return;
		}
		int y = (field.getHeight() - h) / 2;
		int w = MARK_WIDTH - 4;
		Color old = g.getColor();
		g.setColor(field.isEnabled() ? field.getForeground() : Color.gray);
		g.drawRect(x, y, w, h);
		g.drawLine(x, y + 2, x + w, y + 2);
		for (int gx = x + 2; gx < x + w; gx += 3)
		{
			for (int gy = y + 4; gy < y + h; gy += 2)
			{
				g.drawLine(gx, gy, gx, gy);
			}
		}
		g.setColor(old);
	}
}
