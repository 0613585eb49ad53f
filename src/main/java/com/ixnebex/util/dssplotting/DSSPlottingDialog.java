package com.ixnebex.util.dssplotting;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.dssgui.GridInfoFrame;
import hec.dssgui.ObservableClass;
import hec.dssgui.PlotUtilities;
import hec.gfx2d.AxisLabel;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dDialogIndividualSelect;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.LegendPanelProp;
import hec.gfx2d.PlotDialogFactory;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.TimeSeriesGlyph;
import hec.gfx2d.Viewport;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.hecmath.DSSFileException;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.DSSPathString;
import hec.util.ProgressDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;

import rma.swing.DateTimeGroup;
import rma.swing.RmaColor;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTable;
import rma.swing.logging.DialogLogHandler;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/**
 * All scan and plot state lives in instance fields shared by the methods below, so a scan must run
 * before plotting. getSelectedData depends on the cyan row marks, the joined part strings and the
 * table contents that updateDssList leaves behind.
 */
public class DSSPlottingDialog extends RmaJFrame  {
	
	protected JFrame _parent;
	protected String _fileName = "";
	/**
	 * Path of the input DSS file. getDSSFile callers, initializeHashTable and getSelectedData read
	 * it, and every file chooser is given its text as the starting location. An empty value stops
	 * each of those readers early.
	 */
	protected JTextField _fileNameTxt = new JTextField();
	
	/**
	 * Base folder for plot output. getSelectedData sets it to the input DSS file's folder, keeping
	 * the trailing separator, before any writeIcFile call builds plots subfolders under it.
	 * pickStationsFileAction also stores the stations file path here, and the next plotting run
	 * replaces that value.
	 */
	protected String _currentDirectory = "";
    
    /**
     * Stations CSV path. fillForm and pickStationsFileAction pass it to readStationFile only when
     * the trimmed text is longer than one character.
     */
    JTextField _stationsFileNameTxt = new JTextField();
    /**
     * Optional plot template path. When it is non-empty, both writeIcFile overloads apply it with
     * applyTemplate on every pass. pickOutputIcFileAction fills it.
     */
    JTextField _outFileNameTxt = new JTextField();

	protected String _dssFile = null;
    public static final float[] SOLID_LINE = {50};
    /**
     * Set by initializeHashTable to the A part of the last catalog path it processed.
     */
    protected String _aPart;
    
    
	protected ProgressDialog _progressDialog;

	/**
	 * Decides whether the Setup Files panel and the output DSS menu item appear, whether File ends
	 * with Close or Exit, and whether closeDialog ends the JVM. The constructor assigns false only
	 * after buildControls, so that method reads the field's default, which is also false.
	 */
	protected boolean _startedFromDssVue;
	
	/**
	 * Every distinct C part seen in the start-date catalog scan. initializeHashTable replaces it,
	 * and updateDssList turns it into the rows of the parameter table.
	 */
	HashSet<String> _cpartListforLocations;
	/**
	 * Every distinct E part from the same scan. It is passed together with the C parts to the
	 * parameter table model.
	 */
	HashSet<String> _epartListforLocations;
	/**
	 * Every distinct F part from the same scan. updateDssList stores initializeHashTable's return
	 * value here and fills the legend table from it.
	 */
	HashSet<String> _fpartListforLocations;
	
	
	/**
	 * Input DSS file opened most recently by getDSSFile. Only one is held at a time: getDSSFile
	 * calls done() on the previous one before opening another, and the window-closing handler
	 * releases the last.
	 */
	private DSSFile _dssIn = null;

	/**
	 * Stations parsed from the CSV file, in file order. It stays null until a read gets past the
	 * header line, and updateDssList does nothing while it is null. Station table rows are
	 * addressed by their index in this list.
	 */
	protected ArrayList<DSSPlottingStation> _stationNamesList;
	
    /** This hold the File menu options */
    protected JMenu _fileMenu;

    /** Tabbed pane for the plot settings */
    protected RmaJTabbedPane jDSSPlottingTabbedPane;
    

    
    /**
     * Station table on the Plot Headers tab: one row per station with a selection box, A and B
     * part names, three alternate IDs and optional y-axis limits.
     */
    private RmaJTable _stationTable;
    private DSSPlottingStationsTableModel _stationTableModel;
    /**
     * Parameter table on the Parameters tab: one row per C part with its time interval, a
     * selection box and a Legend ON box.
     */
    private RmaJTable _stationTable2;
    private DSSPlottingParametersTableModel _stationTableModel2;
    /**
     * Legend table on the Plot Legends tab: one row per F part with a selection box, a
     * substitution text, and line colour, style and weight choices that writeIcFile applies to
     * matching curves.
     */
    private RmaJTable _stationTable3;
    private DSSPlottingLegendItemTableModel _stationTableModel3;
    
    
    
    
	/**
	 * addObserver and removeObserver do nothing while this is null.
	 */
	protected ObservableClass _observer;

    /**
     * When checked, getSelectedData builds one multi-viewport plot per station. When clear, it
     * builds one plot per station, counterpart part and parameter.
     */
    protected RmaJCheckBox _viewPortsCheckBox;
    /**
     * A-Part or B-Part: the DSS part that names a station. It picks the key of _locationHashTable,
     * the station column that is matched, the column that receives the counterpart parts, and the
     * order of the first two parts in every pathname getSelectedData builds.
     */
    protected RmaJComboBox   _headingsParameterCombo;
    /**
     * buildControls fixes this on F-Part and disables it, so legend items always come from F
     * parts. Only its index is saved and restored.
     */
    protected RmaJComboBox   _legendsParameterCombo;
    
    

    private RmaJCalendarField _startDateFld; // Start Date field for data range
    private RmaJCalendarField _endDateFld;   // End date field for data range

	private RmaJ24HourTimeField _startTimeFld;
	private RmaJ24HourTimeField _endTimeFld;

	/**
	 * Pairs each date field with its time field. The start and end text is still read from the
	 * individual fields wherever it is used.
	 */
	protected DateTimeGroup _startDateGroup;
	protected DateTimeGroup _endDateGroup;

	private JButton _spinUpBtn;

	private JButton _spinDownBtn;

	private JButton _spinALLUpBtn;

	private JButton _spinALLDownBtn;

	/**
	 * 0 after a successful lookup, -1 when scanDssFile2 found _locationHashTable null or empty.
	 * updateDssList checks it after the first lookup of each row and abandons the scan on -1.
	 */
	protected int _errorState = 0;

	int _selectedRow = -1;

	
	List _stationList = new ArrayList();

	/**
	 * Maps a heading part value to the set of counterpart part strings seen with it in the
	 * catalog: B part under the B-Part heading, A part under A-Part. initializeHashTable rebuilds
	 * it, or leaves it null when it cannot scan. scanDssFile2 hands the sets out, so their
	 * elements are strings at run time despite that method's declared element type.
	 */
	HashMap _locationHashTable = null;

	/**
	 * main adds a DialogLogHandler at WARNING to the root logger. When the program runs
	 * standalone, the read warnings logged in getSelectedData therefore also appear in a dialog.
	 */
	private static Logger _logger = Logger.getLogger(DSSPlottingDialog.class.getName());
    
    /**
     * Create a new DSSPlottingDialog
     */
    public DSSPlottingDialog() {
             
        // buildControls must run first: loadSettings writes into the fields and combos it creates,
        // and pack needs the components in place to size the frame.
        buildControls();
        _startedFromDssVue = false;    	
        buildMenus();
        // pack sizes the frame before setLocationRelativeTo(null) centres it on screen, replacing
        // the position set at the end of buildControls.
        pack();
    	
        // Settings load before fillForm so the remembered stations file, DSS file and time window
        // drive the first scan.
        loadSettings();
        setLocationRelativeTo(null);
        fillForm();
        setVisible(true);
    }
    
