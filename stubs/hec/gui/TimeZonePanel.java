/*
 * Stand-in for the absent hec.gui.TimeZonePanel: an editor panel for choosing a time zone from a
 * list of the Java time zones, each shown with its offset from UTC ("America/Chicago (UTC-06:00)").
 * setInternationalOnly narrows the list to the world's region zones (Area/City) and UTC, dropping
 * the old abbreviations and aliases (EST, US/Central, SystemV/...).
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class TimeZonePanel extends AbstractEditorPanel
{
	private static final long serialVersionUID = 1L;

	private final DefaultComboBoxModel _model = new DefaultComboBoxModel();
	private final JComboBox _zoneCombo = new JComboBox(_model);

	public TimeZonePanel()
	{
		super(new GridBagLayout());
		JLabel label = new JLabel("Time Zone:");
		label.setLabelFor(_zoneCombo);
		_zoneCombo.setName("TimeZonePanel.TimeZone");
		_zoneCombo.setRenderer(new DefaultListCellRenderer()
		{
			public java.awt.Component getListCellRendererComponent(JList list, Object value, int index,
					boolean selected, boolean focus)
			{
				return super.getListCellRendererComponent(list, describe((String) value), index, selected, focus);
			}
		});
		fillZones(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_zoneCombo, gbc);
		_zoneCombo.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				setModified(true);
			}
		});
	}

	private static String describe(String id)
	{
		if (id == null)
		{
			return "";
		}
		int offset = TimeZone.getTimeZone(id).getRawOffset() / 60000;
		char sign = offset < 0 ? '-' : '+';
		offset = Math.abs(offset);
		return String.format("%s (UTC%c%02d:%02d)", id, sign, offset / 60, offset % 60);
	}

	private void fillZones(boolean internationalOnly)
	{
		Object selected = _zoneCombo.getSelectedItem();
		String[] ids = TimeZone.getAvailableIDs();
		Arrays.sort(ids);
		_model.removeAllElements();
		for (int i = 0; i < ids.length; i++)
		{
			if (!internationalOnly || isRegionZone(ids[i]))
			{
				_model.addElement(ids[i]);
			}
		}
		if (selected != null && _model.getIndexOf(selected) >= 0)
		{
			_model.setSelectedItem(selected);
		}
		else
		{
			_model.setSelectedItem(null);
		}
	}

	private static boolean isRegionZone(String id)
	{
		if (id.equals("UTC"))
		{
			return true;
		}
		int slash = id.indexOf('/');
		if (slash < 0)
		{
			return false;
		}
		String area = id.substring(0, slash);
		return area.equals("Africa") || area.equals("America") || area.equals("Antarctica") || area.equals("Asia")
				|| area.equals("Atlantic") || area.equals("Australia") || area.equals("Europe")
				|| area.equals("Indian") || area.equals("Pacific") || area.equals("Arctic");
	}

	/** Narrows the list to the world's region zones and UTC. */
	public void setInternationalOnly()
	{
		fillZones(true);
	}

	/** The chosen zone, or null when none is chosen. */
	public TimeZone getSelectedTimeZone()
	{
		Object id = _zoneCombo.getSelectedItem();
		return id == null ? null : TimeZone.getTimeZone((String) id);
	}

	/** Chooses the zone (or, when it is not listed, the listed zone with the same rules). */
	public void setSelectedTimeZone(TimeZone tz)
	{
		if (tz == null)
		{
			_model.setSelectedItem(null);
			return;
		}
		if (_model.getIndexOf(tz.getID()) >= 0)
		{
			_model.setSelectedItem(tz.getID());
			return;
		}
		for (int i = 0; i < _model.getSize(); i++)
		{
			String id = (String) _model.getElementAt(i);
			if (TimeZone.getTimeZone(id).hasSameRules(tz))
			{
				_model.setSelectedItem(id);
				return;
			}
		}
		_model.setSelectedItem(null);
	}

	public String getTabname()
	{
		return "Time Zone";
	}

	/** Shows no object of its own: the choice starts with the machine's zone. */
	public void fillPanel(NamedType obj)
	{
		setSelectedTimeZone(TimeZone.getDefault());
	}

	/** Saves through savePanel(). */
	public boolean savePanel(NamedType obj)
	{
		return savePanel();
	}

	/** Keeps the choice; subclasses store it where it belongs. */
	public boolean savePanel()
	{
		return getSelectedTimeZone() != null;
	}
}
