/*
 * Stand-in for hec.dssgui.ListSelection, which can't be had: a plain DSS record browser window.
 * It lists the pathnames of a DSS file (narrowed by a filter: a pathname with "*" wildcards and
 * blank parts matching anything, or text to find), lets the user pick pathnames into a selection
 * list (Add / Replace Pathnames), and reads, plots or tabulates the picked records. Toolbar and
 * button actions are passed as ActionEvents to update(Observable, Object), which subclasses may
 * extend. Path selection mode 1 picks one pathname at a time, others several.
 */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dObject;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

public class ListSelection extends JFrame implements Observer
{
	protected JTextField fileName = new JTextField(40);
	protected JToolBar jToolBar1 = new JToolBar();

	private final ObservableClass _observable = new ObservableClass();
	private final JTextField _filter = new JTextField(30);
	private final DefaultListModel<String> _catalogModel = new DefaultListModel<String>();
	private final JList<String> _catalog = new JList<String>(_catalogModel);
	private final DefaultListModel<DataReference> _selectionModel = new DefaultListModel<DataReference>();
	private final JList<DataReference> _selection = new JList<DataReference>(_selectionModel);
	private final JLabel _status = new JLabel(" ");
	private final JMenu _viewMenu = new JMenu("View");
	private final SelectionAndFilterPanel _selectionAndFilterPanel;
	private final boolean _exitOnClose;
	private String _directory;

	public ListSelection(String title, int mode, boolean exitOnClose, boolean clientServer)
	{
		this(title, mode, exitOnClose, clientServer, false);
	}

