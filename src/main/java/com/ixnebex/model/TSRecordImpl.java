package com.ixnebex.model;

import com.ixnebex.io.DssFileManager;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.model.AbstractTSRecord;
import hec.model.RunTimeWindow;

import rma.util.RMAConst;

/**
 * Handler class for time series data sets stored in DSS files.
 * This class stores all of the parameters associated with a time series dataset
 * in DSS including the DSS filename and the DSS pathname.  The data in the
 * time series dataset is stored in the _timeArray and _dataArray arrays.
 * Undefined data in the time series dataset is indicated when the dataset
 * value is set to -Float.MAX_VALUE.
 * There are several methods for reading the data for the time series dataset
 * from the dss file.  Either the start and end time are passed in, or
 * the timeWindow string needs to be set to a HecTime timewindow string.
 * Another load method exists for loading the data as read from the dss file
 * into the _timeArray and _dataArray, using a window that includes lookback data.
 */
public class TSRecordImpl extends AbstractTSRecord
{
    
    /**
     * Owning data set: supplies the default DssFileManager, the project used to make _dssFilename
     * absolute, and every message sink. Nearly every method dereferences it, so it must not be
     * null.
     */
    TSDataSet m_tsDataSet = null;

    /**
     * TSRecordImpl constructor - should be used rather than the TSRecord constructor
     */
    public TSRecordImpl(TSDataSet tsData, int index)
    {
        super(index);
        m_tsDataSet = tsData;
    }
    

    /**
     * TSRecordImpl constructor - should be used rather than the TSRecord copy constructor
     */
    public TSRecordImpl(TSRecordImpl tsRecord)
    {
        // The copy shares the same TSDataSet instance rather than duplicating it.
        super(tsRecord);
        m_tsDataSet = tsRecord.m_tsDataSet;
    }
    

    /**
     * Returns a path name from the relative path 
     * @param pathName - valid path name or DSS path/group/record id
     * @return String containing the path name as resolved by the data set
     */
    public String getRelativePath(String pathName)
    {
        return m_tsDataSet.getRelativePath(pathName);
    }
    

    /**
     * Check for the presence of a value in the time series record
     * using the data set's DssFileManager
     * @return boolean - true if successful
     */
    public boolean isValidValue()
    {
        return isValidValue(m_tsDataSet.getDssFileManager());
    }
    

