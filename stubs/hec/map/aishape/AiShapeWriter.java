/*
 * Stand-in for the absent hec.map.aishape library: writes an ESRI shapefile: the main file
 * (.shp, shape records), its index (.shx, offset and length of each record), the dBase III
 * attribute table (.dbf, one row per shape, fields as given to init) and, when a coordinate
 * reference system is set, the .prj file with its WKT. Records are numbered 1, 2, ... in the
 * order they are appended. Character fields are written in ISO-8859-1 and cut to their width,
 * which is at most 254 characters.
 */
package hec.map.aishape;

import hec.io.Identifier;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AiShapeWriter
{
	private MapWorkspace _workspace;
	private Identifier _id;
	private int _shapeType = AiShapeObject.POINT;
	private CoordinateReferenceSystem _crs;
	private List<AiShapeFieldDescriptor> _fields = new ArrayList<AiShapeFieldDescriptor>();
	private int[] _widths;
	private RandomAccessFile _shp;
	private RandomAccessFile _shx;
	private RandomAccessFile _dbf;
	private File _shpFile;
	private int _count;
	private long _shpBytes;
	private WorldRect _extent;
	private double _zmin;
	private double _zmax;
	private int _recordLength;

	public AiShapeWriter()
	{
	}

	/** The workspace against whose folder a relative shapefile path is taken. */
	public void setFileOpener(MapWorkspace workspace)
	{
		_workspace = workspace;
	}

	/** The shapefile to write (its .shp path; the other files go beside it). */
	public void setIdentifier(Identifier id)
	{
		_id = id;
	}

	public void setShapeType(int shapeType)
	{
		_shapeType = shapeType;
	}

	public int getShapeType()
	{
		return _shapeType;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
	}

	/** The .shp file for a path: the path with its extension replaced by .shp. */
	static File shpFile(String path, MapWorkspace workspace)
	{
		File f = new File(path);
		if (!f.isAbsolute() && workspace != null && workspace.getWorkspacePath() != null)
		{
			f = new File(workspace.getWorkspacePath(), path);
		}
		return sibling(f, "shp");
	}

	/** The file beside f with the same base name and the extension ext. */
	static File sibling(File f, String ext)
	{
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		return new File(f.getAbsoluteFile().getParentFile(), base + "." + ext);
	}

	/**
	 * Creates the files (replacing any that exist) for shapes with the given attribute fields.
	 * @throws IOException when no file is set or a file can't be written
	 */
	public void init(List<AiShapeFieldDescriptor> fieldDescriptors) throws IOException
	{
		if (_id == null || _id.getPath() == null)
		{
			throw new IOException("No shapefile name set");
		}
		closeQuietly();
		_fields = new ArrayList<AiShapeFieldDescriptor>();
		if (fieldDescriptors != null)
		{
			for (int i = 0; i < fieldDescriptors.size(); i++)
			{
				_fields.add(fieldDescriptors.get(i));
			}
		}
		_shpFile = shpFile(_id.getPath(), _workspace);
		File dir = _shpFile.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs())
		{
			throw new IOException("Can't create folder " + dir);
		}
		_shp = open(_shpFile);
		_shx = open(sibling(_shpFile, "shx"));
		_dbf = open(sibling(_shpFile, "dbf"));
		_count = 0;
		_shpBytes = 100;
		_extent = new WorldRect();
		_zmin = Double.MAX_VALUE;
		_zmax = -Double.MAX_VALUE;
		_shp.write(new byte[100]);
		_shx.write(new byte[100]);
		_widths = new int[_fields.size()];
		_recordLength = 1;
		for (int i = 0; i < _fields.size(); i++)
		{
			_widths[i] = width(_fields.get(i));
			_recordLength += _widths[i];
		}
		_dbf.write(new byte[32 + 32 * _fields.size() + 1]);
	}

	private static RandomAccessFile open(File f) throws IOException
	{
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		raf.setLength(0);
		return raf;
	}

	private static int width(AiShapeFieldDescriptor d)
	{
		switch (d.getType())
		{
			case 'L':
				return 1;
			case 'D':
				return 8;
			default:
				return Math.max(1, Math.min(254, d.getLength()));
		}
	}

	/**
	 * Writes the shape as the next record, with the attribute as its row of the table (the
	 * shape's own attribute when attr is null; empty fields when both are null).
	 */
	public void appendShape(AiShapeObject shape, Attribute attr) throws IOException
	{
		if (_shp == null)
		{
			throw new IOException("The shapefile is not open; call init first");
		}
		_count++;
		int contentLength = shape == null ? 4 : shape.contentLength(_shapeType);
		ByteBuffer bb = ByteBuffer.allocate(8 + contentLength);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putInt(_count);
		bb.putInt(contentLength / 2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		if (shape == null)
		{
			bb.putInt(AiShapeObject.NULL_SHAPE);
		}
		else
		{
			shape.writeContent(bb, _shapeType);
			_extent.grow(shape.getExtent());
			double[] z = shape.zRange();
			if (z != null)
			{
				_zmin = Math.min(_zmin, z[0]);
				_zmax = Math.max(_zmax, z[1]);
			}
		}
		_shp.write(bb.array());
		ByteBuffer ix = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
		ix.putInt((int) (_shpBytes / 2));
		ix.putInt(contentLength / 2);
		_shx.write(ix.array());
		_shpBytes += 8 + contentLength;
		Attribute a = attr != null ? attr : (shape != null ? shape.getAttribute() : null);
		_dbf.write(row(a));
	}

	private byte[] row(Attribute attr)
	{
		byte[] row = new byte[_recordLength];
		java.util.Arrays.fill(row, (byte) ' ');
		int pos = 1;
		Field[] values = attr != null ? attr.getFields() : new Field[0];
		for (int i = 0; i < _fields.size(); i++)
		{
			AiShapeFieldDescriptor d = _fields.get(i);
			Field f = i < values.length ? values[i] : null;
			String text = format(d, _widths[i], f);
			byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(b, 0, row, pos, Math.min(b.length, _widths[i]));
			pos += _widths[i];
		}
		return row;
	}

	private static String format(AiShapeFieldDescriptor d, int width, Field f)
	{
		Object v = f == null ? null : f.getValue();
		if (v == null)
		{
			return "";
		}
		switch (d.getType())
		{
			case 'N':
			case 'F':
			{
				double x = f.doubleValue();
				if (Double.isNaN(x))
				{
					return "";
				}
				String s = String.format(Locale.US, "%." + Math.max(0, d.getDecimals()) + "f", x);
				if (s.length() > width)
				{
					s = String.format(Locale.US, "%" + width + "." + Math.max(0, width - 7) + "e", x);
				}
				return pad(s, width);
			}
			case 'L':
			{
				String s = v.toString().trim().toUpperCase();
				return s.startsWith("T") || s.startsWith("Y") ? "T" : (s.length() == 0 ? "?" : "F");
			}
			default:
			{
				String s = f.toString();
				return s.length() > width ? s.substring(0, width) : s;
			}
		}
	}

	private static String pad(String s, int width)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < width; i++)
		{
			sb.append(' ');
		}
		return sb.append(s).toString();
	}

	/** Completes the headers, writes the .prj file (or removes an old one) and closes the files. */
	public void closeFiles() throws IOException
	{
		if (_shp == null)
		{
			return;
		}
		try
		{
			writeMainHeader(_shp, _shpBytes);
			writeMainHeader(_shx, 100 + 8L * _count);
			writeDbfHeader();
			_dbf.seek(_dbf.length());
			_dbf.write(0x1A);
		}
		finally
		{
			closeQuietly();
		}
		File prj = sibling(_shpFile, "prj");
		if (_crs != null)
		{
			Files.write(prj.toPath(), _crs.toWKT().getBytes(StandardCharsets.ISO_8859_1));
		}
		else if (prj.exists())
		{
			prj.delete();
		}
	}

	private void writeMainHeader(RandomAccessFile raf, long bytes) throws IOException
	{
		ByteBuffer bb = ByteBuffer.allocate(100);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putInt(9994);
		bb.position(24);
		bb.putInt((int) (bytes / 2));
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(1000);
		bb.putInt(_shapeType);
		AiShapeObject.putBox(bb, _extent);
		boolean z = _zmin <= _zmax;
		bb.putDouble(z ? _zmin : 0.0);
		bb.putDouble(z ? _zmax : 0.0);
		bb.putDouble(0.0);
		bb.putDouble(0.0);
		raf.seek(0);
		raf.write(bb.array());
	}

	private void writeDbfHeader() throws IOException
	{
		int headerLength = 32 + 32 * _fields.size() + 1;
		ByteBuffer bb = ByteBuffer.allocate(headerLength).order(ByteOrder.LITTLE_ENDIAN);
		Calendar now = Calendar.getInstance();
		bb.put((byte) 0x03);
		bb.put((byte) (now.get(Calendar.YEAR) - 1900));
		bb.put((byte) (now.get(Calendar.MONTH) + 1));
		bb.put((byte) now.get(Calendar.DAY_OF_MONTH));
		bb.putInt(_count);
		bb.putShort((short) headerLength);
		bb.putShort((short) _recordLength);
		bb.position(32);
		for (int i = 0; i < _fields.size(); i++)
		{
			AiShapeFieldDescriptor d = _fields.get(i);
			byte[] name = new byte[11];
			byte[] nb = d.getName().getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(nb, 0, name, 0, Math.min(10, nb.length));
			bb.put(name);
			bb.put((byte) d.getType());
			bb.putInt(0);
			bb.put((byte) _widths[i]);
			bb.put((byte) (d.isNumeric() ? Math.max(0, d.getDecimals()) : 0));
			bb.put(new byte[14]);
		}
		bb.put((byte) 0x0D);
		_dbf.seek(0);
		_dbf.write(bb.array());
	}

	private void closeQuietly()
	{
		RandomAccessFile[] files = {_shp, _shx, _dbf};
		for (int i = 0; i < files.length; i++)
		{
			if (files[i] != null)
			{
				try
				{
					files[i].close();
				}
				catch (IOException e)
				{
					System.out.println("AiShapeWriter: error closing a file: " + e);
				}
			}
		}
		_shp = null;
		_shx = null;
		_dbf = null;
	}
}
