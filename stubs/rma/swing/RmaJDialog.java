/*
 * Stand-in for the absent rma.swing library class RmaJDialog: a JDialog that keeps a list of the
 * open (displayable) dialogs, can have its title-bar close button disabled (setSystemClosable),
 * carries a modified flag that enables the Apply button of its ButtonCmdPanels, can make the
 * button with a given text its default button, binds Enter and Escape to its OK and Cancel
 * buttons on request, and can make all its fields read-only.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import rma.lang.Modifiable;
import rma.services.ServiceLookup;

public class RmaJDialog extends JDialog implements Modifiable
{

	private boolean _systemClosable = true;
	private int _closeOperation = HIDE_ON_CLOSE;
	private boolean _modified;
	private String _okButtonSearchString;
	private boolean _ignoreModifiedEvents;

	public RmaJDialog()
	{
		super();
	}

	public RmaJDialog(Frame parent)
	{
		super(parent);
	}

	public RmaJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	public RmaJDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}

	public RmaJDialog(Dialog parent)
	{
		super(parent);
	}

	public RmaJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}

	public RmaJDialog(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}

	public RmaJDialog(Window parent)
	{
		super(parent);
	}

	public RmaJDialog(Window parent, boolean modal)
	{
		super(parent, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}

	/**
	 * The RmaJDialogs that are open now (displayable, not yet disposed), in the order they were made.
	 * The Vector is a new one each call.
	 */
	public static Vector<RmaJDialog> getOpenWindows()
	{
		Vector<RmaJDialog> open = new Vector<RmaJDialog>();
		for (Window w : Window.getWindows())
		{
			if (w instanceof RmaJDialog && w.isDisplayable())
			{
				open.add((RmaJDialog) w);
			}
		}
		return open;
	}

	/**
	 * The unit system that dialogs display values in, from the units display service.
	 */
	public static int getUnitSystem()
	{
		return ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
	}

	/**
	 * The time zone that dialogs display times in, from the time zone display service.
	 */
	public static TimeZone getTimeZone()
	{
		return ServiceLookup.getTimeZoneDisplayService().getTimeZone();
	}

	/**
	 * With false the title-bar close button does nothing (the dialog closes itself through its
	 * own buttons or window listener); with true it closes the dialog as before.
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

	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Sets the modified flag (unless modified events are being ignored); the Apply buttons of the dialog's ButtonCmdPanels follow it.
	 */
	public void setModified(boolean modified)
	{
		if (_ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
		List<ButtonCmdPanel> panels = new ArrayList<ButtonCmdPanel>();
		collect(getContentPane(), ButtonCmdPanel.class, panels);
		for (ButtonCmdPanel p : panels)
		{
			p.setApplyEnabled(modified);
		}
	}

	/**
	 * While true, setModified is ignored (e.g. while the dialog fills its fields).
	 */
	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	/**
	 * Makes the dialog's fields editable or read-only: text components and tables are made
	 * (non-)editable, other input components (lists, combo boxes, check boxes, buttons) enabled
	 * or disabled. In its ButtonCmdPanels only the Apply button follows; OK, Cancel and Close stay
	 * usable.
	 */
	public void setEditable(boolean editable)
	{
		setEditable(getContentPane(), editable);
	}

	static void setEditable(Container c, boolean editable)
	{
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Component comp = comps[i];
			if (comp instanceof ButtonCmdPanel)
			{
				ButtonCmdPanel p = (ButtonCmdPanel) comp;
				if (!editable)
				{
					p.setApplyEnabled(false);
				}
				continue;
			}
			if (comp instanceof JTextComponent)
			{
				((JTextComponent) comp).setEditable(editable);
			}
			else if (comp instanceof RmaJTable)
			{
				((RmaJTable) comp).setEditable(editable);
			}
			else if (comp instanceof JTable)
			{
				comp.setEnabled(editable);
			}
			else if (comp instanceof AbstractButton || comp instanceof JComboBox
				|| comp instanceof JList || comp instanceof JSlider || comp instanceof JSpinner
				|| comp instanceof JTree)
			{
				comp.setEnabled(editable);
			}
			else if (comp instanceof Container)
			{
				setEditable((Container) comp, editable);
			}
		}
	}

	/**
	 * The dialog's default size; the dialog is given that size.
	 */
	public void setDefaultSize(int width, int height)
	{
		setSize(new Dimension(width, height));
	}

	/**
	 * With true, Enter anywhere in the dialog presses its default button (its OK button when it
	 * has no other); with false that key binding is removed.
	 */
	public void registerEnterKey(boolean register)
	{
		registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "rmaEnterKey", register,
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					JButton b = getRootPane().getDefaultButton();
					if (b == null)
					{
						b = findCmdButton(ButtonCmdPanel.OK_BUTTON);
					}
					if (b != null && b.isEnabled() && b.isShowing())
					{
						b.doClick();
					}
				}
			});
	}

	/**
	 * With true, Escape presses the dialog's Cancel (or Close) button, or closes the dialog as
	 * its title-bar button would when it has neither; with false that key binding is removed.
	 */
	public void registerEscapeKey(boolean register)
	{
		registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "rmaEscapeKey", register,
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					JButton b = findCmdButton(ButtonCmdPanel.CANCEL_BUTTON);
					if (b == null)
					{
						b = findCmdButton(ButtonCmdPanel.CLOSE_BUTTON);
					}
					if (b != null && b.isEnabled())
					{
						b.doClick();
					}
					else
					{
						dispatchEvent(new WindowEvent(RmaJDialog.this, WindowEvent.WINDOW_CLOSING));
					}
				}
			});
	}

	private void registerKey(KeyStroke key, String name, boolean register, Action action)
	{
		InputMap im = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		if (register)
		{
			im.put(key, name);
			getRootPane().getActionMap().put(name, action);
		}
		else
		{
			im.remove(key);
			getRootPane().getActionMap().remove(name);
		}
	}

	private JButton findCmdButton(int id)
	{
		List<ButtonCmdPanel> panels = new ArrayList<ButtonCmdPanel>();
		collect(getContentPane(), ButtonCmdPanel.class, panels);
		for (ButtonCmdPanel p : panels)
		{
			if (p.isShowing() && p.getButton(id) != null)
			{
				return p.getButton(id);
			}
		}
		return null;
	}

	/**
	 * The button of the dialog whose text is this string (case ignored) becomes its default
	 * button, the one Enter presses. The search is made when the dialog is shown, so the button
	 * may be added after this call.
	 */
	public void setOKButtonSearchString(String text)
	{
		_okButtonSearchString = text;
		if (isShowing())
		{
			findDefaultButton();
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible && _okButtonSearchString != null)
		{
			findDefaultButton();
		}
		super.setVisible(visible);
	}

	private void findDefaultButton()
	{
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		collect(getContentPane(), AbstractButton.class, buttons);
		for (AbstractButton b : buttons)
		{
			if (b instanceof JButton && b.getText() != null
				&& b.getText().trim().equalsIgnoreCase(_okButtonSearchString.trim()))
			{
				getRootPane().setDefaultButton((JButton) b);
				return;
			}
		}
	}

	static <T> void collect(Container c, Class<T> type, List<T> found)
	{
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (type.isInstance(comps[i]))
			{
				found.add(type.cast(comps[i]));
			}
			if (comps[i] instanceof Container)
			{
				collect((Container) comps[i], type, found);
			}
		}
	}

	/**
	 * Centers the dialog on its owner, or on the screen when it has none.
	 */
	public void setLocation()
	{
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Clears the form: each component inside the dialog that is a FormManagementListener is told
	 * to clear itself.
	 */
	public void clearForm()
	{
		List<FormManagementListener> fields = new ArrayList<FormManagementListener>();
		collect(getContentPane(), FormManagementListener.class, fields);
		for (FormManagementListener field : fields)
		{
			field.clearPerformed();
		}
	}
}
