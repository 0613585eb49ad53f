/*
 * Stand-in for the absent rma.util.RMAUtil: small Swing helpers - font to text, spreading the
 * modified flag up and down the component tree, always-on-top windows and finding a button by its
 * text.
 */
package rma.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;

import javax.swing.AbstractButton;

import rma.lang.Modifiable;

public final class RMAUtil
{
	private RMAUtil()
	{
	}

	/**
	 * The font as "name-STYLE-size" (STYLE is PLAIN, BOLD, ITALIC or BOLDITALIC), the form that
	 * java.awt.Font.decode reads back.
	 */
	public static String getFontString(Font font)
	{
		if (font == null)
		{
			return null;
		}
		String style;
		if (font.isBold() && font.isItalic())
		{
			style = "BOLDITALIC";
		}
		else if (font.isBold())
		{
			style = "BOLD";
		}
		else if (font.isItalic())
		{
			style = "ITALIC";
		}
		else
		{
			style = "PLAIN";
		}
		return font.getName() + "-" + style + "-" + font.getSize();
	}

	/** Marks every Modifiable that contains the component (up to its window) as modified. */
	public static void setParentModified(Component c)
	{
		if (c == null)
		{
			return;
		}
		for (Container p = c.getParent(); p != null; p = p.getParent())
		{
			if (p instanceof Modifiable)
			{
				Modifiable m = (Modifiable) p;
				if (!m.isModified())
				{
					m.setModified(true);
				}
			}
		}
	}

	/** Clears the modified flag of every Modifiable component inside the container. */
	public static void setChildrenUnmodified(Container c)
	{
		if (c == null)
		{
			return;
		}
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof Modifiable)
			{
				Modifiable m = (Modifiable) comps[i];
				if (m.isModified())
				{
					m.setModified(false);
				}
			}
			if (comps[i] instanceof Container)
			{
				setChildrenUnmodified((Container) comps[i]);
			}
		}
	}

	public static void setWindowAlwaysOnTop(Window w, boolean onTop)
	{
		if (w == null)
		{
			return;
		}
		try
		{
			w.setAlwaysOnTop(onTop);
		}
		catch (SecurityException e)
		{
			// not permitted here; the window keeps its stacking
		}
	}

	/**
	 * Searches the container and everything inside it, depth first, for a button of the given
	 * class whose text equals text; null if there is none.
	 */
	public static AbstractButton findButtonFromText(Class<?> buttonClass, String text, Container c)
	{
		if (c == null)
		{
			return null;
		}
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Component comp = comps[i];
			if (comp instanceof AbstractButton && (buttonClass == null || buttonClass.isInstance(comp)))
			{
				String t = ((AbstractButton) comp).getText();
				if (t != null && t.equals(text))
				{
					return (AbstractButton) comp;
				}
			}
			if (comp instanceof Container)
			{
				AbstractButton b = findButtonFromText(buttonClass, text, (Container) comp);
				if (b != null)
				{
					return b;
				}
			}
		}
		return null;
	}
}
