/*
 * Provides a single shared DssFileManager that turns DSSIdentifier requests and data containers
 * into calls on the heclib DSS classes for time series, paired data, text, arrays, file records
 * and gridded records. Most reads and record queries start from getDataManager, which rebuilds the
 * HecDataManager while it reports no file name. Time-series work then goes through getTimeSeries,
 * which throws IllegalArgumentException for any record that is not a HecTimeSeries. Paired-data,
 * gridded, utility and collection calls build their own library object per request: set the file
 * name, then the pathname, act, and usually call done(). No state is held beyond the singleton and
 * the global DSS settings pushed by the constructor and by the StoreOption write. Failures mostly
 * come back as null, empty results or negative status codes with messages on standard output,
 * except where the type checks throw.
 */
package com.ixnebex.io;

import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDssArray;
import hec.heclib.dss.HecDssFileStore;
import hec.heclib.dss.HecDssText;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecStreamRating;
import hec.heclib.dss.HecStreamRatingSeries;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.ArrayContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.DataContainer;
import hec.io.DssFileContainer;
import hec.io.PairedDataContainer;
import hec.io.StoreOption;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

public class DssFileManagerImpl implements DssFileManager {

    /**
     * Used only for fine-grained diagnostics; most error reports in this class go to System.out,
     * so the logger level controls only part of the output.
     */
    private static final Logger logger = Logger.getLogger(DssFileManagerImpl.class.getName());
    /**
     * Created eagerly at class initialization, so the constructor's hecdss.set handling runs once,
     * before any caller can reach getDssFileManager.
     */
    private static DssFileManager _dssFileManager = new DssFileManagerImpl();

    /**
     * Private, so the only instance is the one held in _dssFileManager. When the system property
     * hecdss.set is present, its value is handed to HecDSSFileAccess.setDss; when it is absent,
     * nothing is changed.
     */
    private DssFileManagerImpl() {
        String temp = System.getProperty("hecdss.set");
        if (temp != null) {
            HecDSSFileAccess.setDss(temp);
        }
    }

    /**
     * Always returns the same instance, which all callers share. Instance fields hold no per-call
     * data, and only processPath is synchronized.
     */
    public static DssFileManager getDssFileManager() {
        return _dssFileManager;
    }

    /**
     * Write time series data to a dss file. Units, type, and time window are
     * obtained from DSSIdentifier if they there.
     *
     * @param dssId - A DSSIdentifier describing the dss file, path and time
     * window, and units
     * @param array - an array of data.
     * @param numSteps - number of steps to write. If (numSteps = array.length)
     * all data is written. Value in <=(array.length) writes only part of the
     * array.
     * @param writeToDisk - If true immediate write to disk and housekeeping is
     * done - this is sometimes slower but a safer method of coding. If false
     * housekeeping is deferred - this is quicker.
     *
     * @return number of values written.
     */
    @Override
    public int writeTS(DSSIdentifier dssId, double[] array, int numSteps, boolean writeToDisk) {

        HecDataManager dataManager = getDataManager(dssId.getFileName());
        // A missing record, or one that is not a time series, makes getTimeSeries throw
        // IllegalArgumentException; it is not caught here and reaches the caller.
        HecTimeSeries timeSeries = getTimeSeries(dataManager, dssId.getDSSPath());

        // Only non-null identifier fields are applied. A null units, type or window leaves
        // whatever the HecTimeSeries object already holds.
        if (dssId.getUnits() != null) {
            timeSeries.setUnits(dssId.getUnits());
        }
        if (dssId.getType() != null) {
            timeSeries.setType(dssId.getType());
        }
        if (dssId.getTimeWindow() != null) {
            timeSeries.setTimeWindow(dssId.getTimeWindow());
        }

        // The library's write result is returned unchanged, and writeToDisk is passed straight
        // through to it.
        int numberRead = timeSeries.write(array, numSteps, writeToDisk);
        return numberRead;
    }

    /**
     * Read timeseries from a dss file. The start and end time or the time
     * window are obtained from DSSIdentifier if they there; otherwise all
     * times are read.
     *
     * @param dssId - A DSSIdentifier describing the dss file and path and time
     * window
     *
     * @return DSSArrayContainer or null
     */
    @Override
    public DSSArrayContainer read(DSSIdentifier dssId) {

        HecDataManager dataManager = getDataManager(dssId.getFileName());
        // getTimeSeries reports a record that is not a time series by throwing
        // IllegalArgumentException, which this method does not catch.
        HecTimeSeries timeSeries = getTimeSeries(dataManager, dssId.getDSSPath());
        if (timeSeries == null) {
            return null;
        }

        // Selection order: a start and an end that are both present win; otherwise the time window
        // is used; otherwise all times are retrieved. A start without an end falls through to the
        // window test.
        if (dssId.getStartTime() != null && dssId.getEndTime() != null) {
            timeSeries.setStartTime(dssId.getStartTime());
            timeSeries.setEndTime(dssId.getEndTime());
        } else if (dssId.getTimeWindow() != null) {
            timeSeries.setTimeWindow(dssId.getTimeWindow());
        } else {
            timeSeries.setRetrieveAllTimes(true);
        }

        DSSArrayContainer dssArray = new DSSArrayContainer(dssId);
        intArrayContainer timeArray = new intArrayContainer();
        doubleArrayContainer dataArray = new doubleArrayContainer();

        // read fills the two holders and returns a count. A count of -1 is replaced by
        // numberValues() from the library object, so a read returning -1 on a series holding 24
        // values reports numberRead 24.
        dssArray.numberRead = timeSeries.read(timeArray, dataArray);
        if (dssArray.numberRead == -1) {
            dssArray.numberRead = timeSeries.numberValues();
        }
        // The arrays are taken from the holders only after the read, so they carry whatever the
        // library placed there, along with the units and type it reports.
        dssArray.timeArray = timeArray.array;
        dssArray.dataArray = dataArray.array;
        dssArray.setUnits(timeSeries.units());
        dssArray.setType(timeSeries.type());

        return dssArray;
    }

