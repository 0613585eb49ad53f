/*
 * Part of the stand-in for the absent hec.heclib.dss library: the time-series interval named by a
 * pathname's E part ("15MIN", "1HOUR", "1DAY", "1WEEK", "1MON", "1YEAR" for regular series,
 * "IR-DAY" ... "IR-CENTURY" for irregular ones) and the blocks (day, month, year, decade or
 * century, named by their start date in the D part) that a series is stored in. Times are minutes
 * from 31Dec1899 00:00; a value at 24:00 belongs to the day that ends then.
 */
package hec.heclib.dss;

import java.time.LocalDate;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DssInterval
{
	static final int DAY = 0;
	static final int MONTH = 1;
	static final int YEAR = 2;
	static final int DECADE = 3;
	static final int CENTURY = 4;

	private static final LocalDate BASE = LocalDate.of(1899, 12, 31);
	private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
	private static final Pattern REGULAR = Pattern.compile("(\\d+)(MIN|MINUTE|MINUTES|HOUR|HOURS|DAY|DAYS|WEEK|WEEKS|MON|MONTH|MONTHS|YEAR|YEARS)");
	private static final Pattern IRREGULAR = Pattern.compile("IR-(DAY|MONTH|MON|YEAR|DECADE|CENTURY)");

	/** Interval in minutes (regular, fixed length), 0 otherwise. */
	final int minutes;
	/** Interval in months (regular, calendar), 0 otherwise. */
	final int months;
	final int block;

	private DssInterval(int minutes, int months, int block)
	{
		this.minutes = minutes;
		this.months = months;
		this.block = block;
	}

	boolean isRegular()
	{
		return minutes > 0 || months > 0;
	}

	/** The interval of an E part, or null if it does not name one. */
	static DssInterval parse(String ePart)
	{
		if (ePart == null)
		{
			return null;
		}
		String e = ePart.trim().toUpperCase(Locale.ENGLISH);
		Matcher m = IRREGULAR.matcher(e);
		if (m.matches())
		{
			String b = m.group(1);
			int block = b.startsWith("DAY") ? DAY : b.startsWith("MON") ? MONTH : b.equals("YEAR") ? YEAR
					: b.equals("DECADE") ? DECADE : CENTURY;
			return new DssInterval(0, 0, block);
		}
		m = REGULAR.matcher(e);
		if (!m.matches())
		{
			return null;
		}
		int n = Integer.parseInt(m.group(1));
		if (n <= 0)
		{
			return null;
		}
		String unit = m.group(2);
		if (unit.startsWith("MIN"))
		{
			return new DssInterval(n, 0, n < 15 ? DAY : MONTH);
		}
		if (unit.startsWith("HOUR"))
		{
			return new DssInterval(n * 60, 0, MONTH);
		}
		if (unit.startsWith("DAY"))
		{
			return new DssInterval(n * 1440, 0, YEAR);
		}
		if (unit.startsWith("WEEK"))
		{
			return new DssInterval(n * 10080, 0, DECADE);
		}
		if (unit.startsWith("MON"))
		{
			return new DssInterval(0, n, DECADE);
		}
		return new DssInterval(0, n * 12, CENTURY);
	}

	/** The first day of the block holding time t (a value at 24:00 belongs to the day before). */
	LocalDate blockStart(long t)
	{
		LocalDate d = date(t - 1);
		switch (block)
		{
			case DAY:
				return d;
			case MONTH:
				return d.withDayOfMonth(1);
			case YEAR:
				return d.withDayOfYear(1);
			case DECADE:
				return LocalDate.of(d.getYear() - Math.floorMod(d.getYear(), 10), 1, 1);
			default:
				return LocalDate.of(d.getYear() - Math.floorMod(d.getYear(), 100), 1, 1);
		}
	}

	/** The first regular time at or after t. */
	long firstSlot(long t)
	{
		if (minutes > 0)
		{
			return Math.floorDiv(t + minutes - 1, (long) minutes) * minutes;
		}
		LocalDate d = date(t);
		LocalDate slot = d.withDayOfMonth(1);
		if (toMinutes(slot) < t)
		{
			slot = slot.plusMonths(1);
		}
		while (!onMonthStep(slot))
		{
			slot = slot.plusMonths(1);
		}
		return toMinutes(slot);
	}

	/** The regular time count intervals after t. */
	long step(long t, int count)
	{
		if (minutes > 0)
		{
			return t + (long) count * minutes;
		}
		return toMinutes(date(t).plusMonths((long) count * months));
	}

	private boolean onMonthStep(LocalDate d)
	{
		int monthIndex = d.getYear() * 12 + d.getMonthValue() - 1;
		return Math.floorMod(monthIndex, months) == 0;
	}

	static LocalDate date(long t)
	{
		return BASE.plusDays(Math.floorDiv(t, 1440L));
	}

	static long toMinutes(LocalDate d)
	{
		return (d.toEpochDay() - BASE.toEpochDay()) * 1440L;
	}

	/** A date as a D part: "01JAN1990". */
	static String dPart(LocalDate d)
	{
		return String.format("%02d%s%04d", d.getDayOfMonth(), MONTHS[d.getMonthValue() - 1], d.getYear());
	}
}
