package com.ixnebex.util.dssplotting;

import hec.hecmath.DSS;
import hec.hecmath.DSSFile;

import java.io.File;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import rma.util.rmaTokenizer;

/**
 * The Station class encapsulate the data for a given DSS Time Series.
 */
public class DSSPlottingStation {

    /** The time series undefined. */
    public static final int INTERVAL_UNDEF = 0;
    /** The time series hourly. */
    public static final int INTERVAL_HOURLY = 1;
    /** The time series daily. */
    public static final int INTERVAL_DAILY = 2;
    /** The time series monthly. */
    public static final int INTERVAL_MONTHLY = 3;

    /**
     * Sentinel used to mark a value that has not been set.
     */
    public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;

    // instance vars
    public String _versionName;
    /** Start date. */
    public String _startDate = "";
    /** End date. */
    public String _endDate = "";
    /** Station number. */
    public int _stationNumber;
    /** Station ID. */
    public String _stationId;
    /** Station Name. */
    public String _stationName;
    /** Station other Name. */
    public String _otherName;
    /** Lat. */
    public String _lat;
    /** Long. */
    public String _long;
    /** Elev. */
    public String _elev;
    /** CDEC Name. */
    public String _cdecName;
    /** IEP Name. */
    public String _iepName;
    /** Current value. */
    public double _tsValue;
    /** Adjusted value. */
    public double _userValue;
    /** Is there a problem with this station? */
    public boolean _noProblem;
    // Dss file vars
    /** The year. */
    public int _year;
    /** The interval type. */
    public int _intervalType = INTERVAL_UNDEF;
    /** The unit string. */
    public String _units;
    /** The DSS Plotting Zip File object. */
    private File _file;
    /** The flag to cause reload of data when different min/max are set. */
    public boolean _doRetrieveData = false;
    /** The ArrayList of file line strings. */
    public ArrayList _inputLines = new ArrayList();

    /**
     * Instantiates a new DSSPlotting station.
     */
    public DSSPlottingStation() {
        _inputLines.clear();
    }

    /**
     * Instantiates a new DSSPlotting station with station number and name only.
     *
     * @param stationNumber the station number
     * @param name the station name
     */
    public DSSPlottingStation(int stationNumber, String name) {

        _stationName = name;
        _stationNumber = stationNumber;
        _stationId = String.valueOf(_stationNumber);

        _inputLines.clear();
    }

    /**
     * Instantiates a new DSSPlotting station with a line out of the station Data file.
     *
     * @param line the station Data file line
     */
    public DSSPlottingStation(String line) {

        double UNDEFINED_DOUBLE = -3.4028234663852886E38;
        String str = line;
        // The flag stays false when a required token is missing, and the fields parsed before that
        // point are kept.
        _noProblem = false;

        //if there are two comma's in the str line entry insert a space inbetween them.
        if ((str.indexOf(",,")) >= 0) {
            str = str.replace(",,", ", ,");
        }

        // The replacement runs twice because one pass leaves every other gap in a run of commas.
        // For example, ",,," becomes ", ,," after the first pass and ", , ," after the second.
        if ((str.indexOf(",,")) >= 0) {
            str = str.replace(",,", ", ,");
        }

        try {
            //tokenize file lines no extra delimiters.
            rmaTokenizer tk =
                    new rmaTokenizer(str, ",", false);

            _stationName = tk.nextToken();
            _iepName = tk.nextToken();
            _cdecName = tk.nextToken();

            // A line with only three fields gives an empty other name instead of an error.
            if (tk.countTokens() > 0) {
                _otherName = tk.nextToken();
            } else {
                _otherName = "";
            }
            _noProblem = true;

        }
        catch (NoSuchElementException e) {
            System.out.println("readWqStationFile: Error parsing Station Names " + e);
        }
    }

    /**
     * Overrides the toString method.
     *
     * @return the string representation of the object.
     */
    @Override
    public String toString() {
        // Returns null for a station that was built without a name.
        return _stationName;
    }

    /**
     * Sets the DSSPlottingStation object's zip file. This is a zip archive that holds the data directories (also zip archives).
     *
     * @param file the zip file
     */
    public void setZipFile(File file) {
        this._file = file;
    }

    /**
     * Initialization method.
     *
     * @return true always
     */
    protected boolean init() {
        _inputLines.clear();
        return true;
    }

    /**
     * Method to clear the station lines array, _inputLines.
     */
    public void clearLines() {
        _inputLines.clear();
    }

    /**
     * Opens a DSS file given the file name.
     *
     * @param dssFilename the file to be opened
     * @return the DSS file, null if it could not be opened.
     */
    protected DSSFile getDSSFile(String dssFilename) {
        // A null or empty name returns null without trying to open anything.
        if ((dssFilename == null) || (dssFilename.length() < 1)) {
            return null;
        }

        DSSFile dssFile = null;
        try {
            dssFile = DSS.open(dssFilename);
        }
        catch (Exception e) {
            return null;
        }
        return dssFile;
    }
}