    /**
     * Read timeseries from a dss file. The start and end time or the time
     * window are obtained from DSSIdentifier if they there; otherwise all
     * times are read.
     *
     * @param dssId - A DSSIdentifier describing the dss file and path and time
     * window
     * @param removeMissing - If true as data is read missing values
     * (typically -901.00) are not placed in the data array. If false as data is
     * read missing values (typically -901.00) are placed in the data array.
     * @return TimeSeriesContainer or null
     */
    @Override
    public TimeSeriesContainer readTS(DSSIdentifier dssId, boolean removeMissing) {

        // Guards the three inputs every later call needs. Any of them null prints the identifier
        // and returns null before a manager is built.
        if (dssId == null || dssId.getFileName() == null || dssId.getDSSPath() == null) {
            System.out.println("readTS: null DSSIdentifier or missing DSSIdentifier info " + dssId);

            return null;
        }

        HecDataManager dataManager = getDataManager(dssId.getFileName());
        HecTimeSeries timeSeries = getTimeSeries(dataManager, dssId.getDSSPath());
        if (timeSeries == null) {
            return null;
        }

        // Stricter than read(): start and end must be both non-null and defined, and a window must
        // be non-empty, before either is used. An identifier holding undefined HecTime objects and
        // an empty window therefore reads the whole record.
        if (dssId.getStartTime() != null && dssId.getStartTime().isDefined()
                && dssId.getEndTime() != null && dssId.getEndTime().isDefined()) {

            timeSeries.setStartTime(dssId.getStartTime());
            timeSeries.setEndTime(dssId.getEndTime());

        } else if (dssId.getTimeWindow() != null && !dssId.getTimeWindow().isEmpty()) {
            timeSeries.setTimeWindow(dssId.getTimeWindow());

        } else {
            timeSeries.setRetrieveAllTimes(true);
        }

        TimeSeriesContainer tsc = new TimeSeriesContainer();
        // The status returned by read is not consulted. The container comes back as the library
        // filled it, with removeMissing deciding whether missing values are kept.
        timeSeries.read(tsc, removeMissing);

        return tsc;
    }

    /**
     * Read dss text from a dss file.
     *
     * @param dssId - A DSSIdentifier describing the dss file and path
     *
     * @return TextContainer or null
     */
    @Override
    public TextContainer readTextData(DSSIdentifier dssId) {

        HecDataManager dataManager = getDataManager(dssId.getFileName());
        HecDssText text = dataManager.createTextObject(dssId.getDSSPath());
        // createTextObject is declared to return HecDssText, so this instanceof test fails only
        // for null; that case prints a message and returns null.
        if (!(text instanceof HecDssText)) {
            System.out.println("readTextData: Error" + dssId.getDSSPath() + " Data Set is not a HecDssText. Its "
                    + (text != null ? text.getClass().getName() : "null"));

            return null;
        }

        if (text == null) {
            return null;
        }

        HecDssText dssText = text;
        TextContainer tc = new TextContainer();
        // The read status is not consulted, and the container is returned as filled.
        dssText.read(tc);

        return tc;
    }

    /**
     * returns true if DSS File Exists
     *
     * @param DSSFileName
     * @return true if DSS File Exists
     */
    @Override
    public boolean doesDSSFileExist(String DSSFileName) {
        return HecDataManager.doesDSSFileExist(DSSFileName);
    }

    @Override
    public boolean recordExists(String dssFileName, String pathname) {
        // A null file name returns false without building a utilities object. The pathname is
        // passed to the library as given, null included.
        if (dssFileName == null) {
            return false;
        }

        HecDSSUtilities dataManager = getHecDSSUtilities(dssFileName);
        return dataManager.recordExists(pathname);
    }

