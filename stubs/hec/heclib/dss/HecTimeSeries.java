/*
 * Stand-in for hec.heclib.dss.HecTimeSeries, which can't be had: reads and writes one time series
 * of a DSS file. A series is stored in blocks (see DssInterval) named by their start date in the
 * D part; a read gathers the blocks of the series, limited to the time window set (start and end,
 * or a window string) unless all times are asked for. A regular series read over a window gives a
 * value for every interval in it, -901 where nothing is stored. Times are minutes from 31Dec1899
 * 00:00. A pathname whose E part names no interval is kept as a single irregular record.
 */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HecTimeSeries extends HecDataManager
{
	static final double MISSING = -901.0;

	private String _units;
	private String _type;
	private HecTime _start;
	private HecTime _end;
	private boolean _retrieveAll;
	private int _regularPlan;
	private int _irregularFlag;

	private int _numberRead;
	private String _readUnits;
	private String _readType;

	public HecTimeSeries()
	{
	}

	public void setUnits(String units)
	{
		_units = units;
	}

	public void setType(String type)
	{
		_type = type;
	}

	/** Sets the window from a string "start end", e.g. "01JAN1990 0100 31DEC1990 2400". */
	public void setTimeWindow(String timeWindow)
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		if (HecTime.getTimeWindow(timeWindow, start, end) == 0)
		{
			_start = start;
			_end = end;
			_retrieveAll = false;
		}
	}

	public void setStartTime(HecTime start)
	{
		_start = start == null ? null : new HecTime(start);
		_retrieveAll = false;
	}

	public void setEndTime(HecTime end)
	{
		_end = end == null ? null : new HecTime(end);
		_retrieveAll = false;
	}

	/** When set, reads take every stored time, whatever window or D part is given. */
	public void setRetrieveAllTimes(boolean all)
	{
		_retrieveAll = all;
	}

	/** 0 replace values, 1 fill only missing values, 2 write only non-missing values. */
	public void setRegularIntervalStorePlan(int plan)
	{
		_regularPlan = plan;
	}

	/** 0 merge with stored values, 1 replace the stored values in the span written. */
	public void setIrregularIntervalInFlag(int flag)
	{
		_irregularFlag = flag;
	}

	public int numberValues()
	{
		return _numberRead;
	}

	public String units()
	{
		return _readUnits;
	}

	public String type()
	{
		return _readType;
	}

	// ---------------------------------------------------------------- writing

	/**
	 * Writes the container's times and values at its pathname (fullName) in this object's file,
	 * or the container's fileName when none is set. 0, or a negative status.
	 */
	public int write(TimeSeriesContainer tsc)
	{
		if (tsc == null || tsc.fullName == null || tsc.times == null || tsc.values == null)
		{
			return -1;
		}
		if (_dssFileName == null && setDSSFileName(tsc.fileName) != 0)
		{
			return -2;
		}
		int n = Math.min(tsc.times.length, tsc.values.length);
		if (tsc.numberValues > 0)
		{
			n = Math.min(n, tsc.numberValues);
		}
		long[] times = new long[n];
		for (int i = 0; i < n; i++)
		{
			times[i] = tsc.times[i];
		}
		String units = tsc.units != null ? tsc.units : _units;
		String type = tsc.type != null ? tsc.type : _type;
		return store(tsc.fullName, times, tsc.values, n, units, type, tsc.storedAsdoubles) ? 0 : -3;
	}

	/**
	 * Writes count values of a regular series at the pathname set, one per interval from the
	 * start of the window. Returns the number written, or a negative status.
	 */
	public int write(double[] values, int count, boolean flush)
	{
		if (_pathname == null || values == null || _start == null || !_start.isDefined())
		{
			return -1;
		}
		DssInterval iv = DssInterval.parse(new DSSPathname(_pathname).ePart());
		if (iv == null || !iv.isRegular())
		{
			return -2;
		}
		int n = Math.min(count, values.length);
		long[] times = new long[n];
		long t = iv.firstSlot(minutes(_start));
		for (int i = 0; i < n; i++)
		{
			times[i] = t;
			t = iv.step(t, 1);
		}
		return store(_pathname, times, values, n, _units, _type, false) ? n : -3;
	}

	private boolean store(String pathname, final long[] times, final double[] values, int n, final String units,
			final String type, final boolean doubles)
	{
		final DSSPathname path = new DSSPathname();
		if (path.setPathname(pathname) != 0)
		{
			return false;
		}
		final DssInterval iv = DssInterval.parse(path.ePart());
		final Map<String, List<Integer>> byBlock = new LinkedHashMap<String, List<Integer>>();
		for (int i = 0; i < n; i++)
		{
			String key;
			if (iv == null)
			{
				key = DssStore.key(pathname);
			}
			else
			{
				DSSPathname block = new DSSPathname(path.getPathname());
				block.setDPart(DssInterval.dPart(iv.blockStart(times[i])));
				key = DssStore.key(block.getPathname());
			}
			List<Integer> idx = byBlock.get(key);
			if (idx == null)
			{
				idx = new ArrayList<Integer>();
				byBlock.put(key, idx);
			}
			idx.add(i);
		}
		final boolean regular = iv != null && iv.isRegular();
		Boolean ok = DssStore.update(_dssFileName, new DssStore.Change<Boolean>()
		{
			@Override
			public Boolean apply(LinkedHashMap<String, DssStore.Record> records)
			{
				for (Map.Entry<String, List<Integer>> e : byBlock.entrySet())
				{
					TreeMap<Long, Double> points = new TreeMap<Long, Double>();
					String blockUnits = units;
					String blockType = type;
					DssStore.Record old = records.get(e.getKey());
					if (old != null && isTimeSeriesType(old.type))
					{
						TimeSeriesContainer stored = (TimeSeriesContainer) DssStore.fromBytes(old.data);
						if (stored != null)
						{
							for (int i = 0; i < stored.numberValues; i++)
							{
								points.put((long) stored.times[i], stored.values[i]);
							}
							if (blockUnits == null)
							{
								blockUnits = stored.units;
							}
							if (blockType == null)
							{
								blockType = stored.type;
							}
						}
					}
					List<Integer> idx = e.getValue();
					if (!regular && _irregularFlag == 1 && !idx.isEmpty())
					{
						long lo = times[idx.get(0)];
						long hi = lo;
						for (int i : idx)
						{
							lo = Math.min(lo, times[i]);
							hi = Math.max(hi, times[i]);
						}
						points.subMap(lo, true, hi, true).clear();
					}
					for (int i : idx)
					{
						double v = values[i];
						Double was = points.get(times[i]);
						if (regular && _regularPlan == 1 && was != null && !isMissing(was))
						{
							continue;
						}
						if (regular && _regularPlan == 2 && isMissing(v))
						{
							continue;
						}
						points.put(times[i], v);
					}
					TimeSeriesContainer block = container(points, blockUnits, blockType);
					block.fullName = e.getKey();
					block.interval = iv == null ? 0 : iv.minutes;
					block.storedAsdoubles = doubles;
					int recordType = regular ? (doubles ? REGULAR_TS_DOUBLES : REGULAR_TS)
							: (doubles ? IRREGULAR_TS_DOUBLES : IRREGULAR_TS);
					records.put(e.getKey(), DssStore.record(recordType, block));
				}
				return Boolean.TRUE;
			}
		});
		return ok != null;
	}

	// ---------------------------------------------------------------- reading

	/**
	 * Reads the series into tsc (dropping missing values when removeMissing). 0, or -1 when the
	 * series has no record.
	 */
	public int read(TimeSeriesContainer tsc, boolean removeMissing)
	{
		Read r = gather(removeMissing);
		tsc.fileName = _dssFileName;
		tsc.fullName = r.fullName;
		DSSPathname p = new DSSPathname(r.fullName == null ? "///////" : r.fullName);
		tsc.location = p.bPart();
		tsc.parameter = p.cPart();
		tsc.version = p.fPart();
		tsc.units = r.units;
		tsc.type = r.type;
		tsc.interval = r.interval;
		tsc.numberValues = r.points.size();
		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];
		int i = 0;
		for (Map.Entry<Long, Double> e : r.points.entrySet())
		{
			tsc.times[i] = (int) (long) e.getKey();
			tsc.values[i] = e.getValue();
			i++;
		}
		return r.found ? 0 : -1;
	}

	/** Reads times and values into the holders; the number read, or -1 when there is no record. */
	public int read(intArrayContainer times, doubleArrayContainer values)
	{
		Read r = gather(false);
		int n = r.points.size();
		times.array = new int[n];
		values.array = new double[n];
		int i = 0;
		for (Map.Entry<Long, Double> e : r.points.entrySet())
		{
			times.array[i] = (int) (long) e.getKey();
			values.array[i] = e.getValue();
			i++;
		}
		times.length = n;
		values.length = n;
		return r.found ? n : -1;
	}

	/**
	 * Puts the first and last block pathnames of the series (within the window, if one is set)
	 * into first and last; returns the number of blocks.
	 */
	public int getSeriesPathnameRange(stringContainer first, stringContainer last, int option)
	{
		List<String> blocks = windowBlocks();
		if (blocks.isEmpty())
		{
			return 0;
		}
		first.string = blocks.get(0);
		last.string = blocks.get(blocks.size() - 1);
		return blocks.size();
	}

	/** Puts the first and last stored times of the whole series into start and end; 0, or -1. */
	public int getSeriesTimeRange(HecTime start, HecTime end, int option)
	{
		boolean all = _retrieveAll;
		_retrieveAll = true;
		Read r = gather(true);
		_retrieveAll = all;
		if (r.points.isEmpty())
		{
			return -1;
		}
		setMinutes(start, r.points.firstKey());
		setMinutes(end, r.points.lastKey());
		return 0;
	}

	/** Puts the span, units and type of the data in the window into the holders; 0, or -1. */
	public int getTSRecordInfo(HecTime start, HecTime end, stringContainer units, stringContainer type)
	{
		Read r = gather(true);
		if (!r.found)
		{
			return -1;
		}
		if (!r.points.isEmpty())
		{
			setMinutes(start, r.points.firstKey());
			setMinutes(end, r.points.lastKey());
		}
		units.string = r.units;
		type.string = r.type;
		return 0;
	}

	private static final class Read
	{
		boolean found;
		String fullName;
		String units;
		String type;
		int interval;
		TreeMap<Long, Double> points = new TreeMap<Long, Double>();
	}

	private Read gather(boolean removeMissing)
	{
		Read r = new Read();
		_numberRead = 0;
		if (_pathname == null || _dssFileName == null)
		{
			return r;
		}
		DSSPathname path = new DSSPathname(_pathname);
		DssInterval iv = DssInterval.parse(path.ePart());
		boolean window = !_retrieveAll && _start != null && _start.isDefined() && _end != null && _end.isDefined();
		List<String> blocks = new ArrayList<String>();
		if (iv == null || (!window && !_retrieveAll && path.dPart().length() > 0 && recordExists(_pathname)))
		{
			if (recordExists(_pathname))
			{
				blocks.add(DssStore.key(_pathname));
			}
		}
		else
		{
			blocks = seriesBlocks(_pathname);
		}
		for (String block : blocks)
		{
			Object data = readRecordData(block);
			if (!(data instanceof TimeSeriesContainer))
			{
				continue;
			}
			TimeSeriesContainer stored = (TimeSeriesContainer) data;
			r.found = true;
			if (r.fullName == null)
			{
				r.fullName = block;
			}
			if (r.units == null)
			{
				r.units = stored.units;
			}
			if (r.type == null)
			{
				r.type = stored.type;
			}
			r.interval = stored.interval;
			for (int i = 0; i < stored.numberValues; i++)
			{
				r.points.put((long) stored.times[i], stored.values[i]);
			}
		}
		if (window)
		{
			long lo = minutes(_start);
			long hi = minutes(_end);
			TreeMap<Long, Double> inWindow = new TreeMap<Long, Double>(r.points.subMap(lo, true, hi, true));
			if (r.found && iv != null && iv.isRegular())
			{
				for (long t = iv.firstSlot(lo); t <= hi; t = iv.step(t, 1))
				{
					if (!inWindow.containsKey(t))
					{
						inWindow.put(t, MISSING);
					}
				}
			}
			r.points = inWindow;
			if (r.fullName != null && iv != null && !r.points.isEmpty())
			{
				DSSPathname first = new DSSPathname(r.fullName);
				first.setDPart(DssInterval.dPart(iv.blockStart(r.points.firstKey())));
				r.fullName = first.getPathname();
			}
		}
		if (removeMissing)
		{
			r.points.values().removeIf(HecTimeSeries::isMissing);
		}
		if (r.fullName == null)
		{
			r.fullName = _pathname;
		}
		_numberRead = r.points.size();
		_readUnits = r.units;
		_readType = r.type;
		return r;
	}

	private List<String> windowBlocks()
	{
		List<String> blocks = seriesBlocks(_pathname);
		boolean window = !_retrieveAll && _start != null && _start.isDefined() && _end != null && _end.isDefined();
		DssInterval iv = _pathname == null ? null : DssInterval.parse(new DSSPathname(_pathname).ePart());
		if (!window || iv == null)
		{
			return blocks;
		}
		LocalDate lo = iv.blockStart(minutes(_start) + 1);
		LocalDate hi = iv.blockStart(minutes(_end));
		List<String> inWindow = new ArrayList<String>();
		for (String b : blocks)
		{
			HecTime t = new HecTime();
			t.showTimeAsBeginningOfDay(true);
			t.set(new DSSPathname(b).dPart());
			LocalDate d = DssInterval.date((long) t.julian() * 1440L);
			if (!d.isBefore(lo) && !d.isAfter(hi))
			{
				inWindow.add(b);
			}
		}
		return inWindow;
	}

	static boolean isMissing(double v)
	{
		return v == -901.0 || v == -902.0 || Double.isNaN(v);
	}

	private static TimeSeriesContainer container(TreeMap<Long, Double> points, String units, String type)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.numberValues = points.size();
		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];
		int i = 0;
		for (Map.Entry<Long, Double> e : points.entrySet())
		{
			tsc.times[i] = (int) (long) e.getKey();
			tsc.values[i] = e.getValue();
			i++;
		}
		tsc.units = units;
		tsc.type = type;
		return tsc;
	}

	private static long minutes(HecTime t)
	{
		HecTime m = new HecTime(t);
		m.setTimeIncrement(1);
		return m.value();
	}

	private static void setMinutes(HecTime t, long minutes)
	{
		HecTime m = new HecTime(1);
		m.set((int) minutes);
		t.set(m);
	}
}