    /**
     * Check for the presence of a value in the time series record 
     * @param dssManager - DssFileManager handler
     * @return boolean - true if successful
     */
    public boolean isValidValue(DssFileManager dssManager)
    {
        String fullPathname;
        if (_dssFilename == null || _dssFilename.length() == 0)
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no dssfilename specified for rec " +
                                 getName());
            return false;
        }
	
        if (_timeWindow == null || _timeWindow.length() == 0)
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no Time Window specified for rec " +
                                     getName());
            m_tsDataSet.printMessage("Make sure one of the initialize() methods has been " +
                                     "called first");
            return false;
        }
    
        // fullPathname is built but not used further in this method.
        fullPathname = _dssFilename + "::" + _dssPathname;
    
        DSSIdentifier dssId = new DSSIdentifier();

        dssId.setFileName(_dssFilename);
        dssId.setDSSPath(_dssPathname);
        dssId.setTimeWindow(_timeWindow);

        // The previous read is dropped before the new one, so a failed read leaves _dssArray null
        // rather than holding stale data.
        _dssArray = null;
        _dssArray = dssManager.read(dssId);

        // The result comes from the values just read into _dssArray.
        return _dssArray != null && _dssArray.isValidValue();
    }
    

    /**
     * Writes the data to the specified pathname as the specified units type.
     * this method is not functional yet
     *
     * @param pathname pathname as which to write the data
     * @param interpUnitsType string either "PER-AVER", "PER-CUMMULATE", or "INST-VAL"
     */
    public boolean writeTSDataAs(String pathname, String interpUnitsType)
    {
        return false;
    }


    /**
     * Writes data from _timeArray and _dataArray to the time series data set specified by
     * _dssFilename and _dssPathname for the time period specified by _timeWindow, or by
     * _startTime and _endTime if no time window is set.  _dssFilename, _dssPathname and
     * _units must be set before making this call.  Uses the DssFileManager to access
     * the DSS file.
     *
     * @return boolean true if the write was handed to the DssFileManager, false if there
     * was no manager or no data.
     */
    public boolean writeTSData(DssFileManager dssManager)
    {
        TimeSeriesContainer tsc;
        int numberRead = -1;
        if (dssManager == null)
        {
            System.out.println("writeTSData: received a null DSSManager.  No write to occur");
            return false;
        }

        // Used only in the console messages below; a null filename or pathname shows as "null"
        // rather than failing.
        String fullPathname = _dssFilename + "::" + _dssPathname;
    
        //return error if class has not been initialized yet.
        if(_dataArray.array == null)
        {
            System.out.println("writeTSData: for " + fullPathname  + " no data to write");
            return false;
        }

        // init DSSIdentifier
        DSSIdentifier dssId = new DSSIdentifier();
        dssId.setFileName(_dssFilename);
        dssId.setDSSPath(_dssPathname);
        dssId.setUnits(_units);
        if(_unitsType != null)
            dssId.setType(_unitsType);

        if(_timeWindow != null && _timeWindow.length() > 0)
        {
            dssId.setTimeWindow(_timeWindow);
        }
        // If the time window string is null or empty then use the
        // _startTime and _endTime to create a time window string
        // from a RunTimeWindow
        else if(_startTime != null && _endTime != null)
        {
            // The start time is passed again as the third argument; only the start and end strings
            // are taken back out.
            RunTimeWindow rtw = new RunTimeWindow(_startTime, _endTime, _startTime);
            // The built window is kept in _timeWindow, so later loads and checks on this record
            // use it too.
            _timeWindow = rtw.getStartTimeString() + " " + rtw.getEndTimeString();
            dssId.setTimeWindow(_timeWindow);
        }

        
        // Irregular interval time series format
        if(_timeArray != null && _timeArray.array != null &&
                _timeArray.array.length >= 1 && _timeArray.array[0] != Integer.MIN_VALUE)
        {
            // A first time entry other than Integer.MIN_VALUE marks explicit times, so the
            // container built from the record is written whole. Otherwise only the values go out
            // and the pathname and time window in dssId place them.
            tsc = getTimeSeriesContainer();  // Now dump out this TimeSeries to DSS
            numberRead = dssManager.write(tsc);
        }
        else  // regular interval time series format
        {
            // Use this writeTS() method to write to DSS regular time series
            // The PathName part of the DSSIdentifier object variable
            // specifies the pathname to associate with the data array.
            numberRead =
                dssManager.writeTS(dssId, _dataArray.array, _dataArray.array.length, true);
        }
        // True whenever a write was attempted; the count returned by the manager is not checked.
        return true;
    }
    
    
    public boolean writeTSData()
    {
        return writeTSData(m_tsDataSet.getDssFileManager());
    }
    


    /**
     * Loads data from the time series data set specified by
     * _dssFilename and _dssPathname for the time period between
     * startTime and endTime, using the data set's DssFileManager.
     *
     * @return boolean if true successful, otherwise a failure or
     * non fatal error.
     */
    public boolean loadTSData(HecTime startTime, HecTime endTime)
    {
        return loadTSData(m_tsDataSet.getDssFileManager(), startTime, endTime);
    }
    

    /**
     * Loads data from the time series data set specified by
     * _dssFilename and _dssPathname for the time period between
     * startTime and endTime.  _dssFilename and _dssPathname
     * must be set before making this call.  The data read is stored in the
     * _dataArray.array and _timeArray.array arrays, replacing any data
     * they held.  Returns true if successful.  Fails if something went
     * wrong or if this record was not found.
     *
     * @return boolean if true successful, otherwise a failure or
     * non fatal error.
     */
    public boolean loadTSData(DssFileManager dssManager, HecTime startTime, HecTime endTime)
    {
        String fullPathname;
        if(_dssFilename == null || 
                (_dssFilename != null && _dssFilename.length() == 0) )
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no dssfilename specified for rec " +
                                     getName());
            return false;
        }

        // Resolved in place, so _dssFilename holds the absolute path from here on, even if the
        // load then fails.
        if(m_tsDataSet.getProject() != null)
            _dssFilename = m_tsDataSet.getProject().getAbsolutePath(_dssFilename);
        
        fullPathname = _dssFilename + "::" + _dssPathname;
    
        // -------------------
        // read data from DSS
        // -------------------
        // init DSSIdentifier
        DSSIdentifier dssId = new DSSIdentifier();

        dssId.setFileName(_dssFilename);
        dssId.setDSSPath(_dssPathname);
        // The string window is cleared before the HecTime pair is set, so an earlier string window
        // on the identifier cannot take effect.
        dssId.setTimeWindow("");
        dssId.setTimeWindow(startTime, endTime);

        _dssArray = null;
        try
        {
            // Only this overload wraps the read in a try; the other loads let exceptions from the
            // manager propagate.
            _dssArray = dssManager.read(dssId);

            if (_dssArray != null)
            {
                _units = _dssArray.getUnits();
                _unitsType = _dssArray.getType();
            }
        }
        catch(Exception re)
        {
            System.out.println("Error in TSRecord with DSSManager  " + re);
            m_tsDataSet.printErrorMessage(
                "TSRecord.loadTSData: Error accessing remote DSS File Manager.");
            return false;
        }

        // Just in case there is a problem loading this I had better check
        // that the data array is accessable.
        if  (_dssArray == null)
        {
            m_tsDataSet.printErrorMessage("Error in TSRecord. Empty record. " + getName());
            return false;
        }

        // When the number read is not reported, use the number of values.
        if(_dssArray.numberRead == -1)
        {
            // A numberRead of -1 means the count was not reported; numberValues stands in for it
            // so the empty-set test below still applies.
            _dssArray.numberRead = _dssArray.numberValues;
        }

        m_tsDataSet.printLogMessage(fullPathname + " Number Read " + _dssArray.numberRead);
        // There is nothing to do with this zero length data set.
        if(_dssArray.numberRead <= 0)
        {
            m_tsDataSet.printMessage("Data Set "  + fullPathname + " is empty?");
            return false;
        }

        // The arrays are shared with _dssArray, not copied; changes through either are seen by
        // both.
        _timeArray.array = _dssArray.timeArray;
        _dataArray.array = _dssArray.dataArray;

        _startTime = new HecTime(startTime);
        _endTime = new HecTime(endTime);

        _beginDate = _startTime.julian();
        _beginTime = _startTime.minute();
        // Clearing the string window makes the _startTime/_endTime pair the record's window, as
        // writeTSData expects when no string is set.
        _timeWindow = "";

        return true;
    }

    
    public boolean loadTSData()
    {
    	return loadTSData(m_tsDataSet.getDssFileManager());
    }
    
    
    /**
     * Loads data from the time series data set specified by
     * _dssFilename and _dssPathname for the time period specified by
     * _timeWindow.  _dssFilename, _dssPathname, and _timeWindow
     * must be set before making this call.  The data read is interpolated
     * to the record's time step and stored in the _dataArray.array and
     * _timeArray.array arrays.  Values that cannot be interpolated are set
     * to -Float.MAX_VALUE.  Returns true if successful.  Fails if something
     * went wrong or if this record was not found.
     *
     * @return boolean if true successful, otherwise a failure or
     * non fatal error.
     */
    private boolean loadTSData(DssFileManager dssManager)
    {
        String fullPathname;
        if(_dssFilename == null || 
                (_dssFilename != null && _dssFilename.length() == 0) )
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no dssfilename specified for rec " +
                                     getName());
            return false;
        }
    
        if(_timeWindow == null || _timeWindow.length() == 0)
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no Time Window specified for rec " +
                                     getName());
            m_tsDataSet.printMessage("Make sure one of the initialize() methods has been " +
                                     "called first");
            return false;
        }

        if(m_tsDataSet.getProject() != null)
            _dssFilename = m_tsDataSet.getProject().getAbsolutePath(_dssFilename);
        
        fullPathname = _dssFilename + "::" + _dssPathname;
        
        // -------------------
        // read data from DSS
        // -------------------
    
        // init DSSIdentifier
        DSSIdentifier dssId = new DSSIdentifier();
        dssId.setFileName(_dssFilename);
        dssId.setDSSPath(_dssPathname);
        dssId.setTimeWindow(_timeWindow);

        _dssArray = null;
        _dssArray = dssManager.read(dssId);

        if (_dssArray != null)
        {
            _units = _dssArray.getUnits();
            _unitsType = _dssArray.getType();
        }

        // Just in case there is a problem loading this I had better check
        // that the data array is accessable.
        if  (_dssArray == null)
        {
            m_tsDataSet.printErrorMessage("Error in TSRecord. Empty record. " + getName());
            return false;
        }

        // When the number read is not reported, use the number of values.
        if(_dssArray.numberRead == -1)
        {
            _dssArray.numberRead = _dssArray.numberValues;
        }

        m_tsDataSet.printLogMessage(fullPathname + " Number Read " + _dssArray.numberRead);
        // There is nothing to do with this zero length data set.
        if(_dssArray.numberRead <= 0)
        {
            m_tsDataSet.printMessage("Data Set "  + fullPathname + " is empty?");
            return false;
        }

        // A time step that has not been set is reported and ends the load before the loop below.
        if(_timeStepMin < 1 || _timeStepMin == Integer.MIN_VALUE) // report a time step that has not been set
        {
            m_tsDataSet.printErrorMessage("TSRecord.loadTSData: Time Step size not set.");
            return false;
        }

        HecTime startTime = new HecTime(1);
        HecTime endTime = new HecTime(1);
        HecTime.getTimeWindow(_timeWindow, startTime, endTime);
        // HecTime value() is in minutes, matching the minute-based _timeStepMin and DSS time
        // arrays.
        int startMinutes = startTime.value();
        int timeMinutes;

        // Redimension the arrays if necessary.
        if(!(_timeArray.array.length == _size) || !(_dataArray.array.length == _size))
        {
            _timeArray.setSize(_size);
            _dataArray.setSize(_size);;
        }

        // Load into the timeArray array
        // create timeArray data using _timeStepMin and startTime and _numSteps,
        // and interpolate the dataArray values from the data read
        int idx = 0;
        double fact = 1.0;
        // Inclusive bound: _numSteps steps give _numSteps + 1 points covering both ends of the
        // window.
        for(int i = 0; i <= _numSteps; i++)
        {
            timeMinutes = startMinutes + (i * _timeStepMin);  // timeMinutes should increase
                                                              // with each loop
            // load the current minute into the time array
            _timeArray.array[i] = timeMinutes;
            // find the first timeArray element that the current minute belongs in
            while( idx < _dssArray.numberRead - 2 && timeMinutes >=  _dssArray.timeArray[idx + 1])
            {
                idx++;
            }

            // Linearly interpolate the data for the current time that is being processed
            if( timeMinutes == _dssArray.timeArray[idx])
            {
                _dataArray.array[i] = _dssArray.dataArray[idx];
            }
            else if( idx + 1 >= _dssArray.numberRead)
            {
                _dataArray.array[i] = -3.4028234663852886E38;
            }
            else if( timeMinutes == _dssArray.timeArray[idx + 1])
            {
                _dataArray.array[i] = _dssArray.dataArray[idx + 1];
            }
            else if(! RMAConst.isValidValue(
                        _dssArray.dataArray[idx]) || !RMAConst.isValidValue(
                            _dssArray.dataArray[idx + 1]) )
            {
                // The undefined marker, -Float.MAX_VALUE as a double, is used when either
                // bracketing value is invalid. Exact time matches above take priority, so a valid
                // value on an exact time still passes.
                _dataArray.array[i] = -3.4028234663852886E38;
            }
            else
            {
                // Linear weight of the later point. With times 60 and 120 and target 90, fact =
                // 30/60 = 0.5, giving the mean of the two values.
                fact = ((double)(timeMinutes - _dssArray.timeArray[idx]) /
                (double)(_dssArray.timeArray[idx + 1] - _dssArray.timeArray[idx]));
                _dataArray.array[i] = (1.0 - fact) * _dssArray.dataArray[idx] +
                                                fact * _dssArray.dataArray[idx + 1];
            }
        } // next time

        // True once every time step has been filled.
        return true;
    }



    /**
     * Loads the data as read from the dss file for the time series data set
     * specified by _dssFilename and _dssPathname, using the data set's
     * DssFileManager.
     *
     * @return boolean if true successful, otherwise a failure or
     * non fatal error.
     */
    public boolean loadRawTSData()
    {
        return loadRawTSData(m_tsDataSet.getDssFileManager());
    }
    
    
    /**
     * Loads the data as read from the dss file for the time series data set
     * specified by _dssFilename and _dssPathname.  The window read begins at
     * the start of _timeWindow, used as the lookback time, and ends one time
     * step after its end.  _dssFilename, _dssPathname, and _timeWindow
     * must be set before making this call.  The data read is stored
     * unchanged in the _dataArray.array and _timeArray.array arrays.
     * Returns true if successful.  Fails if something went wrong or if
     * this record was not found.
     *
     * @return boolean if true successful, otherwise a failure or
     * non fatal error.
     */
    public boolean loadRawTSData(DssFileManager dssManager)
    {
        String fullPathname;
        if(_dssFilename == null || 
                (_dssFilename != null && _dssFilename.length() == 0) )
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no dssfilename specified for rec " +
                                     getName());
            return false;
        }
    
        if(_timeWindow == null || _timeWindow.length() == 0)
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no Time Window specified for rec " +
                                     getName());
            m_tsDataSet.printMessage("Make sure one of the initialize() methods has been " +
                                     "called first");
            return false;
        }
        fullPathname = _dssFilename + "::" + _dssPathname;

        // -------------------
        // read data from DSS
        // -------------------
    
        // init DSSIdentifier
        DSSIdentifier dssId = new DSSIdentifier();
        dssId.setFileName(_dssFilename);
        dssId.setDSSPath(_dssPathname);

        // the start of the time window is used as the lookback time,
        // the start time follows it by 60 minutes
        HecTime lookbackTime = new HecTime(1);
        HecTime endTime = new HecTime(1);
        HecTime.getTimeWindow(_timeWindow, lookbackTime, endTime);

        // The read starts 60 minutes after the window's start, and that start is treated as the
        // lookback. The 60 is fixed whatever _timeStepMin is.
        HecTime startTime = new HecTime(lookbackTime);
        startTime.add(60);
        // make an RunTimeWindow object, which is easier to use than a
        // timewindowstring
        RunTimeWindow rtwTmp = new RunTimeWindow();
        rtwTmp.setLookbackTime(lookbackTime);
        rtwTmp.setStartTime(startTime);
        // Extends the end by one time step so a value at or just past the window end is included.
        // If _timeStepMin is unset, this adds that unset value.
        endTime.add(_timeStepMin);
        
        rtwTmp.setEndTime(endTime);
        // These arguments to setTimeStep are passed as given; their meaning lies in RunTimeWindow.
        rtwTmp.setTimeStep(1, 2);

        String timeWindow1 = rtwTmp.getTimeWindowString();
        dssId.setTimeWindow(timeWindow1);

        _dssArray = null;
        _dssArray = dssManager.read(dssId);

        if (_dssArray != null)
        {
            _units = _dssArray.getUnits();
            _unitsType = _dssArray.getType();
        }

        // Just in case there is a problem loading this I had better check
        // that the data array is accessable.
        if  (_dssArray == null)
        {
            m_tsDataSet.printErrorMessage("Error in TSRecord. Empty record. " + getName());
            return false;
        }

        // When the number read is not reported, use the number of values.
        if(_dssArray.numberRead == -1)
        {
            _dssArray.numberRead = _dssArray.numberValues;
        }

        // Load the _startTime, _endTime member values with HecTime versions of rtw values
        _startTime = new HecTime(rtwTmp.getLookbackTime());
        _endTime = new HecTime(rtwTmp.getEndTime());
        _beginDate = _startTime.julian();
        _beginTime = _startTime.minute();
       
        // Raw arrays are taken as read, shared with _dssArray, with no interpolation and no empty
        // check. Their length follows the read, not _size.
        _dataArray.array = _dssArray.dataArray;
        _timeArray.array = _dssArray.timeArray;

        return true;
    }

    
    /**
     * Checks the data of the time series data set specified by
     * _dssFilename and _dssPathname for the time period specified by
     * _timeWindow, using the data set's DssFileManager.
     *
     * @return boolean true if the data set holds data with no undefined
     * times or values, otherwise false.
     */
    public boolean checkTSData()
    {
        return checkTSData(m_tsDataSet.getDssFileManager());
    }

   
    /**
     * Checks the data of the time series data set specified by
     * _dssFilename and _dssPathname for the time period specified by
     * _timeWindow.  _dssFilename, _dssPathname, and _timeWindow
     * must be set before making this call.  Fails if something went wrong,
     * if this record was not found or is empty, or if it holds an undefined
     * time or value.
     *
     * @return boolean true if the data set holds data with no undefined
     * times or values, otherwise false.
     */
    private boolean checkTSData(DssFileManager dssManager)
    {
        String fullPathname;
        if(_dssFilename == null ||
                (_dssFilename != null && _dssFilename.length() == 0) )
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no dssfilename specified for rec " +
                                     getName());
            return false;
        }

        if(_timeWindow == null || _timeWindow.length() == 0)
        {
            m_tsDataSet.printMessage("TSRecord ERROR: no Time Window specified for rec " +
                                     getName());
            m_tsDataSet.printMessage("Make sure one of the initialize() methods has been " +
                                     "called first");
            return false;
        }

        fullPathname = _dssFilename + "::" + _dssPathname;

        // -------------------
        // read data from DSS
        // -------------------

        // init DSSIdentifier
        DSSIdentifier dssId = new DSSIdentifier();

        dssId.setFileName(_dssFilename);
        dssId.setDSSPath(_dssPathname);

        dssId.setTimeWindow(_timeWindow);

	_dssArray = null;
	_dssArray = dssManager.read(dssId);

        if (_dssArray != null)
        {
            _units = _dssArray.getUnits();
            _unitsType = _dssArray.getType();
        }

	// Just in case there is a problem loading this I had better check
	// that the data array is accessable.
	if  (_dssArray == null)
        {
            m_tsDataSet.printErrorMessage("Error in TSRecord. Empty record. " + getName());
	    return false;
	}

	// When the number read is not reported, use the number of values.
	if(_dssArray.numberRead == -1)
        {
	    _dssArray.numberRead = _dssArray.numberValues;
	}

        m_tsDataSet.printLogMessage(fullPathname + " Number Read " + _dssArray.numberRead);
        // There is nothing to do with this zero length data set.
        if(_dssArray.numberRead <= 0 || _dssArray.dataArray == null ||
                                   _dssArray.timeArray == null)
        {
            m_tsDataSet.printErrorMessage("Data Set "  + fullPathname + " is empty?");
            return false;
        }

        if(_timeStepMin < 1 || _timeStepMin == Integer.MIN_VALUE) // report a time step that has not been set
        {
            m_tsDataSet.printErrorMessage("TSRecord.checkTSData: Time Step size not set.");
        }

        HecTime startTime = new HecTime(1);
        HecTime endTime = new HecTime(1);
        HecTime.getTimeWindow(_timeWindow, startTime, endTime);
        // The window is parsed and its start evaluated, but nothing uses the result. A malformed
        // _timeWindow is only exercised, not rejected.
        startTime.value();

        // Make sure that there are no  invalid values or undefined times
        for(int i = 0; i < _dssArray.numberRead; i++)
        {
           // Integer.MIN_VALUE marks an undefined time and -Float.MAX_VALUE, written as a double
           // literal, an undefined value. Either one fails the whole check.
           if(_dssArray.timeArray[i] == Integer.MIN_VALUE)
           {
               m_tsDataSet.printErrorMessage("Undefined data for  " + fullPathname);
               return false;
           }
           if(_dssArray.dataArray[i] == -3.4028234663852886E38)
           {
               m_tsDataSet.printErrorMessage("Undefined data for  " + fullPathname);
               return false;
           }
        }  // next time 
        return true;
    }

   
}
