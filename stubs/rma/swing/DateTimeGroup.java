/*
 * Stand-in for the absent rma.swing library class DateTimeGroup: ties a date field to its time
 * field so they are filled in as a pair. When the user leaves one of them filled in and the other
 * is empty, the other gets a default: today's date, or the time 0000.
 */
package rma.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;

public class DateTimeGroup
{
	private final RmaJCalendarField _dateField;
	private final RmaJ24HourTimeField _timeField;

	public DateTimeGroup(RmaJCalendarField dateField, RmaJ24HourTimeField timeField)
	{
		_dateField = dateField;
		_timeField = timeField;
		FocusAdapter l = new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					fillPair();
				}
			}
		};
		_dateField.addFocusListener(l);
		_timeField.addFocusListener(l);
	}

	private void fillPair()
	{
		boolean dateEmpty = _dateField.getText().trim().length() == 0;
		boolean timeEmpty = _timeField.getText().trim().length() == 0;
		if (dateEmpty == timeEmpty)
		{
			return;
		}
		if (dateEmpty)
		{
			_dateField.setDate(new Date());
			_dateField.setModified(true);
		}
		else if (_dateField.getDate() != null)
		{
			_timeField.setText("0000");
			_timeField.setModified(true);
		}
	}
}
