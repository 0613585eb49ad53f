/*
 * A date slider where position n means the start date moved by add(n * multiplier) with the
 * current time increment. fillForm sets the end labels, the slider range and the current position
 * from the stored dates; each slider change then recomputes the current date from the start.
 * Start, end and current dates are held as private HecTime objects that setters overwrite in place
 * and getters copy out. The play, pause and stop methods do nothing. With the system property
 * DATE_SLIDER_DEBUG set to true, labels use date-and-time style 4.
 */
package com.ixnebex.animation.dialogs;

import hec.heclib.util.HecTime;

import java.awt.Dialog;
import java.awt.Frame;

public class DateSliderSelector extends AbstractSliderSelector {
	
	/** End date*/
	private HecTime _endDate = new HecTime();
	/** Start date*/
	private HecTime _startDate = new HecTime();
	/** Current date */
	private HecTime _currentDate = new HecTime();
	
	/** Style to use when displaying dates*/
	private int _dateStyle = 104;
	
	/** Whether we use the year in the date format*/
	private boolean _displayYear = true;
	/**
	 * Slider positions are _incMultiplier steps of this increment apart.
	 */
	private int _timeIncrement = 3;
	private int _incMultiplier = 1;

	/**
	 * Creates a new instance of SliderSelector.
	 * @param parent The parent frame.
	 */
	public DateSliderSelector(Frame parent) {
		super(parent);
	}
	
	/**
	 * Creates a new instance of SliderSelector.
	 * @param parent The parent dialog.
	 */
	public DateSliderSelector(Dialog parent) {
		super(parent);
	}
	
	/**
	 * Creates a new instance of SliderSelector.
	 * @param parent The parent frame.
	 */
	public DateSliderSelector(Frame parent, HecTime start, HecTime end) {
		// The superclass has already built the controls with default dates. These copies are not
		// set to show time as beginning of day, unlike setStartDate, and no constructor calls
		// fillForm.
		this(parent);
		_startDate = new HecTime(start);
		_endDate = new HecTime(end);
	}
	
	/**
	 * Creates a new instance of SliderSelector.
	 * @param parent The parent dialog.
	 */
	public DateSliderSelector(Dialog parent, HecTime start, HecTime end) {
		this(parent);
		_startDate = new HecTime(start);
		_endDate = new HecTime(end);
	}
	
	public void setDisplayYear(boolean display) {
		_displayYear = display;
	}
	
		
	//updates the label depending on the slider value.
	protected void updateCurrentLabelAction() 
	{
		int value = _slider.getValue();
		// The date is rebuilt from the start on every change rather than stepped, so it cannot
		// drift. For example, with multiplier 3 at slider position 4, it is the start with
		// add(12).
		_currentDate.set(_startDate);
		_currentDate.setTimeIncrement(_timeIncrement);
		_currentDate.add(value * _incMultiplier);
		if(Boolean.getBoolean("DATE_SLIDER_DEBUG")) {
			String current = _currentDate.dateAndTime(4);
			_selectedLbl.setText(current);
			return;
		}
		if(!_displayYear) {
			String current = _currentDate.date(4);
			// Keeps the first five characters of the style-4 date; a shorter string would throw.
			current = current.substring(0, 5);
			_selectedLbl.setText(current);
			return;
		}
		// This uses dateAndTime, whereas fillForm's initial label uses date only.
		_selectedLbl.setText(_currentDate.dateAndTime(_dateStyle));
	}
		
	public void setDateStyle(int dateStyle) {
		_dateStyle = dateStyle;
		// Refills the end labels and then reformats the current label in the new style.
		fillForm();
		updateCurrentLabelAction();
	}
	
	public void setStartDate(HecTime start) {
		// This changes the existing object in place; the slider range is unchanged until fillForm
		// or setTimeIncrement runs.
		_startDate.set(start);
		_startDate.showTimeAsBeginningOfDay(true);
		_startDate.setTimeIncrement(_timeIncrement);
	}
	
