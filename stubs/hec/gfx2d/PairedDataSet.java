/*
 * Stand-in for the absent hec.gfx2d library: PairedDataSet is a paired-data record to plot, each
 * of its curves drawn as y ordinates against the shared x ordinates.
 */
package hec.gfx2d;

import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

public class PairedDataSet extends G2dObject
{
	public PairedDataContainer _pairedData;

	public PairedDataSet(PairedDataContainer pdc)
	{
		super(defaultName(pdc));
		_pairedData = pdc;
	}

	private static String defaultName(PairedDataContainer pdc)
	{
		if (pdc == null)
		{
			return "";
		}
		if (pdc.fullName != null && pdc.fullName.startsWith("/"))
		{
			DSSPathname path = new DSSPathname(pdc.fullName);
			return (path.getBPart() + " " + path.getFPart()).trim();
		}
		return pdc.yparameter == null ? "" : pdc.yparameter;
	}

	@Override
	protected boolean isTimeSeries()
	{
		return false;
	}

	@Override
	protected int getCurveCount()
	{
		return _pairedData == null || _pairedData.yOrdinates == null ? 0 : _pairedData.yOrdinates.length;
	}

	@Override
	protected double[] getXValues(int curve)
	{
		double[] x = _pairedData.xOrdinates == null ? new double[0] : _pairedData.xOrdinates;
		double[] y = _pairedData.yOrdinates[curve] == null ? new double[0] : _pairedData.yOrdinates[curve];
		int n = Math.min(x.length, y.length);
		double[] out = new double[n];
		System.arraycopy(x, 0, out, 0, n);
		return out;
	}

	@Override
	protected double[] getRawYValues(int curve)
	{
		double[] x = _pairedData.xOrdinates == null ? new double[0] : _pairedData.xOrdinates;
		double[] y = _pairedData.yOrdinates[curve] == null ? new double[0] : _pairedData.yOrdinates[curve];
		int n = Math.min(x.length, y.length);
		double[] out = new double[n];
		System.arraycopy(y, 0, out, 0, n);
		return out;
	}

	@Override
	protected String getYParameter()
	{
		return _pairedData == null || _pairedData.yparameter == null ? "" : _pairedData.yparameter;
	}

	@Override
	protected String getRawYUnits()
	{
		return _pairedData == null ? null : _pairedData.yunits;
	}

	@Override
	protected String getXTitle()
	{
		if (_pairedData == null || _pairedData.xparameter == null)
		{
			return "";
		}
		String units = _pairedData.xunits == null || _pairedData.xunits.length() == 0 ? "" : " (" + _pairedData.xunits + ")";
		return _pairedData.xparameter + units;
	}
}