    /**
     * Answers in two stages. First comes a direct lookup of the exact pathname. Failing that, and
     * only for a time series, it searches for any record of the series within the identifier's
     * times or window.
     */
    @Override
    public boolean exists(DSSIdentifier dssId) {

        HecDataManager dataManager = getDataManager(dssId.getFileName());
        try {
            boolean doesExist = dataManager.recordExists(dssId.getDSSPath());
            if (doesExist) {
                return true;
            }

            // Any exception while resolving the time series counts as not found. That includes the
            // IllegalArgumentException for a record of another type.
            HecTimeSeries timeSeries = null;
            try {
                timeSeries = getTimeSeries(dataManager, dssId.getDSSPath());
                if (timeSeries == null) {
                    return doesExist;
                }
            } catch (Exception e) {
                return false;
            }
            // Unlike read(), there is no retrieve-all fallback. With neither times nor a window,
            // nothing is set on the object before the search.
            if (dssId.getStartTime() != null && dssId.getEndTime() != null) {
                timeSeries.setStartTime(dssId.getStartTime());
                timeSeries.setEndTime(dssId.getEndTime());
            } else if (dssId.getTimeWindow() != null) {
                timeSeries.setTimeWindow(dssId.getTimeWindow());
            }
            stringContainer firstPath = new stringContainer();
            stringContainer lastPath = new stringContainer();
            // getSeriesPathnameRange fills the first and last matching pathnames and returns a
            // count. Any positive count means the series exists: 3 gives true, while 0 or a
            // negative status gives false.
            int num = timeSeries.getSeriesPathnameRange(firstPath, lastPath, 1);
            if (num > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            dataManager.done();
        }
    }

    @Override
    public String cleanDSSFileName(String inName) {
        // The library writes the cleaned name into the holder and returns a success flag. On
        // failure, null is returned instead of the holder's contents.
        stringContainer sc = new stringContainer();
        boolean b = HecDataManager.cleanDSSFileName(inName, sc);
        if (b) {
            return sc.string;
        } else {
            return null;
        }
    }

    @Override
    public void close(String dssFileName) {
        // A manager is built for the name through getDataManager, retries included, and close is
        // called on that instance.
        HecDataManager dataManager = getDataManager(dssFileName);
        dataManager.close();
    }

    /**
     * returns number of records in file
     *
     * @param DSSFileName
     * @return number of records in DSS File
     */
    @Override
    public int getNumberOfRecords(String DSSFileName) {
        // -1 marks a null file name; otherwise the library's record count is returned unchanged.
        if (DSSFileName == null) {
            return -1;
        }

        HecDataManager dataManager = getDataManager(DSSFileName);
        return dataManager.numberRecords();
    }

    @Override
    public int getRecordType(String DSSFileName, String pathname) {

        // Uses the same -1 convention for a null name. The code that recordType returns is what
        // readDataContainer switches on.
        if (DSSFileName == null) {
            return -1;
        }

        HecDataManager dataManager = getDataManager(DSSFileName);
        return dataManager.recordType(pathname);
    }

    @Override
    public int getRecordType(DSSIdentifier dssId) {

        // There is no null check, so a null dssId throws NullPointerException before any library
        // call.
        HecDataManager dataManager = getDataManager(dssId.getFileName());
        return dataManager.recordType(dssId.getDSSPath());
    }

    @Override
    public HecDSSRecordInfo getRecordInfo(String dssFilename, String pathname) {

        HecDataManager dataManager = getDataManager(dssFilename);
        // The pathname must be set first, because getRecordInfo takes no argument and reports on
        // the manager's current pathname.
        dataManager.setPathname(pathname);
        return dataManager.getRecordInfo();
    }

    /**
     * Write data to a dss file. The DataContainer provides the dss file name,
     * path, time window, units, etc.
     *
     * @param dataContainer - Container class with file name and array or
     * arrays.
     *
     * @return DSS status code.
     */
    @Override
    public int write(DataContainer dataContainer) {

        int status = 0;

        // The first matching instanceof branch in the order shown wins, so a container that is an
        // instance of several listed types is handled by the earliest one. A null container
        // matches none of them and lands in the final branch.
        if (dataContainer instanceof PairedDataContainer) {

            HecPairedData dssPD = new HecPairedData();
            // Each branch hands the container's fileName to a fresh library object, writes, and
            // calls done() before the status is returned.
            dssPD.setDSSFileName(dataContainer.fileName);
            status = dssPD.write((PairedDataContainer) dataContainer);
            dssPD.done();

        } else if (dataContainer instanceof TimeSeriesContainer) {

            HecTimeSeries dssTS = new HecTimeSeries();
            dssTS.setDSSFileName(dataContainer.fileName);
            status = dssTS.write((TimeSeriesContainer) dataContainer);
            dssTS.done();

        } else if (dataContainer instanceof StreamRatingContainer) {

            HecStreamRating dssSR = new HecStreamRating();
            dssSR.setDSSFileName(dataContainer.fileName);
            status = dssSR.write((StreamRatingContainer) dataContainer);
            dssSR.done();

        } else if (dataContainer instanceof StreamRatingSeriesContainer) {

            HecStreamRatingSeries dssSRS = new HecStreamRatingSeries();
            dssSRS.setDSSFileName(dataContainer.fileName);
            status = dssSRS.write((StreamRatingSeriesContainer) dataContainer);
            dssSRS.done();

        } else if (dataContainer instanceof ArrayContainer) {

            // Array containers go through writeArrayContainer, which can throw
            // IllegalArgumentException instead of returning a status.
            status = writeArrayContainer((ArrayContainer) dataContainer);
        } else {
            // -4 is the status for a null or unrecognized container. Nulls are logged at FINE, and
            // other types are printed with their class name.
            status = -4;
            if (null == dataContainer) {
                logger.fine("write called with null dataContainer argument.");
            } else {

                String type = dataContainer.getClass().getCanonicalName();
                System.out.println("DssFileManagerImpl.write(dataContainer): Encountered an unexpected dataContainer type:" + type);
            }
        }

        return status;
    }

    /**
     * Write paired data to a DSS file.
     *
     * @param dssId - Object that provides dss file name and path
     * @param xBuffer - buffer of x values
     * @param yBuffer - 2d array of y values(each column is a curve)
     * @param numberOrdinates - number of ordinates. Does not have to equal size
     * of arrays.
     * @param numberCurves -number of curves.
     * @param xType -xtype of data.
     * @param yType -ytype of data.
     * @param xUnits -xunits for xvalues.
     * @param yUnits -yunits for yvalues.
     * @param labels -List of labels (Strings).
     * @param writeToDisk -if true writes immediately if false write is delayed
     *
     * @return DSS status code.
     */
    @Override
    public int writePD(DSSIdentifier dssId, double[] xBuffer, double yBuffer[][], int numberCurves, int numberOrdinates,
            String xUnits, String yUnits, String xType, String yType, List labels, boolean writeToDisk) {

        HecPairedData dssPD = new HecPairedData();

        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        dssPD.setXType(xType);
        dssPD.setYType(yType);
        dssPD.setXUnits(xUnits);
        dssPD.setYUnits(yUnits);
        // Labels are copied into a new Vector. A null labels list throws NullPointerException from
        // the Vector constructor after the setters have run but before anything is written.
        dssPD.setLabels(new Vector(labels));

        // The library's write result is passed back after done() finishes the HecPairedData
        // object, even though the variable is named numberRead.
        int numberRead = dssPD.write(xBuffer, yBuffer, numberOrdinates, numberCurves, writeToDisk);

        dssPD.done();

        return numberRead;
    }

    /**
     * Write paired data to a DSS file.
     *
     * @param dssId - Object that provide dss file name and path
     * @param xBuffer - buffer of x values
     * @param yBuffer - buffer of y values
     * @param numberOrdinates - Number values. Does not have to equal yBuffer
     * rows or yBuffer columns.
     * @param numberCurves - Number of curves(yBuffer columns).
     * @param writeToDisk -if true immediate housekeeping and write is performed
     * if false the write and housekeeping are delayed.
     *
     * @return DSS status code.
     */
    @Override
    public int writePD(DSSIdentifier dssId, double[] xBuffer, double yBuffer[][], int numberCurves, int numberOrdinates, boolean writeToDisk) {

        // Follows the same set-file, set-path, write, done sequence as the full overload, but none
        // of the types, units or labels are set here.
        HecPairedData dssPD = new HecPairedData();

        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        int numberRead = dssPD.write(xBuffer, yBuffer, numberOrdinates, numberCurves, writeToDisk);

        dssPD.done();

        return numberRead;
    }

    /**
     * Write a one dimensional array (1 curve) into dss paired data.
     *
     * @param dssId - Object that provide dss file name and path
     * @param xBuffer - buffer of x values
     * @param yBuffer - buffer of y values
     * @param writeToDisk true if immediate writing with housekeeping is desired
     * false delays the housekeeping
     *
     * @return DSS status code.
     */
    @Override
    public int writePD(DSSIdentifier dssId, HecDoubleArray xBuffer, HecDoubleArray yBuffer, boolean writeToDisk) {

        HecPairedData dssPD = new HecPairedData();

        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        // Single-curve form: the two HecDoubleArray buffers go to the three-argument library
        // write, with no ordinate or curve count passed.
        int numberRead = dssPD.write(xBuffer, yBuffer, writeToDisk);

        dssPD.done();

        return numberRead;
    }

    @Override
    public int writePD(DSSIdentifier dssId, double[] xBuffer, double[] yBuffer, int numberOrdinates, boolean tf) {

        HecPairedData dssPD = new HecPairedData();

        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        // tf goes to the library in the position the other overloads use for writeToDisk.
        int numberRead = dssPD.write(xBuffer, yBuffer, numberOrdinates, tf);

        dssPD.done();

        return numberRead;
    }

    @Override
    public int writePD(DSSIdentifier dssId, HecDoubleArray xBuffer, List yBuffer, boolean writeToDisk) {

        HecPairedData dssPD = new HecPairedData();

        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        // getVectorFromList passes a Vector through unchanged and copies any other List, so the y
        // curves always reach the library as a Vector.
        int numberRead = dssPD.write(xBuffer, getVectorFromList(yBuffer), writeToDisk);

        dssPD.done();

        return numberRead;
    }

    @Override
    public int writePD(DSSIdentifier dssId, double[] xBuffer, List yList, int numberOrdinates, boolean writeToDisk) {

        // The conversion happens before the library object exists, so a null yList throws
        // NullPointerException without touching the file.
        Vector yBuffer = getVectorFromList(yList);

        HecPairedData dssPD = new HecPairedData();

        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        int numberRead = dssPD.write(xBuffer, yBuffer, numberOrdinates, writeToDisk);

        dssPD.done();

        return numberRead;
    }

    @Override
    public int writePD(DSSIdentifier dssId, double[] xBuffer, double[] yBuffer, int numberOrdinates, String[] sarray, boolean writeToDisk) {

        HecPairedData dssPD = new HecPairedData();

        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());

        // sarray is positional and needs at least five entries: x type, y type, x units, y units,
        // then one label. A shorter array throws ArrayIndexOutOfBoundsException after the file and
        // path are set but before anything is written.
        dssPD.setXType(sarray[0]);
        dssPD.setYType(sarray[1]);
        dssPD.setXUnits(sarray[2]);
        dssPD.setYUnits(sarray[3]);
        dssPD.setLabel(sarray[4]);

        int numberRead = dssPD.write(xBuffer, yBuffer, numberOrdinates, writeToDisk);

        dssPD.done();

        return numberRead;
    }

