/*
 * Stand-in for the absent rma.swing library class ButtonCmdPanel: a row of command buttons,
 * right-aligned and of equal width, made from the bits of its flags. When a button is pressed
 * every ButtonCmdPanelListener gets an ActionEvent whose id is the button's id:
 * 2 Apply, 4 Cancel, 8 OK, 16 Save, 32 Open, 64 Delete, 256 Close, 512 New, 1024 Rename,
 * 2048 Remove. The Apply button starts disabled and follows setApplyEnabled (the owning
 * RmaJDialog enables it when the dialog is modified) unless setApplyAlwaysOn(true).
 */
package rma.swing;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class ButtonCmdPanel extends JPanel
{
	static final int APPLY_BUTTON = 2;
	static final int CANCEL_BUTTON = 4;
	static final int OK_BUTTON = 8;
	static final int SAVE_BUTTON = 16;
	static final int OPEN_BUTTON = 32;
	static final int DELETE_BUTTON = 64;
	static final int CLOSE_BUTTON = 256;
	static final int NEW_BUTTON = 512;
	static final int RENAME_BUTTON = 1024;
	static final int REMOVE_BUTTON = 2048;

	/** the ids in the order the buttons are laid out, with their labels */
	private static final int[] ORDER = {OK_BUTTON, SAVE_BUTTON, OPEN_BUTTON, NEW_BUTTON,
		RENAME_BUTTON, DELETE_BUTTON, REMOVE_BUTTON, CANCEL_BUTTON, APPLY_BUTTON, CLOSE_BUTTON};
	private static final String[] LABELS = {"OK", "Save", "Open", "New", "Rename", "Delete",
		"Remove", "Cancel", "Apply", "Close"};

	private final Map<Integer, JButton> _buttons = new LinkedHashMap<Integer, JButton>();
	private boolean _applyAlwaysOn;
	private boolean _applyEnabled;

	/**
	 * @param buttons the ids of the wanted buttons or-ed together, e.g. 12 for OK and Cancel
	 */
	public ButtonCmdPanel(int buttons)
	{
		super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JPanel row = new JPanel(new GridLayout(1, 0, 5, 0));
		for (int i = 0; i < ORDER.length; i++)
		{
			final int id = ORDER[i];
			if ((buttons & id) == 0)
			{
				continue;
			}
			JButton b = new JButton(LABELS[i]);
			b.setName(LABELS[i]);
			b.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					fireButtonCmd(id);
				}
			});
			_buttons.put(Integer.valueOf(id), b);
			row.add(b);
		}
		add(row);
		JButton apply = _buttons.get(Integer.valueOf(APPLY_BUTTON));
		if (apply != null)
		{
			apply.setEnabled(false);
		}
	}

	public void addCmdPanelListener(ButtonCmdPanelListener l)
	{
		listenerList.add(ButtonCmdPanelListener.class, l);
	}

	public void removeCmdPanelListener(ButtonCmdPanelListener l)
	{
		listenerList.remove(ButtonCmdPanelListener.class, l);
	}

	/**
	 * The button of that id, or null when the panel has none.
	 */
	public JButton getButton(int id)
	{
		return _buttons.get(Integer.valueOf(id));
	}

	/**
	 * Presses the button of that id as the user would: nothing happens when the panel lacks it or
	 * it is disabled.
	 */
	public void doButtonClick(int id)
	{
		JButton b = getButton(id);
		if (b != null)
		{
			b.doClick(0);
		}
	}

	public void setButtonEnable(int id, boolean enable)
	{
		JButton b = getButton(id);
		if (b == null)
		{
			return;
		}
		if (id == APPLY_BUTTON)
		{
			setApplyEnabled(enable);
		}
		else
		{
			b.setEnabled(enable);
		}
	}

	/**
	 * Enables or disables the Apply button (it stays enabled when set always on).
	 */
	public void setApplyEnabled(boolean enable)
	{
		_applyEnabled = enable;
		updateApply();
	}

	/**
	 * With true the Apply button is enabled whatever setApplyEnabled says.
	 */
	public void setApplyAlwaysOn(boolean alwaysOn)
	{
		_applyAlwaysOn = alwaysOn;
		updateApply();
	}

	private void updateApply()
	{
		JButton apply = getButton(APPLY_BUTTON);
		if (apply != null)
		{
			apply.setEnabled(_applyAlwaysOn || _applyEnabled);
		}
	}

	/**
	 * Makes the OK button the window's default button (Enter presses it) when the window has
	 * none yet.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		JButton ok = getButton(OK_BUTTON);
		JRootPane root = SwingUtilities.getRootPane(this);
		if (ok != null && root != null && root.getDefaultButton() == null)
		{
			root.setDefaultButton(ok);
		}
	}

	protected void fireButtonCmd(int id)
	{
		JButton b = getButton(id);
		ActionEvent event = new ActionEvent(this, id, b == null ? "" : b.getText());
		ButtonCmdPanelListener[] ls = listenerList.getListeners(ButtonCmdPanelListener.class);
		for (int i = 0; i < ls.length; i++)
		{
			ls[i].buttonCmdActionPerformed(event);
		}
	}
}
