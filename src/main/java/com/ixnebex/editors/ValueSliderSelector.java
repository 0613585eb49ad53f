/*
 * Specializes the slider selector for plain integer values. The slider's own minimum and maximum
 * are the start and end bounds, so setters and getters for them read and write the slider model
 * directly. _currentValue keeps the last chosen value. fillForm shows it in the selected label and
 * moves the slider to it, and getSelectedValue returns it unless the selector was canceled.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.dialogs.AbstractSliderSelector;

import java.awt.Dialog;
import java.awt.Frame;

import rma.util.RMAConst;

public class ValueSliderSelector extends AbstractSliderSelector
{
    /**
     * Starts at Integer.MIN_VALUE; fillForm pushes it to the slider and label only when it passes
     * RMAConst.isValidValue.
     */
    private int _currentValue = Integer.MIN_VALUE;

    /**
     * <p>Constructor using the supplied frame.</p>
     *
     * @param owner normally the BrowserFrame
     */
    public ValueSliderSelector(Frame owner)
    {
        super(owner);
    }

    public ValueSliderSelector(Dialog owner)
    {
        super(owner);
    }

    protected void updateCurrentLabelAction()
    {
        // Copies the slider position into _currentValue, so getSelectedValue and later fillForm
        // calls reflect it.
        int value = _slider.getValue();
        _currentValue = value;
        _selectedLbl.setText(String.valueOf(_currentValue));
    }

    public void setStartValue(int startVal)
    {
        // The bounds live only in the slider model, so getStartValue and getEndValue read back
        // exactly what these setters wrote.
        getSlider().setMinimum(startVal);
    }

    public void setEndValue(int endVal)
    {
        getSlider().setMaximum(endVal);
    }

    public void setCurrentValue(int currentVal)
    {
        // Only stores the value; the slider and label pick it up on the next fillForm.
        _currentValue = currentVal;
    }

    public void fillForm()
    {
        // _sliderListener is detached only around the two label updates and is back in place
        // before setValue, so moving to _currentValue still reaches it.
        _slider.removeChangeListener(_sliderListener);
        _startLbl.setText(String.valueOf(getSlider().getMinimum()));
        _endLbl.setText(String.valueOf(getSlider().getMaximum()));
        _slider.addChangeListener(_sliderListener);
        if (RMAConst.isValidValue(_currentValue))
        {
            _selectedLbl.setText(String.valueOf(_currentValue));
            _slider.setValue(_currentValue);
        }
    }

    /**
     * <p>Gets the value that the user has selected.</p>
     * @return An int containing the value or Integer.MIN_VALUE in the case
     * of user cancelation
     */
    public int getSelectedValue()
    {
        if (isCanceled())
        {
            return Integer.MIN_VALUE;
        }
        return _currentValue;
    }

    public int getStartValue()
    {
        return getSlider().getMinimum();
    }

    public int getEndValue()
    {
        return getSlider().getMaximum();
    }

    public void setPaused(boolean b)
    {
        System.out.println("ValueSliderSelector.setPaused TODO implement me");
    }

    public void play(int startPos)
    {
        System.out.println("ValueSliderSelector.play TODO implement me");
    }

    public void stopPlay()
    {
        System.out.println("ValueSliderSelector.stopPlay TODO implement me");
    }
}