    @Override
    public int copyRecordsInto(String fromDSSFilename, String DSSFileName, List pathnameList) {

        // -1 for a null destination name. The source file name is passed as given, and the
        // pathname list is converted to a Vector first.
        if (DSSFileName == null) {
            return -1;
        }

        HecDSSUtilities dataManager = getHecDSSUtilities(DSSFileName);
        Vector pathNameVector = getVectorFromList(pathnameList);
        return dataManager.copyRecordsInto(fromDSSFilename, pathNameVector);
    }

    @Override
    public int duplicateRecords(String DSSFileName, Vector<String> pathnameList, Vector<String> newPathnameList) {
        // Only a null file name is guarded here, returning -1. Both vectors are handed to the
        // library unchanged, and its status is returned.
        if (DSSFileName == null) {
            return -1;
        }

        HecDSSUtilities dataManager = getHecDSSUtilities(DSSFileName);
        return dataManager.duplicateRecords(pathnameList, newPathnameList);
    }

    @Override
    public int renameRecords(String DSSFileName, Vector<String> pathnameList, Vector<String> newPathnameList) {

        // Same guard as duplicateRecords: -1 for a null name; otherwise the library's rename
        // status is returned.
        if (DSSFileName == null) {
            return -1;
        }

        HecDSSUtilities dataManager = getHecDSSUtilities(DSSFileName);
        return dataManager.renameRecords(pathnameList, newPathnameList);
    }

    @Override
    public Vector<String> searchDSSPaths(DSSIdentifier dssId, String scanstring) {

        // The result is never null. A null identifier, a null scan string or a failed open all
        // yield the empty vector created here.
        Vector<String> pathnameList = new Vector<String>();

        if (dssId == null || scanstring == null) {
            return pathnameList;
        }

        String filePath = processPath(dssId.getFileName());
        HecDataManager dataManager = new HecDataManager();
        // Only a negative status from setDSSFileName stops the search; zero or positive counts as
        // opened.
        int openStatus = dataManager.setDSSFileName(filePath, true);

        if (openStatus < 0) {
            return pathnameList;
        }
        // The library appends matching pathnames into the vector passed in, and that same vector
        // is returned.
        dataManager.searchDSSPaths(scanstring, pathnameList);

        dataManager.done();
        dataManager = null;
        return pathnameList;
    }

    @Override
    public List readPD(DSSIdentifier dssId) {
        // Returns a two-element list: element 0 is the x holder and element 1 is the Vector the
        // library filled with y data.
        doubleArrayContainer xArray = new doubleArrayContainer();
        Vector vector = new Vector();
        Vector data = new Vector();

        HecPairedData dssPD = new HecPairedData();
        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        // checkRead gates the read, so a record that cannot be read yields null rather than a
        // partly filled list.
        if (!dssPD.checkRead()) {
            return null;
        }
        dssPD.read(xArray, vector);

        data.addElement(xArray);
        data.addElement(vector);

        dssPD.done();
        return data;
    }

    @Override
    public DSSPairedDataContainer readPDContainer(DSSIdentifier dssId) {
        if (dssId == null) {
            return null;
        }

        DSSPairedDataContainer dsspdContainer = new DSSPairedDataContainer(dssId);

        doubleArrayContainer xArray = new doubleArrayContainer();
        Vector vector = new Vector();
        Vector data = new Vector();

        HecPairedData dssPD = new HecPairedData();
        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        if (!dssPD.checkRead()) {
            return null;
        }
        // A count of 0 from read is replaced by the length of the x holder. A read returning 0
        // with 15 x values therefore reports numberRead 15.
        int numberRead = dssPD.read(xArray, vector);
        if (numberRead == 0) {
            numberRead = xArray.length;
        }
        data.addElement(xArray);
        data.addElement(vector);

        // All fields are taken from the library object after the read, so the types, units and
        // labels describe the record just read.
        dsspdContainer.xdata = xArray;
        dsspdContainer.ydata = vector;
        dsspdContainer.numberRead = numberRead;
        dsspdContainer.xtype = dssPD.typeX();
        dsspdContainer.ytype = dssPD.typeY();
        dsspdContainer.xunits = dssPD.unitsX();
        dsspdContainer.yunits = dssPD.unitsY();
        dsspdContainer.labels = dssPD.labels();

        return dsspdContainer;
    }

    @Override
    public PairedDataContainer readPairedDataContainer(DSSIdentifier dssId) {
        if (dssId == null) {
            return null;
        }

        // There is no checkRead gate and the read status is not consulted. Any non-null identifier
        // yields a PairedDataContainer as the library left it.
        HecPairedData dssPD = new HecPairedData();
        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());

        PairedDataContainer pdc = new PairedDataContainer();
        dssPD.read(pdc);

