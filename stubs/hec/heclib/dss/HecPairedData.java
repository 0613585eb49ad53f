/*
 * Stand-in for hec.heclib.dss.HecPairedData, which can't be had: reads and writes a paired-data
 * record (x ordinates shared by one or more y curves, with types, units and curve labels).
 */
package hec.heclib.dss;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;
import hec.io.PairedDataContainer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class HecPairedData extends HecDataManager
{
	private String _xType;
	private String _yType;
	private String _xUnits;
	private String _yUnits;
	private Vector _labels = new Vector();

	public HecPairedData()
	{
	}

	public void setXType(String type) { _xType = type; }
	public void setYType(String type) { _yType = type; }
	public void setXUnits(String units) { _xUnits = units; }
	public void setYUnits(String units) { _yUnits = units; }

	/** Labels of the curves, in curve order. */
	public void setLabels(Vector labels)
	{
		_labels = labels == null ? new Vector() : new Vector(labels);
	}

	/** One label, for a single curve. */
	public void setLabel(String label)
	{
		_labels = new Vector();
		_labels.add(label);
	}

	public Vector labels() { return _labels; }
	public String typeX() { return _xType; }
	public String typeY() { return _yType; }
	public String unitsX() { return _xUnits; }
	public String unitsY() { return _yUnits; }

	/** Writes numberCurves curves of numberOrdinates values each; y[curve][ordinate]. */
	public int write(double[] x, double[][] y, int numberOrdinates, int numberCurves, boolean flush)
	{
		if (x == null || y == null)
		{
			return -1;
		}
		int n = Math.min(numberOrdinates, x.length);
		int curves = Math.min(numberCurves, y.length);
		double[][] ys = new double[curves][];
		for (int c = 0; c < curves; c++)
		{
			ys[c] = Arrays.copyOf(y[c], n);
		}
		return store(Arrays.copyOf(x, n), ys);
	}

	public int write(HecDoubleArray x, HecDoubleArray y, boolean flush)
	{
		if (x == null || y == null)
		{
			return -1;
		}
		double[] xs = x.toArray();
		double[] ys = y.toArray();
		int n = Math.min(xs.length, ys.length);
		return store(Arrays.copyOf(xs, n), new double[][] {Arrays.copyOf(ys, n)});
	}

	/** One curve per element of y (double[] or HecDoubleArray). */
	public int write(HecDoubleArray x, Vector y, boolean flush)
	{
		if (x == null)
		{
			return -1;
		}
		double[] xs = x.toArray();
		return write(xs, y, xs.length, flush);
	}

	/** One curve per element of y (double[] or HecDoubleArray), numberOrdinates values each. */
	public int write(double[] x, Vector y, int numberOrdinates, boolean flush)
	{
		if (x == null || y == null)
		{
			return -1;
		}
		int n = Math.min(numberOrdinates, x.length);
		double[][] ys = new double[y.size()][];
		for (int c = 0; c < ys.length; c++)
		{
			Object o = y.get(c);
			double[] curve = o instanceof HecDoubleArray ? ((HecDoubleArray) o).toArray() : (double[]) o;
			ys[c] = Arrays.copyOf(curve, n);
		}
		return store(Arrays.copyOf(x, n), ys);
	}

	public int write(double[] x, double[] y, int numberOrdinates, boolean flush)
	{
		if (x == null || y == null)
		{
			return -1;
		}
		int n = Math.min(numberOrdinates, Math.min(x.length, y.length));
		return store(Arrays.copyOf(x, n), new double[][] {Arrays.copyOf(y, n)});
	}

	/** Writes the container at its fullName (in its fileName when no file is set); 0 or negative. */
	public int write(PairedDataContainer pdc)
	{
		if (pdc == null || pdc.fullName == null || pdc.xOrdinates == null || pdc.yOrdinates == null)
		{
			return -1;
		}
		if (_dssFileName == null && setDSSFileName(pdc.fileName) != 0)
		{
			return -2;
		}
		if (setPathname(pdc.fullName) != 0)
		{
			return -3;
		}
		PairedDataContainer copy = (PairedDataContainer) pdc.clone();
		copy.fileName = null;
		copy.fullName = DssStore.key(pdc.fullName);
		copy.numberOrdinates = pdc.xOrdinates.length;
		copy.numberCurves = pdc.yOrdinates.length;
		int type = pdc.storedAsdoubles ? PAIRED_DOUBLES : PAIRED;
		return writeRecordData(_pathname, type, copy);
	}

	/** True when the pathname set names a paired-data record. */
	public boolean checkRead()
	{
		return _pathname != null && readRecordData(_pathname) instanceof PairedDataContainer;
	}

	/** Reads the record into pdc; 0, or -1 if there is no paired-data record. */
	public int read(PairedDataContainer pdc)
	{
		Object data = _pathname == null ? null : readRecordData(_pathname);
		if (!(data instanceof PairedDataContainer))
		{
			return -1;
		}
		PairedDataContainer stored = (PairedDataContainer) data;
		pdc.fileName = _dssFileName;
		pdc.fullName = DssStore.key(_pathname);
		pdc.xOrdinates = stored.xOrdinates;
		pdc.yOrdinates = stored.yOrdinates;
		pdc.numberOrdinates = stored.numberOrdinates;
		pdc.numberCurves = stored.numberCurves;
		pdc.labels = stored.labels;
		pdc.labelsUsed = stored.labelsUsed;
		pdc.xparameter = stored.xparameter;
		pdc.yparameter = stored.yparameter;
		pdc.xunits = stored.xunits;
		pdc.yunits = stored.yunits;
		pdc.xtype = stored.xtype;
		pdc.ytype = stored.ytype;
		pdc.storedAsdoubles = stored.storedAsdoubles;
		remember(stored);
		return 0;
	}

	/** Reads x into the holder and one double[] per curve into y; the number of ordinates, or -1. */
	public int read(doubleArrayContainer x, Vector y)
	{
		PairedDataContainer pdc = new PairedDataContainer();
		if (read(pdc) != 0)
		{
			return -1;
		}
		x.array = pdc.xOrdinates;
		x.length = pdc.xOrdinates.length;
		y.clear();
		for (double[] curve : pdc.yOrdinates)
		{
			y.add(curve);
		}
		return x.length;
	}

	private void remember(PairedDataContainer stored)
	{
		_xType = stored.xtype;
		_yType = stored.ytype;
		_xUnits = stored.xunits;
		_yUnits = stored.yunits;
		_labels = new Vector();
		if (stored.labels != null)
		{
			_labels.addAll(Arrays.asList(stored.labels));
		}
	}

	private int store(double[] x, double[][] y)
	{
		if (_pathname == null)
		{
			return -1;
		}
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = DssStore.key(_pathname);
		pdc.xOrdinates = x;
		pdc.yOrdinates = y;
		pdc.numberOrdinates = x.length;
		pdc.numberCurves = y.length;
		pdc.xtype = _xType;
		pdc.ytype = _yType;
		pdc.xunits = _xUnits;
		pdc.yunits = _yUnits;
		DSSPathname p = new DSSPathname(_pathname);
		String[] params = p.cPart().split("-", 2);
		pdc.xparameter = params[0];
		pdc.yparameter = params.length > 1 ? params[1] : params[0];
		List labels = _labels;
		if (labels != null && !labels.isEmpty())
		{
			pdc.labels = new String[y.length];
			for (int c = 0; c < y.length; c++)
			{
				pdc.labels[c] = c < labels.size() && labels.get(c) != null ? labels.get(c).toString() : "";
			}
			pdc.labelsUsed = true;
		}
		return writeRecordData(_pathname, PAIRED, pdc);
	}
}
