/*
 * Holds one process-wide key/value configuration. It is filled when the class loads, first from a
 * bundled default properties resource and then from a second resource found in the package of the
 * running Browser subclass. Every accessor except keyNames calls checkTryLoad, so the second load
 * is retried until a Browser exists and then is not run again. Typed getters turn stored text into
 * a Boolean or Integer on first read and write that object back, and the put methods change only
 * the in-memory table.
 */
package com.ixnebex.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import rma.util.RMAIO;

public class ConfigurationManager
{
	private final static String DEFAULT_OPTIONS_FILE = "configuration.properties";
	private static final Object classLock = new Object();
 	private static Properties _configuration;
	/**
	 * Set true as soon as a Browser is found, even if its override resource is missing or fails to
	 * load, so the override lookup happens at most once after that point.
	 */
	private static boolean _appOverridesLoaded;
	
	static
	{
		initialize();
	}

	private ConfigurationManager()
	{

	}
 
	private static void initialize()
	{

		synchronized (classLock)
		{
			// Defaults must load first because Properties.load replaces the values of keys already
			// present, so the override resource wins on shared keys.
			loadDefaults();
			loadAppOverrides();
		}
	}

	private static void loadDefaults()
	{
		InputStream inputStream = ConfigurationManager.class.getClassLoader()
				.getResourceAsStream("com/ixnebex/client/configuration.properties");
		_configuration = new Properties();
		if (inputStream != null)
		{
			try
			{
				try
				{
					_configuration.load(inputStream);
				}
				finally
				{
					inputStream.close();
				}
			}
			catch (IOException e)
			{
				System.out.println("IOException " + e);
				e.printStackTrace();
			}
		}		
	}

	private static void loadAppOverrides()
	{
		Browser browser = Browser.getBrowser();
		if (browser == null)
		{
			return;
		}
		_appOverridesLoaded = true;
		String browserName = browser.getClass().getName();
		if (browserName == null)
		{
			return;
		}

		int idx = browserName.lastIndexOf(".");
		if (idx == -1)
		{
			return;
		}
		// For a Browser class named a.b.AppBrowser this becomes "a.b", then "a.b/", then "a/b/",
		// then "a/b/configuration.properties", a classpath resource path.
		String appConfigFile = browserName.substring(0, idx);
		appConfigFile = appConfigFile.concat("/");
		appConfigFile = appConfigFile.replace('.', '/');
		appConfigFile = appConfigFile.concat(DEFAULT_OPTIONS_FILE);

		InputStream inputStream = ConfigurationManager.class.getClassLoader()
				.getResourceAsStream(appConfigFile);
		if (inputStream != null)
		{
			try
			{
				try
				{
					_configuration.load(inputStream);
				}
				finally
				{
					inputStream.close();
				}
			}
			catch (IOException e)
			{
				System.out.println("IOException " + e);
				e.printStackTrace();
			}		
		}
	}

	public static boolean getBoolean(String key)
	{
		checkTryLoad();
		if (key == null)
			return false;
		Object value = _configuration.get(key);
		// Missing keys and values of other types give false. Text follows Boolean.parseBoolean, so
		// only "true" in any letter case gives true, and the Boolean is stored back so later reads
		// skip parsing.
		if (value instanceof Boolean)
		{
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof String)
		{
			Boolean parsed = Boolean.parseBoolean((String)value);
			_configuration.put(key, parsed);
			return parsed; 
		}
		return false;
	}

	public static int getInt(String key, int defaultVal)
	{
		checkTryLoad();
		if (key == null)
			return defaultVal;
		Object value = _configuration.get(key);
		if (value instanceof Integer)
		{
			return ((Integer) value).intValue();
		}
		if (value instanceof String)
		{
			int val = RMAIO.parseInt((String) value, defaultVal);
			// The result replaces the text in the table, so later calls return it directly and
			// ignore whatever defaultVal they pass for that key.
			_configuration.put(key, new Integer(val));
			return val;
		}
		return defaultVal;
	}

	public static String getString(String key)
	{
		checkTryLoad();
		if (key == null)
			return null;
		Object value = _configuration.get(key);
		if (value instanceof String)
		{
			return (String) value;
		}
		// Values converted by getBoolean or getInt, or stored by putBoolean or putInt, are objects
		// rather than text and come back through toString, such as "true" or "42".
		if (value != null)
			return value.toString();
		return null;
	}

	public static String getString(String key, String defaultValue)
	{
		checkTryLoad();
		if (key == null)
			return null;
		Object value = _configuration.get(key);
		if (value instanceof String)
		{
			return (String) value;
		}
		if (value != null)
			return value.toString();
		return defaultValue;
	}	
	
	public static Set<Object> keyNames()
	{
		// Skips checkTryLoad, so a first call may list keys before the override resource is read;
		// the set is the table's own key view.
		return _configuration.keySet();
	}
	
	public static Object get(String key)
	{
		checkTryLoad();
		if (key == null)
			return null;
		Object value = _configuration.get(key);
		return value;
	}
	/**
	 * Get the configuration property name allowing for subclass property
	 * overrides
	 * 
	 * @param subClassname
	 *            Name of subclass usually. Can be null
	 * @param defaultName
	 *            Default name (ROP_Price_Left)
	 * @param propNameSuffix
	 *            The property suffix (units or decimals)
	 * @return The most appropriate property name (subclass or default name)
	 */
	public static String getPropertyName(String subClassname,
			String defaultName,
			String propNameSuffix)
	{
		checkTryLoad();
		if (subClassname == null)
		{
			return defaultName + "." + propNameSuffix;
		}

		int idx = subClassname.lastIndexOf(".");
		String clsName;
		if (idx > -1)
		{
			// Only the part after the last dot counts: "pkg.PriceGauge" with suffix "units" gives
			// "PriceGauge.units" when that key exists, otherwise defaultName plus ".units".
			clsName = subClassname.substring(idx + 1);
		}
		else
		{
			clsName = subClassname;
		}
		clsName = clsName + "." + propNameSuffix;
		if (_configuration.get(clsName) != null)
			return clsName;
		return defaultName + "." + propNameSuffix;
	}

	public static void putBoolean(String property, Boolean value)
	{
		checkTryLoad();
		if (property == null || value == null)
			return;
		_configuration.put(property, value);
	}

	public static void putInt(String property, int value)
	{
		checkTryLoad();
		if (property == null)
			return;
		_configuration.put(property, new Integer(value));
	}

	public static void putString(String property, String value)
	{
		checkTryLoad();
		if (property == null || value == null)
			return;
		_configuration.put(property, value);
	}

	protected static void checkTryLoad()
	{
		if (!_appOverridesLoaded)
		{
			loadAppOverrides();
		}
	}
}
