/*
 * Stand-in for the absent hec.map library: an image file (GIF, JPEG, PNG, BMP) shown as a
 * background map. Its place in world coordinates comes from its world file (the six-line
 * .jgw/.pgw/.gfw/.bpw, .<ext>w or .wld file beside it); without one each pixel is one world
 * unit with the image's lower-left corner at 0,0. ImageGlyph draws it.
 */
package hec.map.image;

import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageMap extends MapObject
{
	private BufferedImage _image;
	private final WorldRect _extent = new WorldRect();

	public ImageMap(MapIdentifier mapId)
	{
		super(mapId);
		_mapId.setBackground(true);
	}

	@Override
	public void load() throws IOException
	{
		File f = getMapFile();
		if (f == null || !f.isFile())
		{
			throw new IOException("Image file not found: " + (f != null ? f.getPath() : null));
		}
		BufferedImage img = ImageIO.read(f);
		if (img == null)
		{
			throw new IOException("Not a readable image: " + f.getPath());
		}
		double[] world = readWorldFile(f);
		int w = img.getWidth();
		int h = img.getHeight();
		if (world != null)
		{
			// A: pixel width, E: pixel height (negative), C/F: centre of the upper-left pixel
			double west = world[4] - world[0] / 2.0;
			double north = world[5] - world[3] / 2.0;
			_extent.init(west, north, west + world[0] * w, north + world[3] * h);
		}
		else
		{
			_extent.init(0.0, h, w, 0.0);
		}
		_image = img;
	}

	/** The six world-file numbers (A, D, B, E, C, F), or null when there is no world file. */
	static double[] readWorldFile(File image)
	{
		String name = image.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0)
		{
			return null;
		}
		String base = name.substring(0, dot);
		String ext = name.substring(dot + 1);
		String[] candidates = {
			ext.length() >= 2 ? "" + ext.charAt(0) + ext.charAt(ext.length() - 1) + "w" : null,
			ext + "w", "wld"};
		for (int i = 0; i < candidates.length; i++)
		{
			if (candidates[i] == null)
			{
				continue;
			}
			File wf = findIgnoringCase(image.getParentFile(), base + "." + candidates[i]);
			if (wf == null)
			{
				continue;
			}
			try
			{
				BufferedReader r = new BufferedReader(new FileReader(wf));
				try
				{
					double[] v = new double[6];
					for (int j = 0; j < 6; j++)
					{
						String line = r.readLine();
						if (line == null)
						{
							return null;
						}
						v[j] = Double.parseDouble(line.trim());
					}
					return v;
				}
				finally
				{
					r.close();
				}
			}
			catch (IOException | NumberFormatException e)
			{
				System.out.println("ImageMap: bad world file " + wf + ": " + e);
				return null;
			}
		}
		return null;
	}

	private static File findIgnoringCase(File dir, String name)
	{
		File f = new File(dir, name);
		if (f.isFile())
		{
			return f;
		}
		File[] files = dir != null ? dir.listFiles() : null;
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isFile() && files[i].getName().equalsIgnoreCase(name))
			{
				return files[i];
			}
		}
		return null;
	}

	@Override
	public WorldRect getExtent()
	{
		return new WorldRect(_extent);
	}

	@Override
	public void unload()
	{
		_image = null;
	}

	BufferedImage getImage()
	{
		return _image;
	}

	/** Draws an image map's picture stretched over its world extent. */
	public static class ImageGlyph extends MapGlyph
	{
		public ImageGlyph(MapPanel panel, ImageMap map)
		{
			super(panel, map);
		}

		@Override
		public void draw(Graphics g, MapScale scl)
		{
			ImageMap map = (ImageMap) getMap();
			if (map == null)
			{
				return;
			}
			if (map.getImage() == null)
			{
				try
				{
					map.load();
				}
				catch (IOException e)
				{
					System.out.println("ImageMap: " + e.getMessage());
					return;
				}
			}
			LocalRect lr = scl.wr2lr(map.getExtent());
			g.drawImage(map.getImage(), lr.x, lr.y, Math.max(1, lr.width), Math.max(1, lr.height), null);
		}
	}
}