        return pdc;
    }

    @Override
    public List readPDLabels(DSSIdentifier dssId) {
        // The full read is done only so the library object holds the record's labels; the x and y
        // values are discarded.
        doubleArrayContainer xArray = new doubleArrayContainer();
        Vector vector = new Vector();

        HecPairedData dssPD = new HecPairedData();
        String path = dssId.getFileName();
        dssPD.setDSSFileName(path);
        dssPD.setPathname(dssId.getDSSPath());
        if (!dssPD.checkRead()) {
            return null;
        }
        dssPD.read(xArray, vector);

        return dssPD.labels();
    }

    @Override
    public boolean copyGriddedRecord(DSSIdentifier dssFrom, DSSIdentifier dssTo) {

        // Reads the grid info and data from dssFrom and stores both under dssTo. Any failure,
        // whether thrown or returned as a status, becomes false.
        if (dssTo == null || dssFrom == null) {
            return false;
        }

        Vector results = null;
        // Exception and Error are both caught around the read and again around the write. Either
        // one is printed with the file name and turned into false instead of propagating.
        try {
            results = getGriddedData(dssFrom);
        } catch (Exception e) {
            System.out.println("copyGriddedRecord:Exception " + e + " in reading gridded record from " + dssFrom.getFileName());
            return false;
        } catch (Error ee) {
            System.out.println("copyGriddedRecord:Error " + ee + " in reading gridded record from " + dssFrom.getFileName());
            return false;
        }

        if (results == null || results.isEmpty()) {
            return false;
        }

        // Element 0 is cast to AlbersInfo, so the source GridInfo must be of that type. These
        // casts sit outside both try blocks.
        AlbersInfo albers = (AlbersInfo) results.elementAt(0);
        GridData grid = (GridData) results.elementAt(1);
        int status = -1;
        try {
            status = storeGriddedData(dssTo, albers, grid);
        } catch (Exception e) {
            System.out.println("copyGriddedRecord:Exception " + e + " in write gridded record to " + dssTo.getFileName());
            return false;
        } catch (Error ee) {
            System.out.println("copyGriddedRecord:Error " + ee + " in write gridded record to " + dssTo.getFileName());
            return false;
        }

        // Only a negative store status counts as failure; zero and positive values return true.
        if (status < 0) {
            return false;
        }

        return true;

    }

    /**
     * Get the albers info and data for Gridded DataSet.
     *
     * @param dssId - A DSSIdentifier describing the dss file, path and times
     * @return Vector containing AlbersInfo and GridData or null, first element
     * is AlbersInfo, second element is GridData
     */
    @Override
    public Vector getGriddedData(DSSIdentifier dssId) {
        // Retrieves the grid values as well as the GridInfo.
        return getGriddedData(dssId, true);
    }

    @Override
    public Vector getGriddedData(DSSIdentifier dssId, boolean retrieveData) {
        // showDebug defaults to false, so failures return null without printing anything.
        return getGriddedData(dssId, retrieveData, false);
    }

    public Vector getGriddedData(DSSIdentifier dssId, boolean retrieveData, boolean showDebug) {
        if (dssId == null) {
            return null;
        }

        String gridFile = dssId.getFileName();

        // A missing file returns null before any GriddedData object is created.
        if (!HecDSSFileAccess.doesDSSFileExist(gridFile)) {
            return null;
        }

        GriddedData gd = new GriddedData(showDebug);

        gd.setDSSFileName(gridFile, true);
        String pathName = dssId.getDSSPath();

        // A string containing '/' is taken as a full pathname. A string with no '/' at all goes to
        // setPathnameParts instead.
        if (pathName.indexOf("/") > -1) {
            gd.setPathname(pathName);
        } else {
            gd.setPathnameParts(pathName);
        }

        // With a defined end time, the request covers start to end. Otherwise only the start is
        // used as a single grid time, and a null end and an undefined end are treated alike.
        if (dssId.getEndTime() != null && dssId.getEndTime().isDefined()) {
            gd.setGriddedTimeWindow(dssId.getStartTime(), dssId.getEndTime());
        } else {
            gd.setGridTime(dssId.getStartTime());
        }

        GridData grid = new GridData();
        // A one-element array used as an out parameter, so the library can report a status
        // alongside the returned GridInfo.
        int[] stat = new int[1];
        GridInfo info = gd.retrieveGriddedData(retrieveData, grid, stat);
        // done() is called before the result is checked, so the GriddedData object is finished on
        // both the success and the failure paths.
        gd.done();

        // A negative status and a null GridInfo are both failures and both return null; the
        // details are printed only when showDebug is set.
        if ((stat[0] < 0) || (null == info)) {
            if (showDebug) {
                System.out.println("Error in DSSFileManager.getGriddedData stat=" + stat[0]);
                System.out.println("Error in Retrieving Gridded Data. GridInfo=" + info);
                System.out.println("Trying to read Pathname: " + dssId.getDSSPath());
                System.out.println("Trying to read file: " + dssId.getFileName());
            }
            return null;
        }

        // The order is fixed: index 0 holds the GridInfo and index 1 the GridData.
        // copyGriddedRecord and getGriddedDataMinMax read them by these positions.
        Vector results = new Vector(2);
        results.addElement(info);
        results.addElement(grid);
        return results;
    }

    /**
     * Stores an Albers Gridded Data item.
     *
     * @param dssId - A DSSIdentifier describing the dss file, path and times
     * @param albers - alberInfo corresponding to GridData
     * @param grid - grid data
     * @return int status flag, < 0 is an error
     */
    @Override
    public int storeGriddedData(DSSIdentifier dssId, GridInfo albers, GridData grid) {

        // Any null argument returns -1 before a GriddedData object is built.
        if (dssId == null || albers == null || grid == null) {
            System.out.println("storeGriddedData: null arguments recieved");
            return -1;
        }

        String gridFile = dssId.getFileName();
        GriddedData gd = new GriddedData();
        // Unlike getGriddedData, there is no file-existence check here, and setDSSFileName is
        // called with the name alone.
        gd.setDSSFileName(gridFile);
        String pathName = dssId.getDSSPath();
        // The same pathname and time rules as in getGriddedData apply: a '/' selects a full
        // pathname, and a defined end time selects a window.
        if (pathName.indexOf("/") > -1) {
            gd.setPathname(pathName);
        } else {
            gd.setPathnameParts(pathName);
        }

        if (dssId.getEndTime() != null && dssId.getEndTime().isDefined()) {
            gd.setGriddedTimeWindow(dssId.getStartTime(), dssId.getEndTime());
        } else {
            gd.setGridTime(dssId.getStartTime());
        }

        int stat = gd.storeGriddedData(albers, grid);
        gd.done();

        // A negative status is printed and returned; the same variable is returned on success.
        if (stat < 0) {
            System.out.println("Error in DSSFileManager.getGriddedData");
            System.out.println("Error in Storing Gridded Data");
            System.out.println("Trying to read Pathname: " + dssId.getDSSPath());
            System.out.println("Trying to read file: " + dssId.getFileName());
            return stat;
        }

        return stat;
    }

    protected HecDSSUtilities getHecDSSUtilities(String fileName) {
        // A new HecDSSUtilities is built on every call, with only the file name set; each caller
        // uses it for a single operation.
        HecDSSUtilities dataManager = new HecDSSUtilities();
        dataManager.setDSSFileName(fileName);
        return dataManager;
    }

    protected HecDataManager getDataManager(String fileName) {
        // The retry delay and count come from system properties, with defaults of 100 ms and 3
        // when the properties are unset.
        String timeStr = System.getProperty("DssFileManager.DataManager.RetryTimeMs", "100");
        String cntStr = System.getProperty("DssFileManager.DataManager.RetryCount", "3");
        int waitTime = RMAIO.parseInt(timeStr, 100);
        int retryCnt = RMAIO.parseInt(cntStr, 3);

        HecDataManager dataManager = new HecDataManager(fileName);
        int cnt = 0;
        String fname = null;
        // Rebuilds the manager while it reports a null or empty DSSFileName. With the defaults, a
        // name that never resolves gives three 100 ms waits and four HecDataManager constructions:
        // cnt runs 0, 1, 2, and the loop stops when ++cnt reaches 3.
        do {
            fname = dataManager.DSSFileName();
            if (fname == null || fname.isEmpty()) {
                System.out.println("getDataManager:didn't to get valid HecDataManager for " + fileName + " retrying. cnt=" + cnt);
                try {
                    // An interrupt during the wait is swallowed: it only shortens that wait, and
                    // the retries go on.
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                }
            } else {
                break;
            }
            // Reached only after a failed check. A valid name leaves through the break without
            // building another manager.
            dataManager = new HecDataManager(fileName);
        } while (++cnt < retryCnt && (fname == null || fname.isEmpty()));

        // The last manager is returned even when its name is still empty, so callers always get an
        // object, with only a printed warning on failure.
        fname = dataManager.DSSFileName();
        if (fname == null || fname.isEmpty()) {
            System.out.println("getDataManager: failed to get valid HecDataManager for " + fileName);
        }
        return dataManager;
    }

    /**
     * Returns a TimeSeries object. If the data set is not a time series a
     * java.lang.IllegalArgumentException is thrown.
     *
     * @param dataManager
     * @param dssPath
     * @return
     * @throws java.lang.IllegalArgumentException
     */
    protected HecTimeSeries getTimeSeries(HecDataManager dataManager, String dssPath) {
        // createObject picks the concrete type from the record. Anything other than HecTimeSeries,
        // including null, raises IllegalArgumentException, so this method never returns null.
        HecDataManager dssDataSet = dataManager.createObject(dssPath);
        if (!(dssDataSet instanceof HecTimeSeries)) {
            throw new IllegalArgumentException(dssPath + " Data Set is not a HecTimeSeries. Its "
                    + (dssDataSet != null ? dssDataSet.getClass().getName() : "null"));
        }

        HecTimeSeries timeSeries = (HecTimeSeries) dssDataSet;

        return timeSeries;
    }

    protected Vector getVectorFromList(List list) {
        // A Vector is returned as the same instance, so the caller's own object reaches the
        // library. Any other List is copied element by element, and a null list throws
        // NullPointerException at list.size().
        if (list instanceof Vector) {
            return (Vector) list;
        } else {
            Vector vector = new Vector(list.size());
            vector.addAll(list);
            return vector;
        }
    }

    /**
     * searches dss path using dss Identifier as a pattern
     *
     * @param dssId
     * @return
     */
    @Override
    public Vector searchDSSPaths(DSSIdentifier dssId) {
        if (dssId == null) {
            return null;
        }

        // parseDssPath splits the pathname into parts, which are copied into six slots for parts A
        // to F. With fewer than six parts the remaining slots stay null, and with more than six
        // copyInto throws IndexOutOfBoundsException; trimToSize changes only capacity.
        Vector pathNames = DSSPathname.parseDssPath(dssId.getDSSPath());
        if (pathNames != null) {
            pathNames.trimToSize();
            String[] parts = new String[6];
            pathNames.copyInto(parts);
            return searchDSSPaths(dssId, parts[0], parts[1], parts[2], parts[3], parts[4], parts[5]);
        }
        // A null parse result returns null, whereas the seven-argument overload never returns
        // null.
        return null;
    }

    /**
     *
     * @param dssId
     * @param partA
     * @param partB
     * @param partC
     * @param partD
     * @param partE
     * @param partF
     * @return
     */
    @Override
    public Vector searchDSSPaths(DSSIdentifier dssId, String partA, String partB, String partC, String partD, String partE, String partF) {

        // Never null: a null identifier or a failed open yields the empty vector. Null part
        // arguments are passed to the library as they are.
        Vector pathnameList = new Vector();

        if (dssId == null) {
            return pathnameList;
        }

        String filePath = processPath(dssId.getFileName());
        HecDataManager dataManager = new HecDataManager();
        int openStatus = dataManager.setDSSFileName(filePath, true);

        if (openStatus < 0) {
            return pathnameList;
        }
        dataManager.searchDSSPaths(partA, partB, partC, partD, partE, partF, pathnameList);

        dataManager.done();
        dataManager = null;
        return pathnameList;
    }

    /**
     *
     * @param dssId
     * @return
     */
    @Override
    public String[] getCollectionList(DSSIdentifier dssId) {

        // An empty array is the default, returned for a null identifier or a negative open status.
        String[] collectionArray = new String[0];

        if (dssId == null) {
            return collectionArray;
        }

        String filePath = processPath(dssId.getFileName());
        HecDSSFileAccess dssFileAccess = new HecDSSFileAccess();
        int openStatus = dssFileAccess.setDSSFileName(filePath, true); // always true
        if (openStatus < 0) {
            return collectionArray;
        }
        // The identifier's pathname is passed as the collection key, and done() finishes the
        // access object before the result is returned.
        collectionArray = dssFileAccess.getCollectionList(dssId.getDSSPath());

        dssFileAccess.done();
        dssFileAccess = null;
        return collectionArray;
    }

    /**
     *
     * @param dssId
     * @return
     */
    @Override
    public String[] getCollectionSequenceList(DSSIdentifier dssId) {

        // Same empty-array default as getCollectionList, for a null identifier or a failed open.
        String[] collectionSeqArray = new String[0];

        if (dssId == null) {
            return collectionSeqArray;
        }

        String filePath = processPath(dssId.getFileName());
        HecDSSFileAccess dssFileAccess = new HecDSSFileAccess();
        int openStatus = dssFileAccess.setDSSFileName(filePath, true); // always true
        if (openStatus < 0) {
            return collectionSeqArray;
        }
        // Follows the same open, query, done sequence as getCollectionList, returning the
        // library's sequence list for the identifier's pathname.
        collectionSeqArray = dssFileAccess.getCollectionSequenceList(dssId.getDSSPath());

        dssFileAccess.done();
        dssFileAccess = null;
        return collectionSeqArray;
    }

    /**
     *
     * @param dssId
     * @return
     */
    @Override
    public int getCollectionSize(DSSIdentifier dssId) {

        // 0 is returned for a null identifier or a failed open, which a caller cannot tell apart
        // from a size of 0 reported by the library.
        int collectionSize = 0;

        if (dssId == null) {
            return collectionSize;
        }

        String filePath = processPath(dssId.getFileName());
        HecDSSFileAccess dssFileAccess = new HecDSSFileAccess();
        int openStatus = dssFileAccess.setDSSFileName(filePath, true); // always true
        if (openStatus < 0) {
            return collectionSize;
        }
        collectionSize = dssFileAccess.getCollectionSize(dssId.getDSSPath());

        dssFileAccess.done();
        dssFileAccess = null;

        return collectionSize;
    }

    @Override
    public Vector<CondensedReference> getCondensedCatalog(String fileName) {

        // There is no null check and no open status here: the name goes straight to a new
        // HecDSSUtilities, and its catalog is returned as produced.
        HecDSSUtilities utilities = new HecDSSUtilities();
        utilities.setDSSFileName(fileName);
        Vector<CondensedReference> condensedRef = utilities.getCondensedCatalog();

        return condensedRef;

    }

    /**
     * Processes path to be DSS friendly.
     *
     * @param relativePath
     * @return
     */
    protected synchronized String processPath(String relativePath) {
        // Null or empty input returns null before parsing.
        if ((relativePath == null) || (relativePath.length() < 1)) {
            return null;
        }
        String truePath = null;
        // Every branch below assigns the parsed path unchanged, so the result is whatever
        // RMAIO.parsePathName returns. The method is synchronized on the shared singleton, so the
        // search and collection methods pass through it one caller at a time.
        relativePath = RMAIO.parsePathName(relativePath);

        if (relativePath.substring(1, 2).equals(":")) { // this is a win box
            truePath = relativePath;
        } else if (relativePath.substring(0, 1).equals("/")) { // this is unix
            truePath = relativePath;
        } else {
            truePath = relativePath;
        }

        return truePath;
    }

    @Override
    public HecTime[] getTSTimeRange(DSSIdentifier dssId, int searchOption) {
        // Null is returned for a null identifier, for a nonzero status from getSeriesTimeRange,
        // and for an IllegalArgumentException left after all retries. Only status 0 yields the
        // two-element start, end array.
        HecTime[] times = null;
        if (dssId != null) {
            String dssPath = dssId.getDSSPath();
            HecDataManager dataManager = getDataManager(dssId.getFileName());
            // Integer.getInteger reads the system property TSTimeRange.RetryCount, with a default
            // of 2, which allows up to three attempts in the retrying getTimeSeries.
            int maxRetry = Integer.getInteger("TSTimeRange.RetryCount", 2);
            try {
                HecTimeSeries ts = getTimeSeries(dataManager, dssPath, maxRetry);
                if (ts != null) {
                    HecTime start = new HecTime();
                    HecTime end = new HecTime();
                    // searchOption is passed through untouched, and the library fills start and
                    // end.
                    int rv = ts.getSeriesTimeRange(start, end, searchOption);
                    if (rv == 0) {
                        times = new HecTime[]{start, end};
                    } else {
                        logger.log(Level.FINE, "getTSTimeRange returned {0}.  Start:{1} End:{2} opt: {3} file:{4}, path:{5}",
                                new Object[]{rv, start, end, searchOption, dssId.getFileName(), dssId.getDSSPath()});
                        System.out.println("getTSTimeRange:got " + rv + " back for getSeriesTimeRange on " + dssId);
                    }
                }
            } catch (IllegalArgumentException iae) {
                // Only IllegalArgumentException is caught; any other runtime exception from the
                // library propagates.
                System.out.println("getTSTimeRange:" + iae);
            }
        }
        return times;
    }

    /**
     * Retries getTimeSeries on the same manager. The loop runs while retryCnt <= maxRetry, so
     * maxRetry 2 allows three attempts, and each failure, including the last, is followed by a 500
     * ms sleep.
     */
    private HecTimeSeries getTimeSeries(HecDataManager dataManager, String dssPath, int maxRetry)
            throws IllegalArgumentException {
        HecTimeSeries ts = null;
        int retryCnt = 0;
        IllegalArgumentException exception = null;
        while (retryCnt <= maxRetry && null == ts) {
            retryCnt++;
            try {
                // The two-argument getTimeSeries never returns null, so ts stays null only when it
                // threw, and exception is then set.
                ts = getTimeSeries(dataManager, dssPath);

            } catch (IllegalArgumentException e) {
                // only saving one.  assuming they all say the same thing.
                exception = e;
                logger.log(Level.FINE, "Caught iae, attempt " + retryCnt + " of " + maxRetry, e);
            }
            if (null == ts) {
                logger.finer("TimeSeries not retrieved from getTimeSeries call:" + dssPath);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    Logger.getLogger(DssFileManagerImpl.class.getName()).log(Level.SEVERE, null, ex);
                    // Restoring the interrupt status makes any later Thread.sleep in this loop
                    // throw at once, so the remaining attempts run without waiting.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // When every attempt failed, the last IllegalArgumentException is rethrown; getTSTimeRange
        // catches it and returns null.
        if (null == ts && exception != null) {
            // never resolved, so rethrow the last exception
            logger.info("Failed to get TimeSeries for:" + dssPath + ", retried " + retryCnt + " times.");
            throw exception;
        }

        // retryCnt counts attempts, so a value above 1 means success came only after at least one
        // retry.
        if (retryCnt > 1) {
            logger.fine("TimeSeries was successfully retrieved on " + retryCnt + " attempt.");
        }
        return ts;
    }

    @Override
    public String getUnits(DSSIdentifier dssId) {

        // Returns null for a null identifier, for any exception while resolving the time series,
        // and for a nonzero status from getTSRecordInfo.
        if (dssId == null) {
            return null;
        }

        HecDataManager dataManager = getDataManager(dssId.getFileName());
        HecTimeSeries timeSeries = null;
        try {
            timeSeries = getTimeSeries(dataManager, dssId.getDSSPath());
        } catch (Exception e) {
            System.out.println("getUnits:" + e);
            return null;
        }

        if (timeSeries == null) {
            return null;
        }

        // Time selection follows read(): an explicit start and end first, then the window, then
        // all times, all set before the record info is requested.
        if (dssId.getStartTime() != null && dssId.getEndTime() != null) {
            timeSeries.setStartTime(dssId.getStartTime());
            timeSeries.setEndTime(dssId.getEndTime());
        } else if (dssId.getTimeWindow() != null) {
            timeSeries.setTimeWindow(dssId.getTimeWindow());
        } else {
            timeSeries.setRetrieveAllTimes(true);
        }

        HecTime start = new HecTime();
        HecTime end = new HecTime();
        stringContainer units = new stringContainer();
        stringContainer type = new stringContainer();

        // getTSRecordInfo fills start, end, units and type. Only the units string is returned, and
        // only when the status is 0.
        int rv = timeSeries.getTSRecordInfo(start, end, units, type);
        if (rv == 0) {
            return units.string;
        } else {
            return null;
        }
    }

    @Override
    public boolean copyFile(String srcDssFile, String destDssFile) {
        // Null names return false. Otherwise the result is true only when the library's copyFile
        // status is exactly 0.
        if (srcDssFile == null || destDssFile == null) {
            return false;
        }

        HecDSSUtilities dataManager = getHecDSSUtilities(srcDssFile);
        return dataManager.copyFile(destDssFile) == 0;
    }

    @Override
    public int delete(String DSSFileName, Vector<String> pathnameList) {
        // -1 for a null file name; the pathname vector goes to the library unchanged.
        if (DSSFileName == null) {
            return -1;
        }

        HecDSSUtilities dataManager = getHecDSSUtilities(DSSFileName);
        return dataManager.delete(pathnameList);
    }

    @Override
    public double[] getGriddedDataMinMax(Vector dssIds) {
        // Index 0 holds the minimum and index 1 the maximum. Null or empty input returns both
        // slots as NEGATIVE_INFINITY.
        double[] minMaxValues = new double[2];
        minMaxValues[0] = Double.NEGATIVE_INFINITY;
        minMaxValues[1] = Double.NEGATIVE_INFINITY;
        if (dssIds == null || dssIds.size() < 1) {
            return minMaxValues;
        }

        // These start values let the first valid grid replace both. If every entry is skipped, the
        // result stays MAX_VALUE and -MAX_VALUE. For example, grids with ranges -1 to 5 and 2 to
        // 10 give a minimum of -1 and a maximum of 10.
        double minValue = Double.MAX_VALUE;
        double maxValue = -Double.MAX_VALUE;

        for (int i = 0; i < dssIds.size(); i++) {
            Object obj = dssIds.elementAt(i);
            // Null entries, entries that are not DSSIdentifier, and identifiers with no gridded
            // result are skipped; the latter two print a message.
            if (obj == null) {
                continue;
            } else if (!(obj instanceof DSSIdentifier)) {
                System.out.println("getGriddedDataMinMax: invalid object in list " + obj.getClass());
                continue;
            }
            DSSIdentifier dssId = (DSSIdentifier) obj;
            // The one-argument overload retrieves the grid values too, although only the GridInfo
            // at index 0 is used here.
            Vector results = getGriddedData(dssId);
            if (results == null || results.size() < 2) {
                System.out.println("getGriddedDataMinMax: no results for " + dssId.toString());
                continue;
            }
            GridInfo gridInfo = (GridInfo) results.elementAt(0);

            double val = gridInfo.getMinDataValue();
            if (val < minValue) {
                minValue = val;
            }
            val = gridInfo.getMaxDataValue();
            if (val > maxValue) {
                maxValue = val;
            }
        }
        minMaxValues[0] = minValue;
        minMaxValues[1] = maxValue;
        return minMaxValues;
    }

    @Override
    public DataContainer readDataContainer(DSSIdentifier dssId) {
        if (dssId == null) {
            return null;
        }
        HecDataManager dataManager = getDataManager(dssId.getFileName());
        // The record type is looked up once and decides which reader runs; each reader then builds
        // its own library objects again.
        int recordType = dataManager.recordType(dssId.getDSSPath());

        switch (recordType) {
            case 200: // paired data
                return readPairedDataContainer(dssId);
            case 300: // text
                return readTextData(dssId);
            case 100: // time series record types
            case 101:
            case 105:
            case 110:
            case 111:
            case 115:
                // Time series are read with removeMissing set to true, so missing values are left
                // out of the returned container.
                return readTS(dssId, true);
            case 600: // file
                return readFileData(dssId);
            default:
                // Any other code prints a message and falls through to return null.
                System.out.println("readDataContainer:unknown record type " + recordType + " for " + dssId);
        }

        return null;
    }

    @Override
    public DssFileContainer readFileData(DSSIdentifier dssId) {
        // There is no null check here, and the read status is not consulted; the container is
        // returned as filled.
        HecDssFileStore dataManager = new HecDssFileStore();
        dataManager.setDSSFileName(dssId.getFileName());
        dataManager.setPathname(dssId.getDSSPath());
        DssFileContainer fileContainer = new DssFileContainer();
        dataManager.read(fileContainer);
        return fileContainer;
    }

    @Override
    public int writeTS(TimeSeriesContainer timeSeriesContainer, StoreOption storeOption) {

        int status = 0;

        HecTimeSeries dssTS = new HecTimeSeries();

        // setDss is called on the class, not on dssTS, so the chosen setting is not tied to this
        // object and is not undone after the write.
        if (storeOption.getOverride()) {
            HecTimeSeries.setDss("QPRO,ON,0");
        } else {
            HecTimeSeries.setDss("QPRO,OFF,0");
        }
        // The regular and irregular store flags from storeOption are applied to this HecTimeSeries
        // object only.
        dssTS.setRegularIntervalStorePlan(storeOption.getRegular());
        dssTS.setIrregularIntervalInFlag(storeOption.getIrregular());

        // The container's file name is set as write(DataContainer) does, and the status is
        // returned after done().
        dssTS.setDSSFileName(timeSeriesContainer.fileName);
        status = dssTS.write(timeSeriesContainer);
        dssTS.done();

        return status;
    }

    @Override
    public int writeTextData(DSSIdentifier dssId, String text) {
        HecDataManager dataManager = getDataManager(dssId.getFileName());
        HecDssText textObject = dataManager.createTextObject(dssId.getDSSPath());
        // The declared type is already HecDssText, so this test fails only for null, which throws
        // IllegalArgumentException instead of returning a status.
        if (!(textObject instanceof HecDssText)) {
            throw new IllegalArgumentException(dssId.getDSSPath() + " Data Set is not a HecDssText. Its "
                    + (textObject != null ? textObject.getClass().getName() : "null"));
        }

        if (textObject == null) {
            return -2;
        }

        HecDssText dssText = textObject;
        // The library's write status is returned as given.
        return dssText.write(text);
    }

    @Override
    public ArrayContainer readArrayContainer(DSSIdentifier dssId) {
        // Each of the three library steps must return 0. Any nonzero status prints the step, path
        // and file and returns null.
        if (dssId == null || dssId.getFileName() == null || dssId.getDSSPath() == null) {
            System.out.println("readArrayContainer: null DSSIdentifier or missing DSSIdentifier info " + dssId);

            return null;
        }

        ArrayContainer arrayContainer = new ArrayContainer();
        HecDssArray dssArray = new HecDssArray();
        int status = dssArray.setDSSFileName(dssId.getFileName());
        if (status != 0) {
            System.out.println("readArrayContainer: Error setting file " + dssId.getFileName() + " status: " + status);
            return null;
        }
        status = dssArray.setPathname(dssId.getDSSPath());
        if (status != 0) {
            System.out.println("readArrayContainer: Error setting path " + dssId.getDSSPath() + " in file " + dssId.getFileName() + " status: " + status);
            return null;
        }

        status = dssArray.read(arrayContainer);
        if (status != 0) {
            System.out.println("readArrayContainer: Error reading record " + dssId.getDSSPath() + " in file " + dssId.getFileName() + " status: " + status);
            return null;
        }
        return arrayContainer;
    }

    @Override
    public int writeArrayContainer(ArrayContainer container) {

        HecDataManager dataManager = getDataManager(container.fileName);
        // container.fullName serves as the pathname and container.fileName as the file. A null
        // array object throws IllegalArgumentException, which also reaches callers of
        // write(DataContainer).
        HecDssArray array = dataManager.createArrayObject(container.fullName);
        if (!(array instanceof HecDssArray)) {
            throw new IllegalArgumentException(container.fullName + " Data Set is not a HecDssArray. Its "
                    + (array != null ? array.getClass().getName() : "null"));
        }

        if (array == null) {
            return -2;
        }

        HecDssArray dssArray = array;
        return dssArray.write(container);
    }
}
