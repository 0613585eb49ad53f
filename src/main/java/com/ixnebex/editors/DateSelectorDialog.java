/*
 * Modal dialog for picking a month and day, with the year held at 1900. setCurrentDate loads a
 * date and fillForm selects the matching combo entries; the month combo's listener rebuilds the
 * day list to that month's length, and the day combo's listener writes the chosen day and month
 * back into _currentDate. The command panel hides the dialog and records whether it was canceled,
 * which getSelectedDate and getSelectedDateStr check before returning a result.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;

import hec.heclib.util.HecTime;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

public class DateSelectorDialog extends RmaJDialog 
{
	private static final long serialVersionUID = 5573297670838950636L;

	protected       RmaJComboBox     _monthCombo;
	protected       RmaJComboBox     _dayCombo;
	protected       ButtonCmdPanel   _cmdPanel;
	/**
	 * Holds the date the combos edit; getSelectedDate returns this same object.
	 */
	private 		HecTime          _currentDate = new HecTime();
	private         boolean			 _canceled;

	/**
	 * English month names, used both as combo entries and in the text handed to HecTime.setDate.
	 */
	protected static final String[] SEL_MONTHS = {  "January", "February", "March", "April",
													"May", "June", "July", "August",
													"September", "October", "November", "December"};
	/**
	 * Day labels 01 to 31; the month listener shows the first 28, 30 or 31 of them.
	 */
	protected static final String[] SEL_DAYS =   {  "01", "02", "03", "04", "05", "06", "07", "08", "09", 
													"10", "11", "12", "13", "14", "15", "16", "17", "18",
													"19", "20", "21", "22", "23", "24", "25", "26", "27",
													"28", "29", "30", "31"};

	public DateSelectorDialog( Frame   owner )
	{
		super( owner, true );
		// Controls must exist before addListeners attaches to them.
		buildControls();
		addListeners();
		setSize( 200, 100 );
		setLocationRelativeTo( getParent() );
	}
	public DateSelectorDialog( Dialog  owner )
	{
		super( owner, true );
		buildControls();
		addListeners();
		setSize( 200, 100 );
		setLocationRelativeTo( getParent() );
	}
	public void setCurrentDate( HecTime     currentDate )
	{
		_currentDate.set( currentDate );
		fillForm();
	}
	public HecTime getSelectedDate()
	{
		if( isCanceled() ) return null;
		return _currentDate;
	}
	public String getSelectedDateStr()
	{
		// Format 4 is the default passed on to HecTime.date.
		return getSelectedDateStr( 4 );
	}
	public String getSelectedDateStr( int format )
	{
		HecTime date = getSelectedDate();
		if( date == null ) return null;
		// Negative formats fall back to 4.
		if( format < 0 ) format = 4;
		String s = date.date(format);
		int drop = 0;
		// Trims a fixed count of trailing characters chosen by format % 100, so 12 and 112 both
		// drop 3; codes not listed, such as 4, drop nothing.
		switch( format % 100 )   //NOTE:use % formula to handle the "offset" variations
		{
			case 10 :
			case 11 :
			case 24 :
			case 25 :
			case 26 :
				 drop = 4;
			break;
			case 12 :
			case 13 :
			case 17 :
			case 18 :
			case 19 :
				 drop = 3;
			break;
			case 14 :
			case 15 :
			case 16 :
				drop = 2;
			break;
			case 20:  
			case 21:  
				 drop = 6;
			break;
			case 22 :
			case 23 :
			case 27 :
			case 28 :
			case 29 :
				drop = 5;
			break;
		}
		s = s.substring( 0, s.length() - drop );
		return s;
	}
	public boolean isCanceled()
	{
		return _canceled;
	}
	protected void buildControls()
	{
		getContentPane().setLayout( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		setTitle( BrowserI18n.getI18n("DateSelector.Title").getText() );

		JLabel label = new JLabel( BrowserI18n.getI18n("DateSelector.Month").getText() );
		gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.weightx = 0.0;
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( label, gbc );
		_monthCombo = new RmaJComboBox();
		RmaListModel  monthModel = new RmaListModel( false, SEL_MONTHS );
		_monthCombo.setModel( monthModel );
		label.setLabelFor( _monthCombo );
		gbc.gridx = 1; gbc.gridy = 0; gbc.gridwidth = 1; gbc.weightx = 1.0;
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _monthCombo, gbc );

		label = new JLabel( BrowserI18n.getI18n("DateSelector.Day").getText() );
		gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1; gbc.weightx = 0.0;
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( label, gbc );
		// The day combo starts empty; its entries come from monthComboChangedAction.
		_dayCombo = new RmaJComboBox();
		label.setLabelFor( _dayCombo );
		gbc.gridx = 1; gbc.gridy = 1; gbc.gridwidth = 1; gbc.weightx = 1.0;
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _dayCombo, gbc );

		_cmdPanel = new ButtonCmdPanel( 12 );
		gbc.gridx = 0; gbc.gridy = 4; gbc.weightx = 1.0;
		gbc.weighty = 0.0; gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _cmdPanel, gbc );

	}
	protected void addListeners()
	{
		_monthCombo.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				monthComboChangedAction();
			}
		});
		_dayCombo.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				dayComboChangedAction();
			}
		});
		_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed( ActionEvent e )
			{
				// ID 4 marks the dialog canceled and 8 clears that flag; both hide it, which ends
				// the modal wait, and other IDs are ignored.
				switch( e.getID() )
				{
					case 4 :
					{
						_canceled = true;
						setVisible( false );
					}
					break;
					case 8 :
					{
						_canceled = false;
						setVisible( false );
					}
					break;
				}
			}
		});
		// The window's close button cancels, like Cancel, also when the dialog is shown again.
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				_canceled = true;
			}
		});

	}
	protected void monthComboChangedAction()
	{
		  // The old day position is read as a 1-based day before the model is replaced.
		  int dIdx = _dayCombo.getSelectedIndex() + 1;
		  int mIdx = _monthCombo.getSelectedIndex() + 1;
		  String[] dayArr= null;
		  switch( mIdx )
		  {
			 // February always gets 28 days, which matches the fixed year 1900, not a leap year.
			 case 9: case 4: case 6: case 11:
			 	dayArr = Arrays.copyOf( SEL_DAYS, 30 );
			 break;
			 case 1: case 3: case 5: case 7: case 8: case 10: case 12:
			 	dayArr = Arrays.copyOf( SEL_DAYS, 31 );
			 break;
			 case 2:
			 	dayArr = Arrays.copyOf( SEL_DAYS, 28 );
			 break;
		  }
		  RmaListModel  dayModel = new RmaListModel( false, dayArr );
		  _dayCombo.setModel( dayModel );
		  // Clamps the old day to the new month: day 31 followed by a switch to April gives
		  // min(31, 30) - 1 = index 29, day "30".
		  _dayCombo.setSelectedIndex( Math.min(dIdx, dayArr.length) - 1 );
	}
	protected void dayComboChangedAction()
	{
		String  month = (String)_monthCombo.getSelectedItem();
		String  day = (String)_dayCombo.getSelectedItem();
		//the year is fixed at 1900 so only day and month matter
		String  date = day + month + "1900";
		_currentDate.setDate( date );
	}
	/**
	 * Method fillForm.  Fill the dialog form with the current date values
	 */
	public void fillForm()
	{
		// Without a defined date the form falls back to January 1.
		int month = 1;
		int day = 1;

		if( _currentDate != null && _currentDate.isDateDefined() )
		{
			month = _currentDate.month();
			day = _currentDate.day();
		}
		// The month is set before the day, so the day is clamped against the item count of the day
		// list then in place.
		_monthCombo.setSelectedIndex( month - 1 );
		_dayCombo.setSelectedIndex( Math.min( day, _dayCombo.getItemCount() ) - 1 );
	}


	/**
	 * Manual check that opens the dialog on 23 June and prints the chosen date string after it
	 * closes.
	 */
	public static void main(String[] args)
	{
		Frame fr = new Frame();
		DateSelectorDialog ds = new DateSelectorDialog( fr );
		HecTime time = new HecTime( "23Jun1900" );
		ds.setCurrentDate( time );
		ds.setVisible( true );
		System.out.println( ds.getSelectedDateStr() );
		fr.dispose();
	}
}
