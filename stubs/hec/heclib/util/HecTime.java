/*
 * Stand-in for hec.heclib.util.HecTime, which can't be had: a date and time of day kept as a day
 * count from 31Dec1899 (day 0) and minutes past midnight. It parses the date and time strings the
 * project uses ("23Jun1985", "23JUN1985 1200", "23Jun1985, 12:00", "June 23, 1985", "6/23/1985",
 * "1985-06-23 12:00", "19850623 1200", java.util.Date text), formats dates in numbered styles,
 * compares, and steps by a time increment (1 minute, 2 hour, 3 day).
 *
 * Date styles (style % 100; adding 100 gives upper case; 20-29 are the same as 0-9):
 *  0 "June 23, 1985"  1 "Jun 23, 1985"  2 "23 June 1985"  3 "June 1985"  4 "23Jun1985"
 *  5 "23Jun1985" without a leading zero on the day  6 "Jun1985"  7 "23 Jun 1985"
 *  8 "23 Jun 1985" without a leading zero  9 "Jun 1985"; 10-19 are 0-9 with a two-digit year.
 * Midnight is shown as 24:00 of the day before unless showTimeAsBeginningOfDay(true) is set.
 */
package hec.heclib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HecTime implements Cloneable
{
	private static final int UNDEFINED = Integer.MIN_VALUE;
	private static final long BASE_EPOCH_DAY = LocalDate.of(1899, 12, 31).toEpochDay();
	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
		"July", "August", "September", "October", "November", "December"};

	private static final Pattern DAY_MON_YEAR = Pattern.compile("(\\d{1,2})[\\s\\-]*([A-Za-z]{3,})[\\s\\-,]*(\\d{4}|\\d{2})");
	private static final Pattern MON_DAY_YEAR = Pattern.compile("([A-Za-z]{3,})[\\s\\-]*(\\d{1,2})[\\s,]+(\\d{4}|\\d{2})");
	private static final Pattern MON_YEAR = Pattern.compile("([A-Za-z]{3,})[\\s\\-,]*(\\d{4}|\\d{2})");
	private static final Pattern NUMERIC_MDY = Pattern.compile("(\\d{1,2})[/\\-](\\d{1,2})[/\\-](\\d{4}|\\d{2})");
	private static final Pattern NUMERIC_YMD = Pattern.compile("(\\d{4})[/\\-](\\d{1,2})[/\\-](\\d{1,2})");
	private static final Pattern COMPACT_YMD = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})");
	private static final Pattern CLOCK = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");
	private static final Pattern DIGITS_TIME = Pattern.compile("\\d{1,4}");

	/** Days since 31Dec1899, or UNDEFINED. */
	private int _julian = UNDEFINED;
	/** Minutes past midnight, 0 to 1440 (1440 is 24:00 of _julian). */
	private int _minute = 0;
	/** 1 minute, 2 hour, 3 day: the unit of value(), set(int), add() and comparisons. */
	private int _increment = 1;
	private boolean _beginningOfDay = false;

	public HecTime()
	{
	}

	public HecTime(int timeIncrement)
	{
		setTimeIncrement(timeIncrement);
	}

	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	public HecTime(String dateAndTime, int timeIncrement)
	{
		setTimeIncrement(timeIncrement);
		set(dateAndTime);
	}

	public HecTime(HecTime other)
	{
		set(other);
	}

	// ---------------------------------------------------------------- setting

	public void set(HecTime other)
	{
		if (other == null)
		{
			_julian = UNDEFINED;
			_minute = 0;
			return;
		}
		_julian = other._julian;
		_minute = other._minute;
		_increment = other._increment;
		_beginningOfDay = other._beginningOfDay;
	}

	/** Sets the time from a value counted in this time's increment units (minutes by default). */
	public void set(int value)
	{
		if (value == UNDEFINED)
		{
			_julian = UNDEFINED;
			return;
		}
		setTotalMinutes((long) value * unitMinutes());
	}

	/** Parses a date, optionally followed by a time; returns 0, or -1 when the text is not a date. */
	public int set(String dateAndTime)
	{
		long[] parsed = parse(dateAndTime);
		if (parsed == null)
		{
			_julian = UNDEFINED;
			_minute = 0;
			return -1;
		}
		_julian = (int) parsed[0];
		_minute = (int) parsed[1];
		return 0;
	}

	/** Sets the date from one string and the time of day from another. */
	public int set(String date, String time)
	{
		int status = setDate(date);
		if (status == 0 && time != null && time.trim().length() > 0)
		{
			status = setTime(time);
		}
		return status;
	}

	/** Sets the wall-clock time of a java Date in the default zone, plus offsetMinutes. */
	public void set(Date date, int offsetMinutes)
	{
		if (date == null)
		{
			_julian = UNDEFINED;
			return;
		}
		LocalDateTime ldt = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
		long total = (ldt.toLocalDate().toEpochDay() - BASE_EPOCH_DAY) * 1440L
				+ ldt.getHour() * 60 + ldt.getMinute() + offsetMinutes;
		setTotalMinutes(total);
	}

	/** Sets the date only, keeping the time of day; returns 0, or -1 if the text is not a date. */
	public int setDate(String date)
	{
		if (date == null)
		{
			_julian = UNDEFINED;
			return -1;
		}
		Integer julian = parseDate(date.trim());
		if (julian == null)
		{
			long[] parsed = parse(date);
			if (parsed == null)
			{
				_julian = UNDEFINED;
				return -1;
			}
			julian = (int) parsed[0];
		}
		_julian = julian;
		return 0;
	}

	/**
	 * Sets the time of day ("1230", "12:30", "12:30:00", "2400"), keeping the date. Text holding a
	 * date and a time sets both. Returns 0, or -1 if nothing could be read.
	 */
	public int setTime(String time)
	{
		if (time == null)
		{
			return -1;
		}
		Integer minutes = parseClock(time.trim());
		if (minutes == null)
		{
			return set(time);
		}
		_minute = minutes;
		return 0;
	}

	public void setCurrent()
	{
		set(new Date(), 0);
	}

	public void setTimeIncrement(int timeIncrement)
	{
		_increment = (timeIncrement >= 1 && timeIncrement <= 3) ? timeIncrement : 1;
	}

	/** Same unit codes as setTimeIncrement: value() and comparisons then count in that unit. */
	public void setTimeGranularity(int granularity)
	{
		setTimeIncrement(granularity);
	}

	/** true: midnight shows as 00:00 of the new day; false: as 24:00 of the day before. */
	public void showTimeAsBeginningOfDay(boolean beginning)
	{
		_beginningOfDay = beginning;
		if (isDefined())
		{
			setTotalMinutes(totalMinutes());
		}
	}

	/** Steps the time by count increments (minutes, hours or days). */
	public void add(int count)
	{
		if (isDefined())
		{
			setTotalMinutes(totalMinutes() + (long) count * unitMinutes());
		}
	}

	/** Parses a time window "start end" (each a date with optional time) into start and end. */
	public static int getTimeWindow(String timeWindow, HecTime start, HecTime end)
	{
		if (timeWindow == null)
		{
			return -1;
		}
		List<String> tokens = tokens(timeWindow);
		for (int k = 1; k < tokens.size(); k++)
		{
			long[] a = parse(join(tokens, 0, k));
			if (a == null)
			{
				continue;
			}
			long[] b = parse(join(tokens, k, tokens.size()));
			if (b != null)
			{
				start._julian = (int) a[0];
				start._minute = (int) a[1];
				end._julian = (int) b[0];
				end._minute = (int) b[1];
				return 0;
			}
		}
		return -1;
	}

	// ---------------------------------------------------------------- reading

	public boolean isDefined()
	{
		return _julian != UNDEFINED;
	}

	public boolean isDateDefined()
	{
		return _julian != UNDEFINED;
	}

	/** The time counted in increment units (minutes by default) from 31Dec1899 00:00. */
	public int value()
	{
		if (!isDefined())
		{
			return UNDEFINED;
		}
		if (_increment == 3)
		{
			return _julian;
		}
		return (int) Math.floorDiv(totalMinutes(), (long) unitMinutes());
	}

	/** Day number from 31Dec1899; 0 when no date is set. */
	public int julian()
	{
		return isDefined() ? _julian : 0;
	}

	/** Minutes past midnight (1440 for 24:00). */
	public int minute()
	{
		return _minute;
	}

	public int year()
	{
		return isDefined() ? localDate().getYear() : UNDEFINED;
	}

	public int month()
	{
		return isDefined() ? localDate().getMonthValue() : UNDEFINED;
	}

	public int day()
	{
		return isDefined() ? localDate().getDayOfMonth() : UNDEFINED;
	}

	/** The wall-clock time in the default zone as a java Date, less offsetMinutes. */
	public Date getJavaDate(int offsetMinutes)
	{
		if (!isDefined())
		{
			return null;
		}
		long total = totalMinutes() - offsetMinutes;
		LocalDateTime ldt = LocalDate.ofEpochDay(BASE_EPOCH_DAY + Math.floorDiv(total, 1440L)).atStartOfDay()
				.plusMinutes(Math.floorMod(total, 1440L));
		return Date.from(ldt.atZone(ZoneId.systemDefault()).toInstant());
	}

	public String date(int style)
	{
		if (!isDefined())
		{
			return "";
		}
		LocalDate d = localDate();
		boolean upper = Math.abs(style) >= 100;
		int base = Math.abs(style) % 100;
		boolean shortYear = base >= 10 && base < 20;
		base = base % 10;
		String year = shortYear ? String.format("%02d", d.getYear() % 100) : Integer.toString(d.getYear());
		String full = MONTHS[d.getMonthValue() - 1];
		String abbr = full.substring(0, 3);
		int day = d.getDayOfMonth();
		String day2 = String.format("%02d", day);
		String s;
		switch (base)
		{
			case 0: s = full + " " + day + ", " + year; break;
			case 1: s = abbr + " " + day + ", " + year; break;
			case 2: s = day + " " + full + " " + year; break;
			case 3: s = full + " " + year; break;
			case 5: s = day + abbr + year; break;
			case 6: s = abbr + year; break;
			case 7: s = day2 + " " + abbr + " " + year; break;
			case 8: s = day + " " + abbr + " " + year; break;
			case 9: s = abbr + " " + year; break;
			default: s = day2 + abbr + year; break;
		}
		return upper ? s.toUpperCase(Locale.ENGLISH) : s;
	}

	/** date(style) followed by ", HH:mm". */
	public String dateAndTime(int style)
	{
		if (!isDefined())
		{
			return "";
		}
		return date(style) + ", " + String.format("%02d:%02d", _minute / 60, _minute % 60);
	}

	/** The date in style 4 with the time: "23Jun1985, 12:00". */
	public String dateAndTime()
	{
		return dateAndTime(4);
	}

	// ---------------------------------------------------------------- comparing

	public boolean equalTo(HecTime other)
	{
		return compare(other) == 0;
	}

	public boolean greaterThan(HecTime other)
	{
		return compare(other) > 0;
	}

	public boolean greaterThanEqualTo(HecTime other)
	{
		int c = compare(other);
		return c != Integer.MIN_VALUE && c >= 0;
	}

	public boolean lessThan(HecTime other)
	{
		int c = compare(other);
		return c != Integer.MIN_VALUE && c < 0;
	}

	public boolean lessThanEqualTo(HecTime other)
	{
		int c = compare(other);
		return c != Integer.MIN_VALUE && c <= 0;
	}

	@Override
	public Object clone()
	{
		return new HecTime(this);
	}

	@Override
	public String toString()
	{
		return isDefined() ? dateAndTime(4) : "undefined";
	}

	// ---------------------------------------------------------------- internals

	/** Compares in the coarser increment of the two; Integer.MIN_VALUE if either is undefined. */
	private int compare(HecTime other)
	{
		if (other == null || !isDefined() || !other.isDefined())
		{
			return Integer.MIN_VALUE;
		}
		int inc = Math.max(_increment, other._increment);
		long a = valueIn(inc);
		long b = other.valueIn(inc);
		return Long.compare(a, b);
	}

	private long valueIn(int increment)
	{
		if (increment == 3)
		{
			return _julian;
		}
		return Math.floorDiv(totalMinutes(), increment == 2 ? 60L : 1L);
	}

	private int unitMinutes()
	{
		return _increment == 3 ? 1440 : (_increment == 2 ? 60 : 1);
	}

	private long totalMinutes()
	{
		return (long) _julian * 1440L + _minute;
	}

	private void setTotalMinutes(long total)
	{
		long day = Math.floorDiv(total, 1440L);
		int minute = (int) Math.floorMod(total, 1440L);
		if (minute == 0 && !_beginningOfDay)
		{
			day -= 1;
			minute = 1440;
		}
		_julian = (int) day;
		_minute = minute;
	}

	private LocalDate localDate()
	{
		return LocalDate.ofEpochDay(BASE_EPOCH_DAY + _julian);
	}

	private static List<String> tokens(String text)
	{
		List<String> list = new ArrayList<String>();
		for (String t : text.trim().split("[\\s,;]+"))
		{
			if (t.length() > 0)
			{
				list.add(t);
			}
		}
		return list;
	}

	private static String join(List<String> tokens, int from, int to)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++)
		{
			if (sb.length() > 0)
			{
				sb.append(' ');
			}
			sb.append(tokens.get(i));
		}
		return sb.toString();
	}

	/** Returns {julian, minute} for a date with an optional trailing time, or null. */
	private static long[] parse(String text)
	{
		if (text == null || text.trim().length() == 0)
		{
			return null;
		}
		String t = text.trim();
		int tIdx = t.indexOf('T');
		if (tIdx == 10 && NUMERIC_YMD.matcher(t.substring(0, 10)).matches())
		{
			t = t.substring(0, 10) + " " + t.substring(11);
		}
		Integer julian = parseDate(t);
		if (julian != null)
		{
			return new long[] {julian, 0};
		}
		List<String> tokens = tokens(t);
		if (tokens.size() >= 2)
		{
			Integer date = parseDate(join(tokens, 0, tokens.size() - 1));
			Integer clock = parseClock(tokens.get(tokens.size() - 1));
			if (date != null && clock != null)
			{
				return new long[] {date, clock};
			}
		}
		return parseJavaDateText(t);
	}

	private static long[] parseJavaDateText(String t)
	{
		SimpleDateFormat fmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
		try
		{
			HecTime h = new HecTime();
			h._beginningOfDay = true;
			h.set(fmt.parse(t), 0);
			return new long[] {h._julian, h._minute};
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	private static Integer parseDate(String t)
	{
		Matcher m = DAY_MON_YEAR.matcher(t);
		if (m.matches())
		{
			return julian(year(m.group(3)), month(m.group(2)), Integer.parseInt(m.group(1)));
		}
		m = MON_DAY_YEAR.matcher(t);
		if (m.matches())
		{
			return julian(year(m.group(3)), month(m.group(1)), Integer.parseInt(m.group(2)));
		}
		m = MON_YEAR.matcher(t);
		if (m.matches())
		{
			return julian(year(m.group(2)), month(m.group(1)), 1);
		}
		m = NUMERIC_MDY.matcher(t);
		if (m.matches())
		{
			return julian(year(m.group(3)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
		}
		m = NUMERIC_YMD.matcher(t);
		if (m.matches())
		{
			return julian(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		}
		m = COMPACT_YMD.matcher(t);
		if (m.matches())
		{
			return julian(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		}
		return null;
	}

	/** Minutes past midnight for "HH:mm[:ss]" or "HHmm" (up to four digits), or null. */
	private static Integer parseClock(String t)
	{
		Matcher m = CLOCK.matcher(t);
		int hour;
		int minute;
		if (m.matches())
		{
			hour = Integer.parseInt(m.group(1));
			minute = Integer.parseInt(m.group(2));
		}
		else if (DIGITS_TIME.matcher(t).matches())
		{
			int v = Integer.parseInt(t);
			hour = v / 100;
			minute = v % 100;
		}
		else
		{
			return null;
		}
		if (minute > 59 || hour > 24 || (hour == 24 && minute > 0))
		{
			return null;
		}
		return hour * 60 + minute;
	}

	private static int year(String y)
	{
		int year = Integer.parseInt(y);
		if (y.length() == 2)
		{
			year += (year < 50) ? 2000 : 1900;
		}
		return year;
	}

	private static int month(String name)
	{
		if (name.length() < 3)
		{
			return -1;
		}
		String abbr = name.substring(0, 3);
		for (int i = 0; i < MONTHS.length; i++)
		{
			if (MONTHS[i].substring(0, 3).equalsIgnoreCase(abbr)
					&& MONTHS[i].toLowerCase(Locale.ENGLISH).startsWith(name.toLowerCase(Locale.ENGLISH).replace(".", "")))
			{
				return i + 1;
			}
		}
		return -1;
	}

	private static Integer julian(int year, int month, int day)
	{
		if (month < 1 || month > 12 || day < 1 || day > 31)
		{
			return null;
		}
		try
		{
			return (int) (LocalDate.of(year, month, day).toEpochDay() - BASE_EPOCH_DAY);
		}
		catch (java.time.DateTimeException e)
		{
			return null;
		}
	}
}
