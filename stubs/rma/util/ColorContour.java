/*
 * Stand-in for the absent rma.util.ColorContour: maps a value in a min..max range to a colour.
 * Subclasses give the colour ramp; this class adds brightness and saturation scaling, min and max
 * clipping colours, the list of contour types for a chooser, and saving to and restoring from a
 * map of text attributes.
 */
package rma.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public abstract class ColorContour implements Cloneable
{
	static final String TYPE_ATTR = "Type";
	private static final String MIN_ATTR = "MinValue";
	private static final String MAX_ATTR = "MaxValue";
	private static final String BRIGHTNESS_ATTR = "Brightness";
	private static final String SATURATION_ATTR = "Saturation";
	private static final String MIN_CLIP = "MinClipping";
	private static final String MAX_CLIP = "MaxClipping";

	/** The contour types a user can choose, in chooser order. */
	private static final String[] TYPES = { RGBColorContour.TYPE };

	private double _minValue = 0.;
	private double _maxValue = 1.;
	private double _brightness = 1.;
	private double _saturation = 1.;
	private Clipping _minClipping = new Clipping(0., Color.black, false);
	private Clipping _maxClipping = new Clipping(1., Color.white, false);

	/** Tells the observers given to addExtras that the contour has changed. */
	private transient ChangeNotifier _notifier;

	static final class ChangeNotifier extends Observable
	{
		void changed(Object arg)
		{
			setChanged();
			notifyObservers(arg);
		}
	}

	protected ColorContour()
	{
	}

	/** The type names for a chooser. */
	public static Object[] getTypes()
	{
		return TYPES.clone();
	}

	/** A new contour of the named type, or null for an unknown type. */
	public static ColorContour getInstanceForType(Object type)
	{
		if (type == null)
		{
			return null;
		}
		String t = type.toString();
		if (RGBColorContour.TYPE.equalsIgnoreCase(t))
		{
			return new RGBColorContour();
		}
		return null;
	}

	/** The type name of the contour, or null for null. */
	public static Object getType(ColorContour cc)
	{
		return cc == null ? null : cc.getTypeName();
	}

	protected abstract String getTypeName();

	/** The ramp colour at fraction f (0 at the minimum, 1 at the maximum). */
	protected abstract Color rampColor(double f);

	/**
	 * The colour for value: the clipping colour beyond an enabled clipping bound, otherwise the
	 * ramp colour for the value's place between min and max, scaled by saturation and
	 * brightness.
	 */
	public Color getColor(double value)
	{
		if (_minClipping.getEnabled() && value < _minClipping.getValue())
		{
			return _minClipping.getColor();
		}
		if (_maxClipping.getEnabled() && value > _maxClipping.getValue())
		{
			return _maxClipping.getColor();
		}
		double range = _maxValue - _minValue;
		double f = range == 0. ? 0. : (value - _minValue) / range;
		if (Double.isNaN(f))
		{
			f = 0.;
		}
		f = Math.max(0., Math.min(1., f));
		Color c = rampColor(f);
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		float s = (float) (hsb[1] * clamp01(_saturation));
		float b = (float) (hsb[2] * clamp01(_brightness));
		return Color.getHSBColor(hsb[0], s, b);
	}

	private static double clamp01(double d)
	{
		return Math.max(0., Math.min(1., d));
	}

	public double getMinValue()
	{
		return _minValue;
	}

	public void setMinValue(double minValue)
	{
		_minValue = minValue;
	}

	public double getMaxValue()
	{
		return _maxValue;
	}

	public void setMaxValue(double maxValue)
	{
		_maxValue = maxValue;
	}

	public double getBrightness()
	{
		return _brightness;
	}

	public void setBrightness(double brightness)
	{
		_brightness = brightness;
	}

	public double getSaturation()
	{
		return _saturation;
	}

	public void setSaturation(double saturation)
	{
		_saturation = saturation;
	}

	public Clipping getMinClipping()
	{
		return _minClipping;
	}

	public void setMinClipping(Clipping c)
	{
		if (c != null)
		{
			_minClipping = c;
		}
	}

	public Clipping getMaxClipping()
	{
		return _maxClipping;
	}

	public void setMaxClipping(Clipping c)
	{
		if (c != null)
		{
			_maxClipping = c;
		}
	}

	/** Copies range, brightness, saturation and (copies of) the clippings into other. */
	public void copyInto(ColorContour other)
	{
		if (other == null || other == this)
		{
			return;
		}
		other._minValue = _minValue;
		other._maxValue = _maxValue;
		other._brightness = _brightness;
		other._saturation = _saturation;
		other._minClipping = _minClipping.clone();
		other._maxClipping = _maxClipping.clone();
	}

	/**
	 * Adds this type's own controls to panel; each change they make is reported to observer with
	 * this contour as the argument. The base type has none.
	 */
	public void addExtras(JPanel panel, Observer observer)
	{
	}

	/** Reports a change made through the extra controls to the observer given to addExtras. */
	protected void fireContourChanged(Observer observer)
	{
		if (_notifier == null)
		{
			_notifier = new ChangeNotifier();
		}
		_notifier.deleteObservers();
		if (observer != null)
		{
			_notifier.addObserver(observer);
			_notifier.changed(this);
			_notifier.deleteObservers();
		}
	}

	/** The settings as text attributes; createContourFromAttributes reads them back. */
	public Map<String, String> getAttributes()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put(TYPE_ATTR, getTypeName());
		map.put(MIN_ATTR, String.valueOf(_minValue));
		map.put(MAX_ATTR, String.valueOf(_maxValue));
		map.put(BRIGHTNESS_ATTR, String.valueOf(_brightness));
		map.put(SATURATION_ATTR, String.valueOf(_saturation));
		putClipping(map, MIN_CLIP, _minClipping);
		putClipping(map, MAX_CLIP, _maxClipping);
		return map;
	}

	private static void putClipping(Map<String, String> map, String prefix, Clipping c)
	{
		map.put(prefix + "Value", String.valueOf(c.getValue()));
		map.put(prefix + "Color", RMAIO.color2String(c.getColor()));
		map.put(prefix + "Enabled", String.valueOf(c.getEnabled()));
	}

	/** Restores this type's own settings from the attributes; the base type has none. */
	protected void setTypeAttributes(Map<?, ?> attributes)
	{
	}

	/**
	 * Builds a contour from attributes written by getAttributes. An unknown or missing type gives
	 * the RGB contour; missing values keep their defaults.
	 */
	public static ColorContour createContourFromAttributes(Map<?, ?> attributes)
	{
		ColorContour cc = null;
		if (attributes != null)
		{
			cc = getInstanceForType(attr(attributes, TYPE_ATTR));
		}
		if (cc == null)
		{
			cc = new RGBColorContour();
		}
		if (attributes == null)
		{
			return cc;
		}
		cc._minValue = RMAIO.parseDouble(attr(attributes, MIN_ATTR), cc._minValue);
		cc._maxValue = RMAIO.parseDouble(attr(attributes, MAX_ATTR), cc._maxValue);
		cc._brightness = RMAIO.parseDouble(attr(attributes, BRIGHTNESS_ATTR), cc._brightness);
		cc._saturation = RMAIO.parseDouble(attr(attributes, SATURATION_ATTR), cc._saturation);
		readClipping(attributes, MIN_CLIP, cc._minClipping);
		readClipping(attributes, MAX_CLIP, cc._maxClipping);
		cc.setTypeAttributes(attributes);
		return cc;
	}

	private static void readClipping(Map<?, ?> attributes, String prefix, Clipping c)
	{
		c.setValue(RMAIO.parseDouble(attr(attributes, prefix + "Value"), c.getValue()));
		Color color = RMAIO.parseColorString(attr(attributes, prefix + "Color"));
		if (color != null)
		{
			c.setColor(color);
		}
		c.setEnabled(RMAIO.parseBoolean(attr(attributes, prefix + "Enabled"), c.getEnabled()));
	}

	static String attr(Map<?, ?> attributes, String key)
	{
		Object v = attributes.get(key);
		return v == null ? null : v.toString();
	}

	/** A copy with its own clippings, so changing one does not change the other. */
	@Override
	public Object clone()
	{
		try
		{
			ColorContour cc = (ColorContour) super.clone();
			cc._minClipping = _minClipping.clone();
			cc._maxClipping = _maxClipping.clone();
			cc._notifier = null;
			return cc;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
