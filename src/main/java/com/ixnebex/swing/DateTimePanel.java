/*
 * Lays out a labeled date field and a labeled 24-hour time field, side by side or stacked, and
 * reads and writes them as text or as an HecTime. Focus events from the two fields are passed on
 * to listeners added through addDateTimeFocusListener, but a move from one field to the other is
 * not, so the pair acts as one focus unit. A modified flag is kept apart from the fields'
 * contents: setModified stores it, notifies ModifiableListeners and hands the panel to RMAUtil,
 * unless the ignore flag is on.
 */
package com.ixnebex.swing;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.util.I18n;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.lang.Modifiable;
import rma.swing.FormManagementListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaValidComponent;
import rma.util.RMAIO;
import rma.util.RMAUtil;

public class DateTimePanel
	extends JPanel
	implements RmaValidComponent, FocusListener, Modifiable, FormManagementListener
{
	/**
	 * Values for the constructor's layout argument.
	 */
	public static final int VERTICAL_LAYOUT = 0, HORIZONTAL_LAYOUT = 1;
	JLabel _jDateLabel   = null;
	JLabel _jTimeLabel   = null;
	RmaJCalendarField _jDateField = null;
	RmaJ24HourTimeField _jTimeField = null;
	private boolean _showTimeAsBeginningOfDay;
	private static final int MILLISEC2MIN = 60000;
	private boolean _modified;
	private boolean _ignoreModifiedEvents;
	
	/**
	 * Any layout value other than HORIZONTAL_LAYOUT takes the vertical branch below.
	 */
	public DateTimePanel(int layout, I18n dateLabel, I18n timeLabel, String dateFmt)
	{
		this.setLayout(new GridBagLayout());
		_jDateLabel = dateLabel.createJLabel();
		_jTimeLabel = timeLabel.createJLabel();
		_jDateField = new RmaJCalendarField(dateFmt,"");
		_jTimeField = new RmaJ24HourTimeField();
		_jTimeField.setColumns(6);

		this.add(_jDateLabel,
				 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTHWEST,
										GridBagConstraints.NONE,
										RmaInsets.insets(0,0,0,0), 0, 0));
		// Weight 1.0 lets the date field take any extra width, while the label keeps its preferred
		// size.
		this.add(_jDateField,
				 new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
										GridBagConstraints.NORTHWEST,
										GridBagConstraints.HORIZONTAL,
										RmaInsets.insets(0,5,0,0), 0, 0));
		_jDateLabel.setLabelFor(_jDateField);
		
		int xoffset;
		int ypos;
		int xinset;
		int yinset;
		// Horizontal puts the time label in column 2 and its field in column 3 of row 0, with a
		// 5-pixel left inset on the label; vertical puts them in columns 0 and 1 of row 1, with a
		// 5-pixel top inset on both.
		if ( layout == HORIZONTAL_LAYOUT )
		{
			xoffset 	= 2;
			ypos 		= 0;
			xinset 		= 5;
			yinset 		= 0;
		}
		else // layout == VERTICAL_LAYOUT
		{
			xoffset 	= 0;
			ypos 		= 1;
			xinset 		= 0;
			yinset 		= 5;
		}

		this.add(_jTimeLabel,
				 new GridBagConstraints(0+xoffset, ypos, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTHWEST,
										GridBagConstraints.NONE,
										RmaInsets.insets(yinset,xinset,0,0), 0, 0));
		this.add(_jTimeField,
				 new GridBagConstraints(1+xoffset, ypos, 1, 1, 1.0, 0.0,
										GridBagConstraints.NORTHWEST,
										GridBagConstraints.HORIZONTAL,
										RmaInsets.insets(yinset,5,0,0), 0, 0));
		_jTimeLabel.setLabelFor(_jTimeField);
		dateFmt = dateFmt.replace('D','d');
		dateFmt = dateFmt.replace('Y','y');
	}
    /**
     * Sets the text of the date and time fields; a null value clears the field.
     * @param date the date text
     * @param time the time text, colons are removed
     */
    public void setDateTime(String date, String time){
		if(date == null){
			_jDateField.clearPerformed();
		}
		else {
			_jDateField.setText(date);
		}
		if(time == null){
			_jTimeField.clearPerformed();
		}
		else {
			// The time text is set without colons, so "13:45" goes into the field as "1345".
			_jTimeField.setText(RMAIO.removeChar(time,':'));
		}
    }
	public void setEditable(boolean b){
		_jDateField.setEditable(b);
		_jTimeField.setEditable(b);
	}
    public void setEnabled(boolean b){
		_jDateField.setEnabled(b);
		_jTimeField.setEnabled(b);
		_jDateLabel.setEnabled(b);
		_jTimeLabel.setEnabled(b);
	}
	public void setChangeColor(Color c){
		_jDateField.setChangeColor(c);
		_jTimeField.setChangeColor(c);
	}
	public void setTimeFieldVisible(boolean visible)
	{
		_jTimeField.setVisible(visible);
		_jTimeLabel.setVisible(visible);
	}
	/**
	 * Only the date field is asked, because setEditable and setEnabled always change both fields
	 * together.
	 */
	public boolean isEditable(){
		return _jDateField.isEditable();
	}
	public boolean isEnabled(){
		return _jDateField.isEnabled();
	}
	public boolean isValid(boolean showError){
		// The time field is checked first; if it fails, the date field is not checked at all.
		if(!_jTimeField.isValid(showError))return false;
		if(!_jDateField.isValid(showError))return false;
		return true;
	}
	/**
	 * when any are focused it sends a focused event.
	 */
	public void focusGained(FocusEvent fe) {
		// A transfer whose other side is one of the panel's own fields is swallowed, so tabbing
		// from date to time fires nothing outside. Forwarded events keep the field as their
		// source.
		if(fe.getOppositeComponent() == _jDateField || fe.getOppositeComponent() == _jTimeField )
			return;
		EventListener[] listeners = getListeners(FocusListener.class);
		for(int i=0; i < listeners.length; ++i)
			((FocusListener)listeners[i]).focusGained(fe);
	}
	public void focusLost(FocusEvent fe) {
		if(fe.getOppositeComponent() == _jDateField || fe.getOppositeComponent() == _jTimeField )
			return;
		EventListener[] listeners = getListeners(FocusListener.class);
		for(int i=0; i < listeners.length; ++i)
			((FocusListener)listeners[i]).focusLost(fe);
	}
	
     /** Requests that the time field gets focus */
     public void timeFieldRequestFocus()
     {
         _jTimeField.requestFocus();
     }
	
	 /** Requests that the date field gets focus */
	 public void dateFieldRequestFocus()
	 {
		 _jDateField.requestFocus();
	 }

	/** Returns true if the panel has been modified */
	public boolean isModified(){
		return _modified;
	}
	/**
	* Use this method to set the modified state as modified or
	* unmodified.
	* This method will notify any Modifiable listeners of the new
	* state.
	* @param modified    true if it has been modified otherwise it is unmodified
	*/
	public void setModified(boolean modified){
		// While ignoring is on, the flag keeps its old value and no listener is told.
		if(_ignoreModifiedEvents)
			return;
		_modified = modified;
		// Listeners are notified even when the value does not change, so two setModified(false)
		// calls notify twice.
		fireModifiedListeners(modified);
		// True hands the panel to RMAUtil.setParentModified, false to
		// RMAUtil.setChildrenUnmodified.
		if(modified)
			RMAUtil.setParentModified(this);
		else
			RMAUtil.setChildrenUnmodified(this);
	}

	private void fireModifiedListeners(boolean modified)
	{
		EventListener[] listeners = getListeners(ModifiableListener.class);
		for(int i=0; i < listeners.length; ++i)
			((ModifiableListener)listeners[i]).modifiedStateChanged(this, modified);
	}

	public void addDateTimeFocusListener(FocusListener fl)
	{
		listenerList.add(FocusListener.class,fl);
		EventListener[] listeners = getListeners(FocusListener.class);
		// The panel attaches itself to the fields only for the first listener, so each field
		// carries it once however many listeners are added.
		if(listeners.length==1)
		{
			_jDateField.addFocusListener(this);
			_jTimeField.addFocusListener(this);
		}
	}

	public void removeDateTimeFocusListener(FocusListener fl)
	{
		listenerList.remove(FocusListener.class,fl);
		EventListener[] listeners = getListeners(FocusListener.class);
		// When the last listener goes, the panel detaches from both fields, and field focus events
		// stop reaching focusGained and focusLost.
		if(listeners.length==0)
		{
			_jDateField.removeFocusListener(this);
			_jTimeField.removeFocusListener(this);
		}
	}

	/**
	* Add a modified listener to this panel
	* @param listener
	*/
	public void addModifiedListener(ModifiableListener listener)
	{
		listenerList.add(ModifiableListener.class, listener);
	}

	public void removeModifiedListener(ModifiableListener listener)
	{
		listenerList.remove(ModifiableListener.class, listener);
	}

	/**
	* Set whether or not the panel will ignore modified events
	* @param b
	*/
	public void setIgnoreModifiedEvents(boolean b)
	{
		_ignoreModifiedEvents = b;
	}
	public boolean getIgnoreModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}

	/**
	 * Only the field contents are cleared; the modified flag is left as it was.
	 */
	public void clearPerformed()
	{
		_jTimeField.clearPerformed();
		_jDateField.clearPerformed();
	}
	/**
	 * The date and time texts are parsed together into a fresh HecTime, which then formats the
	 * date in the given style.
	 */
	public String getDate(int style)
	{
		HecTime time = new HecTime();
		time.set(_jDateField.getText(),_jTimeField.getText());
		return time.date(style);
	}
	public String getDateString()
	{
		// The raw field text is returned, unparsed and unchecked.
		return _jDateField.getText();
	}
	public String getTimeString()
	{
		return _jTimeField.getText();
	}
	public HecTime getHecTime()
	{
		// A new HecTime is built on each call, so changing the returned object does not affect the
		// fields.
		HecTime time = new HecTime();
		time.set(_jDateField.getText(), _jTimeField.getText());
		return time;
	}
}