	public ListSelection(String title, int mode, boolean exitOnClose, boolean clientServer, boolean embedded)
	{
		super(title);
		_exitOnClose = exitOnClose;
		_observable.addObserver(this);
		setPathSelectionMode(mode);

		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filePanel.add(new JLabel("File:"));
		fileName.setEditable(false);
		filePanel.add(fileName);
		JButton openButton = new JButton("Open...");
		openButton.addActionListener(e -> chooseFile());
		filePanel.add(openButton);

		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filterPanel.add(new JLabel("Filter:"));
		filterPanel.add(_filter);
		_filter.addActionListener(e -> loadCatalog());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(commandButton("Add Pathnames", "addPathnames"));
		buttons.add(commandButton("Replace Pathnames", "replacePathnames"));
		buttons.add(commandButton("Clear Selections", "clearSelections"));
		_selectionAndFilterPanel = new SelectionAndFilterPanel(filterPanel, buttons);

		jToolBar1.add(commandButton("Plot", "plot"));
		jToolBar1.add(commandButton("Tabulate", "tabulate"));
		jToolBar1.add(commandButton("Select", "select"));

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_catalog), new JScrollPane(_selection));
		split.setResizeWeight(0.7);
		JPanel north = new JPanel(new BorderLayout());
		north.add(jToolBar1, BorderLayout.NORTH);
		north.add(filePanel, BorderLayout.CENTER);
		north.add(_selectionAndFilterPanel, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(_status, BorderLayout.SOUTH);

		JMenuItem refresh = new JMenuItem("Refresh Catalog");
		refresh.addActionListener(e -> loadCatalog());
		_viewMenu.add(refresh);
		JMenuBar bar = new JMenuBar();
		bar.add(_viewMenu);
		setJMenuBar(bar);
		buildScriptButtons();

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				miCancel_actionPerformed();
			}
		});
		setSize(700, 550);
	}

	/** Hook for adding script buttons to the toolbar; the stand-in has no scripts to add. */
	protected void buildScriptButtons()
	{
	}

	/** Handles the window's actions, which arrive as ActionEvents. */
	@Override
	public void update(Observable o, Object arg)
	{
		if (!(arg instanceof ActionEvent))
		{
			return;
		}
		String cmd = ((ActionEvent) arg).getActionCommand();
		if ("addPathnames".equalsIgnoreCase(cmd))
		{
			addSelected(false);
		}
		else if ("replacePathnames".equalsIgnoreCase(cmd))
		{
			addSelected(true);
		}
		else if ("clearSelections".equalsIgnoreCase(cmd))
		{
			_selectionModel.clear();
		}
		else if ("plot".equalsIgnoreCase(cmd))
		{
			plot(readData(false, false, true), false);
		}
		else if ("tabulate".equalsIgnoreCase(cmd))
		{
			tabulate(false, false);
		}
		else if ("select".equalsIgnoreCase(cmd))
		{
			selectTool_actionPerformed();
		}
	}

	protected void miCancel_actionPerformed()
	{
		exitProgram();
	}

	/** Puts the pathnames picked in the catalog into the selection list. */
	protected void selectTool_actionPerformed()
	{
		addSelected(false);
	}

	/** Closes the window (and the program, when it was opened to exit on close). */
	public void exitProgram()
	{
		dispose();
		if (_exitOnClose)
		{
			System.exit(0);
		}
	}

	public void setPathSelectionMode(int mode)
	{
		_catalog.setSelectionMode(mode == 1 ? ListSelectionModel.SINGLE_SELECTION
				: ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public void setStatusLineVisible(boolean visible)
	{
		_status.setVisible(visible);
	}

	public SelectionAndFilterPanel getSelectionAndFilterPanel()
	{
		return _selectionAndFilterPanel;
	}

	public JMenu getViewMenu()
	{
		return _viewMenu;
	}

	public Preferences getPreferences()
	{
		return Preferences.userRoot().node("hec/dssgui/ListSelection");
	}

	/** The folder the Open dialog starts in. */
	public void setDirectory(String directory)
	{
		_directory = directory;
	}

	public void open(String dssFileName)
	{
		setDSSFilename(dssFileName);
	}

	public void openDSSFile(String dssFileName)
	{
		setDSSFilename(dssFileName);
	}

	/** Shows the pathnames of dssFileName. */
	public void setDSSFilename(String dssFileName)
	{
		fileName.setText(dssFileName == null ? "" : dssFileName);
		if (dssFileName != null && new File(dssFileName).getParent() != null)
		{
			_directory = new File(dssFileName).getParent();
		}
		loadCatalog();
	}

	/** Shows only the pathnames that match filter (see the class comment). */
	public void setFilter(String filter)
	{
		_filter.setText(filter == null ? "" : filter);
		loadCatalog();
	}

	/** Selects these pathnames in the catalog and makes them the selection list. */
	public void setSelectedPathnames(Vector<String> pathnames)
	{
		_selectionModel.clear();
		_catalog.clearSelection();
		for (String p : pathnames)
		{
			_selectionModel.addElement(new DataReference(fileName.getText(), p));
			int idx = indexOfIgnoreCase(p);
			if (idx >= 0)
			{
				_catalog.addSelectionInterval(idx, idx);
			}
		}
	}

	/** The selection list: one DataReference per picked record. */
	public Vector getSelectionList()
	{
		Vector<DataReference> list = new Vector<DataReference>();
		for (int i = 0; i < _selectionModel.size(); i++)
		{
			list.add(_selectionModel.get(i));
		}
		return list;
	}

	/**
	 * Reads the picked records (the selection list, or else the catalog's selected pathnames):
	 * element 0 holds the time series, 1 the paired data; the other four are empty.
	 */
	public Vector[] readData(boolean readAllData, boolean quickOnly, boolean showMessages)
	{
		Vector[] sets = new Vector[6];
		for (int i = 0; i < sets.length; i++)
		{
			sets[i] = new Vector();
		}
		List<DataReference> refs = getSelectionList();
		if (refs.isEmpty())
		{
			for (String p : _catalog.getSelectedValuesList())
			{
				refs.add(new DataReference(fileName.getText(), p));
			}
		}
		for (DataReference ref : refs)
		{
			HecDataManager dm = new HecDataManager(ref.getFilename());
			HecDataManager obj = dm.createObject(ref.pathname());
			if (obj instanceof HecTimeSeries)
			{
				HecTimeSeries ts = (HecTimeSeries) obj;
				ts.setRetrieveAllTimes(true);
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				if (ts.read(tsc, true) == 0)
				{
					sets[0].add(tsc);
				}
			}
			else if (obj instanceof HecPairedData)
			{
				PairedDataContainer pdc = new PairedDataContainer();
				if (((HecPairedData) obj).read(pdc) == 0)
				{
					sets[1].add(pdc);
				}
			}
			else if (showMessages)
			{
				_status.setText("Can't read " + ref.pathname());
			}
		}
		return sets;
	}

	/** Plots the time series and paired data read. */
	protected G2dDialog plot(List[] dataSets, boolean individualSets)
	{
		Vector<G2dObject> objects = new Vector<G2dObject>();
		String title = "";
		for (int i = 0; i < 2 && i < dataSets.length; i++)
		{
			if (dataSets[i] == null)
			{
				continue;
			}
			for (Object o : dataSets[i])
			{
				G2dObject g = PlotUtilities.createPlotDataObject((DataContainer) o);
				if (g != null)
				{
					objects.add(g);
					title = ((DataContainer) o).fullName;
				}
			}
		}
		if (objects.isEmpty())
		{
			return null;
		}
		G2dDialog dialog = new G2dDialog(null, title, false, objects);
		dialog.setVisible(true);
		return dialog;
	}

	/** Shows the picked time series in a table window. */
	public JFrame tabulate(boolean edit, boolean quickOnly)
	{
		Vector[] sets = readData(false, quickOnly, true);
		HecDataTableFrame frame = new HecDataTableFrame(this);
		frame.allowEditing(edit);
		if (!sets[0].isEmpty())
		{
			frame.setData(sets[0]);
		}
		else if (!sets[1].isEmpty())
		{
			frame.setData((PairedDataContainer) sets[1].get(0));
		}
		frame.setVisible(true);
		return frame;
	}

	private JButton commandButton(String text, final String command)
	{
		JButton b = new JButton(text);
		b.setActionCommand(command);
		b.addActionListener(e -> _observable.notifyObservers(e));
		return b;
	}

	private void chooseFile()
	{
		JFileChooser chooser = new JFileChooser(_directory);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
		{
			setDSSFilename(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	private void loadCatalog()
	{
		_catalogModel.clear();
		String file = fileName.getText();
		if (file.length() == 0)
		{
			return;
		}
		HecDataManager dm = new HecDataManager();
		if (dm.setDSSFileName(file, true) != 0)
		{
			_status.setText("No DSS file " + file);
			return;
		}
		Vector<String> paths = new Vector<String>();
		String filter = _filter.getText().trim();
		Vector<String> parts = DSSPathname.parseDssPath(filter);
		if (parts != null)
		{
			dm.searchDSSPaths(parts.get(0), parts.get(1), parts.get(2), parts.get(3), parts.get(4), parts.get(5), paths);
		}
		else
		{
			dm.searchDSSPaths(java.util.regex.Pattern.quote(filter), paths);
		}
		for (String p : paths)
		{
			_catalogModel.addElement(p);
		}
		_status.setText(paths.size() + " of " + dm.numberRecords() + " records shown");
	}

	private void addSelected(boolean replace)
	{
		if (replace)
		{
			_selectionModel.clear();
		}
		for (String p : _catalog.getSelectedValuesList())
		{
			_selectionModel.addElement(new DataReference(fileName.getText(), p));
		}
	}

	private int indexOfIgnoreCase(String pathname)
	{
		for (int i = 0; i < _catalogModel.size(); i++)
		{
			if (_catalogModel.get(i).equalsIgnoreCase(pathname))
			{
				return i;
			}
		}
		return -1;
	}
}
