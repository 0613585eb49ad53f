/*
 * Stand-in for the absent rma.swing library class RmaColor: parses and formats the colour strings
 * found in bundles, preferences and project files. Accepted forms: a colour name ("red",
 * "lightGray", "purple"...), a decimal ARGB integer as written by Color.getRGB() ("-16776961"),
 * hex ("#0000ff", "0xff0000ff") and component lists ("r,g,b" or "r,g,b,a", also space separated).
 */
package rma.swing;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RmaColor
{
	/** name (lower case, no spaces or underscores) to colour, in palette order */
	private static final Map<String, Color> NAMED = new LinkedHashMap<String, Color>();
	/** the display names, in the same order */
	private static final Map<Color, String> NAMES = new LinkedHashMap<Color, String>();
	private static final List<Color> PALETTE;

	static
	{
		name("black", Color.black);
		name("blue", Color.blue);
		name("red", Color.red);
		name("green", Color.green);
		name("orange", Color.orange);
		name("magenta", Color.magenta);
		name("cyan", Color.cyan);
		name("yellow", Color.yellow);
		name("purple", new Color(128, 0, 128));
		name("brown", new Color(139, 69, 19));
		name("pink", Color.pink);
		name("darkGray", Color.darkGray);
		name("gray", Color.gray);
		name("lightGray", Color.lightGray);
		name("white", Color.white);
		name("darkGreen", new Color(0, 100, 0));
		name("darkBlue", new Color(0, 0, 139));
		name("darkRed", new Color(139, 0, 0));
		NAMED.put("grey", Color.gray);
		NAMED.put("darkgrey", Color.darkGray);
		NAMED.put("lightgrey", Color.lightGray);

		List<Color> pal = new ArrayList<Color>();
		// the palette used to colour successive items: strong, distinct colours, white left out
		for (Color c : NAMES.keySet())
		{
			if (!Color.white.equals(c))
			{
				pal.add(c);
			}
		}
		PALETTE = Collections.unmodifiableList(pal);
	}

	private static void name(String name, Color c)
	{
		NAMED.put(key(name), c);
		if (!NAMES.containsKey(c))
		{
			NAMES.put(c, name);
		}
	}

	private static String key(String s)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			if (ch != ' ' && ch != '_' && ch != '-')
			{
				b.append(Character.toLowerCase(ch));
			}
		}
		return b.toString();
	}

	private RmaColor()
	{
	}

	/**
	 * The standard palette: a list of distinct Colors, used to colour items one after another.
	 */
	public static List<Color> getColorList()
	{
		return PALETTE;
	}

	/**
	 * Parses a colour string in any of the forms named at the top of this file.
	 *
	 * @return the colour, or null when the string is null, empty or not a colour
	 */
	public static Color parseColorString(String s)
	{
		if (s == null)
		{
			return null;
		}
		String str = s.trim();
		if (str.length() == 0)
		{
			return null;
		}
		Color named = NAMED.get(key(str));
		if (named != null)
		{
			return named;
		}
		String lower = str.toLowerCase(Locale.ROOT);
		if (lower.startsWith("java.awt.color[") && lower.endsWith("]"))
		{
			// Color.toString(): java.awt.Color[r=0,g=0,b=255]
			String body = lower.substring(15, lower.length() - 1);
			body = body.replace("r=", "").replace("g=", "").replace("b=", "");
			return parseComponents(body);
		}
		try
		{
			if (lower.startsWith("#"))
			{
				return fromHex(lower.substring(1));
			}
			if (lower.startsWith("0x"))
			{
				return fromHex(lower.substring(2));
			}
			if (str.indexOf(',') >= 0 || str.indexOf(' ') >= 0 || str.indexOf(';') >= 0)
			{
				return parseComponents(str);
			}
			long v = Long.parseLong(str);
			int argb = (int) v;
			if (v >= 0 && v <= 0xFFFFFF && str.charAt(0) != '-')
			{
				// a plain RGB value with no alpha: opaque
				return new Color(argb);
			}
			return new Color(argb, true);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	private static Color fromHex(String hex)
	{
		long v = Long.parseLong(hex, 16);
		if (hex.length() > 6)
		{
			return new Color((int) v, true);
		}
		return new Color((int) v);
	}

	private static Color parseComponents(String s)
	{
		String[] parts = s.trim().split("[,;\\s]+");
		if (parts.length < 3 || parts.length > 4)
		{
			return null;
		}
		try
		{
			int[] v = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
			{
				v[i] = Integer.parseInt(parts[i].trim());
				if (v[i] < 0 || v[i] > 255)
				{
					return null;
				}
			}
			if (v.length == 4)
			{
				return new Color(v[0], v[1], v[2], v[3]);
			}
			return new Color(v[0], v[1], v[2]);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * Formats a colour: its name when it is one of the named colours, otherwise its ARGB value
	 * as a decimal integer. parseColorString reads either form back.
	 */
	public static String color2String(Color c)
	{
		return color2String(c, false);
	}

	/**
	 * Formats a colour. With asNumber true, always the decimal ARGB integer (as Color.getRGB()
	 * gives, e.g. "-16776961" for blue), which keeps the alpha; otherwise as color2String(Color).
	 */
	public static String color2String(Color c, boolean asNumber)
	{
		if (c == null)
		{
			return "";
		}
		if (!asNumber && c.getAlpha() == 255)
		{
			String name = NAMES.get(new Color(c.getRGB()));
			if (name != null)
			{
				return name;
			}
		}
		return String.valueOf(c.getRGB());
	}
}