	public void setEndDate(HecTime end) {
		_endDate.set(end);
		_endDate.showTimeAsBeginningOfDay(true);
		_endDate.setTimeIncrement(_timeIncrement);
	}
	
	public void setCurrentDate(HecTime current) {
		_currentDate.set(current);
		_currentDate.setTimeIncrement(_timeIncrement);
	}
	
	public HecTime getCurrentDate() {
		return new HecTime(_currentDate);
	}
	
	public void setTimeIncrement(int increment, int multiplier) {
		_incMultiplier = multiplier;
		_timeIncrement = increment;
		_startDate.setTimeIncrement(increment);
		_endDate.setTimeIncrement(increment);
		_currentDate.setTimeIncrement(increment);
		if (_startDate.isDefined() && _endDate.isDefined()) {
			// Integer division drops any remainder: values 31 apart with multiplier 3 give a
			// maximum of 10, so the exact end cannot be reached. The maximum is set before the
			// value so that JSlider does not clamp the value to the old maximum.
			int max = (_endDate.value() - _startDate.value()) / _incMultiplier;
			int value = (_currentDate.value() - _startDate.value()) / _incMultiplier;
			_slider.setMaximum(max);
			_slider.setValue(value);
		}
	}

	public void setIncrementMultiplier(int multiplier) {
		setTimeIncrement(_timeIncrement, multiplier);
	}
	
	public void setTimeIncrement(int increment) {
		setTimeIncrement(increment, _incMultiplier);
	}
	
	protected void removeChangeListeners() {
		_slider.removeChangeListener(_sliderListener);
	}
	
	public void addChangeListeners() {
		_slider.addChangeListener(_sliderListener);
	}
	
	public void fillForm() 
	{
		// These fields are null only while the superclass constructor runs.
		if (_startDate!=null && _endDate!=null)
		{
			// The listener is detached while the range changes so that clamping cannot rewrite
			// _currentDate. It is re-attached before the setValue below, so a changed value
			// reformats the label through updateCurrentLabelAction with date and time.
			removeChangeListeners();
			if (_displayYear) {
				_startLbl.setText(_startDate.date(_dateStyle));
				_endLbl.setText(_endDate.date(_dateStyle));
				_slider.setMinimum(0);
				int max = (_endDate.value() - _startDate.value()) / _incMultiplier;
				if (_slider.getMaximum() != max) {
					_slider.setMaximum(max);
				}
			} else {
				String start = _startDate.date(4);
				start = start.substring(0, 5);
				_startLbl.setText(start);
				String end = _endDate.date(4);
				end = end.substring(0, 5);
				_endLbl.setText(end);
				_slider.setMinimum(0);
				int max = (_endDate.value() - _startDate.value()) / _incMultiplier;
				if (_slider.getMaximum() != max) {
					_slider.setMaximum(max);
				}
			}
			addChangeListeners();
		}
		if( _currentDate.isDefined()) {
			if (Boolean.getBoolean("DATE_SLIDER_DEBUG")) {
				String current = _currentDate.dateAndTime(4);
				_selectedLbl.setText(current);
			} else if (!_displayYear) {
				String current = _currentDate.date(4);
				current = current.substring(0, 5);
				_selectedLbl.setText(current);
			} else {
				_selectedLbl.setText(_currentDate.date(_dateStyle));
			}
			int value = (_currentDate.value()-_startDate.value())/_incMultiplier;
			_slider.setValue(value);
		}
	}
	
	public HecTime getSelectedDate() 
	{
		// Returns null after Cancel or a window close; otherwise it returns a copy of the current
		// date.
		if (isCanceled()) {
			return null;
		}		
		return new HecTime(_currentDate);
	}

	public HecTime getStartTime() {
		return new HecTime(_startDate);
	}
	
	public HecTime getEndTime() {
		return new HecTime(_endDate);
	}

	@Override
	public void play(int startPos) {}

	@Override
	public void setPaused(boolean pause) {}

	@Override
	public void stopPlay() {}
	
	
}
