/*
 * Stand-in for the absent rma.swing library class RmaJFrame: a JFrame that keeps a list of the
 * open (displayable) frames, can have its title-bar close button disabled (setSystemClosable),
 * carries a modified flag, and takes a default icon image shared by the frames made after it is
 * set.
 */
package rma.swing;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JFrame;

import rma.lang.Modifiable;

public class RmaJFrame extends JFrame implements Modifiable
{
	private static Image _defaultIconImage;

	private boolean _systemClosable = true;
	private int _closeOperation = HIDE_ON_CLOSE;
	private boolean _modified;

	public RmaJFrame()
	{
		this("");
	}

	public RmaJFrame(String title)
	{
		super(title);
		Image icon = _defaultIconImage;
		if (icon != null)
		{
			super.setIconImage(icon);
		}
	}

	/**
	 * The icon image given to every RmaJFrame made from now on.
	 */
	public static void setDefaultIconImage(Image image)
	{
		_defaultIconImage = image;
	}

	/**
	 * The RmaJFrames that are open now (displayable, not yet disposed), in the order they were made.
	 * The Vector is a new one each call.
	 */
	public static Vector<RmaJFrame> getOpenWindows()
	{
		Vector<RmaJFrame> open = new Vector<RmaJFrame>();
		for (Window w : Window.getWindows())
		{
			if (w instanceof RmaJFrame && w.isDisplayable())
			{
				open.add((RmaJFrame) w);
			}
		}
		return open;
	}

	/**
	 * With false the title-bar close button does nothing (the frame closes itself through its
	 * own menu or window listener); with true it closes the frame as before.
	 */
	public void setSystemClosable(boolean closable)
	{
		if (closable == _systemClosable)
		{
			return;
		}
		_systemClosable = closable;
		if (closable)
		{
			setDefaultCloseOperation(_closeOperation);
		}
		else
		{
			_closeOperation = getDefaultCloseOperation();
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		}
	}

	public boolean isSystemClosable()
	{
		return _systemClosable;
	}

	/**
	 * The frame's default size; the frame is given that size.
	 */
	public void setDefaultSize(int width, int height)
	{
		setSize(new Dimension(width, height));
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/**
	 * Centers the frame on the screen.
	 */
	public void setLocation()
	{
		setLocationRelativeTo(null);
	}

	/**
	 * The window that has the focus now (a dialog of this frame, say), or this frame.
	 */
	public java.awt.Window getTopWindow()
	{
		java.awt.Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return w != null ? w : this;
	}
}
