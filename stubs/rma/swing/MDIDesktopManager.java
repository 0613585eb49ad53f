/*
 * Stand-in for the absent rma.swing library class MDIDesktopManager: the desktop manager that an
 * MDIDesktopPane installs. It tells its listeners (registered with the library's spelling
 * addDekstopManagerListner) which frame became active, and does the pane's window arranging:
 * tiling, cascading, placing a newly added frame, and stepping to the next or previous window
 * (in the order the frames were opened).
 */
package rma.swing;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import rma.swing.event.DesktopManagerEvent;

public class MDIDesktopManager extends DefaultDesktopManager
{
	private static final int CASCADE_STEP = 20;
	private static final int CASCADE_START = 5;

	private final JDesktopPane _desktop;
	private final List<DesktopManagerAdpater> _listeners = new ArrayList<DesktopManagerAdpater>();
	/** the frames in the order they were first seen, for next/previous window */
	private final List<JInternalFrame> _order = new ArrayList<JInternalFrame>();
	private final Point _nextCascade = new Point(CASCADE_START, CASCADE_START);

	MDIDesktopManager(JDesktopPane desktop)
	{
		_desktop = desktop;
	}

	public void addDekstopManagerListner(DesktopManagerAdpater listener)
	{
		if (listener != null && !_listeners.contains(listener))
		{
			_listeners.add(listener);
		}
	}

	@Override
	public void activateFrame(JInternalFrame f)
	{
		super.activateFrame(f);
		remember(f);
		DesktopManagerEvent e = new DesktopManagerEvent(this, f);
		List<DesktopManagerAdpater> ls = new ArrayList<DesktopManagerAdpater>(_listeners);
		for (DesktopManagerAdpater l : ls)
		{
			l.frameActivated(e);
		}
	}

	/** a frame added to the desktop: it comes last in the window order */
	void frameAdded(JInternalFrame f)
	{
		remember(f);
	}

	private void remember(JInternalFrame f)
	{
		if (f != null && !_order.contains(f))
		{
			_order.add(f);
		}
	}

	/** the desktop's frames that can be shown, in the order they were first seen */
	private List<JInternalFrame> frames()
	{
		JInternalFrame[] all = _desktop.getAllFrames();
		// frames never seen yet come after the known ones, bottom-most first
		for (int i = all.length - 1; i >= 0; i--)
		{
			remember(all[i]);
		}
		List<JInternalFrame> result = new ArrayList<JInternalFrame>();
		for (JInternalFrame f : new ArrayList<JInternalFrame>(_order))
		{
			if (f.getDesktopPane() != _desktop || f.isClosed())
			{
				_order.remove(f);
			}
			else if (f.isVisible())
			{
				result.add(f);
			}
		}
		return result;
	}

	/**
	 * Makes the next (or previous) window after the selected one the selected one, restoring it
	 * when iconified.
	 */
	void stepWindow(boolean forward)
	{
		List<JInternalFrame> frames = frames();
		if (frames.isEmpty())
		{
			return;
		}
		int i = frames.indexOf(_desktop.getSelectedFrame());
		int n = frames.size();
		int next = i < 0 ? 0 : (forward ? i + 1 : i - 1 + n) % n;
		JInternalFrame f = frames.get(next);
		try
		{
			if (f.isIcon())
			{
				f.setIcon(false);
			}
			f.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			return;
		}
		f.toFront();
	}

	/**
	 * Lays the frames side by side in a grid filling the desktop, restoring icons and maximized
	 * frames first.
	 */
	void tile()
	{
		List<JInternalFrame> frames = frames();
		int count = frames.size();
		if (count == 0 || !restore(frames, true))
		{
			return;
		}
		int cols = (int) Math.ceil(Math.sqrt(count));
		int rows = (int) Math.ceil(count / (double) cols);
		Dimension size = _desktop.getSize();
		int h = size.height / rows;
		for (int k = 0; k < count; k++)
		{
			int r = k / cols;
			int c = k % cols;
			JInternalFrame f = frames.get(k);
			// the last row shares its width among the frames left
			int inRow = r == rows - 1 ? count - r * cols : cols;
			int fw = size.width / inRow;
			setBoundsForFrame(f, c * fw, r * h, fw, h);
		}
		_nextCascade.setLocation(CASCADE_START, CASCADE_START);
	}

	/**
	 * Stacks the frames that are not iconified from the top left corner, each a step down and to
	 * the right of the one before, at two thirds of the desktop's size.
	 */
	void cascade()
	{
		List<JInternalFrame> frames = frames();
		if (frames.isEmpty() || !restore(frames, false))
		{
			return;
		}
		Dimension size = _desktop.getSize();
		int w = size.width * 2 / 3;
		int h = size.height * 2 / 3;
		_nextCascade.setLocation(CASCADE_START, CASCADE_START);
		for (JInternalFrame f : frames)
		{
			if (f.isIcon())
			{
				continue;
			}
			Point p = nextCascadePoint(w, h);
			setBoundsForFrame(f, p.x, p.y, w, h);
			f.toFront();
		}
	}

	/**
	 * Puts a newly added frame at the next cascade position, keeping its size.
	 */
	void placeNewFrame(JInternalFrame f)
	{
		Point p = nextCascadePoint(f.getWidth(), f.getHeight());
		f.setLocation(p);
	}

	private Point nextCascadePoint(int w, int h)
	{
		Dimension size = _desktop.getSize();
		Point p = new Point(_nextCascade);
		if (p.y + h > size.height && size.height > 0)
		{
			p.y = CASCADE_START;
		}
		if (p.x + w > size.width && size.width > 0)
		{
			p.x = CASCADE_START;
		}
		_nextCascade.setLocation(p.x + CASCADE_STEP, p.y + CASCADE_STEP);
		return p;
	}

	/** un-maximizes the frames (and restores icons when asked); false when a frame refuses */
	private static boolean restore(List<JInternalFrame> frames, boolean icons)
	{
		for (JInternalFrame f : frames)
		{
			try
			{
				if (f.isMaximum())
				{
					f.setMaximum(false);
				}
				if (icons && f.isIcon())
				{
					f.setIcon(false);
				}
			}
			catch (PropertyVetoException e)
			{
				return false;
			}
		}
		return true;
	}
}