    protected void buildControls() {

    	setTitle("Riverbend DSS Plots Generator");    	    	    	            
        
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(); 

    	//-------------------------------
    	// Panel for file and start date
    	//-------------------------------
		JPanel filesPanel = new JPanel(new GridBagLayout());                
        filesPanel.setVisible(!_startedFromDssVue);
        filesPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Setup Files"));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
        // filesPanel is added to the content pane three times with different constraints. Swing
        // removes a component from its parent before adding it again, so only the last add,
        // spanning two columns at row 0 with a ten-pixel top inset, fixes its position.
        getContentPane().add(filesPanel, gbc);

       JLabel label = new JLabel("DSS Input File:");
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets=RmaInsets.INSETS5500;
        filesPanel.add(label,gbc);
       
        // weightx 1 lets the path field take all extra width, while the label and the picker
        // button keep their preferred sizes.
        gbc.weightx=1;
        gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
        filesPanel.add(_fileNameTxt, gbc);

        // JButton for file selection
        JButton selectDssButton = new JButton("..."); 
        selectDssButton.setToolTipText("Pick DSS File");        
        gbc.weightx=0;        
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        filesPanel.add(selectDssButton,gbc);

        //---------------------------------
    	// Panel for file selection
    	//---------------------------------
		gbc = new GridBagConstraints();
        gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(filesPanel, gbc);
    	
    	
    	// The stations and template rows reuse filesPanel's grid: a label in column 0, a
    	// stretching field in column 1 and a picker button in column 2, on rows 1 and 2.
    	label = new JLabel("Stations File:");
    	gbc.gridx = 0;
    	gbc.gridy = 1;
    	gbc.gridwidth = 1;
		gbc.gridheight = 1;
    	gbc.weightx = 0;
    	gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;        
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5500;
        filesPanel.add(label,gbc);
    	
    	gbc.gridx = 1;
    	gbc.gridy = 1;
    	gbc.gridwidth = 1;
		gbc.gridheight = 1;
    	gbc.weightx = 1;
    	gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        filesPanel.add(_stationsFileNameTxt, gbc);
       
        JButton selectStationsFileButton = new JButton("..."); 
        selectStationsFileButton.setToolTipText("Pick Stations File");        
        gbc.gridx = 2;
    	gbc.gridy = 1;
    	gbc.gridwidth = 1;
		gbc.gridheight = 1;
    	gbc.weightx = 0;
    	gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST; 
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        filesPanel.add(selectStationsFileButton,gbc);

        
		//Plot Template
    	
    	label = new JLabel("Plot Template (optional):");
        
        gbc.gridx = 0;
    	gbc.gridy = 2;
    	gbc.gridwidth = 1;
		gbc.gridheight = 1;
    	gbc.weightx = 0;
    	gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;        
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5500;
        filesPanel.add(label,gbc);
    	
    	gbc.gridx = 1;
    	gbc.gridy = 2;
    	gbc.gridwidth = 1;
		gbc.gridheight = 1;
    	gbc.weightx = 1;
    	gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        filesPanel.add(_outFileNameTxt, gbc);
       
        JButton selectOutputFileButton = new JButton("..."); 
        selectOutputFileButton.setToolTipText("Pick Plot Template File");        
        gbc.gridx = 2;
    	gbc.gridy = 2;
    	gbc.gridwidth = 1;
		gbc.gridheight = 1;
    	gbc.weightx = 0;
    	gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST; 
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        filesPanel.add(selectOutputFileButton,gbc);

        
		//---------------------------------
        // End panel for file selection
		//---------------------------------
		gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(10,0,5,0);
        getContentPane().add(filesPanel, gbc);
        
        
        //---------------------------------
    	// Time window to read
        //---------------------------------
        JPanel datePanel = new JPanel();
        datePanel.setLayout(new GridBagLayout());
        datePanel.setBorder(BorderFactory.createTitledBorder(
        		BorderFactory.createEtchedBorder(), "Time Window"));
        
        // datePanel shares content-pane row 1 with the Read DSS button, which is placed at column
        // 1 beside it.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.insets(5, 0, 5, 0);
        getContentPane().add(datePanel, gbc);
        
        gbc = new GridBagConstraints();
        label = new JLabel("Start Date:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5,5,0,5);
        datePanel.add(label,gbc);        
        
        // Dates use the DDMMMYYYY pattern. getSelectedData puts this text unchanged into the D
        // part of every pathname and into plot folder names, and initializeHashTable needs at
        // least five characters of it before it scans.
        _startDateFld = new RmaJCalendarField("DDMMMYYYY","");
        gbc.gridx++;        
        gbc.weightx=0;        
        gbc.fill=GridBagConstraints.NONE;        
        datePanel.add(_startDateFld,gbc);        
         
        JLabel jLabelStartTime = new JLabel("Start Time:");
        gbc.gridx++;        
        gbc.weightx=0;        
        gbc.insets = new Insets(5,15,0,5);
        gbc.fill=GridBagConstraints.NONE;        
        datePanel.add(jLabelStartTime,gbc);        

        _startTimeFld = new RmaJ24HourTimeField();
        _startTimeFld.setColumns(12);
        jLabelStartTime.setLabelFor(_startTimeFld);
        gbc.gridx++;        
        gbc.weightx=1;        
        gbc.insets = new Insets(5,5,0,5);
        gbc.fill=GridBagConstraints.NONE;        
        datePanel.add(_startTimeFld,gbc);                

        _startDateGroup = new DateTimeGroup(_startDateFld, _startTimeFld);
        

        // A fresh GridBagConstraints has gridx RELATIVE, which is -1, so the increment puts End
        // Date in column 0. With gridy left RELATIVE, the end fields fall on a second row beneath
        // the start fields.
        gbc = new GridBagConstraints();
        label = new JLabel("End Date:");
        gbc.gridx++;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5,5,0,5);
        datePanel.add(label,gbc);        
        
        _endDateFld = new RmaJCalendarField("DDMMMYYYY","");
        gbc.gridx++;        
        gbc.weightx=0;        
        gbc.fill=GridBagConstraints.NONE;        
        datePanel.add(_endDateFld,gbc);        
         
        JLabel jLabelEndTime = new JLabel ("End Time:");
        gbc.gridx++;        
        gbc.weightx=0;        
        gbc.insets = new Insets(5,15,0,5);        
        gbc.fill=GridBagConstraints.NONE;        
        datePanel.add(jLabelEndTime,gbc);        

        _endTimeFld = new RmaJ24HourTimeField();        
        _endTimeFld.setColumns(12);
        jLabelEndTime.setLabelFor(_endTimeFld);
        gbc.gridx++;        
        gbc.weightx=1;        
        gbc.insets = new Insets(5,5,0,5);
        gbc.fill=GridBagConstraints.NONE;        
        datePanel.add(_endTimeFld,gbc); 
        
        
        _endDateGroup = new DateTimeGroup(_endDateFld, _endTimeFld);
        

        //---------------------------------
    	// End time window to read
        //---------------------------------

        //-----------  Read DSS Button
        JButton readDss = new JButton("Read DSS ...");
        // Read DSS reruns fillForm, so a changed DSS file, stations file or start date takes
        // effect only after this button is pressed or the program restarts.
        readDss.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	fillForm();
            }
        });        
        gbc.gridx=1;
        gbc.gridy=1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = new Insets(10, 20, 8, 20);        
        getContentPane().add(readDss, gbc);

        //---------------------------------
    	// Main Tabs for dialog
        //---------------------------------
        jDSSPlottingTabbedPane = new RmaJTabbedPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(15, 5, 15, 5);
        getContentPane().add(jDSSPlottingTabbedPane, gbc);
               

        //--------------------------------
        // Plot Headers Tab
        //--------------------------------        
        JPanel plotheadingPanel = new JPanel();
        plotheadingPanel.setLayout(new GridBagLayout());
        // JTabbedPane.add with a non-String constraints object titles the tab with the component's
        // name, so the names set on these three panels become the tab labels. The order Plot
        // Headers, Parameters, Plot Legends gives the indexes 0 to 2 that are saved as
        // SelectedTab.
        plotheadingPanel.setName("Plot Headers");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(15, 5, 15, 5);
        jDSSPlottingTabbedPane.add(plotheadingPanel,gbc);
        
        
        JPanel headingPanel = new JPanel(new GridBagLayout());        	        	
        
        gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
        gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5,5,5,5);
        plotheadingPanel.add(headingPanel,gbc);
    	
        //------------------------------------
        // Heading part selection
        //------------------------------------
        gbc = new GridBagConstraints();   
              
        label = new JLabel("Plot Heading (One Plot per heading):");
        
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;                
        headingPanel.add(label,gbc);                

        String[] headingsPart = {"A-Part", "B-Part"};    	
        _headingsParameterCombo = new RmaJComboBox(headingsPart);
                
        gbc.insets = new Insets(5,5,0,10);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 1;
        gbc.weightx=1.0;        
        headingPanel.add(_headingsParameterCombo,gbc);        			        	
	
        // B-Part is the default heading. loadSettings may replace it with the saved index before
        // the first scan.
        _headingsParameterCombo.setSelectedIndex(1);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setName("Parameters");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(15, 5, 15, 5);
        jDSSPlottingTabbedPane.add(panel,gbc);
        

        JPanel parameterPanel = new JPanel(new GridBagLayout());        	        	
        
        gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5,5,5,5);
        panel.add(parameterPanel,gbc);
        
        gbc = new GridBagConstraints();
        _viewPortsCheckBox = new RmaJCheckBox("Enable multiple viewports; otherwise, one plot per selected parameter",false);
        gbc.insets = new Insets(5,5,0,10);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.weightx=1.0;        
        parameterPanel.add(_viewPortsCheckBox,gbc);        			        	

        JPanel legendsPanel = new JPanel();
        legendsPanel.setLayout(new GridBagLayout());
        legendsPanel.setName("Plot Legends");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(15, 5, 15, 5);
        jDSSPlottingTabbedPane.add(legendsPanel,gbc);
        
        JPanel legendPanel = new JPanel(new GridBagLayout());        	        	
        
        gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5,5,5,5);
        legendsPanel.add(legendPanel,gbc);
    	
        //------------------------------------
        // Legend part selection
        //------------------------------------
        gbc = new GridBagConstraints();   
              
        label = new JLabel("Plot Legend:");
        
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;                
        legendPanel.add(label,gbc);                

        String[] legendsParts = {"A-Part", "B-Part", "F-Part"};    	
      	
        _legendsParameterCombo = new RmaJComboBox(legendsParts);
                
        gbc.insets = new Insets(5,5,0,10);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 1;
        gbc.weightx=1.0;        
        legendPanel.add(_legendsParameterCombo,gbc);	
        _legendsParameterCombo.setSelectedIndex(2);
        _legendsParameterCombo.setEnabled(false);

        
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        plotheadingPanel.add(tablePanel, gbc);

        
		// Basic RmaTable parameters
        _stationTable = new RmaJTable(this);
       
        // Column order must agree with the DSSPlottingStationsTableModel COL_ constants used
        // throughout. getSelectedData also reads columns 6 and 7 by number as the y-axis minimum
        // and maximum.
        String[] columnNames = {"Select",  "Part A", "Part B", "CDEC ID", "IEP ID","Other ID",  "Minimum y-scale", "Maximum y-value"};
        _stationTableModel = new DSSPlottingStationsTableModel(columnNames, 
         		  new boolean[] {true, false,  false, false, false, false, true, true, true});
        TableRowSorter sorter = new TableRowSorter<DSSPlottingStationsTableModel>(_stationTableModel);
        _stationTable.setModel(_stationTableModel);
        _stationTable.setRowSorter(sorter);
        _stationTable.setAddRemoveEnabled(false);
        _stationTable.setColumnEnabled(true, 0);

        int[] colWidths = {20, 150, 150, 60, 60, 150, 50, 50};
        _stationTable.setColumnWidths(colWidths);                        
        _stationTable.setMlHeaderRenderer();
        _stationTable.setCheckBoxCellEditor(0);
        _stationTable.setRowHeight(20);
       _stationTable.setHorizontalAlignment(SwingConstants.LEFT,  1);
       _stationTable.setHorizontalAlignment(SwingConstants.CENTER,  2);
       _stationTable.setHorizontalAlignment(SwingConstants.CENTER,  3);
       _stationTable.setHorizontalAlignment(SwingConstants.CENTER,  4);
       _stationTable.setHorizontalAlignment(SwingConstants.LEFT,  5);
       _stationTable.setHorizontalAlignment(SwingConstants.LEFT,  6); 
        

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        tablePanel.add(_stationTable.getScrollPane(), gbc);

        
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(2, 5, 2, 5);
        plotheadingPanel.add(buttonPanel, gbc);

        JButton selectAllButton = new JButton("Select All");
        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;                
        buttonPanel.add(selectAllButton, gbc);        
        
        JButton deSelectAllButton = new JButton("Deselect All");        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;                
        gbc.gridx = 1;
        gbc.weightx=1.0;        
        buttonPanel.add(deSelectAllButton, gbc);        
        
        //----------------------------------------------------------------------------------
        // PANEL 2
        //----------------------------------------------------------------------------------
        
        JPanel tablePanel2 = new JPanel();
        tablePanel2.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        panel.add(tablePanel2, gbc);

        
		// Basic RmaTable parameters
        _stationTable2 = new RmaJTable(this);
       
        // getSelectedData reads column 1 as the C part and column 2 as the E part of each
        // pathname, so these columns must keep their positions.
        String[] columnNames2 = {"Select", "Parameter", "Time Interval", "Legend ON"};
        _stationTableModel2 = new DSSPlottingParametersTableModel(columnNames2, 
         		  new boolean[] {true, false,  false, true});
        
        TableRowSorter sorter2 = new TableRowSorter<DSSPlottingParametersTableModel>(_stationTableModel2);
        _stationTable2.setModel(_stationTableModel2);
        _stationTable2.setRowSorter(sorter2);
        _stationTable2.setAddRemoveEnabled(false);
        // Columns 0 and 3 are the editable boxes. Select chooses parameters to plot, and Legend ON
        // decides whether their plots show a legend.
        _stationTable2.setColumnEnabled(true, 0);
        _stationTable2.setColumnEnabled(true, 3);

        int[] colWidths2 = {20, 120, 120, 20};
        _stationTable2.setColumnWidths(colWidths2);                
        _stationTable2.setMlHeaderRenderer();
        _stationTable2.setCheckBoxCellEditor(0);
        _stationTable2.setCheckBoxCellEditor(3);
        _stationTable2.setRowHeight(20);
       _stationTable2.setHorizontalAlignment(SwingConstants.LEFT,  1);
       _stationTable2.setHorizontalAlignment(SwingConstants.CENTER,  2);
        

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        tablePanel2.add(_stationTable2.getScrollPane(), gbc);

        
        JPanel buttonPanel2 = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(2, 5, 2, 5);
        panel.add(buttonPanel2, gbc);

        JButton selectAllButton2 = new JButton("Select All");
        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;                
        buttonPanel2.add(selectAllButton2, gbc);        
        
        JButton deSelectAllButton2 = new JButton("Deselect All");        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;                
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.weightx=1.0;        
        buttonPanel2.add(deSelectAllButton2, gbc);        
 
        
        // These two buttons sit in the Parameters tab and toggle its Legend ON column through
        // selectActionLegend, not the Plot Legends table.
        JButton selectAllButtonLegend = new JButton("Select All");
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHEAST;                
        gbc.gridy = 0;
        gbc.gridx = 1;
        buttonPanel2.add(selectAllButtonLegend, gbc);        
        
        JButton deSelectAllButtonLegend = new JButton("Deselect All");        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHEAST;                
        gbc.gridy = 1;
        gbc.gridx = 1;
        gbc.weightx=1.0;        
        buttonPanel2.add(deSelectAllButtonLegend, gbc);        
        
        
        //----------------------------------------------------------------------------------
        // PANEL 3
        //----------------------------------------------------------------------------------
        
        // Spin button panel         
        JPanel moveButtonPanel3 = new JPanel();
        moveButtonPanel3.setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 4;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;        
        gbc.insets = new Insets(2, 5, 2, 5);
        legendsPanel.add(moveButtonPanel3, gbc);

        
        JPanel tablePanel3 = new JPanel();
        
        tablePanel3.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 5;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 5, 2, 5);
        moveButtonPanel3.add(tablePanel3, gbc);

        
        //-----------------------------------------------
        // Curve change button panel
        //-----------------------------------------------
        Insets btnMargin = new Insets(2,1,2,1);
        
        // The four move buttons stay disabled until updateDssList finishes a scan and enables
        // them.
        _spinUpBtn = new JButton(RmaImage.getImageIcon("Images/spinUp.gif"));
        _spinUpBtn.setToolTipText("Move Curve Up");
        _spinUpBtn.setName("curve_up");        
        _spinUpBtn.setEnabled(false);
        _spinUpBtn.setMargin(btnMargin);        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = RmaInsets.insets(3, 0, 3, 2);
        moveButtonPanel3.add(_spinUpBtn, gbc);

        
        _spinDownBtn = new JButton(RmaImage.getImageIcon("Images/spinDown.gif"));
        _spinDownBtn.setToolTipText("Move Curve Down");
        _spinDownBtn.setName("curve_down");
        _spinDownBtn.setEnabled(false);
        _spinDownBtn.setMargin(btnMargin);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = RmaInsets.insets(3, 0, 3, 2);
        moveButtonPanel3.add(_spinDownBtn, gbc);

        // Move-to-top sits above the single-step buttons and move-to-bottom below them, at grid
        // rows 0 and 4. The legend table occupies column 1 beside them, spanning rows 0 to 4.
        _spinALLUpBtn = new JButton(RmaImage.getImageIcon("Images/spinUpALL.gif"));
        _spinALLUpBtn.setToolTipText("Move Curve Up");
        _spinALLUpBtn.setName("curve_up");        
        _spinALLUpBtn.setEnabled(false);
        _spinALLUpBtn.setMargin(btnMargin);        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = RmaInsets.insets(50, 0, 3, 2);
        moveButtonPanel3.add(_spinALLUpBtn, gbc);

        
        _spinALLDownBtn = new JButton(RmaImage.getImageIcon("Images/spinDownALL.gif"));
        _spinALLDownBtn.setToolTipText("Move Curve Down");
        _spinALLDownBtn.setName("curve_down");
        _spinALLDownBtn.setEnabled(false);
        _spinALLDownBtn.setMargin(btnMargin);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = RmaInsets.insets(3, 0, 35, 2);
        moveButtonPanel3.add(_spinALLDownBtn, gbc);

        
		// Basic RmaTable parameters
       _stationTable3 = new RmaJTable(this);
      
       // Column 1 holds the F part matched against curve names, and column 2 an optional
       // substitution that replaces it as the legend item. Columns 3 to 5 hold the line colour,
       // style name and weight that writeIcFile applies when the cells are non-empty.
       String[] columnNames3 = {"Select", "Legend Item", "Substitution", "Line Color", "Line style", "Line Weight" };
       _stationTableModel3 = new DSSPlottingLegendItemTableModel(columnNames3, 
        		  new boolean[] {true, false, true, true, true, true, true });
       
       TableRowSorter sorter3 = new TableRowSorter<DSSPlottingLegendItemTableModel>(_stationTableModel3);
       _stationTable3.setModel(_stationTableModel3);
       _stationTable3.setRowSorter(sorter3);
       _stationTable3.setAddRemoveEnabled(false);
       _stationTable3.setColumnEnabled(true, 0);
       _stationTable3.setColumnEnabled(true, 6);

       int[] colWidths3 = {20, 120, 120, 80, 80, 20};
       _stationTable3.setColumnWidths(colWidths3);
       _stationTable3.setMlHeaderRenderer();
       _stationTable3.setCheckBoxCellEditor(0);
       _stationTable3.setRowHeight(20);
      // These one-blank-entry combo editors are placeholders; updateStationTable3 installs per-row
      // editors with the real colour, style and weight choices.
      String[] tmps3 = {""};
      _stationTable3.setComboBoxEditor(3, tmps3);        
      _stationTable3.setComboBoxEditor(4, tmps3);        
      _stationTable3.setComboBoxEditor(5, tmps3);        
      _stationTable3.setColumnEnabled(false, 3);
      _stationTable3.setHorizontalAlignment(SwingConstants.LEFT,  1);
      _stationTable3.setHorizontalAlignment(SwingConstants.CENTER,  2);
      _stationTable3.setHorizontalAlignment(SwingConstants.CENTER,  3);
      _stationTable3.setHorizontalAlignment(SwingConstants.LEFT,  4);
      _stationTable3.setHorizontalAlignment(SwingConstants.LEFT,  5);
       

       gbc = new GridBagConstraints();
       gbc.gridx = 0;
       gbc.gridy = 0;
       gbc.gridwidth = 3;
       gbc.gridheight = 3;
       gbc.weightx = 1;
       gbc.weighty = 1;
       gbc.anchor = GridBagConstraints.NORTHWEST;
       gbc.fill = GridBagConstraints.BOTH;
       gbc.insets = RmaInsets.insets(5, 5, 0, 5);
       tablePanel3.add(_stationTable3.getScrollPane(), gbc);
       // Hidden until updateDssList makes it visible after a scan.
       _stationTable3.setVisible(false);
       
       JPanel buttonPanel3 = new JPanel(new GridBagLayout());
       gbc = new GridBagConstraints();
       gbc.gridx = 1;
       gbc.gridy = 5;
       gbc.weighty = 0;
       gbc.fill = GridBagConstraints.HORIZONTAL;
       gbc.anchor = GridBagConstraints.CENTER;
       gbc.insets = new Insets(2, 5, 2, 5);
       moveButtonPanel3.add(buttonPanel3, gbc);

       JButton selectAllButton3 = new JButton("Select All");
       gbc = new GridBagConstraints();
       gbc.gridy = 0;
       gbc.gridx = 0;
       gbc.fill = GridBagConstraints.NONE;
       gbc.anchor = GridBagConstraints.NORTHWEST;                
       buttonPanel3.add(selectAllButton3, gbc);        
       
       JButton deSelectAllButton3 = new JButton("Deselect All");        
       gbc.fill = GridBagConstraints.NONE;
       gbc.anchor = GridBagConstraints.NORTHWEST;                
       gbc.gridy = 0;
       gbc.gridx = 1;
       gbc.weightx=1.0;        
       buttonPanel3.add(deSelectAllButton3, gbc);        
      
        //----------------------------------------------------------------------------------
        // End PANEL 3
        //----------------------------------------------------------------------------------
        
        
        JButton selectStationButton = new JButton("~~~> Plot All <~~~");        
        // Plot All reuses the last constraints object but overrides row, span, anchor and insets,
        // so the button centres beneath the tabs at row 7.
        gbc.gridy = 7;
        gbc.gridx = 0;
        gbc.gridwidth = 4;
        gbc.anchor = GridBagConstraints.CENTER;                
        gbc.weightx = 1;   
        gbc.insets = new Insets(10,10,10,10);
        gbc.fill = GridBagConstraints.NONE;                                
        getContentPane().add(selectStationButton, gbc);        
        
        // Plotting runs on the event thread, so the window does not respond until every read, DSS
        // copy and WMF file is finished.
        selectStationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getSelectedData();
            }
        });


        //------------------------------------
        // Action Listeners
        //------------------------------------
      selectAllButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              selectAction(true);
          }
      });
      
     deSelectAllButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
        	  selectAction(false);
          }
      });

      selectAllButton2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              selectAction2(true);
          }
      });
      
     deSelectAllButton2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
        	  selectAction2(false);
          }
      });

     selectAllButtonLegend.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             selectActionLegend(true);
         }
     });
     
    deSelectAllButtonLegend.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
       	  selectActionLegend(false);
         }
     });
    
    selectAllButton3.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            selectAction3(true);
        }
    });
    
   deSelectAllButton3.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	selectAction3(false);
        }
    });

   
   
    TableModelListener _tableModelListener2 = new TableModelListener() {
   	 public void tableChanged(TableModelEvent e) {

      	  int type = e.getType();
      	  
      	  if (type != TableModelEvent.UPDATE) {
      		  return;
      	  }
      	  
   	 }
   };
   
   _stationTableModel2.addTableModelListener(_tableModelListener2);


    TableModelListener _tableModelListener3 = new TableModelListener() {
   	 public void tableChanged(TableModelEvent e) {

      	  int type = e.getType();
      	  
      	  if (type != TableModelEvent.UPDATE) {
      		  return;
      	  }
      	  
   	 }
   };
   
   _stationTableModel3.addTableModelListener(_tableModelListener3);

   
        selectDssButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pickDSSFileAction();
            }
        });
        
        selectStationsFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	pickStationsFileAction();
            }
        });
        selectOutputFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	pickOutputIcFileAction();
            }
        });
        
                
        // On window closing release the input DSS file and close the dialog
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The input file is released before closeDialog, because closeDialog ends the JVM
                // when the program runs standalone and nothing after it would run.
                if (_dssIn != null) {
                  _dssIn.done();
                }
                closeDialog();
            }
        });
               
     
                // The single-step buttons swap the selected legend row with its neighbour, and the
                // ALL variants move it to the top or bottom. spin ignores clicks when no row is
                // selected or when the move would go past either end.
                _spinUpBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {

                        Object obj = e.getSource();

                        if(obj == _spinUpBtn) {
                            spin(true,false);
                        }
                    }
                });

            _spinDownBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    Object obj = e.getSource();

                    if(obj == _spinDownBtn) {
                        spin(false,false);
                    }
                }
            });

                _spinALLUpBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {

                        Object obj = e.getSource();

                        if(obj == _spinALLUpBtn) {
                            spin(true,true);
                        }
                    }
                });

            _spinALLDownBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    Object obj = e.getSource();

                    if(obj == _spinALLDownBtn) {
                        spin(false,true);
                    }
                }
            });

        
        setLocation(150,350);
        setDefaultSize(1100,600);
    }

    //------------------------------------------
    // Build menus
    //------------------------------------------
    protected void buildMenus() {
        // Create the menu bar.
        JMenuBar jMB_Menu = new JMenuBar();
        setJMenuBar (jMB_Menu);
        
        // Build the first menu.
        String barItem[] = {
                "File", "Edit", "Options", "Help"
        };
        
        char[] barShortcuts = {
                'F', 'E', 'O','H'
        };
        
        _fileMenu = new JMenu(barItem[0]);
        JMenu editMenu = new JMenu(barItem[1]);
        JMenu optsMenu = new JMenu( barItem[2] );
        JMenu helpMenu = new JMenu( barItem[3] );
       
        _fileMenu.setMnemonic( barShortcuts[0] );
        editMenu.setMnemonic( barShortcuts[1] );
        optsMenu.setMnemonic( barShortcuts[2] );
        helpMenu.setMnemonic( barShortcuts[3] );
        
        jMB_Menu.add (_fileMenu);
        jMB_Menu.add (editMenu);
        jMB_Menu.add (optsMenu );
        jMB_Menu.add( helpMenu );
        
        JMenuItem openMenuItem = new JMenuItem("Open");
        openMenuItem.setName("Open");
        openMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        _fileMenu.add (openMenuItem);
        
        
        JMenuItem saveMenuItem = new JMenuItem("Save");
        saveMenuItem.setName("Save");
        saveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        _fileMenu.add (saveMenuItem);
        
        // Create the "Pick Output DSS File" menu item
      JMenuItem saveToDssMenuItem = new JMenuItem("Pick Output DSS File", KeyEvent.VK_P);
        saveToDssMenuItem.setName("PickDSSFile");
        saveToDssMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        // Add the output DSS file item only when not started from DSSVue
        if (!_startedFromDssVue) {
            _fileMenu.addSeparator();
            _fileMenu.add (saveToDssMenuItem);
        }

        
        // Disable the items without an action
        saveToDssMenuItem.setEnabled(false);
        openMenuItem.setEnabled(false);
        saveMenuItem.setEnabled(false);
        
        // Label: Close when called from HEC-DSSVue, Exit when started alone
        _fileMenu.addSeparator();
        JMenuItem exitMenuItem = new JMenuItem(_startedFromDssVue ? "Close" : "Exit");
        exitMenuItem.setName("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog();
            }
        });
        _fileMenu.add (exitMenuItem );
        
        //-------------------------------------
        // Edit Menu
        //-------------------------------------
        JMenuItem deleteRowsMenu = new JMenuItem("Delete Selected Rows", KeyEvent.VK_R);
        deleteRowsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteRowsAction();
            }
        });
        
        JMenuItem insertRowsMenu = new JMenuItem("Insert Rows", KeyEvent.VK_I);
        insertRowsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                insertRowsAction();
            }
        });

        JMenuItem stationDefsMenu = new JMenuItem("Station Definitions...", KeyEvent.VK_D);
        optsMenu.add(stationDefsMenu);
        
        
        
        JMenuItem menuItem = new JMenuItem("About", KeyEvent.VK_A);
        menuItem.setActionCommand("HelpAbout");        
        helpMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpAboutAction();
            }
        });
        
        
        stationDefsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	
            }
        });
        
    }
    
