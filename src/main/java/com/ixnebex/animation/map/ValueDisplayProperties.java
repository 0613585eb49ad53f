/*
 * Holds the display settings for one mapped value: a color contour, alpha, tic interval, units, a
 * parameter id and two pairs of range limits. Default limits and user limits are stored
 * separately, and a user limit overrides the default. Whichever limit is in force is pushed into
 * the contour's min or max value and into the matching clipping value. saveData writes the
 * settings to a JDOM element, and loadData reads them back, storing the contour as the attribute
 * map of a child element. clone and set copy the contour instead of sharing it.
 */
package com.ixnebex.animation.map;

import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.map.ColorContourRecord;

import java.util.Map;

import org.jdom.Element;

import rma.swing.RmaColor;
import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.RGBColorContour;
import rma.util.RMAConst;

public class ValueDisplayProperties extends AbstractDisplayProperties implements ColorContourRecord, Cloneable
{
	public static final String VALUE_DISPLAY_PROP_NODE = "ValueDisplayProps";
	private static final String TIC_INTERVAL_ATTR = "TicInterval";
	private static final String DEFAULT_MIN_ATTR = "DefaultMin";
	private static final String DEFAULT_MAX_ATTR = "DefaultMax";
	private static final String USER_SPEC_MIN_ATTR = "Min";
	private static final String USER_SPEC_MAX_ATTR = "Max";
	private static final String UNITS_ATTR = "Units";
	private static final String PARAM_ID_ATTR = "ParamId";
	private static final String COLOR_CONTOUR_NODE = "ColorContour";
	private static final String ALPHA_ATTR = "Alpha";
	private static final String CLIP_VALUE_ATTR = "Value";
	private static final String CLIP_COLOR_ATTR = "Color";
	private static final String CLIP_ENABLED_ATTR = "Enabled";
	private static final String MIN_CLIPPING_ELEM = "MinClipping";
	private static final String MAX_CLIPPING_ELEM = "MaxClipping";

	/**
	 * Owns the min and max clipping objects, so replacing the contour through setColorContour, set
	 * or loadData also replaces the clippings that the range setters write to.
	 */
	private ColorContour _colorContour = new RGBColorContour();
	private float _alpha = 1.f;	
	private double _ticInterval = 10.;
	/**
	 * Negative infinity on these four limits means not set; the setters and the clear methods
	 * compare against it exactly.
	 */
	private double _defaultMin = Double.NEGATIVE_INFINITY;
	private double _defaultMax = Double.NEGATIVE_INFINITY;
	private double _userSpecifiedMin = Double.NEGATIVE_INFINITY;
	private double _userSpecifiedMax = Double.NEGATIVE_INFINITY;
	private String _units = "";
	private int _paramId = -1;

	ValueDisplayProperties()
	{
	}

	public ValueDisplayProperties(String name)
	{
		setName(name);
	}

	/**
	 * Records the default but applies it to the contour minimum and min clipping only while no
	 * user minimum is set; for example after setMin(5), setDefaultMin(0) leaves the contour at 5
	 * until clearUserSpecifiedMin applies 0.
	 */
	public void setDefaultMin(double min)
	{
		_defaultMin = min;
		if (_userSpecifiedMin == Double.NEGATIVE_INFINITY)
		{
			getColorContour().setMinValue(min);
			getMinClipping().setValue(min);
		}
	}

	public void setDefaultMax(double max)
	{
		_defaultMax = max;
		if (_userSpecifiedMax == Double.NEGATIVE_INFINITY)
		{
			getColorContour().setMaxValue(max);
			getMaxClipping().setValue(max);
		}
	}

	/**
	 * A user minimum is applied at once and stays in force over any default until
	 * clearUserSpecifiedMin is called.
	 */
	public void setMin(double min)
	{
		_userSpecifiedMin = min;
		getColorContour().setMinValue(min);
		getMinClipping().setValue(min);
	}

	public void setMax(double max)
	{
		_userSpecifiedMax = max;
		getColorContour().setMaxValue(max);
		getMaxClipping().setValue(max);
	}

