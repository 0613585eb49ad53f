/*
 * Stand-in for the absent rma.util.RMAIO: the library's text and file-name helpers - reading
 * "type=param" lines, writing lines, parsing numbers, booleans and colours (with the RMAConst
 * undefined markers for text that is not a number), splitting, joining, comparing and relativising
 * paths, the application's version properties and simple message boxes.
 */
package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.CRC32;

import javax.swing.JOptionPane;

public final class RMAIO
{
	/** Name of the version properties resource, looked up beside the application's class. */
	private static final String VERSION_RESOURCE = "version.properties";

	/** Characters that may not appear in a file name. */
	private static final String BAD_FILE_CHARS = "\\/:*?\"<>|";

	private RMAIO()
	{
	}

	// ------------------------------------------------------------------------------------------
	// lines of "type=param" files

	/**
	 * The part of line before the first delim, trimmed; a line without delim is wholly its type
	 * (so block markers such as "ManagerFileEntryEnd" come back as themselves).
	 */
	public static String getType(String line, String delim)
	{
		if (line == null)
		{
			return "";
		}
		int idx = (delim == null || delim.length() == 0) ? -1 : line.indexOf(delim);
		if (idx < 0)
		{
			return line.trim();
		}
		return line.substring(0, idx).trim();
	}

	/** The text after the first delim, as written; "" when the line has no delim. */
	public static String getParam(String line, String delim)
	{
		return getParam(line, delim, false);
	}

	/** The text after the first delim, trimmed if trim is true; "" when the line has no delim. */
	public static String getParam(String line, String delim, boolean trim)
	{
		if (line == null || delim == null || delim.length() == 0)
		{
			return "";
		}
		int idx = line.indexOf(delim);
		if (idx < 0)
		{
			return "";
		}
		String param = line.substring(idx + delim.length());
		return trim ? param.trim() : param;
	}

	/**
	 * Writes text and a line end. A write error is reported on the error stream and the result is
	 * false.
	 */
	public static boolean fout(BufferedWriter out, String text)
	{
		if (out == null)
		{
			return false;
		}
		try
		{
			out.write(text == null ? "" : text);
			out.newLine();
			return true;
		}
		catch (IOException e)
		{
			System.err.println("RMAIO.fout: " + e.getMessage());
			return false;
		}
	}

	// ------------------------------------------------------------------------------------------
	// numbers, booleans, text

	/** The int in text (decimal, 0x/# hex, or a whole-valued decimal), or RMAConst's undefined int. */
	public static int parseInt(String text)
	{
		return parseInt(text, RMAConst.UNDEF_INT);
	}

	/** The int in text, or defaultValue if text holds none. */
	public static int parseInt(String text, int defaultValue)
	{
		Long v = parseWhole(text, Integer.MIN_VALUE, Integer.MAX_VALUE);
		return v == null ? defaultValue : v.intValue();
	}

	/** The long in text, or Long.MIN_VALUE if text holds none. */
	public static long parseLong(String text)
	{
		return parseLong(text, Long.MIN_VALUE);
	}

	public static long parseLong(String text, long defaultValue)
	{
		Long v = parseWhole(text, Long.MIN_VALUE, Long.MAX_VALUE);
		return v == null ? defaultValue : v.longValue();
	}

	private static Long parseWhole(String text, long min, long max)
	{
		if (text == null)
		{
			return null;
		}
		String s = text.trim();
		if (s.startsWith("+"))
		{
			s = s.substring(1);
		}
		if (s.length() == 0)
		{
			return null;
		}
		try
		{
			long v;
			String lower = s.toLowerCase();
			if (lower.startsWith("0x") || lower.startsWith("-0x") || s.startsWith("#"))
			{
				v = Long.decode(s);
			}
			else
			{
				v = Long.parseLong(s);
			}
			return v < min || v > max ? null : Long.valueOf(v);
		}
		catch (NumberFormatException e)
		{
			// maybe "12.0"
		}
		try
		{
			double d = Double.parseDouble(s);
			if (d == Math.rint(d) && d >= min && d <= max && !Double.isInfinite(d))
			{
				return Long.valueOf((long) d);
			}
		}
		catch (NumberFormatException e)
		{
			// not a number
		}
		return null;
	}

