/*
 * Stand-in for the absent rma.swing library class RmaImage: loads images by name from the class
 * path ("Images/New.gif", "/Images/New.gif", or a bare "closeX.gif" which is also looked for under
 * "Images/"), or from a file of that name. An image that can't be found gives a blank
 * (transparent) 16x16 placeholder, never null. Loaded icons are cached by name.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class RmaImage
{
	private static final int PLACEHOLDER_SIZE = 16;
	private static final Map<String, ImageIcon> CACHE = new HashMap<String, ImageIcon>();

	private RmaImage()
	{
	}

	/**
	 * The icon of the named image, or a blank placeholder icon when there is no such image.
	 */
	public static ImageIcon getImageIcon(String name)
	{
		String key = name == null ? "" : name.trim();
		synchronized (CACHE)
		{
			ImageIcon icon = CACHE.get(key);
			if (icon == null)
			{
				URL url = findImage(key);
				if (url != null)
				{
					icon = new ImageIcon(url);
					if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0)
					{
						icon = null; // not a readable image
					}
				}
				if (icon == null)
				{
					icon = placeholder(key);
				}
				CACHE.put(key, icon);
			}
			return icon;
		}
	}

	/**
	 * The named image, for a window icon and the like; a blank placeholder when it can't be found.
	 * The component is the one the image is meant for; it is not needed to load it.
	 */
	public static Image loadURLImage(Component comp, String name)
	{
		return getImageIcon(name).getImage();
	}

	/**
	 * Looks the name up on the class path (as given, without a leading slash, under "Images/",
	 * and next to this class), then as a file.
	 */
	static URL findImage(String name)
	{
		if (name.length() == 0)
		{
			return null;
		}
		String path = name.replace('\\', '/');
		while (path.startsWith("/"))
		{
			path = path.substring(1);
		}
		ClassLoader[] loaders = {Thread.currentThread().getContextClassLoader(),
			RmaImage.class.getClassLoader()};
		String[] candidates = {path, "Images/" + path};
		for (ClassLoader loader : loaders)
		{
			if (loader == null)
			{
				continue;
			}
			for (String c : candidates)
			{
				URL url = loader.getResource(c);
				if (url != null)
				{
					return url;
				}
			}
		}
		URL url = RmaImage.class.getResource(path);
		if (url != null)
		{
			return url;
		}
		File f = new File(name);
		if (f.isFile())
		{
			try
			{
				return f.toURI().toURL();
			}
			catch (MalformedURLException e)
			{
				return null;
			}
		}
		return null;
	}

	private static ImageIcon placeholder(String name)
	{
		BufferedImage img = new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE,
			BufferedImage.TYPE_INT_ARGB);
		ImageIcon icon = new ImageIcon(img);
		icon.setDescription(name);
		return icon;
	}
}