	/**
	 * Clears the user minimum, so a default set before or after drives the contour again.
	 */
	public void clearUserSpecifiedMin()
	{
		_userSpecifiedMin = Double.NEGATIVE_INFINITY;
		// The reset must come first, because setDefaultMin only touches the contour while the user
		// value is the sentinel; if no default was ever set, the contour keeps the cleared user
		// value.
		if (_defaultMin != Double.NEGATIVE_INFINITY)
		{
			setDefaultMin(_defaultMin);
		}
	}

	public void clearUserSpecifiedMax()
	{
		_userSpecifiedMax = Double.NEGATIVE_INFINITY;
		if (_defaultMax != Double.NEGATIVE_INFINITY)
		{
			setDefaultMax(_defaultMax);
		}
	}

	public boolean isDefaultMin()
	{
		return !(RMAConst.isUndefinedValue(_userSpecifiedMin));
	}

	public boolean isDefaultMax()
	{
		return !(RMAConst.isUndefinedValue(_userSpecifiedMax));
	}


	/**
	 * Adds a new child under the parent and always returns true; user limits are written only when
	 * defined, so on load a missing Min or Max attribute leaves that limit unset.
	 */
	public boolean saveData(Element parent )
	{
		Element elem = new Element(VALUE_DISPLAY_PROP_NODE);
		parent.addContent(elem);
		elem.setAttribute( "Index", String.valueOf( getIndex() ) );
		String name = getDisplayName();
		if(name != null)
			elem.setAttribute( "DisplayName", name );

		elem.setAttribute(ALPHA_ATTR, String.valueOf(getAlpha()));
		elem.setAttribute(TIC_INTERVAL_ATTR, String.valueOf(getTicInterval()));
		if (!RMAConst.isUndefinedValue(_userSpecifiedMin))
		{
			elem.setAttribute(USER_SPEC_MIN_ATTR, String.valueOf(_userSpecifiedMin));
		}
		if (!RMAConst.isUndefinedValue(_userSpecifiedMax))
		{
			elem.setAttribute(USER_SPEC_MAX_ATTR, String.valueOf(_userSpecifiedMax));
		}
		elem.setAttribute(DEFAULT_MIN_ATTR, String.valueOf(_defaultMin));
		elem.setAttribute(DEFAULT_MAX_ATTR, String.valueOf(_defaultMax));
		elem.setAttribute(UNITS_ATTR, getUnits() );
		elem.setAttribute(PARAM_ID_ATTR, String.valueOf(getParamId()));
		
		// The contour is stored as its attribute map on this child, which loadData turns back into
		// a contour.
		Element contourElem = new Element(COLOR_CONTOUR_NODE);
		elem.addContent(contourElem);
		
		// Add the color contour's attributes to the new color contour element.
		
		ColorContour cc = getColorContour();
		Map attributes = cc.getAttributes();
		
		XMLUtilities.addAttributes(contourElem, attributes);		
		return true;
	}

	/**
	 * Save the specified clipping to the given clipping element.
	 */
	private void saveClipping(Element clipElem, Clipping clip)
	{
		clipElem.setAttribute(CLIP_VALUE_ATTR, String.valueOf(clip.getValue()));
		clipElem.setAttribute(CLIP_COLOR_ATTR, RmaColor.color2String(clip.getColor(), true));
		clipElem.setAttribute(CLIP_ENABLED_ATTR, String.valueOf(clip.getEnabled()));			
	}

