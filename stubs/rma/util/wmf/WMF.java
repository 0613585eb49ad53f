/*
 * Stand-in for the absent rma.util.wmf.WMF: a Windows Metafile under construction. The drawing
 * made through a WMFGraphics2D is kept as a picture, and writePlaceableWMF writes it as a
 * placeable metafile (Aldus header, metafile header, window origin and extent, one StretchDIB
 * record holding the picture as a 24-bit bitmap, end-of-file record).
 */
package rma.util.wmf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WMF
{
	private static final int META_SETWINDOWORG = 0x020B;
	private static final int META_SETWINDOWEXT = 0x020C;
	private static final int META_STRETCHDIB = 0x0F43;
	private static final int META_EOF = 0x0000;
	private static final int SRCCOPY = 0x00CC0020;

	private BufferedImage _picture;

	public WMF()
	{
	}

	/** Called by WMFGraphics2D: the picture its drawing goes into. */
	void setPicture(BufferedImage picture)
	{
		_picture = picture;
	}

	/**
	 * Writes the metafile: the picture is placed in the rectangle (x, y, width, height) of
	 * logical units, at dpi logical units to the inch.
	 */
	public void writePlaceableWMF(OutputStream out, int x, int y, int width, int height, int dpi) throws IOException
	{
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		int maxRecord = 0;

		// window origin and extent
		maxRecord = Math.max(maxRecord, record(records, META_SETWINDOWORG, new int[] { y, x }, null));
		maxRecord = Math.max(maxRecord, record(records, META_SETWINDOWEXT, new int[] { height, width }, null));

		if (_picture != null && _picture.getWidth() > 0 && _picture.getHeight() > 0)
		{
			int pw = _picture.getWidth(), ph = _picture.getHeight();
			byte[] dib = toDib(_picture);
			ByteArrayOutputStream params = new ByteArrayOutputStream();
			writeInt(params, SRCCOPY);
			writeShort(params, 0); // DIB_RGB_COLORS
			writeShort(params, ph); // source height
			writeShort(params, pw); // source width
			writeShort(params, 0); // y source
			writeShort(params, 0); // x source
			writeShort(params, height); // destination height
			writeShort(params, width); // destination width
			writeShort(params, y);
			writeShort(params, x);
			params.write(dib);
			maxRecord = Math.max(maxRecord, record(records, META_STRETCHDIB, null, params.toByteArray()));
		}
		maxRecord = Math.max(maxRecord, record(records, META_EOF, new int[0], null));

		byte[] body = records.toByteArray();
		int totalWords = 9 + body.length / 2;

		// placeable (Aldus) header, 22 bytes
		int[] words = new int[10];
		words[0] = 0xCDD7;
		words[1] = 0x9AC6;
		words[2] = 0; // handle
		words[3] = x & 0xFFFF;
		words[4] = y & 0xFFFF;
		words[5] = (x + width) & 0xFFFF;
		words[6] = (y + height) & 0xFFFF;
		words[7] = dpi & 0xFFFF;
		words[8] = 0;
		words[9] = 0;
		int checksum = 0;
		for (int i = 0; i < words.length; i++)
		{
			checksum ^= words[i];
			writeShort(out, words[i]);
		}
		writeShort(out, checksum);

		// metafile header, 18 bytes
		writeShort(out, 1); // in memory
		writeShort(out, 9); // header size in words
		writeShort(out, 0x0300); // version
		writeInt(out, totalWords);
		writeShort(out, 0); // no objects
		writeInt(out, maxRecord);
		writeShort(out, 0);

		out.write(body);
		out.flush();
	}

	/** Writes one record; returns its size in words. */
	private static int record(ByteArrayOutputStream out, int function, int[] shorts, byte[] raw) throws IOException
	{
		int bytes = 6 + (shorts == null ? 0 : shorts.length * 2) + (raw == null ? 0 : raw.length);
		int words = (bytes + 1) / 2;
		writeInt(out, words);
		writeShort(out, function);
		if (shorts != null)
		{
			for (int i = 0; i < shorts.length; i++)
			{
				writeShort(out, shorts[i]);
			}
		}
		if (raw != null)
		{
			out.write(raw);
		}
		if ((bytes & 1) != 0)
		{
			out.write(0);
		}
		return words;
	}

	/** A bottom-up 24-bit device-independent bitmap: BITMAPINFOHEADER then the pixel rows. */
	private static byte[] toDib(BufferedImage img) throws IOException
	{
		int w = img.getWidth(), h = img.getHeight();
		int rowSize = ((w * 3) + 3) & ~3;
		ByteArrayOutputStream out = new ByteArrayOutputStream(40 + rowSize * h);
		writeInt(out, 40);
		writeInt(out, w);
		writeInt(out, h);
		writeShort(out, 1);
		writeShort(out, 24);
		writeInt(out, 0); // BI_RGB
		writeInt(out, rowSize * h);
		writeInt(out, 0);
		writeInt(out, 0);
		writeInt(out, 0);
		writeInt(out, 0);
		byte[] row = new byte[rowSize];
		for (int yy = h - 1; yy >= 0; yy--)
		{
			for (int xx = 0; xx < w; xx++)
			{
				int rgb = img.getRGB(xx, yy);
				row[xx * 3] = (byte) (rgb & 0xFF);
				row[xx * 3 + 1] = (byte) ((rgb >> 8) & 0xFF);
				row[xx * 3 + 2] = (byte) ((rgb >> 16) & 0xFF);
			}
			out.write(row);
		}
		return out.toByteArray();
	}

	private static void writeShort(OutputStream out, int v) throws IOException
	{
		out.write(v & 0xFF);
		out.write((v >> 8) & 0xFF);
	}

	private static void writeInt(OutputStream out, int v) throws IOException
	{
		out.write(v & 0xFF);
		out.write((v >> 8) & 0xFF);
		out.write((v >> 16) & 0xFF);
		out.write((v >> 24) & 0xFF);
	}
}