	/** The double in text, or RMAConst's undefined double. */
	public static double parseDouble(String text)
	{
		return parseDouble(text, RMAConst.UNDEF_DOUBLE);
	}

	public static double parseDouble(String text, double defaultValue)
	{
		if (text == null)
		{
			return defaultValue;
		}
		String s = text.trim();
		if (s.length() == 0)
		{
			return defaultValue;
		}
		try
		{
			return Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/** A Number's value, else the double in the object's text, else the undefined double. */
	public static double parseDouble(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).doubleValue();
		}
		if (value == null)
		{
			return RMAConst.UNDEF_DOUBLE;
		}
		return parseDouble(value.toString());
	}

	/** The float in text, or -Float.MAX_VALUE (undefined). */
	public static float parseFloat(String text)
	{
		double d = parseDouble(text);
		if (RMAConst.isUndefinedValue(d))
		{
			return -Float.MAX_VALUE;
		}
		return (float) d;
	}

	/**
	 * true for true/t/yes/y/on/1, false for false/f/no/n/off/0 (any case, surrounding blanks
	 * ignored), defaultValue for anything else.
	 */
	public static boolean parseBoolean(String text, boolean defaultValue)
	{
		if (text == null)
		{
			return defaultValue;
		}
		String s = text.trim().toLowerCase();
		if (s.equals("true") || s.equals("t") || s.equals("yes") || s.equals("y") || s.equals("on") || s.equals("1"))
		{
			return true;
		}
		if (s.equals("false") || s.equals("f") || s.equals("no") || s.equals("n") || s.equals("off") || s.equals("0"))
		{
			return false;
		}
		return defaultValue;
	}

	/** The value as text that parseDouble reads back exactly. */
	public static String toString(double value)
	{
		return Double.toString(value);
	}