	/**
	 * Returns false without changing anything for a null element or one with another name; absent
	 * attributes keep the current value, except the user limits, which fall back to unset.
	 */
	public boolean loadData(Element elem )
	{
		if( (elem == null) || !VALUE_DISPLAY_PROP_NODE.equals( elem.getName() ) ) return false;

		setIndex( XMLUtilities.getAttributeValueAsInt( elem, "Index", -1 ) );
		String name = elem.getAttributeValue("DisplayName");
		if(name != null)
		{
			setDisplayName(name);
			// The display name also becomes the name, so a loaded instance takes the saved name.
			setName(name);
		}
		setAlpha(XMLUtilities.getAttributeValueAsFloat(elem, ALPHA_ATTR, getAlpha()));
		setTicInterval(XMLUtilities.getAttributeValueAsDouble(elem, TIC_INTERVAL_ATTR, getTicInterval()));
		_defaultMin = XMLUtilities.getAttributeValueAsDouble(elem, DEFAULT_MIN_ATTR, _defaultMin);
		_defaultMax = XMLUtilities.getAttributeValueAsDouble(elem, DEFAULT_MAX_ATTR, _defaultMax);
		_userSpecifiedMax = XMLUtilities.getAttributeValueAsDouble(elem, USER_SPEC_MAX_ATTR, Double.NEGATIVE_INFINITY);
		_userSpecifiedMin = XMLUtilities.getAttributeValueAsDouble(elem, USER_SPEC_MIN_ATTR, Double.NEGATIVE_INFINITY);
		String units = elem.getAttributeValue(UNITS_ATTR);
		if (units != null)
		{
			setUnits(units);
		}
		_paramId = XMLUtilities.getAttributeValueAsInt(elem, PARAM_ID_ATTR, getParamId());

		// The limit fields above are assigned directly, without the setters, so the contour's
		// range comes only from its saved attributes; without this child the current contour is
		// kept.
		Element contourElem = elem.getChild(COLOR_CONTOUR_NODE);
		if (contourElem != null)
		{
			Map attributes = XMLUtilities.attributeListToMap(contourElem.getAttributes());
			
			ColorContour cc = ColorContour.createContourFromAttributes(attributes);
			setColorContour(cc);
		}

		return true;
	}
	
	public float getAlpha()
	{
		return _alpha;
	}

	public ColorContour getColorContour()
	{
		return _colorContour;
	}

	public void setColorContour(ColorContour c)
	{
		_colorContour = c;
	}

	/**
	 * Returns 0 when there is no current project or it reports the no-project state, otherwise the
	 * project's unit system.
	 */
	public int getUnitSystem()
	{
		if (Project.getCurrentProject() != null && !Project.getCurrentProject().isNoProject())
		{
			return Project.getCurrentProject().getUnitSystem();
		}		
		return 0;
	}

	public double getTicInterval()
	{
		return _ticInterval;
	}

	public String getUnits()
	{
		return _units;
	}

	public void setUnits(String units)
	{
		_units = units;
	}

	public int getParamId()
	{
		return _paramId;
	}

	public void setBrightness(double value)
	{
		_colorContour.setBrightness(value);
	}

	public double getBrightness()
	{
		return _colorContour.getBrightness();
	}

	public double getSaturation()
	{
		return _colorContour.getSaturation();
	}

	public void setSaturation(double d)
	{
		_colorContour.setSaturation(d);
	}

	public void setAlpha(float f)
	{
		_alpha = f;
	}

	public void setTicInterval(double tics)
	{
		_ticInterval = tics;
	}

	/**
	 * Clippings live on the contour, so the range setters reach them through these accessors.
	 */
	public Clipping getMinClipping()
	{
		return _colorContour.getMinClipping();
	}

	public void setMinClipping(Clipping c)
	{
		_colorContour.setMinClipping(c);
	}

	public Clipping getMaxClipping()
	{
		return _colorContour.getMaxClipping();
	}

	public void setMaxClipping(Clipping c)
	{
		_colorContour.setMaxClipping(c);
	}

	public boolean isUserSpecifiedMax()
	{
		return RMAConst.isValidValue(_userSpecifiedMax);
	}

	public boolean isUserSpecifiedMin()
	{
		return RMAConst.isValidValue(_userSpecifiedMin);
	}

	/**
	 * Set the value of this value-display-props instance from the
	 * specified value-display-props instance. This is different from
	 * a copy in that this method copies just the color contour,
	 * tic interval and alpha.
	 */
	public void set(ValueDisplayProperties props)
	{
		if (props == null)
		{
			return;
		}
		// Taking the contour from a clone gives this instance its own copy; if clone returned
		// null, the contour of props is shared by reference instead.
		ValueDisplayProperties copy = (ValueDisplayProperties)props.clone();
		_colorContour = (copy != null) ? copy.getColorContour() : props.getColorContour();
		setTicInterval(props.getTicInterval());
		setAlpha(props.getAlpha());
	}


	public Object clone()
	{
		try
		{
			Object clone = super.clone();
			ValueDisplayProperties d = (ValueDisplayProperties)clone;
			
			// Make sure we are using a cloned version of the
			// color contour and not just a reference to this
			// property's color contour.
			d.setColorContour((ColorContour)_colorContour.clone());
			
			d.setUnits(_units);
			
			return d;
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}
	}	
}