/**
 * Reads the stations file only when its trimmed path is longer than one character. It rescans the
 * DSS file only in that case, and only when the DSS path is also longer than one character.
 * readStationFile's result is not used, and updateDssList returns at once if no station list was
 * ever built.
 */
public void fillForm() {

        String filename = _stationsFileNameTxt.getText();        
         if (filename.trim().length() > 1) {
	     	readStationFile(filename);
	         if (_fileNameTxt.getText().trim().length() > 1) {	         
	            updateDssList();
	     }
	    }
	}

    public void helpAboutAction() {
        
        JOptionPane.showMessageDialog(this, 
                "<html><h1>Riverbend DSS Plots Generator</h1>" +
                "<br>Riverbend Hydro Software, Inc" +
                "<br>http://www.riverbend.example/<br>" +
                "<br>Copyright 2010<br>All Rights Reserved",
                "Riverbend DSS Plots Generator",
                JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * 
     * @param o Observer to add
     */
    public void addObserver(Observer o) {
        if(_observer != null) {
            _observer.addObserver(o);
        }
    }
    
    /**
     * 
     * @param o  The Observer to be removed.
     */
    public void removeObserver(Observer o) {
        if(_observer != null) {
            _observer.deleteObserver(o);
        }
    }    
   
    
    
    
    /**
     * For Select All, rows whose check box cell is null or prints as empty text are left
     * unchanged, so only rows holding a value get TRUE. Deselect All writes FALSE to every row.
     */
    public void selectAction(boolean selected) {
        for (int i = 0; i < _stationTable.getRowCount(); i++){
        	if (selected) {
        		Object obj = _stationTable.getValueAt(i, DSSPlottingStationsTableModel.COL_CHECK_BOX);
        		if (obj == null || obj.toString().length()==0) {
        			continue;
        		}
        	}
            _stationTable.setValueAt(selected ? Boolean.TRUE : Boolean.FALSE , i,DSSPlottingStationsTableModel.COL_CHECK_BOX);
        }
            
    }

    /**
     * Same rule as selectAction, applied to the Select column of the parameter table.
     */
    public void selectAction2(boolean selected) {
        for (int i = 0; i < _stationTable2.getRowCount(); i++){
        	if (selected) {
        		Object obj = _stationTable2.getValueAt(i, DSSPlottingParametersTableModel.COL_CHECK_BOX);
        		if (obj == null || obj.toString().length()==0) {
        			continue;
        		}
        	}
            _stationTable2.setValueAt(selected ? Boolean.TRUE : Boolean.FALSE , i,DSSPlottingParametersTableModel.COL_CHECK_BOX);
        }
            
    }

    /**
     * Same rule, applied to the parameter table's Legend ON column, which getSelectedData reads to
     * decide whether each plot gets a legend.
     */
    public void selectActionLegend(boolean selected) {
        for (int i = 0; i < _stationTable2.getRowCount(); i++){
        	if (selected) {
        		Object obj = _stationTable2.getValueAt(i, DSSPlottingParametersTableModel.COL_LEGEND_ON);
        		if (obj == null || obj.toString().length()==0) {
        			continue;
        		}
        	}
            _stationTable2.setValueAt(selected ? Boolean.TRUE : Boolean.FALSE , i,DSSPlottingParametersTableModel.COL_LEGEND_ON);
        }
            
    }

    /**
     * Same rule, applied to the legend table's Select column; only checked legend rows produce
     * pathnames in getSelectedData.
     */
    public void selectAction3(boolean selected) {
        for (int i = 0; i < _stationTable3.getRowCount(); i++){
        	if (selected) {
        		Object obj = _stationTable3.getValueAt(i, DSSPlottingLegendItemTableModel.COL_CHECK_BOX);
        		if (obj == null || obj.toString().length()==0) {
        			continue;
        		}
        	}
            _stationTable3.setValueAt(selected ? Boolean.TRUE : Boolean.FALSE , i,DSSPlottingLegendItemTableModel.COL_CHECK_BOX);
        }
            
    }
    
    /**
     * Replaces every station row with one row per given pathname. A null array leaves the table
     * empty.
     */
    public void setPaths(String[] paths) {
        // clear existing rows
        _stationTable.deleteCells();
        
        if(paths == null) {
            return;
        }  

        int n = paths.length;
        
        for( int i=0; i<n; ++i ) {
            DSSPathname dssPathName = new DSSPathname(paths[i]);
            Vector<String> row = new Vector<String>();
            // Each row holds, in order, the full pathname, its C part, its B part, two empty
            // strings and the text true.
            row.add(paths[i]);
            row.add(dssPathName.cPart());
            row.add(dssPathName.bPart());
            row.add("");
            row.add("");
            row.add("true");
            // append row to end
            _stationTable.appendRow(row);
        }
        
    }

    /**
     * Only the date fields are set, formatted by HecTime.date with style 104; the time fields keep
     * their text. An undefined HecTime leaves its field as it was, and a null for either argument
     * changes nothing.
     */
    public void setTimeWindow(HecTime startTime, HecTime endTime) {
        if(startTime == null || endTime == null) {
            return;
        }
        
        if(startTime != null && startTime.isDefined()) {
         _startDateFld.setText(startTime.date(104));
        }
        if(endTime != null && endTime.isDefined()) {
            _endDateFld.setText(endTime.date(104));
        }
    }    
    
    /**
     * Commits any cell edit in progress in the station table so its value reaches the model.
     */
    public void saveForm() {
        _stationTable.commitEdit(true);        
        
    }
    
    protected void loadSettings() {
        // This is the same package node that saveSettings writes. Keys missing from it read as
        // empty strings and leave the defaults that buildControls set.
        Preferences prefs = Preferences.userNodeForPackage(this.getClass());
        _startDateFld.setText(prefs.get("StartDateWQ", ""));
        _startTimeFld.setText(prefs.get("StartTimeWQ", ""));
        _endDateFld.setText(prefs.get("EndDateWQ", ""));
        _endTimeFld.setText(prefs.get("EndTimeWQ", ""));
        _fileNameTxt.setText(prefs.get("DssFileWQ",""));
        _stationsFileNameTxt.setText(prefs.get("StationsFileWQ",""));
        _outFileNameTxt.setText(prefs.get("PlotTemplateFile",""));
        
        // Index values are stored as decimal text. A value that is not an integer makes
        // Integer.valueOf throw NumberFormatException, which this method does not catch.
        if (!prefs.get("SelectedTab", "").isEmpty()){
        jDSSPlottingTabbedPane.setSelectedIndex(Integer.valueOf(prefs.get("SelectedTab", "")));
        }
        if (!prefs.get("Heading", "").isEmpty()){
              _headingsParameterCombo.setSelectedIndex(Integer.valueOf(prefs.get("Heading", "")));
        }

        // Boolean.valueOf gives true only for the text true, in any case; anything else unchecks
        // the box.
        if (!prefs.get("ViewportsCheckBox", "").isEmpty()){
            _viewPortsCheckBox.setSelected(Boolean.valueOf(prefs.get("ViewportsCheckBox", "")));
         }

        if (!prefs.get("Legend", "").isEmpty()){
            _legendsParameterCombo.setSelectedIndex(Integer.valueOf(prefs.get("Legend", "")));
         }
        

    }

    protected void saveSettings() {
        Preferences prefs = Preferences.userNodeForPackage(this.getClass());

        
        prefs.put("StartDateWQ", _startDateFld.getText());
        prefs.put("StartTimeWQ", _startTimeFld.getText());
        prefs.put("EndDateWQ",  _endDateFld.getText());
        prefs.put("EndTimeWQ", _endTimeFld.getText());
        
        
        String dssFile = _fileNameTxt.getText();
        if(dssFile.length() > 0) {                                 
            prefs.put("DssFileWQ", dssFile);
        }

        String filename = _stationsFileNameTxt.getText();
        if(dssFile.length() > 0) {                                 
            prefs.put("StationsFileWQ", filename);
        }
        
        String templatefilename = _outFileNameTxt.getText();
        if(dssFile.length() > 0) {                                 
            prefs.put("PlotTemplateFile", templatefilename);
        }
        // String.valueOf of an int is never empty, so these guards always pass, and the tab,
        // heading, viewport and legend values are saved on every close.
        String selectedTab = String.valueOf(jDSSPlottingTabbedPane.getSelectedIndex());
        if(selectedTab.length() > 0) {                                 
            prefs.put("SelectedTab", selectedTab);
        }    
        
        String selectedParameter = String.valueOf(_headingsParameterCombo.getSelectedIndex());

        
        if(selectedParameter.length() > 0) {                                 
            prefs.put("Heading", selectedParameter);
        }

        String selectedParametersViewPortCheckBox = String.valueOf(_viewPortsCheckBox.isSelected());

        
        if(selectedParametersViewPortCheckBox.length() > 0) {                                 
            prefs.put("ViewportsCheckBox", selectedParametersViewPortCheckBox);
        }

        selectedParameter = String.valueOf(_legendsParameterCombo.getSelectedIndex());

        
        if(selectedParameter.length() > 0) {                                 
            prefs.put("Legend", selectedParameter);
        }

        // flush pushes the values to the backing store now. On BackingStoreException the message
        // is printed and the values may not persist.
        try {
            prefs.flush();
        }
        catch(BackingStoreException e) {
            System.out.println("BackingStoreException "+  e);
        }

    }


    /**
     * Reads the path from disk when it exists. Otherwise the same string is looked up as a
     * resource on the context class loader, so a bundled stations file can be named by its
     * resource path. When neither is found, a message dialog is shown and false is returned.
     */
    public boolean readStationFile(String path) {
        String stationFilePath = path;
        File f = new File(stationFilePath);
        if (f.exists()) {
            // File System File
            BufferedReader reader = null;
            try {
                // FileNotFoundException can still arise here when the path exists but cannot be
                // opened for reading, for example when it names a directory.
                reader = new BufferedReader(new FileReader(f));
            }
            catch (FileNotFoundException e) {
                System.out.println("readStationFile:FileNotFoundException " + e);
                return false;
            }
            
            return readStationFile( reader);
            
        }
        else {
            // Jar resource file
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(stationFilePath);
            if (is == null) {
                JOptionPane.showMessageDialog(null, "Failed to find Stations File " + stationFilePath);
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));               
            return readStationFile( reader);
        }
        
    }    
    
    
    /**
     * Parses stations from the reader into a new _stationNamesList and refills the station table
     * model. It returns false on NoSuchElementException or any other exception. That return
     * happens before the model is refilled, leaving _stationNamesList with only the rows read so
     * far.
     */
    private boolean readStationFile(BufferedReader in)  {

        String line = "";
        try {
            // discard header
            line = in.readLine();
            // Only the first line is a header: this second read fetches the first data row, which
            // the loop processes.
            line = in.readLine();

            DSSPlottingStation stationNames = null;
            _stationNamesList = new ArrayList<DSSPlottingStation>();
            // nlines counts the header and every line read, blank ones included. For a header plus
            // three rows, the loop ends with 4.
            int nlines = 1;

            while( line != null ) {
                // Blank lines are skipped, and rows whose DSSPlottingStation reports _noProblem
                // false are dropped without a message.
                if (line.trim().length() > 0) {
                    stationNames = new DSSPlottingStation( line);
                    if (stationNames._noProblem) {
                        _stationNamesList.add(stationNames);
                    }                
                }
                line = in.readLine();
                ++nlines;
            }
            System.out.println("Lines Read from Station Names Definitions File: "+ nlines);
        }
        catch (NoSuchElementException e) {
            System.out.println("readCimisStationFile: Error parsing Station Names " + e);
            return false;
        }
        catch (Exception e) {
            System.out.println("readCimisStationFile: Error processing Station Names " + e);
            return false;
        }
        finally {
            if (in != null) {
                try { in.close();} catch (IOException e) {}
            }

        }
        if (in != null) {
            try { in.close();} catch (IOException e) {}
        }
        
        String part;
        boolean isBPart;
        // The heading combo is read at this point, so changing the heading affects station
        // placement on the next stations read. The model receives the list and whether the heading
        // is B-Part.
        part = ((String) _headingsParameterCombo.getSelectedItem()).trim();
        isBPart = part.equalsIgnoreCase("B-Part");
        
        _stationTableModel.setStationsListStations(_stationNamesList,  isBPart);

        return true;
    }


    /**
     * Rescans the DSS catalog and recomputes the station matches. The parameter and legend tables
     * are emptied first and refilled only if some station matches, so a scan with no match leaves
     * them empty. At the end the three tables are shown and the move buttons enabled.
     */
    public void updateDssList() {
        if (_stationNamesList == null) {
            return;
        }
        // The wait cursor is restored both on the early error return and at the normal end.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // clear the parameter and legend tables
        _stationTable2.commitEdit(true);
        _stationTable2.deleteCells();
        _stationTable2.repaint();
        _stationTable3.commitEdit(true);
        _stationTable3.deleteCells();
        // The per-row combo editors of the colour, style and weight columns are cleared along with
        // the rows; updateStationTable3 adds new ones for the refilled rows.
        _stationTable3.clearAllComboBoxRowEditorValues(3);
        _stationTable3.clearAllComboBoxRowEditorValues(4);
        _stationTable3.clearAllComboBoxRowEditorValues(5);
        _stationTable3.repaint();

        HashSet<HashSet<String>> tsListIep = null;
        HashSet<HashSet<String>> tsListName = null;
        HashSet<HashSet<String>> tsListOtherName = null;
        boolean firstRow = true;

        String startDate = _startDateFld.getText();
        String startTime = _startTimeFld.getText();
        String startDateTime = startDate + " " + startTime;
        HecTime currentHecTime = new HecTime(startDateTime, 1);
        currentHecTime.showTimeAsBeginningOfDay(false);

        // build the location lookup table from the DSS catalog
        _fpartListforLocations = initializeHashTable();

        // initializeHashTable has already replaced the C and E part sets and returned the F parts.
        // When it cannot scan (no DSS path, a start date under five characters or a start time
        // under four), it leaves _locationHashTable null. The first lookup below then reports the
        // error and sets _errorState.
        int nstations = _stationNamesList.size();
        // Station rows are addressed by their index in _stationNamesList. This relies on the
        // station model having one row per list entry, in the same order.
        for (int ista = 0; ista < nstations; ista++) {
            // Each ID is looked up separately, and the union of the hits decides whether the
            // station matched.
            String cdecname = (String) _stationTable.getValueAt(ista, DSSPlottingStationsTableModel.COL_CDEC_NAME);
            String iepname = (String) _stationTable.getValueAt(ista, DSSPlottingStationsTableModel.COL_IEP_NAME);
            String otherName = (String) _stationTable.getValueAt(ista, DSSPlottingStationsTableModel.COL_OTHER_NAME);
            // With the B-Part heading the station's B part name is looked up, otherwise its A part
            // name; the same choice decides which column receives the matches.
            String param = ((String) _headingsParameterCombo.getSelectedItem()).trim();
            Object stationObj = null;
            if (param.equalsIgnoreCase("B-Part")) {
                stationObj = _stationTable.getValueAt(ista, DSSPlottingStationsTableModel.COL_PartB_NAME);
            }
            else {
                stationObj = _stationTable.getValueAt(ista, DSSPlottingStationsTableModel.COL_PartA_NAME);
            }
            String stationName = stationObj.toString().trim();
            // Lookups are exact string matches against catalog parts, so every ID is upper-cased
            // and trimmed first. An empty ID gets an empty set back from scanDssFile2.
            cdecname = cdecname.toUpperCase().trim();
            iepname = iepname.toUpperCase().trim();
            stationName = stationName.toUpperCase().trim();
            otherName = otherName.toUpperCase().trim();

            HashSet<HashSet<String>> tsListCdec = scanDssFile2(cdecname);
            // Only the first lookup is checked. The error can only come from a null or empty
            // location table, which the other three lookups would report as well, and returning
            // here shows the error dialog once per scan.
            if (_errorState != 0) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            tsListIep = scanDssFile2(iepname);
            tsListName = scanDssFile2(stationName);
            tsListOtherName = scanDssFile2(otherName);

            // The union removes duplicates across the four IDs. For example, if the CDEC ID finds
            // {S1, S2} and the station name finds {S2}, the row's matches are {S1, S2}.
            HashSet allList = new HashSet();
            if (tsListIep.size() > 0) {
                allList.addAll(tsListIep);
            }
            if (tsListCdec.size() > 0) {
                allList.addAll(tsListCdec);
            }
            if (tsListName.size() > 0) {
                allList.addAll(tsListName);
            }
            if (tsListOtherName.size() > 0) {
                allList.addAll(tsListOtherName);
            }

            if (allList.size() > 0) {
                // Cyan is the match marker. getSelectedData compares the cell background with
                // Color.cyan by reference, so this same constant must be used here.
                _stationTable.setCellBackground(ista, 0, Color.cyan);
                _stationTable.setValueAt(true, ista, DSSPlottingStationsTableModel.COL_CHECK_BOX);

                // join the matching parts with " ; "
                String parts = null;
                // Elements come out in HashSet iteration order, so {S1, S2} may become S1 ; S2 or
                // S2 ; S1. getSelectedData splits this text on the same separator, so the two must
                // change together.
                for (int s = 0; s < allList.size(); s++) {
                    if (s == 0) {
                        parts = allList.toArray()[0].toString();
                    }
                    else {
                        parts = parts + " ; " + allList.toArray()[s].toString();
                    }
                }
                // The matched counterpart parts go into the column opposite the heading key.
                if (param.equalsIgnoreCase("B-Part")) {
                    _stationTable.setValueAt(parts, ista, DSSPlottingStationsTableModel.COL_PartA_NAME);
                }
                else {
                    _stationTable.setValueAt(parts, ista, DSSPlottingStationsTableModel.COL_PartB_NAME);
                }

                // fill the parameter and legend tables once
                if (firstRow) {
                    // The parameter and legend tables list every C, E and F part from the catalog
                    // scan rather than the parts of this station. Filling them once, for the first
                    // matching row, is therefore enough.
                    Object[] cparts = _cpartListforLocations.toArray();
                    Object[] eparts = _epartListforLocations.toArray();
                    List cpartsList = new ArrayList();
                    List epartsList = new ArrayList();
                    for (int row = 0; row < cparts.length; row++) {
                        cpartsList.add(cparts[row]);
                    }
                    for (int col = 0; col < eparts.length; col++) {
                        epartsList.add(eparts[col]);
                    }
                    _stationTableModel2.setStationsListStations(cpartsList, epartsList);

                    Object[] fparts = _fpartListforLocations.toArray();
                    List fpartsList = new ArrayList();
                    for (int row = 0; row < fparts.length; row++) {
                        fpartsList.add(fparts[row]);
                    }
                    _stationTableModel3.setStationsListStations(fpartsList);
                    // The model receives the F parts first, and updateStationTable3 then writes
                    // them into the cells and adds per-row editors. fparts holds at least one
                    // entry here, because a match needs a non-empty catalog.
                    updateStationTable3(fparts);
                }
                firstRow = false;
            }
            else {
                // Rows without a match are reset to white and unchecked, clearing any mark left by
                // an earlier scan.
                _stationTable.setCellBackground(ista, 0, Color.white);
                _stationTable.setValueAt(false, ista, DSSPlottingStationsTableModel.COL_CHECK_BOX);
            }
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        _stationTable.setVisible(true);
        _stationTable.repaint();
        _stationTable2.setVisible(true);
        _stationTable2.repaint();
        _stationTable3.setVisible(true);
        _stationTable3.repaint();
        _spinUpBtn.setEnabled(true);
        _spinDownBtn.setEnabled(true);
        _spinALLUpBtn.setEnabled(true);
        _spinALLDownBtn.setEnabled(true);
    }

    /**
     * Writes legend rows for the given items and installs per-row combo editors for colour, style
     * and weight. The type of the first item chooses the mode. Strings from a catalog scan start
     * with blank settings and checked boxes. DSSPlottingLegendItemTableModelData objects, as spin
     * passes them, keep their F part and selected flag.
     */
    private void updateStationTable3(Object[] fparts) {
        // The blank first colour lets a row keep the colour the plot or template gives, since
        // writeIcFile skips empty cells. Weights run from 1 to 10.
        String[] lineColors = {"", "blue", "red", "green", "purple", "orange"};
        Float[] lineWeights = {1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f, 8.0f, 9.0f, 10.0f};

        // line styles with an empty first entry
        String[] array = new String[G2dLineProperties.LINE_STYLE_NAMES.length + 1];
        array[0] = "";
        // Style names are copied one place to the right so index 0 can hold the blank choice; for
        // N library styles the array has N + 1 entries.
        for (int i = 0; i < G2dLineProperties.LINE_STYLE_NAMES.length; i++) {
            array[i + 1] = G2dLineProperties.LINE_STYLE_NAMES[i];
        }

        if (fparts[0] instanceof String) {
            for (int row = 0; row < fparts.length; row++) {
                _stationTable3.setCell(fparts[row], row, 1);
                // no substitution, colour, style or weight yet: getSelectedData and writeIcFile read them as text
                for (int col = 2; col < 6; col++) _stationTable3.setCell("", row, col);
                _stationTable3.setComboBoxRowEditor(row, 3, new Vector<String>(Arrays.asList(lineColors)));
                _stationTable3.setComboBoxRowEditor(row, 4, new Vector<String>(Arrays.asList(array)));
                _stationTable3.setComboBoxRowEditor(row, 5, new Vector<Float>(Arrays.asList(lineWeights)));
                // Fresh items start checked, so every F part is plotted until the user clears it.
                _stationTable3.setValueAt(true, row, DSSPlottingLegendItemTableModel.COL_CHECK_BOX);
            }
        }
        else {
            for (int row = 0; row < fparts.length; row++) {
                DSSPlottingLegendItemTableModel.DSSPlottingLegendItemTableModelData data = (DSSPlottingLegendItemTableModel.DSSPlottingLegendItemTableModelData) fparts[row];
                _stationTable3.setCell(data.getFparts(), row, 1);
                _stationTable3.setComboBoxRowEditor(row, 3, new Vector<String>(Arrays.asList(lineColors)));
                _stationTable3.setComboBoxRowEditor(row, 4, new Vector<String>(Arrays.asList(array)));
                _stationTable3.setComboBoxRowEditor(row, 5, new Vector<Float>(Arrays.asList(lineWeights)));
                // Rows rebuilt after a move keep the selection flag carried in their data object.
                _stationTable3.setValueAt(data.getSelected(), row, DSSPlottingLegendItemTableModel.COL_CHECK_BOX);
            }
        }
    }


    public boolean readFile(File file)  {
        
        return true;
        
    }
    
    
    public boolean writeFile(File file) {
        return true;
    }
    
    public void deleteRowsAction() {
    	_stationTable.deleteRow();
    	
    }
    
    public void insertRowsAction() {
    	_stationTable.insertRow();

    }
    
    /**
     * Writes one multi-viewport plot holding the collected series and saves it as plotFileName.wmf
     * once per legend position. When no Legend ON entry is true, every pass writes into NO_LEGEND
     * instead. Series with an empty legend item are left out. Each viewport takes its legend flag
     * and Y1 label by index from legendOnArray and the kept series' parameter names.
     */
    public void writeIcFile(Vector<TimeSeriesContainer> v, String plotTitle, String plotFileName, Vector<String> legendItem, Vector<String> legendItemsArray, Vector<Boolean> legendOnArray){
    	if(v.size()==0){
			return;
		}
		if (_viewPortsCheckBox.isSelected()){			   	
	   	   	Vector<G2dObject> v2 = new Vector<G2dObject>();
	   	    Vector<TimeSeriesContainer>[] dataSets = new Vector[6];    	   		   	     
	   	    Vector<String> params = new Vector<String>();   			   	 	
			
		   	for(int i=0; i<v.size();i++){
		   		TimeSeriesContainer tsc = v.get(i);
		   		if (legendItem.get(i).isEmpty()==false){
		   			// The legend item replaces both the version and the F part of the container's
		   			// pathname before the plot object is made from it.
		   			tsc.version = legendItem.get(i);
		   			DSSPathname path = new DSSPathname(tsc.fullName);
		   			path.setFPart(legendItem.get(i));
		   			tsc.fullName = path.getPathname();
		   			
		   	   	    
		   	   		// Only slot 0 of the six is filled; plot() treats that slot as time-series
		   	   		// data.
		   	   		if (dataSets[0] == null) {
		   	   	    	dataSets[0] = new Vector<TimeSeriesContainer>();
		   	   	    }   	   			   	   	        
		   	   	    dataSets[0].add(tsc);    
		   	   	    
		   	   	 // One parameter name per kept series; entry j later becomes the Y1 label of
		   	   	 // viewport j.
		   	   	 params.add(tsc.getParameterName());
		   	   	 
		   	   	    // Then create G2dObject
		   	   		G2dObject gobject = PlotUtilities.createPlotDataObject(tsc);
		   	   		((TimeSeriesDataSet)gobject).setName(legendItem.get(i));
	
				    v2.add(gobject);
		   		}
		   	}  	
		   	// plot() opens and shows one dialog over slot 0's series. The same dialog is reused
		   	// for all three saved files and closed after the last.
		   	G2dDialog plot = plot(dataSets, false); 
		   	Vector<G2dLineProperties> lineProperties = new Vector<G2dLineProperties>();
		   	
		   	// Legend positions passed to moveLegendToPosition. Their output folders are named LEFT
		   	// for 6, RIGHT for 7 and BOTTOM for 0.
		   	int[] legendLocations = {0, 6, 7};

		   	File dir;
		   	
		   	for (int i = 0; i < legendLocations.length; i++) {
			    // Create output directory	
		   		if(legendOnArray.indexOf(true)!=-1){
		   			
		   			if(legendLocations[i] == 6){
		   				dir = new File(_currentDirectory + File.separator + "plots"+File.separator+_startDateFld.getText()+File.separator+"LEFT");
		   			}
		   			else if(legendLocations[i] == 7){
		   				dir = new File(_currentDirectory + File.separator + "plots"+File.separator+_startDateFld.getText()+File.separator+"RIGHT");
		   			}
		   			else{
		   				dir = new File(_currentDirectory + File.separator + "plots"+File.separator+_startDateFld.getText()+File.separator+"BOTTOM");
		   			}
		   		}
		   		else{
		   			dir = new File(_currentDirectory + File.separator + "plots"+File.separator+_startDateFld.getText()+File.separator+"NO_LEGEND");
		   		}
		   		
	   			dir.mkdirs();		   		
	   			
	   			// The folder is <_currentDirectory>/plots/<start date text>/<LEFT, RIGHT, BOTTOM
	   			// or NO_LEGEND>, created with mkdirs when missing. The file inside is plotFileName
	   			// followed by .wmf, and a later run with the same names replaces it.
	   			File file = new File(dir + File.separator + plotFileName + ".wmf");
	   			
			    if (_outFileNameTxt.getText() != null && _outFileNameTxt.getText().length() > 0
			    		&& !_outFileNameTxt.getText().isEmpty()) {
			    	// The template is applied on every pass, before the legend properties are
			    	// read, so each saved file starts from the template's layout.
			    	plot.applyTemplate(_outFileNameTxt.getText());
			    }
			    // Legend properties are captured before buildComponents and set back after it, so
			    // the rebuilt legend keeps the template's settings.
			    LegendPanelProp prop = plot.getPlotpanel().getLegendPanel().getProperties();	    
			    Viewport[] viewports = plot.getPlotpanel().getViewports();
				for (int j = 0; j < viewports.length; j++) {
		   			for(int g = 0; g<viewports[j].getGlyphVector().size(); g++){ 		
		   				
		   				TimeSeriesGlyph tsg = (TimeSeriesGlyph)viewports[j].getGlyphVector().get(g);
		   				if(tsg.getLine().isVisible()){						
			                G2dLineProperties properties = tsg.getLine().getProperties();
			                // apply the legend table's line settings by curve name
			                String[] name = tsg.getLine().getName().split(" ");
			                // Curve names are split on spaces: a one-word name is looked up whole,
			                // a longer one by its second word. The index found in legendItemsArray
			                // picks the legend table row, and that row's Legend Item must equal
			                // the word, ignoring case, before its non-empty colour, style and
			                // weight cells apply. Example: a curve named X OBS looks up OBS, and
			                // if OBS is row 2, row 2's settings are used.
			                int idx=-1;
			                if(name.length==1){
			                	// indexOf returns the first match. Each pass in getSelectedData
			                	// appends the distinct legend items in table order, so the first
			                	// match is the row index itself.
			                	idx = legendItemsArray.indexOf(name[0]);
			                	if(idx!=-1){
									if(name[0].equalsIgnoreCase(_stationTable3.getCell(idx,1).toString())){
										if(!_stationTable3.getCell(idx,3).toString().isEmpty()){
											properties.setLineColor(RmaColor.parseColorString(_stationTable3.getCell(idx,3).toString()));
										}
										if(!_stationTable3.getCell(idx,4).toString().isEmpty()){
											properties.setLinePattern(G2dLineProperties.lookupStyle(_stationTable3.getCell(idx,4).toString()));
										}   
										if(!_stationTable3.getCell(idx,5).toString().isEmpty()){
											properties.setLineWidth(RMAIO.parseFloat(_stationTable3.getCell(idx,5).toString()));
										}  
									}
			                	}
			                }
			                else{
			                	idx = legendItemsArray.indexOf(name[1]);
			                	if(idx!=-1){
									if(name[1].equalsIgnoreCase(_stationTable3.getCell(idx,1).toString())){
										if(!_stationTable3.getCell(idx,3).toString().isEmpty()){
											properties.setLineColor(RmaColor.parseColorString(_stationTable3.getCell(idx,3).toString()));
										}
										if(!_stationTable3.getCell(idx,4).toString().isEmpty()){
											properties.setLinePattern(G2dLineProperties.lookupStyle(_stationTable3.getCell(idx,4).toString()));
										} 
										if(!_stationTable3.getCell(idx,5).toString().isEmpty()){
											properties.setLineWidth(RMAIO.parseFloat(_stationTable3.getCell(idx,5).toString()));
										}   
									}
			                	}
			                }
			           	    lineProperties.addElement(properties);
		   				}
			   			}
		
		   	        }
		   		// The plot panel is rebuilt from the plot objects and the collected line
		   		// properties, so the table's line settings appear before the legend is positioned.
		   		plot.getPlotpanel().buildComponents(v2,lineProperties);
		   		if(legendOnArray.indexOf(true)!=-1){
			   		plot.getPlotpanel().getLegendPanel().setProperties(prop);
				    plot.getPlotpanel().moveLegendToPosition(legendLocations[i]);
				}
				else{
			   		plot.getPlotpanel().setLegendVisible(false);
			   		plot.getPlotpanel().getLegendPanel().setVisible(false);					
				}
				
				plot.getPlotpanel().setTitle(plotTitle);
				plot.setPlotTitleText(plotTitle);
				
				viewports = plot.getPlotpanel().getViewports();
				for (int j = 0; j < viewports.length; j++) {
					// Viewport j takes its legend flag from legendOnArray entry j and its Y1 label
					// from the parameter name of kept series j.
					plot.getViewport(j).setDrawViewportLegend(legendOnArray.get(j));
			        plot.getViewport(j).getAxisLabel("Y1").setText(params.get(j));
				}
				
				// Saved after the title, legend and labels are set, so each file shows this pass's
				// legend position.
				plot.saveToMetafile(file);
		   	}
		   	plot.dispose();
		   	plot.close();
		   	
		}
	
	}
    
    /**
     * Per-parameter variant: writes one plot of all series in v. It saves plotFileName.wmf under
     * plots/<first series' parameter name>-<start date text>/, in a LEFT, RIGHT and BOTTOM folder,
     * or in NO_LEGEND on every pass when legendON is false. min and max set the y-axis scale
     * limits unless they hold the -1.11 marker. The dialog is shown while the files are written.
     */
    public void writeIcFile(Vector<TimeSeriesContainer> v, String plotTitle, String plotFileName, Vector<String> legendItem, Vector<String> legendItemsArray, double min, double max, boolean legendON){
   	   	Vector<G2dObject> v2 = new Vector<G2dObject>();
	   	for(int i=0; i<v.size();i++){
	   		TimeSeriesContainer tsc = v.get(i);
	   		// Series with a legend item get it as version and F part, and only those get a plot
	   		// object in v2, which buildComponents later uses. v itself, including any series
	   		// without a legend item, builds the dialog.
	   		if (legendItem.get(i).isEmpty()==false){
	   			tsc.version = legendItem.get(i);
	   			DSSPathname path = new DSSPathname(tsc.fullName);
	   			path.setFPart(legendItem.get(i));
	   			tsc.fullName = path.getPathname();
	   			
	   	   	    // Then create G2dObject
	   	   		G2dObject gobject = PlotUtilities.createPlotDataObject(tsc);
	   	   		v.set(i, tsc);
			    v2.add(gobject);
	   		}
	   	}
   	 	       
	   	// The first series supplies the parameter name in the output folder, so v must not be
	   	// empty; getSelectedData calls this method only when it is not.
	   	TimeSeriesContainer tsc = v.get(0);
	   	G2dDialog plot = new G2dDialog(null, "", false, v);  	
	   	Vector<G2dLineProperties> lineProperties = new Vector<G2dLineProperties>();
			
	   	int[] legendLocations = {0, 6, 7};

	   	File dir;
	   	plot.setVisible(true);
	   	for (int i = 0; i < legendLocations.length; i++) {
		    // Create output directory	
	   		if(legendON){			   			
	   			if(legendLocations[i] == 6){
	   				dir = new File(_currentDirectory + File.separator + "plots"+File.separator+tsc.getParameterName()+"-"+_startDateFld.getText()+File.separator+"LEFT");
	   			}
	   			else if(legendLocations[i] == 7){
	   				dir = new File(_currentDirectory + File.separator + "plots"+File.separator+tsc.getParameterName()+"-"+_startDateFld.getText()+File.separator+"RIGHT");
	   			}
	   			else{
	   				dir = new File(_currentDirectory + File.separator + "plots"+File.separator+tsc.getParameterName()+"-"+_startDateFld.getText()+File.separator+"BOTTOM");
	   			}
	   		}
	   		else{
	   			dir = new File(_currentDirectory + File.separator + "plots"+File.separator+tsc.getParameterName()+"-"+_startDateFld.getText()+File.separator+"NO_LEGEND");
	   		}
	   		
   			dir.mkdirs();
   			
   			File file = new File(dir + File.separator + plotFileName + ".wmf");
		   		
		    if (_outFileNameTxt.getText() != null && _outFileNameTxt.getText().length() > 0
		    		&& !_outFileNameTxt.getText().isEmpty()) {
		    	plot.applyTemplate(_outFileNameTxt.getText());
		    }
		    LegendPanelProp prop = plot.getPlotpanel().getLegendPanel().getProperties();	    
		    // Axis label 2 of the panel is read after the template is applied, and its text is
		    // copied to viewport 0's Y1 label before each save.
		    AxisLabel y1Label = plot.getPlotpanel().getAxisLabel(2);
		    Viewport[] viewports = plot.getPlotpanel().getViewports();
			for (int j = 0; j < viewports.length; j++) {
	   			for(int g = 0; g<viewports[j].getGlyphVector().size(); g++){ 		
	   				TimeSeriesGlyph tsg = (TimeSeriesGlyph)viewports[j].getGlyphVector().get(g);
	   				if(tsg.getLine().isVisible()){						
		                G2dLineProperties properties = tsg.getLine().getProperties();
		                // apply the legend table's line settings by curve name
		                String[] name = tsg.getLine().getName().split(" ");
						// Curves are looked up only by the second space-separated word of their
						// name; the row match and the non-empty-cell rules are the same as in the
						// viewport overload.
						int idx = legendItemsArray.indexOf(name[1]);
						if(idx!=-1){
							if(name[1].equalsIgnoreCase(_stationTable3.getCell(idx,1).toString())){
								if(!_stationTable3.getCell(idx,3).toString().isEmpty()){
									properties.setLineColor(RmaColor.parseColorString(_stationTable3.getCell(idx,3).toString()));
								}
								if(!_stationTable3.getCell(idx,4).toString().isEmpty()){
									properties.setLinePattern(G2dLineProperties.lookupStyle(_stationTable3.getCell(idx,4).toString()));
								}
								if(!_stationTable3.getCell(idx,5).toString().isEmpty()){
									properties.setLineWidth(RMAIO.parseFloat(_stationTable3.getCell(idx,5).toString()));
								} 
							}
						}
		           	    lineProperties.addElement(properties);
	   				}
	   			}

	        }
	   		
	   		plot.getPlotpanel().buildComponents(v2,lineProperties);	   		
			if(legendON){	
		   		plot.getPlotpanel().getLegendPanel().setProperties(prop);				
			    plot.getPlotpanel().moveLegendToPosition(legendLocations[i]);
			}
			else{
				plot.getPlotpanel().setLegendVisible(false);
		   		plot.getPlotpanel().getLegendPanel().setVisible(false);					
			}
			
			plot.getPlotpanel().setTitle(plotTitle);
			plot.setPlotTitleText(plotTitle);
									
			// -1.11 marks an unset scale limit
			if(min!=-1.11 && max!=-1.11){
				// Both limits set: the axis runs from min to max. Only min set: the current
				// maximum is kept, so min 0 with max unset gives 0 up to the present top. Only max
				// set: the current minimum is kept. Neither set: the scale is untouched. The
				// comparisons are exact, so an entered -1.11 also counts as unset.
				plot.getPlotpanel().getAxisTics(2).getAxis().setScaleLimits(min,max);
			}
			else if(min!=-1.11 && max==-1.11){
				plot.getPlotpanel().getAxisTics(2).getAxis().setScaleLimits(min,plot.getPlotpanel().getAxisTics(2).getAxis().getScaleMax());
			}
			else if(min==-1.11 && max!=-1.11){
				plot.getPlotpanel().getAxisTics(2).getAxis().setScaleLimits(plot.getPlotpanel().getAxisTics(2).getAxis().getScaleMin(),max);
			}				
					        					        
	        plot.getViewport(0).getAxisLabel("Y1").setText(y1Label.getText());	        	        
			plot.saveToMetafile(file);
			
	   	}
	   	plot.dispose();
	   	plot.close();
	
	}

    
    /**
     * Runs a plotting pass over every station row marked cyan and checked. For each counterpart
     * part in the row's joined match text, each checked parameter row and each checked legend row,
     * it builds a pathname, reads the series over the time window and copies it into a plots.dss
     * in the output folder. Without viewports, each part and parameter gets its own plot; with
     * viewports, all of a station's series go into one plot. Returns false only when the DSS path
     * is empty.
     */
    protected boolean getSelectedData() {

        // Creates a vector of time series containers
    	Vector<TimeSeriesContainer> v = new Vector<TimeSeriesContainer>();
    	Vector<String> legendItems = new Vector<String>();

    	DSSFile dssFile = null;
        
        String dssFilename = _fileNameTxt.getText();              

        if (dssFilename.length() < 1) {
        	return false;
        }
        // getDSSFile first releases the file held from the last scan. The file opened here then
        // stays open as _dssIn after plotting.
        dssFile = getDSSFile(dssFilename);
        
        String startDate = _startDateFld.getText();
        String startTime = _startTimeFld.getText();
        String endDate   = _endDateFld.getText();
        String endTime   = _endTimeFld.getText();                                

        // Get start and end HecTimes
        String startDatetime = startDate + " " + startTime;
        // HecTime parses each date and time text. The range strings pass the date through
        // HecTime.date style 104 and keep the time text as typed.
        HecTime startHecTime = new HecTime(startDatetime, 1);
        String endDatetime = endDate + " " + endTime;
        HecTime endHecTime = new HecTime(endDatetime, 1);
        // get DSS Time Window Range Strings
        String startDateString = startHecTime.date(104) + " " + startTime;
        String endDateString = endHecTime.date(104) + " " + endTime;	               
        DSSPathname pathname = new DSSPathname();
        HecTime end = new HecTime();
        end.setCurrent();
        String dssPath = null;

        boolean fileNotFound = false;

        TimeSeriesContainer tsc = null;
        fileNotFound = false;
        for (int i = 0; i < _stationTable.getRowCount(); ++i) {
        	String plotTitle = null;
        	String part = null;
        	String legendItem=null;
        	boolean legendON = true;
        	Vector<String> legendItemsArray = new Vector<String>();
        	Vector<Boolean> legendOnArray = new Vector<Boolean>();
        	
        	// The row needs the cyan mark from the last scan, a check box whose text is true in
        	// any case, and the viewport box clear. A checked row that did not match in the last
        	// scan is skipped.
        	if (_stationTable.getCellBackground(i, 0) == Color.cyan && _stationTable.getValueAt(i, DSSPlottingStationsTableModel.COL_CHECK_BOX).toString().equalsIgnoreCase("true") && _viewPortsCheckBox.isSelected()==false) {
        		// one plot per selected parameter
        		String[] parts = null;
        		// Counterpart parts come from the column opposite the heading, split on the
        		// separator updateDssList used, so S1 ; S2 gives two parts that are handled in
        		// turn.
        		if(_headingsParameterCombo.getSelectedItem().toString().trim().equalsIgnoreCase("B-Part")){
        			parts = _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartA_NAME).toString().split(" ; ");
        		}
        		else{
        			parts = _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartB_NAME).toString().split(" ; ");
        		}
    		
        		for (int p = 0; p < parts.length; p++) {
        			part = parts[p];
        			for (int j = 0; j < _stationTable2.getRowCount(); j++) {
        				// -1.11 is the unset marker that writeIcFile recognises. The limits are
        				// reset for each parameter row and taken from the station row's y-scale
        				// cells once a series is read.
        				double min = -1.11;
        				double max = -1.11;
        				if (_stationTable2.getValueAt(j, DSSPlottingParametersTableModel.COL_CHECK_BOX).toString().equalsIgnoreCase("true")){	            		
        					// The output base is the input file's folder with its trailing
        					// separator. For /data/run.dss, the name run.dss starts at index 6,
        					// giving /data/.
        					File test = new File(_fileNameTxt.getText());
        					int idx = test.getAbsolutePath().lastIndexOf(test.getName());
        					_currentDirectory = test.getAbsolutePath().substring(0, idx);

        					File dir = new File(_currentDirectory + File.separator + "plots"+File.separator+_stationTable2.getCell(j, 1).toString()+"-"+_startDateFld.getText());	    
        					dir.mkdirs();
        					// Open the output DSS File
        					DSSFile dssfile = DSS.open(dir.getPath() + File.separator +"plots.dss");
        					dssfile.setTimeWindow(startDateString, endDateString);
        					// Only the text false, in any case, turns the legend off; every other
        					// value keeps it on.
        					if (_stationTable2.getValueAt(j, DSSPlottingParametersTableModel.COL_LEGEND_ON).toString().equalsIgnoreCase("false")){	            		
        						legendON = false;
        					}	
        					else{
        						legendON = true;
        					}	

        					// Rebuilt for each parameter so that position k equals legend table
        					// row k, the index writeIcFile uses to find a curve's settings.
        					legendItemsArray = new Vector<String>();

        					for (int k=0; k<_stationTable3.getRowCount(); k++) {
        						legendItemsArray.addElement(_stationTable3.getValueAt(k, 1).toString());

        						if (_stationTable3.getValueAt(k, DSSPlottingLegendItemTableModel.COL_CHECK_BOX).toString().equalsIgnoreCase("true")){
        							if(_headingsParameterCombo.getSelectedItem().toString().trim().equalsIgnoreCase("B-Part")){
        								// Pathname order with the B-Part heading: /part/station
        								// B/parameter/start date/interval/F part/. With A-Part:
        								// /station A/part/parameter/start date/interval/F part/.
        								// Example: B-Part heading, part S1, station SAC, parameter
        								// FLOW, interval 1DAY and F part OBS give
        								// /S1/SAC/FLOW/<start date text>/1DAY/OBS/.
        								dssPath = "/" + parts[p] + "/"  +_stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartB_NAME)+ "/" + _stationTable2.getCell(j, 1) + "/"+ startDate +"/"+_stationTable2.getCell(j, 2) +"/" + _stationTable3.getCell(k, 1) + "/";
        							}
        							else{
        								dssPath = "/" + _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartA_NAME) + "/"  +parts[p] + "/" + _stationTable2.getCell(j, 1) + "/"+ startDate +"/"+_stationTable2.getCell(j, 2) +"/" + _stationTable3.getCell(k, 1) + "/";
        							}

        							if (dssPath.startsWith("[")) {
        								dssPath = dssPath.replace("[", "");
        							}
        							if (dssPath.endsWith("]")) {
        								dssPath = dssPath.replace("]", "");
        							}

        							DSSIdentifier dssId = new DSSIdentifier(dssFilename, dssPath); 
        							dssId.setStartTime(startHecTime);
        							dssId.setEndTime(endHecTime);
        							System.out.println("getSelectedData:plotting "+ dssId.getDSSPath()+" from "+ dssId.getFileName());

        							try {
        								// A failed read is logged at WARNING and the loop moves to
        								// the next legend row, so one missing series does not stop
        								// the rest.
        								TimeSeriesMath tsMath = (TimeSeriesMath) dssFile.read(dssPath, startDateString, endDateString);                    
        								tsc = (TimeSeriesContainer) tsMath.getData();                    
        							} catch (DSSFileException dfe) {
        								// Log a warning and continue to the next path
        								String msg = "No time series data for " + dssPath + " in the specified date:"
        										+ "\n" + startDateString + "-" + endDateString;
        								_logger.log(Level.WARNING,msg,dfe);
        								continue;                                                       
        							}
        							catch (HecMathException e) {
        								// Log a warning and continue to the next path
        								String msg = "No data found for " + dssPath + " in the specified date:"
        										+ "\n" + startDateString + "-" + endDateString;
        								_logger.log(Level.WARNING,msg,e);
        								continue;                                            
        							}
        							// A read that returns no container shows a dialog naming the
        							// path and the file.
        							if (tsc == null) {
        								JOptionPane.showMessageDialog(this, "Failed to find Data for " + dssPath + "\n" +"in file " + dssFile + (fileNotFound ? "\nFile doesn't exist." : "")); 
        							}
        							else {
        								// The plot title is the station's name for the current
        								// heading, replaced by the Other ID cell when that cell is
        								// non-empty.
        								String param = _headingsParameterCombo.getSelectedItem().toString().trim();
        								if(param.equalsIgnoreCase("B-Part")){
        									plotTitle = _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartB_NAME).toString();
        								}
        								else{
        									plotTitle = _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartA_NAME).toString();
        								}
        								if(!_stationTable.getCell(i,DSSPlottingStationsTableModel.COL_OTHER_NAME).toString().isEmpty()){
        									plotTitle = _stationTable.getCell(i,DSSPlottingStationsTableModel.COL_OTHER_NAME).toString();
        								}

        								// The legend item is the F part, or the Substitution cell
        								// when that is non-empty: F part OBS with substitution
        								// Observed is drawn as Observed.
        								legendItem = _stationTable3.getCell(k, 1).toString();		                    				    	    
        								if(_stationTable3.getCell(k, 2).toString().isEmpty()!=true){
        									legendItem = _stationTable3.getCell(k, 2).toString();		                    				    	    		  
        								}

        								v.add(tsc);	
        								legendItems.add(legendItem);    

        								try{
        									// Pointing fileName at the output file before writing
        									// sends the copy to this parameter's plots.dss. The
        									// series has already been added to v, so it is plotted
        									// even when the write fails.
        									tsc.fileName = dir.getPath() + File.separator+"plots.dss";
        									dssfile.write(tsc);
        								} catch (HecMathException e) {
        									e.printStackTrace();
        									continue;
        								}
        								// Columns 6 and 7 hold the y-axis minimum and maximum. A
        								// non-numeric entry makes Double.valueOf throw
        								// NumberFormatException, which is not caught here.
        								if(_stationTable.getCell(i,6)!=null && !_stationTable.getCell(i,6).toString().isEmpty()){
        									min = Double.valueOf(_stationTable.getCell(i,6).toString());			                                       				 
        								}
        								if(_stationTable.getCell(i,7)!=null && !_stationTable.getCell(i,7).toString().isEmpty()){	                                       				 
        									max = Double.valueOf(_stationTable.getCell(i,7).toString());
        								}
        							}
        						}
        					}

        					// One plot per station, part and parameter, named <title>-<part>. v
        					// and legendItems are cleared so the next parameter starts empty.
        					if (v.size()>0){
        						String plotFileName = null;
        						plotFileName = plotTitle +"-"+ part;
        						writeIcFile(v,plotTitle,plotFileName,legendItems,legendItemsArray,min,max,legendON);
        						v.clear();
        						legendItems.clear();
        					}
        					dssfile.close();            	                
        				}
        			}
        		}
        	}

        	else if (_stationTable.getCellBackground(i, 0) == Color.cyan && _stationTable.getValueAt(i, DSSPlottingStationsTableModel.COL_CHECK_BOX).toString().equalsIgnoreCase("true") && _viewPortsCheckBox.isSelected()==true) {
        		// one plot with a viewport per selected parameter
        		String[] parts = null;
        		if(_headingsParameterCombo.getSelectedItem().toString().trim().equalsIgnoreCase("B-Part")){
        			parts = _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartA_NAME).toString().split(" ; ");
        		}
        		else{
        			parts = _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartB_NAME).toString().split(" ; ");
        		}
    		
        		for (int p = 0; p < parts.length; p++) {
        			part = parts[p];
        			for (int j = 0; j < _stationTable2.getRowCount(); j++) {
        				if (_stationTable2.getValueAt(j, DSSPlottingParametersTableModel.COL_CHECK_BOX).toString().equalsIgnoreCase("true")){	            		
        					File test = new File(_fileNameTxt.getText());
        					int idx = test.getAbsolutePath().lastIndexOf(test.getName());
        					_currentDirectory = test.getAbsolutePath().substring(0, idx);

        					// All of a station's parameters share one folder, plots/<start date
        					// text>, and its plots.dss. The file is still opened and closed once
        					// per parameter row.
        					File dir = new File(_currentDirectory + File.separator + "plots"+File.separator+_startDateFld.getText());	    
        					dir.mkdirs();
        					// Open the output DSS File
        					DSSFile dssfile = DSS.open(dir.getPath() + File.separator +"plots.dss");
        					dssfile.setTimeWindow(startDateString, endDateString);
        					// One Legend ON entry per checked parameter per part; writeIcFile
        					// gives viewport j entry j.
        					if (_stationTable2.getValueAt(j, DSSPlottingParametersTableModel.COL_LEGEND_ON).toString().equalsIgnoreCase("false")){	            		
        						legendOnArray.addElement(false);
        					}	
        					else{
        						legendOnArray.addElement(true);
        					}	

        					// legendItemsArray is not reset in this branch, so it grows by a full
        					// copy of the legend items for each checked parameter. The first copy
        					// starts at index 0, so indexOf still finds row k.
        					for (int k=0; k<_stationTable3.getRowCount(); k++) {
        						legendItemsArray.addElement(_stationTable3.getValueAt(k, 1).toString());

        						if (_stationTable3.getValueAt(k, DSSPlottingLegendItemTableModel.COL_CHECK_BOX).toString().equalsIgnoreCase("true")){
        							if(_headingsParameterCombo.getSelectedItem().toString().trim().equalsIgnoreCase("B-Part")){
        								dssPath = "/" + parts[p] + "/"  +_stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartB_NAME)+ "/" + _stationTable2.getCell(j, 1) + "/"+ startDate +"/"+_stationTable2.getCell(j, 2) +"/" + _stationTable3.getCell(k, 1) + "/";
        							}
        							else{
        								dssPath = "/" + _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartA_NAME) + "/"  +parts[p] + "/" + _stationTable2.getCell(j, 1) + "/"+ startDate +"/"+_stationTable2.getCell(j, 2) +"/" + _stationTable3.getCell(k, 1) + "/";
        							}

        							if (dssPath.startsWith("[")) {
        								dssPath = dssPath.replace("[", "");
        							}
        							if (dssPath.endsWith("]")) {
        								dssPath = dssPath.replace("]", "");
        							}

        							DSSIdentifier dssId = new DSSIdentifier(dssFilename, dssPath); 
        							dssId.setStartTime(startHecTime);
        							dssId.setEndTime(endHecTime);
        							System.out.println("getSelectedData:plotting "+ dssId.getDSSPath()+" from "+ dssId.getFileName());

        							try {
        								TimeSeriesMath tsMath = (TimeSeriesMath) dssFile.read(dssPath, startDateString, endDateString);                    
        								tsc = (TimeSeriesContainer) tsMath.getData();                    
        							} catch (DSSFileException dfe) {
        								// Log a warning and continue to the next path
        								String msg = "No time series data for " + dssPath + " in the specified date:"
        										+ "\n" + startDateString + "-" + endDateString;
        								_logger.log(Level.WARNING,msg,dfe);
        								continue;                                                       
        							}
        							catch (HecMathException e) {
        								// Log a warning and continue to the next path
        								String msg = "No data found for " + dssPath + " in the specified date:"
        										+ "\n" + startDateString + "-" + endDateString;
        								_logger.log(Level.WARNING,msg,e);
        								continue;                                            
        							}
        							if (tsc == null) {
        								JOptionPane.showMessageDialog(this, "Failed to find Data for " + dssPath + "\n" +"in file " + dssFile + (fileNotFound ? "\nFile doesn't exist." : "")); 
        							}
        							else {
        								String param = _headingsParameterCombo.getSelectedItem().toString().trim();
        								if(param.equalsIgnoreCase("B-Part")){
        									plotTitle = _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartB_NAME).toString();
        								}
        								else{
        									plotTitle = _stationTable.getCell(i, DSSPlottingStationsTableModel.COL_PartA_NAME).toString();
        								}
        								if(!_stationTable.getCell(i,DSSPlottingStationsTableModel.COL_OTHER_NAME).toString().isEmpty()){
        									plotTitle = _stationTable.getCell(i,DSSPlottingStationsTableModel.COL_OTHER_NAME).toString();
        								}
        								legendItem = _stationTable3.getCell(k, 1).toString();		                    				    	    
        								if(_stationTable3.getCell(k, 2).toString().isEmpty()!=true){
        									legendItem = _stationTable3.getCell(k, 2).toString();		                    				    	    		  
        								}

        								v.add(tsc);	
        								legendItems.add(legendItem);    

        								try{
        									tsc.fileName = dir.getPath() + File.separator+"plots.dss";
        									dssfile.write(tsc);
        								} catch (HecMathException e) {
        									e.printStackTrace();
        									continue;
        								}
        								if(_stationTable.getCell(i,DSSPlottingStationsTableModel.COL_MIN)!=null && !_stationTable.getCell(i,DSSPlottingStationsTableModel.COL_MIN).toString().isEmpty()){
        									Double.valueOf(_stationTable.getCell(i,DSSPlottingStationsTableModel.COL_MIN).toString());			                                       				 
        								}
        								if(_stationTable.getCell(i,DSSPlottingStationsTableModel.COL_MAX)!=null && !_stationTable.getCell(i,DSSPlottingStationsTableModel.COL_MAX).toString().isEmpty()){	                                       				 
        									Double.valueOf(_stationTable.getCell(i,DSSPlottingStationsTableModel.COL_MAX).toString());
        								}
        							}
        						}
        					}
        					dssfile.close();
        				}
        			}
        		}

        		// After all parts and parameters, the station's series go into one plot named
        		// <title>-<last part>.
        		String plotFileName = null;
        		plotFileName = plotTitle +"-"+ part;

        		if (v.size()>0){
        			writeIcFile(v,plotTitle,plotFileName,legendItems,legendItemsArray,legendOnArray);
        			v.clear();
        			legendItems.clear();
        		}
        	}
        }

		return true;
			    		        
    }

    
    /**
     * Returns the catalog paths matching scanString, keeping one path per distinct B, E and F
     * combination and blanking its D part. An empty DSS path gives an empty list. Example: two
     * records that differ only in D yield one entry with an empty D part.
     */
    public List scanDssFile(String scanString) {
       String dssFilename = _fileNameTxt.getText();
       if (dssFilename.length() < 1) {
	   	    	return new ArrayList(0);
       }
       // Open the dss file
       DSSFile dssFile = getDSSFile(dssFilename);

       // Fill the path information
       List fullList = dssFile.getCatalogedPathnames(scanString);
       // One DSSPathString is reused for every path, so its parts always reflect the path just
       // set.
       DSSPathString dssPathString = new DSSPathString();
       String pathString;
       List<String> newList = new Vector<String>();

       List<String> stationList = new ArrayList<String>();
       int nsize = fullList.size();
       for (int i =0; i < nsize; i++) {
    	   String pathId;
    	   pathString = (String) fullList.get(i);
    	   dssPathString.setPathname(pathString);
    	   pathId = dssPathString.getBPart()       	  
    	   	      + " " + dssPathString.getEPart()
    	   	      + " " + dssPathString.getFPart();
    	   	   
    	   if (!stationList.contains(pathId)) {
    		   stationList.add(pathId);
    		   dssPathString.setDPart("");
    		   newList.add(dssPathString.getPathname());
    	   }
       }
	   	return newList;
	   }

    /**
     * Looks up the parts stored for a location in _locationHashTable.
     * Shows an error and sets _errorState to -1 when the table is not filled.
     * @param locationString
     * @return the parts found for the location, or an empty set
     */
    public HashSet<HashSet<String>> scanDssFile2(String locationString) {
    	
        // Reset on every call, so _errorState reflects only the latest lookup.
        _errorState = 0;
        
        if (_locationHashTable == null || _locationHashTable.isEmpty()) {
        	JOptionPane.showMessageDialog(this, " data is not available for any of the locations provided in "+ _stationsFileNameTxt.getText(), "Location HashTable", JOptionPane.ERROR_MESSAGE);
        	System.out.println("Location HashTable not initialized");
        	_errorState = -1;
        	return  new HashSet<HashSet<String>>(0);
        }
        
        // An empty or null ID is not an error: it returns an empty set and leaves _errorState at
        // 0.
        if (locationString == null || locationString.length() < 1) {
	   	    	return new HashSet<HashSet<String>>(0);
        }
        
       
        // Keys are the exact B or A part strings from the catalog, so the caller normalises case
        // and spacing first.
        Object obj =  _locationHashTable.get(locationString);
        
        if (obj == null) {
        	return new HashSet<HashSet<String>>(0);
        }
        else {
        	return (HashSet<HashSet<String>>) obj;
        }
	   }

    
    
    
    /**
     * Rebuilds _locationHashTable from a catalog scan at the start date, stores the C and E parts
     * in their fields and returns every F part found. It returns null, with the table left null,
     * when the DSS path is empty, the start date is under five characters or the start time is
     * under four.
     */
    public HashSet<String> initializeHashTable() {
        // Cleared first so that any early return leaves no stale table, and scanDssFile2 then
        // reports the missing data.
        _locationHashTable = null;
        String dssFilename = _fileNameTxt.getText();
        if (dssFilename.length() < 1) {
 	    	return null;
        }
        String paramString = "C=*";
        // Open the dss file
        DSSFile dssFile = getDSSFile(dssFilename);

	    String startDate = _startDateFld.getText().trim();
	    String startTime = _startTimeFld.getText().trim();
	    if (startDate.length() < 5) {
	    	return null;
	    }
	    if (startTime.length() < 4) {
	    	return null;
	    }

        String desiredDateTime = startDate+ " " + startTime;
        HecTime currentHecTime = new HecTime(desiredDateTime, 1);
        currentHecTime.showTimeAsBeginningOfDay(false);
        // The catalog filter needs the start date as text in HecTime.date style 106.
        String dateScanStr = currentHecTime.date(106);


        // initial call to DSS file
        Vector completeList = null;

		String headingparam = ((String) _headingsParameterCombo.getSelectedItem()).trim();
		
		if (headingparam.equalsIgnoreCase("B-Part")) {
	        // With the B-Part heading, the filter gives A and C as wildcards and requires D to
	        // contain the formatted start date. The A-Part branch builds the same filter with B as
	        // the wildcard.
	        String scanStr = "A=* " +paramString+ " D=*" + dateScanStr+"*";
	        completeList = dssFile.getCatalogedPathnames(scanStr);
	        
	        // also pick up daily records stored in the block starting 01JAN of the year
	        int iyear = currentHecTime.year();
	        // Daily series are also taken from records whose D part is 01JAN of the start year
	        // with E 1DAY. Both result lists are concatenated, so a path found by both filters is
	        // processed twice, and the sets absorb the repeat.
	        String yrstr = "01JAN" + Integer.toString(iyear);
	        scanStr = "A=* "+paramString + " D=" + yrstr + " E=1DAY";
	        Vector yearList = dssFile.getCatalogedPathnames(scanStr);
	        completeList.addAll(yearList);
		}
		else {
	        String scanStr = "B=* " +paramString+ " D=*" + dateScanStr+"*";
	        completeList = dssFile.getCatalogedPathnames(scanStr);
	        
	        // also pick up daily records stored in the block starting 01JAN of the year
	        int iyear = currentHecTime.year();
	        String yrstr = "01JAN" + Integer.toString(iyear);
	        scanStr = "B=* "+paramString + " D=" + yrstr + " E=1DAY";
	        Vector yearList = dssFile.getCatalogedPathnames(scanStr);
	        completeList.addAll(yearList);
		}
        
        int nitems = completeList.size();
        // Sized to the number of paths, an upper bound on the number of distinct locations.
        _locationHashTable = new HashMap(nitems);
        
 
        String pathString;
        DSSPathString dssPathString = new DSSPathString();
        Object obj;
        HashSet<String> partsListForLocation = null;
		HashSet<String> cpartListForLocation = new HashSet<String>();
		HashSet<String> epartListForLocation = new HashSet<String>();
		HashSet<String> fpartListForLocation = new HashSet<String>();

        // Worked example with the B-Part heading: the paths /S1/SAC/FLOW/d/1DAY/OBS/ and
        // /S2/SAC/STAGE/d/1HOUR/SIM/ give SAC mapped to {S1, S2}, C parts {FLOW, STAGE}, E parts
        // {1DAY, 1HOUR} and F parts {OBS, SIM}.
        for (int i =0; i< nitems; i++) {
        	pathString = (String) completeList.get(i);
        	dssPathString.setPathname(pathString);
        	String partB = null;
    		if (headingparam.equalsIgnoreCase("B-Part")) {
    			partB = dssPathString.getBPart();
    		}
    		else {
    			partB = dssPathString.getAPart();
    		}
        	
        	
        	// An existing set for the key is extended in place, and a new key gets a fresh set.
        	// The put that follows stores the same set again, leaving an existing mapping
        	// unchanged.
        	obj = _locationHashTable.get(partB);
        	if (obj != null) {
        		if (obj instanceof HashSet) {
        			partsListForLocation = (HashSet<String>) obj;
        		}
        	}
        	else {
        		partsListForLocation = new HashSet<String>();
        	}
    		if (headingparam.equalsIgnoreCase("B-Part")) {
    			partsListForLocation.add(dssPathString.getAPart());
    		}
    		else {
    			partsListForLocation.add(dssPathString.getBPart());
    		}

        	_locationHashTable.put(partB, partsListForLocation);
        	
			// C, E and F parts are collected across all paths, not per location, which is why
			// updateDssList fills the parameter and legend tables only once.
			cpartListForLocation.add(dssPathString.getCPart());
			epartListForLocation.add(dssPathString.getEPart());
			fpartListForLocation.add(dssPathString.getFPart());

        }
        _aPart = dssPathString.getAPart();
        _cpartListforLocations = cpartListForLocation;
        _epartListforLocations = epartListForLocation;

         return fpartListForLocation;
	   }
    
    /**
     * Returns null for an empty name or when opening fails; the exception is swallowed. The input
     * file opened before is released, and this one is kept for the window's close handler.
     */
    protected DSSFile getDSSFile(String dssFilename) {
        if (_dssIn != null) {
            _dssIn.done();
        }
        DSSFile dssFile = null;
        if (dssFilename != null && dssFilename.length() >= 1) {
            try {
                // Open the dss file
            	dssFile = DSS.open(dssFilename);
            } 
            catch (Exception e) {
            	dssFile = null;
            }
        }
        _dssIn = dssFile;
        return dssFile;
    }
    
    
	//-------------------------------------------------------------------------  
    // Check that the fields are ready for retrieving the data
	//-------------------------------------------------------------------------
    protected boolean isReadyForRetrieval() {
        // Checks the start date, the start time, the template path and a selected station row, in
        // that order. The first one missing shows a warning dialog and returns false.
        if(_startDateFld.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Please enter a start Date", "No Start Date", JOptionPane.WARNING_MESSAGE);                
            return false;
        }
            
        if(_startTimeFld.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Please enter a Start Time", "No Start Time", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        if(_outFileNameTxt.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Please select the Output File", "No Output File", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if(_stationTable.getSelectedRow() < 0) {
            JOptionPane.showMessageDialog(this, "Please select a row in the table to retrieve", "No Rows Selected", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        return true;
    }    


    //------------------------
    // Pick a file action
    //------------------------
    public void pickStationsFileAction() {
        // Lets the user pick a .csv stations file, starting the chooser from the DSS path, and
        // reads the file at once. The DSS catalog is not rescanned until Read DSS is pressed.
        String ext[] = {"csv"};
        JFileChooser chooser = new JFileChooser(_fileNameTxt.getText());

        // set filter to choose specific file types
        chooser.setFileFilter(new RMAFilenameFilter(ext,"Stations Files (*.csv)"));
        
        int returnVal = chooser.showOpenDialog(this);

        // Process the results.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            if( f != null ) {
                _stationsFileNameTxt.setText(f.getAbsolutePath());
                // This stores the stations file's full path; getSelectedData replaces it with the
                // DSS file's folder before any plot is written.
                _currentDirectory = f.getPath();
            }

            String filename = _stationsFileNameTxt.getText();        
            if (filename.trim().length() > 1) {
                readStationFile(filename);	    	 
            }
        }
       
    }
    /**
     * Picks a template file through a chooser filtered on the template extension and stores its
     * absolute path. Nothing is read until plotting applies the template.
     */
    public void pickOutputIcFileAction() {
        String ext[] = {"template"};
        JFileChooser chooser = new JFileChooser(_fileNameTxt.getText());

        // set filter to choose specific file types
        chooser.setFileFilter(new RMAFilenameFilter(ext,"Output IC Files (*.txt,*.dat)"));
        
        int returnVal = chooser.showOpenDialog(this);

        // Process the results.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            if( f != null ) {
                _outFileNameTxt.setText(f.getAbsolutePath());
        }
            
        }
       
    }
	//-------------------------------------------    
    // Main
	//-------------------------------------------        
    public static void main(String[] args) {
    		
        try {
            // If the Windows look and feel cannot be loaded, the exception is ignored and the
            // default look and feel stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            // To change the color for all disabled text fields:
            
            UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
        }
      catch(Exception e) {}
      
      // Create the dialog
      DSSPlottingDialog dialog = new DSSPlottingDialog();
        
      // Register a logging handler to show WARNING messages in a dialog
      DialogLogHandler handler = DialogLogHandler.getInstance();
      // The dialog is built and shown, and its first scan run, before this handler exists, so
      // warnings raised during startup reach only the default handlers.
      handler.setParentWindow(dialog);      
      handler.setLevel(Level.WARNING);
      Logger logger = Logger.getLogger("");
      logger.addHandler(handler);        
        
    	
    }
    
    /**
     * @return a list of the selected stations 
     */
    public java.util.List getSelectedStations() {
        return _stationTableModel.getSelectedStations();
    }
    
    /**
     * Moves the selected legend row: one step when all is false, to the very top or bottom when
     * all is true. Example with rows A, B, C: moving B up gives B, A, C; moving C all the way up
     * gives C, A, B; moving A all the way down gives B, C, A. The model is then reset from the
     * reordered list, and the cells and editors are redrawn through updateStationTable3.
     */
    void spin(boolean moveUp,boolean all){
        int idx;

        if((idx = _stationTable3.getSelectedRow()) < 0) return; // nothing selected

        _stationTable3.getColumnModel().getColumn(1);

        // The all-the-way moves share these end checks: the top row cannot move up and the bottom
        // row cannot move down.
        if(moveUp && idx < 1) return; // already at top

        List list;

        if(!moveUp && idx == _stationTableModel3.getStationsList().size()-1) return; // already at bottom

        list = _stationTableModel3.getStationsList();

        if(moveUp && !all) {
            Collections.swap(list,idx,idx-1);
        } else if(!moveUp && !all) {
            Collections.swap(list,idx,idx+1);
        } else if(moveUp) {
            Object obj = list.get(idx);
            list.remove(idx);
            list.add(0,obj);
        }

        else {
            Object obj = list.get(idx);
            list.remove(idx);
            list.add(list.size(),obj);
        }

        _stationTableModel3.setStationsListStations(list);

        // Unless the list holds strings, updateStationTable3 treats its items as
        // DSSPlottingLegendItemTableModelData and keeps each row's selected flag.
        updateStationTable3(list.toArray());

        _stationTable3.repaint();
    }  
    
   
    /**
     * Only stores the chosen path; the catalog is read on the next Read DSS or at startup.
     */
    public void pickDSSFileAction() {
        JFileChooser chooser = new JFileChooser(_fileNameTxt.getText());

        //set filter to choose specific file types
        chooser.setFileFilter(new RMAFilenameFilter("dss","DSS Files"));
        
        int returnVal = chooser.showOpenDialog(this);

        //Process the results.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            if( f != null ) {
                _fileNameTxt.setText(f.getAbsolutePath());
        }
            
        }
       
    }    
    
	//--------------------
    //  Close dialog
	//--------------------
    public void closeDialog() {
        // Settings are saved before the window hides so the current fields persist; a standalone
        // run ends the JVM here.
        saveSettings();
        this.setVisible(false);
        if(!_startedFromDssVue) {
            System.exit(0);
        }
    }

    
    /**
     * Builds plot windows from data slots. Slot 0 holds time-series containers, slot 1 other
     * containers turned into plot objects, and slot 3 grid containers shown in one GridInfoFrame;
     * other slots are ignored. With individualSets and more than one set, a
     * G2dDialogIndividualSelect is used; otherwise the factory dialog is titled with the first
     * container's pathname. Returns the last dialog made, or null.
     */
    protected G2dDialog plot(List[] dataSets, boolean individualSets) {

        G2dDialog dialog = null;
        
        if( dataSets == null ) {
        	return dialog;
        }

        // Create G2dObject Vector to use in creating the dialog
        Vector dataObjVec = new Vector();
        GridInfoFrame gridFrame = null;       
        
        for (int i=0; i< 6; i++) {

            if (i== 0 && dataSets.length >=1) {
                // Time series dataSets   
            	if( dataSets[i] != null && dataSets[i].size() > 0 ) {
            		// dataObjVec is emptied before each slot so that a slot's dialog shows only
            		// its own objects.
            		dataObjVec.removeAllElements();

            		// stuff the TS container refs into the dataObjVec
            		TimeSeriesDataSet tsds;
            		for (int zz=0; zz<dataSets[i].size(); zz++) {
            			TimeSeriesContainer tsc = (TimeSeriesContainer) dataSets[i].get(zz);
            			tsds = new TimeSeriesDataSet(tsc);
            			if (tsc.timeZoneID != null && !tsc.timeZoneID.equals("")) {
            				// The raw offset is in milliseconds, and integer division by 3,600,000
            				// yields whole hours: -28,800,000 gives -8, and 19,800,000 gives 5
            				// because the fraction is dropped.
            				tsds.setGmtOffset(tsc.timeZoneRawOffset/(1000*60*60));
            			}
            			int paramId = getParameterId(tsc.parameter);
            			tsds.setYParameterId(paramId);
            			dataObjVec.addElement(tsds);
            		}

            		if (individualSets && dataSets[i].size() > 1) {
            			dialog = new G2dDialogIndividualSelect(this, "", dataObjVec);
            		}
            		else {
                        dialog = (G2dDialog) PlotDialogFactory.getPlotDialogCreator().createPlotDialog(this, 
                                                ((DataContainer) dataSets[i].get(0)).fullName, 
                                                false, 
                                                dataObjVec);
            		}
            		dialog.setLocation(75, 75);
                    dialog.setVisible(true);
            	}
            }
            else if( i==1 && dataSets.length >= 2) {
                // Paired dataSets
            	if( dataSets[i] != null && dataSets[i].size() > 0 ) {
            		dataObjVec.removeAllElements();
            		// create GlyphObjects
            		for (int zz=0; zz<dataSets[i].size(); zz++) {
            			G2dObject gobject =  PlotUtilities.createPlotDataObject((DataContainer) dataSets[i].get(zz));
            			if( gobject != null ) {
            				dataObjVec.addElement(gobject);
            			}
            		}
            		if (individualSets && dataSets[i].size() > 1) {
            			dialog = new G2dDialogIndividualSelect(this, "", dataObjVec);
            		}
            		else {
                        dialog = (G2dDialog) PlotDialogFactory.getPlotDialogCreator().createPlotDialog(this, 
                                ((DataContainer) dataSets[i].get(0)).fullName, 
                                false, 
                                dataObjVec);
            		}
            		dialog.setLocation(75, 75);
                    dialog.setVisible(true);
            	}
            }
            else if( i==3 && dataSets.length >= 4 ) {
                // Grids dataSets
            	if( dataSets[i] != null ) {
            		// show a GridInfoFrame for the grids
            		int locx=50;
            		int locy=50;
            		// All grids share one frame: the first grid creates it and later ones are
            		// added to it.
            		for (int j=0; j<dataSets[i].size(); j++) {
            			GridContainer gridContainer = (GridContainer) dataSets[i].get(j);
            			if (gridFrame == null) {
            				gridFrame = new GridInfoFrame(gridContainer);
            				gridFrame.setLocation(locx,locy);
            				locx += 20;
            				locy += 20;
            			}
            			else {
            				gridFrame.addGrid(gridContainer);            			
            			}
            		}
            	}
            }
        }
        
        // Make any grid frames used visible
        if( gridFrame != null ) {
            gridFrame.setVisible(true);            
        }
        
        return dialog;
    }
    
    /**
     * Returns the library's parameter id for the name. It returns -1 when the constructor rejects
     * the name with DataSetIllegalArgumentException or when the id comes back as
     * Integer.MIN_VALUE.
     */
    protected int getParameterId(String parameterString) {
        int paramId = -1;
        Parameter param;
        
        try {
            param = new Parameter(parameterString);
            paramId = param.getParameterId();
            if (paramId == Integer.MIN_VALUE) {
                paramId = -1;
            }
        } catch (DataSetIllegalArgumentException e) {
            paramId = -1;
        }
        
        return paramId;
    }
    
    /**
     * Holds one comma-separated station line of nine fields. _noProblem turns true only after all
     * nine fields are read and the ID is reformatted.
     */
    public class StationNames {
		public int _stationNumber;
		public String _staId;
		public String _stationName;
		public String _city;
		public String _county;
		public String _lat;
		public String _long;
		public String _elev;
		public String _startDate;
		public String _endDate;
		public boolean _noProblem;

		StationNames() {
		}

		StationNames(String line) {
			String text = line;
			_noProblem = false;
			// If the tokenizer throws NoSuchElementException, the message is printed and
			// _noProblem stays false.
			try {
				rmaTokenizer tk = new rmaTokenizer(text, ",", false);
				_staId = tk.nextToken();
				_stationName = tk.nextToken();
				_city = tk.nextToken();
				_county = tk.nextToken();
				_lat = tk.nextToken();
				_long = tk.nextToken();
				_elev = tk.nextToken();
				_startDate = tk.nextToken();
				_endDate = tk.nextToken();

				// The ID is parsed as an int and reformatted with at least three integer digits
				// and no fraction digits, so 7 becomes 007.
				_stationNumber = RMAIO.parseInt(_staId);

				NumberFormat nf = NumberFormat.getInstance();
				nf.setMinimumIntegerDigits(3);
				nf.setMaximumFractionDigits(0);
				_staId = nf.format(_stationNumber);
				
				_noProblem = true;
			}
			catch (NoSuchElementException e) {
				System.out.println("Read StationNames File: Error parsing Station Names " + e);
			}
			
		}
	}


}