	private static DecimalFormat tableFormat()
	{
		return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));
	}

	/** The value for a table or field: "" when undefined, else plain decimal text. */
	public static String toTable(int value)
	{
		return RMAConst.isUndefinedValue(value) ? "" : Integer.toString(value);
	}

	/** The value for a table or field: "" when undefined, else up to six decimals, no trailing zeros. */
	public static String toTable(double value)
	{
		if (!RMAConst.isValidValue(value))
		{
			return "";
		}
		return tableFormat().format(value);
	}

	public static String toTable(float value)
	{
		if (!RMAConst.isValidValue((double) value))
		{
			return "";
		}
		return toTable(Double.parseDouble(Float.toString(value)));
	}

	/** The value with exactly digits decimals ("" when undefined). */
	public static String setPrecision2(double value, int digits)
	{
		if (!RMAConst.isValidValue(value))
		{
			return "";
		}
		return String.format(Locale.US, "%." + Math.max(0, digits) + "f", value);
	}

	/** text with every c taken out. */
	public static String removeChar(String text, char c)
	{
		if (text == null || text.indexOf(c) < 0)
		{
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			if (text.charAt(i) != c)
			{
				sb.append(text.charAt(i));
			}
		}
		return sb.toString();
	}

	/** text with every occurrence of from replaced by to. */
	public static String replace(String text, String from, String to)
	{
		if (text == null || from == null || from.length() == 0)
		{
			return text;
		}
		return text.replace(from, to == null ? "" : to);
	}

	/**
	 * The text as HTML for a label or tool tip: special characters escaped and line ends as
	 * breaks; text already starting with &lt;html&gt; is kept; null stays null.
	 */
	public static String toHtmlString(String text)
	{
		if (text == null)
		{
			return null;
		}
		if (text.regionMatches(true, 0, "<html>", 0, 6))
		{
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length() + 20);
		sb.append("<html>");
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\r':
					if (i + 1 < text.length() && text.charAt(i + 1) == '\n')
					{
						i++;
					}
					sb.append("<br>");
					break;
				case '\n':
					sb.append("<br>");
					break;
				case '\t':
					sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
					break;
				default:
					sb.append(c);
			}
		}
		sb.append("</html>");
		return sb.toString();
	}

	// ------------------------------------------------------------------------------------------
	// colours

	/** The colour as "r,g,b", or "r,g,b,a" when not opaque; "" for null. parseColorString reads it. */
	public static String color2String(Color c)
	{
		if (c == null)
		{
			return "";
		}
		String s = c.getRed() + "," + c.getGreen() + "," + c.getBlue();
		if (c.getAlpha() != 255)
		{
			s += "," + c.getAlpha();
		}
		return s;
	}

	/**
	 * Reads "r,g,b" or "r,g,b,a" (commas, blanks or semicolons between), "#rrggbb", "0xrrggbb", a
	 * packed RGB integer or a java.awt.Color name such as "red"; null for anything else.
	 */
	public static Color parseColorString(String text)
	{
		if (text == null)
		{
			return null;
		}
		String s = text.trim();
		if (s.length() == 0)
		{
			return null;
		}
		String[] parts = s.split("[,;\\s]+");
		if (parts.length == 3 || parts.length == 4)
		{
			int[] v = new int[parts.length];
			boolean ok = true;
			for (int i = 0; i < parts.length && ok; i++)
			{
				v[i] = parseInt(parts[i], -1);
				ok = v[i] >= 0 && v[i] <= 255;
			}
			if (ok)
			{
				return parts.length == 4 ? new Color(v[0], v[1], v[2], v[3]) : new Color(v[0], v[1], v[2]);
			}
			return null;
		}
		if (parts.length == 1)
		{
			Long packed = parseWhole(s, Integer.MIN_VALUE, 0xFFFFFFFFL);
			if (packed != null)
			{
				long p = packed.longValue();
				boolean hasAlpha = (s.startsWith("#") || s.toLowerCase().startsWith("0x")) && s.length() > 8;
				return new Color((int) p, hasAlpha || p < 0 || p > 0xFFFFFF);
			}
			try
			{
				for (Field f : Color.class.getFields())
				{
					if (Modifier.isStatic(f.getModifiers()) && f.getType() == Color.class && f.getName().equalsIgnoreCase(s))
					{
						return (Color) f.get(null);
					}
				}
			}
			catch (IllegalAccessException e)
			{
				return null;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// file names and paths

	private static int lastSeparator(String path)
	{
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/** The name part of path (after the last / or \). */
	public static String getFileFromPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.substring(lastSeparator(path) + 1);
	}

	/**
	 * The directory part of path (before the last / or \, without it; the root keeps its
	 * separator); "" when path has no directory part.
	 */
	public static String getDirectoryFromPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		int idx = lastSeparator(path);
		if (idx < 0)
		{
			return "";
		}
		if (idx == 0 || (idx == 2 && path.charAt(1) == ':'))
		{
			return path.substring(0, idx + 1);
		}
		return path.substring(0, idx);
	}

	/** The extension of the name in path with its dot, e.g. ".xml"; "" when there is none. */
	public static String getFileExtension(String path)
	{
		if (path == null)
		{
			return "";
		}
		String name = getFileFromPath(path);
		int dot = name.lastIndexOf('.');
		if (dot < 0)
		{
			return "";
		}
		return name.substring(dot);
	}

	/** The name in path without directory and extension. */
	public static String getFileNameNoExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		String name = getFileFromPath(path);
		return name.substring(0, name.length() - getFileExtension(name).length());
	}

	/** path without the extension of its name (the directory part is kept). */
	public static String getPathNoExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.substring(0, path.length() - getFileExtension(path).length());
	}

	public static String removeFileExtension(String fileName)
	{
		return getPathNoExtension(fileName);
	}

	/**
	 * A file name made from a name a user typed: surrounding blanks dropped, and blanks, control
	 * characters and characters not allowed in file names (\ / : * ? " &lt; &gt; |) turned into '_'.
	 */
	public static String userNameToFileName(String name)
	{
		if (name == null)
		{
			return null;
		}
		String s = name.trim();
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c) || BAD_FILE_CHARS.indexOf(c) >= 0)
			{
				sb.append('_');
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** name with the characters not allowed in file names taken out, and trimmed. */
	public static String trimToFilename(String name)
	{
		if (name == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (!Character.isISOControl(c) && BAD_FILE_CHARS.indexOf(c) < 0)
			{
				sb.append(c);
			}
		}
		return sb.toString().trim();
	}

	/**
	 * True for an absolute path: one starting with / or \ (including \\server), or with a drive
	 * letter such as C:.
	 */
	public static boolean isFullPath(String path)
	{
		if (path == null)
		{
			return false;
		}
		String p = path.trim();
		if (p.length() == 0)
		{
			return false;
		}
		char c0 = p.charAt(0);
		if (c0 == '/' || c0 == '\\')
		{
			return true;
		}
		return p.length() >= 2 && p.charAt(1) == ':' && Character.isLetter(c0);
	}

	/** dir and name joined by one separator. */
	public static String concatPath(String dir, String name)
	{
		if (dir == null || dir.length() == 0)
		{
			return name;
		}
		if (name == null || name.length() == 0)
		{
			return dir;
		}
		String d = dir;
		while (d.length() > 1 && (d.endsWith("/") || d.endsWith("\\")))
		{
			d = d.substring(0, d.length() - 1);
		}
		String n = name;
		while (n.startsWith("/") || n.startsWith("\\"))
		{
			n = n.substring(1);
		}
		if (d.endsWith("/") || d.endsWith("\\"))
		{
			return d + n;
		}
		return d + File.separator + n;
	}

	/** Quotes stripped, blanks trimmed, and ".", ".." and doubled separators resolved. */
	public static String parsePathName(String path)
	{
		if (path == null)
		{
			return null;
		}
		String p = path.trim();
		if (p.length() >= 2 && p.startsWith("\"") && p.endsWith("\""))
		{
			p = p.substring(1, p.length() - 1).trim();
		}
		if (p.length() == 0)
		{
			return p;
		}
		return toPlatform(normalize(p));
	}

	/**
	 * rel resolved against the directory base: a full rel is returned as it is, otherwise the
	 * two are joined and ".", ".." resolved.
	 */
	public static String makeAbsolutePath(String base, String rel)
	{
		if (rel == null)
		{
			return base;
		}
		if (isFullPath(rel) || base == null || base.trim().length() == 0)
		{
			return rel;
		}
		if (rel.trim().length() == 0)
		{
			return base;
		}
		return toPlatform(normalize(base + "/" + rel));
	}

	/**
	 * path relative to the directory base when it lies inside it (with '/' separators), else
	 * path unchanged.
	 */
	public static String getRelativePath(String base, String path)
	{
		return getRelativePath(base, path, false, isWindows());
	}

	/**
	 * path relative to the directory base. When allowParentDirs is true a path outside base but
	 * on the same root is given with ".." steps; otherwise (or on another drive) path comes back
	 * unchanged. ignoreCase compares the directory names without regard to case. A relative path
	 * is returned as it is.
	 */
	public static String getRelativePath(String base, String path, boolean allowParentDirs, boolean ignoreCase)
	{
		if (path == null || base == null || base.trim().length() == 0 || !isFullPath(path))
		{
			return path;
		}
		List<String> b = segments(normalize(base));
		List<String> p = segments(normalize(path));
		if (b.isEmpty() || p.isEmpty() || !same(b.get(0), p.get(0), ignoreCase))
		{
			return path;
		}
		int common = 0;
		while (common < b.size() && common < p.size() && same(b.get(common), p.get(common), ignoreCase))
		{
			common++;
		}
		if (common < b.size() && !allowParentDirs)
		{
			return path;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = common; i < b.size(); i++)
		{
			if (sb.length() > 0)
			{
				sb.append('/');
			}
			sb.append("..");
		}
		for (int i = common; i < p.size(); i++)
		{
			if (sb.length() > 0)
			{
				sb.append('/');
			}
			sb.append(p.get(i));
		}
		return sb.length() == 0 ? "." : sb.toString();
	}

	/**
	 * True when path names something inside the directory dir (a relative path is taken as
	 * relative to dir); dir itself does not count.
	 */
	public static boolean isRelativePathTo(String dir, String path)
	{
		if (dir == null || path == null || dir.trim().length() == 0 || path.trim().length() == 0)
		{
			return false;
		}
		String full = isFullPath(path) ? path : dir + "/" + path;
		List<String> d = segments(normalize(dir));
		List<String> p = segments(normalize(full));
		if (p.size() <= d.size())
		{
			return false;
		}
		boolean ignoreCase = isWindows();
		for (int i = 0; i < d.size(); i++)
		{
			if (!same(d.get(i), p.get(i), ignoreCase))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the two paths name the same file once separators, doubled separators, "." and
	 * ".." and a trailing separator are set aside (case is ignored on Windows).
	 */
	public static boolean pathsEqual(String a, String b)
	{
		if (a == null || b == null)
		{
			return a == b;
		}
		String na = normalize(a.trim());
		String nb = normalize(b.trim());
		return isWindows() ? na.equalsIgnoreCase(nb) : na.equals(nb);
	}

	private static boolean same(String a, String b, boolean ignoreCase)
	{
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	/**
	 * The path with '/' separators, no doubled or trailing separators and "." and ".." resolved;
	 * a leading "/" or drive ("C:/") is kept.
	 */
	static String normalize(String path)
	{
		String p = path.replace('\\', '/');
		String root = "";
		if (p.startsWith("//"))
		{
			root = "//";
		}
		else if (p.startsWith("/"))
		{
			root = "/";
		}
		else if (p.length() >= 2 && p.charAt(1) == ':' && Character.isLetter(p.charAt(0)))
		{
			root = p.length() >= 3 && p.charAt(2) == '/' ? p.substring(0, 3) : p.substring(0, 2);
		}
		String rest = p.substring(root.length());
		List<String> out = new ArrayList<String>();
		for (String seg : rest.split("/"))
		{
			if (seg.length() == 0 || seg.equals("."))
			{
				continue;
			}
			if (seg.equals(".."))
			{
				if (!out.isEmpty() && !out.get(out.size() - 1).equals(".."))
				{
					out.remove(out.size() - 1);
				}
				else if (root.length() == 0)
				{
					out.add(seg);
				}
				continue;
			}
			out.add(seg);
		}
		StringBuilder sb = new StringBuilder(root);
		for (int i = 0; i < out.size(); i++)
		{
			if (i > 0)
			{
				sb.append('/');
			}
			sb.append(out.get(i));
		}
		return sb.length() == 0 ? "." : sb.toString();
	}

	/** The segments of a normalized path, the root (if any) being the first. */
	private static List<String> segments(String normalized)
	{
		List<String> list = new ArrayList<String>();
		String p = normalized;
		if (p.startsWith("//"))
		{
			list.add("//");
			p = p.substring(2);
		}
		else if (p.startsWith("/"))
		{
			list.add("/");
			p = p.substring(1);
		}
		else if (p.length() >= 2 && p.charAt(1) == ':')
		{
			list.add(p.substring(0, 2).toUpperCase());
			p = p.length() > 2 && p.charAt(2) == '/' ? p.substring(3) : p.substring(2);
		}
		for (String seg : p.split("/"))
		{
			if (seg.length() > 0 && !seg.equals("."))
			{
				list.add(seg);
			}
		}
		return list;
	}

	private static String toPlatform(String normalized)
	{
		return File.separatorChar == '/' ? normalized : normalized.replace('/', File.separatorChar);
	}

	private static boolean isWindows()
	{
		return getOSType() != 2;
	}

	/** CRC-32 of the file's contents, or -1 if it can't be read. */
	public static long getCheckSum(File file)
	{
		if (file == null || !file.isFile())
		{
			return -1L;
		}
		CRC32 crc = new CRC32();
		byte[] buf = new byte[8192];
		InputStream in = null;
		try
		{
			in = new FileInputStream(file);
			int n;
			while ((n = in.read(buf)) > 0)
			{
				crc.update(buf, 0, n);
			}
			return crc.getValue();
		}
		catch (IOException e)
		{
			return -1L;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// platform and version

	/** 0 for Windows (NT family), 1 for the old Windows 95/98/Me family, 2 for anything else. */
	public static int getOSType()
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
		{
			if (os.contains("95") || os.contains("98") || os.contains(" me"))
			{
				return 1;
			}
			return 0;
		}
		return 2;
	}

	/** The running Java's version string. */
	public static String getJavaVersion()
	{
		return System.getProperty("java.version");
	}

	/**
	 * The application's version properties (keys shortVersion, fullVersion, versionDate): the
	 * class-path resource "version.properties" in the package of appClass, or of its nearest
	 * superclass that has one. null if none is found.
	 */
	public static Properties getAppVersionProperties(Class<?> appClass)
	{
		for (Class<?> c = appClass; c != null; c = c.getSuperclass())
		{
			InputStream in = c.getResourceAsStream(VERSION_RESOURCE);
			if (in == null)
			{
				continue;
			}
			try
			{
				Properties props = new Properties();
				props.load(in);
				return props;
			}
			catch (IOException e)
			{
				System.err.println("RMAIO.getAppVersionProperties: can't read " + VERSION_RESOURCE + " of " + c.getName() + ": " + e.getMessage());
			}
			finally
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
		}
		return null;
	}

	/** Prints the title and version recorded in the manifest of each jar on the class path. */
	public static void getVersionStamp()
	{
		String cp = System.getProperty("java.class.path", "");
		for (String entry : cp.split(File.pathSeparator))
		{
			if (!entry.toLowerCase().endsWith(".jar") || !new File(entry).isFile())
			{
				continue;
			}
			JarFile jar = null;
			try
			{
				jar = new JarFile(entry);
				Manifest mf = jar.getManifest();
				if (mf == null)
				{
					continue;
				}
				Attributes a = mf.getMainAttributes();
				String title = a.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
				String version = a.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
				if (version == null)
				{
					version = a.getValue(Attributes.Name.SPECIFICATION_VERSION);
				}
				if (title != null || version != null)
				{
					System.out.println(new File(entry).getName() + ": " + (title == null ? "" : title + " ") + (version == null ? "" : version));
				}
			}
			catch (IOException e)
			{
				// not a readable jar
			}
			finally
			{
				if (jar != null)
				{
					try
					{
						jar.close();
					}
					catch (IOException e)
					{
						// ignore
					}
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// message boxes

	/** Shows an error message over parent (on the error stream when there is no display). */
	public static void postError(Component parent, String message)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println("Error: " + message);
			return;
		}
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/** Asks a yes/no/cancel question; returns JOptionPane's YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION. */
	public static int postYesNoCancelWarning(Component parent, String message)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println("Warning: " + message);
			return JOptionPane.CANCEL_OPTION;
		}
		return JOptionPane.showConfirmDialog(parent, message, "Warning", JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE);
	}

	/** Asks a yes/no question; returns JOptionPane's YES_OPTION, NO_OPTION or CLOSED_OPTION. */
	public static int postYesNoWarning(Component parent, String message)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println("Warning: " + message);
			return JOptionPane.NO_OPTION;
		}
		return JOptionPane.showConfirmDialog(parent, message, "Warning", JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE);
	}
}
