/*
 * Stand-in for the absent rma.util.png.PngEncoder: encodes an image as PNG bytes (with the JDK's
 * own PNG writer).
 */
package rma.util.png;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PngEncoder
{
	private final Image _image;

	public PngEncoder(Image image)
	{
		_image = image;
	}

	/** The whole image as the bytes of a PNG file, or null if there is no image or it can't be encoded. */
	public byte[] pngEncode()
	{
		if (_image == null)
		{
			return null;
		}
		BufferedImage bi;
		if (_image instanceof BufferedImage)
		{
			bi = (BufferedImage) _image;
		}
		else
		{
			int w = _image.getWidth(null), h = _image.getHeight(null);
			if (w <= 0 || h <= 0)
			{
				return null;
			}
			bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = bi.createGraphics();
			g.drawImage(_image, 0, 0, null);
			g.dispose();
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!ImageIO.write(bi, "png", out))
			{
				return null;
			}
			return out.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
