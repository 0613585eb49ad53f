/*
 * Stand-in for the absent hec.gfx2d library: G2dDialog is a plot window: a G2dPanel showing the
 * data sets it is given, with a File menu (Save As picture: .png, .jpg, .gif, .bmp through
 * javax.imageio, anything else as a placeable Windows Metafile; Close) and a View menu
 * (Tabulate). It saves its plot as a picture (saveToMetafile), applies plot templates (see
 * PlotTemplate for their format) and shows values in the unit system asked for.
 */
package hec.gfx2d;

import hec.dataTable.HecDataTableFrame;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.util.wmf.WMF;
import rma.util.wmf.WMFGraphics2D;

public class G2dDialog extends JDialog implements ActionListener
{
	private static final Logger LOG = Logger.getLogger(G2dDialog.class.getName());
	private static final Dimension DEFAULT_PICTURE = new Dimension(800, 600);

	protected G2dPanel _gfxPanel;

	private int _unitSystem = 0;
	private Dimension _pictureSize;
	private JMenuItem _saveAsItem;
	private JMenuItem _closeItem;
	private JMenuItem _tabulateItem;

	/** An empty plot window, for subclasses that build their own panel (_gfxPanel) and menus. */
	public G2dDialog(Frame parent, String title)
	{
		super(parent, title, false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * A plot window showing dataObjects (G2dObjects, TimeSeriesContainers or
	 * PairedDataContainers), one viewport per parameter, with a legend.
	 */
	public G2dDialog(Frame parent, String title, boolean modal, Vector dataObjects)
	{
		super(parent, title, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		_gfxPanel = new G2dPanel();
		_gfxPanel.buildComponents(dataObjects, false, true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_gfxPanel, BorderLayout.CENTER);
		makeMenus();
		setSize(760, 580);
		setLocationRelativeTo(parent);
	}

	/** Builds the File and View menus; their items report to actionPerformed. */
	protected void makeMenus()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		_saveAsItem = new JMenuItem("Save As...");
		_saveAsItem.addActionListener(this);
		file.add(_saveAsItem);
		file.addSeparator();
		_closeItem = new JMenuItem("Close");
		_closeItem.addActionListener(this);
		file.add(_closeItem);
		bar.add(file);
		JMenu view = new JMenu("View");
		view.setMnemonic('V');
		_tabulateItem = new JMenuItem("Tabulate");
		_tabulateItem.addActionListener(this);
		view.add(_tabulateItem);
		bar.add(view);
		setJMenuBar(bar);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if (src == _saveAsItem)
		{
			saveAs();
		}
		else if (src == _closeItem)
		{
			close();
		}
		else if (src == _tabulateItem)
		{
			tabulate(true);
		}
	}

	public G2dPanel getPlotpanel()
	{
		return _gfxPanel;
	}

	/** Viewport i (from 0) of the plot. */
	public Viewport getViewport(int i)
	{
		return _gfxPanel.getViewports()[i];
	}

	/** Sets the title drawn above the plot and the window title. */
	public void setPlotTitleText(String title)
	{
		_gfxPanel.setTitle(title);
		if (title != null && title.length() > 0)
		{
			setTitle(title);
		}
	}

	/** Applies the plot template in fileName; a template that can't be read is reported and skipped. */
	public void applyTemplate(String fileName)
	{
		try
		{
			Dimension size = PlotTemplate.apply(new File(fileName), _gfxPanel);
			if (size != null)
			{
				_pictureSize = size;
			}
		}
		catch (IOException e)
		{
			LOG.log(Level.WARNING, "Can't read the plot template " + fileName + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Saves the plot (title, viewports, legend) as a picture in file: a placeable Windows
	 * Metafile, or a .png, .jpg, .gif or .bmp image. The picture has the size a template set, else
	 * the size the plot shows at, else 800 x 600. A failure is reported through the log.
	 */
	public void saveToMetafile(File file)
	{
		if (file == null)
		{
			return;
		}
		Dimension size = _pictureSize != null ? _pictureSize : _gfxPanel.plotAreaSize();
		if (size == null)
		{
			size = DEFAULT_PICTURE;
		}
		BufferedImage picture = _gfxPanel.renderPicture(size.width, size.height);
		String format = imageFormat(file);
		try
		{
			if (format != null)
			{
				if (!ImageIO.write(picture, format, file))
				{
					throw new IOException("no image writer for " + format);
				}
				return;
			}
			WMF wmf = new WMF();
			WMFGraphics2D g = new WMFGraphics2D(wmf, size.width, size.height, Color.black, Color.white);
			g.drawImage(picture, 0, 0, null);
			g.dispose();
			try (OutputStream out = new FileOutputStream(file))
			{
				wmf.writePlaceableWMF(out, 0, 0, size.width, size.height, screenResolution());
			}
		}
		catch (IOException e)
		{
			LOG.log(Level.WARNING, "Can't save the plot to " + file + ": " + e.getMessage(), e);
		}
	}

	/** Hides and disposes of the window. */
	public void close()
	{
		setVisible(false);
		dispose();
	}

	/** Shows the values in unit system unitSystem: 0 as stored, 1 English, 2 SI. */
	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		if (_gfxPanel == null)
		{
			return;
		}
		for (Object o : _gfxPanel.getPlotObjects())
		{
			((G2dObject) o).setDisplayUnitSystem(unitSystem);
		}
		_gfxPanel.getLegendPanel().refreshLegendItems();
		_gfxPanel.repaint();
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	/** A table window of the plotted data (those of the kind of the first data set). */
	public HecDataTableFrame tabulate(boolean showTable)
	{
		Vector objects = _gfxPanel.getPlotObjects();
		if (objects.isEmpty())
		{
			return null;
		}
		Vector data = getTabulateObjects(objects);
		if (data.isEmpty())
		{
			return null;
		}
		HecDataTableFrame table = new HecDataTableFrame(this);
		table.allowEditing(false);
		table.setData(data);
		if (showTable)
		{
			table.setVisible(true);
		}
		return table;
	}

	/** The data to tabulate for each plotted object (see getTabulateObject), nulls left out. */
	protected Vector getTabulateObjects(Vector v)
	{
		Vector<Object> out = new Vector<Object>();
		if (v.isEmpty())
		{
			return out;
		}
		Class first = v.get(0).getClass();
		for (Object o : v)
		{
			Object data = getTabulateObject(o, first);
			if (data != null)
			{
				out.add(data);
			}
		}
		return out;
	}

	/**
	 * The data container of a plotted object, or null when it is of another class than the
	 * first one tabulated (one table shows one kind of data) or has no container.
	 */
	public Object getTabulateObject(Object obj, Class firstObjClass)
	{
		if (obj == null || (firstObjClass != null && obj.getClass() != firstObjClass))
		{
			return null;
		}
		if (obj instanceof TimeSeriesDataSet)
		{
			return ((TimeSeriesDataSet) obj)._timeSeries;
		}
		if (obj instanceof PairedDataSet)
		{
			return ((PairedDataSet) obj)._pairedData;
		}
		if (obj instanceof DataContainer)
		{
			return obj;
		}
		return null;
	}

	private void saveAs()
	{
		JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter png = new FileNameExtensionFilter("PNG image (*.png)", "png");
		FileNameExtensionFilter jpg = new FileNameExtensionFilter("JPEG image (*.jpg)", "jpg", "jpeg");
		FileNameExtensionFilter wmf = new FileNameExtensionFilter("Windows Metafile (*.wmf)", "wmf");
		chooser.addChoosableFileFilter(png);
		chooser.addChoosableFileFilter(jpg);
		chooser.addChoosableFileFilter(wmf);
		chooser.setFileFilter(png);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		String name = file.getName().toLowerCase(Locale.ROOT);
		if (name.indexOf('.') < 0 && chooser.getFileFilter() instanceof FileNameExtensionFilter)
		{
			String ext = ((FileNameExtensionFilter) chooser.getFileFilter()).getExtensions()[0];
			file = new File(file.getPath() + "." + ext);
		}
		saveToMetafile(file);
	}

	/** The javax.imageio format for the file's extension, or null for a metafile. */
	private static String imageFormat(File file)
	{
		String name = file.getName().toLowerCase(Locale.ROOT);
		if (name.endsWith(".png"))
		{
			return "png";
		}
		if (name.endsWith(".jpg") || name.endsWith(".jpeg"))
		{
			return "jpg";
		}
		if (name.endsWith(".gif"))
		{
			return "gif";
		}
		if (name.endsWith(".bmp"))
		{
			return "bmp";
		}
		return null;
	}

	private static int screenResolution()
	{
		try
		{
			return Toolkit.getDefaultToolkit().getScreenResolution();
		}
		catch (HeadlessException e)
		{
			return 96;
		}
	}
}
