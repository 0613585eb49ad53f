/*
 * Stand-in for the absent hec.map.aishape library: a shapefile map layer. load() reads the
 * ESRI shapefile named by the map identifier: the shapes of the .shp file (points, polylines
 * and polygons, with or without z/m values), the dBase attribute table (.dbf, one Attribute per
 * shape, in record order) and the coordinate system of the .prj file when there is one.
 * writeData() writes a new shapefile through AiShapeWriter and keeps what it wrote as the map's
 * data.
 */
package hec.map.aishape;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.importer.ShapeSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

public class AiShapeMap extends MapObject implements ShapeSource
{
	private Vector<AiShapeObject> _shapes;
	private Vector<AiShapeFieldDescriptor> _fieldDescriptors = new Vector<AiShapeFieldDescriptor>();
	private int _type = AiShapeObject.NULL_SHAPE;
	private WorldRect _extent = new WorldRect();
	private CoordinateReferenceSystem _crs;

	public AiShapeMap(MapIdentifier id)
	{
		super(id);
	}

	/** The shape type of the file (1 point, 3 polyline, 5 polygon, 11/13/15 with z...). */
	public int getType()
	{
		return _type;
	}

	public boolean isLoaded()
	{
		return _shapes != null;
	}

	/** The shapes (AiShapeObject) in record order; empty before load. */
	public List getShapes()
	{
		return _shapes != null ? _shapes : new Vector<AiShapeObject>();
	}

	/** The attribute fields (AiShapeFieldDescriptor) of the table. */
	public List getFieldDescriptors()
	{
		return _fieldDescriptors;
	}

	/** The index of the field of that name (ignoring case), -1 when there is none. */
	public int getFieldIndex(String name)
	{
		for (int i = 0; i < _fieldDescriptors.size(); i++)
		{
			if (_fieldDescriptors.get(i).getName().equalsIgnoreCase(name))
			{
				return i;
			}
		}
		return -1;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return _crs;
	}

	/** The system written to the .prj file by writeData. */
	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
	}

	@Override
	public WorldRect getExtent()
	{
		return new WorldRect(_extent);
	}

	@Override
	public void unload()
	{
		_shapes = null;
	}

	private File shapeFile()
	{
		File f = getMapFile();
		if (f == null)
		{
			return null;
		}
		return AiShapeWriter.sibling(f, "shp");
	}

	/** Reads the shapefile. @throws IOException when it is missing or not a shapefile */
	@Override
	public void load() throws IOException
	{
		File shp = shapeFile();
		if (shp == null)
		{
			throw new IOException("No shapefile named");
		}
		if (!shp.exists())
		{
			throw new IOException("Shapefile not found: " + shp);
		}
		ByteBuffer bb = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
		if (bb.remaining() < 100)
		{
			throw new IOException("Not a shapefile (too short): " + shp);
		}
		bb.order(ByteOrder.BIG_ENDIAN);
		if (bb.getInt(0) != 9994)
		{
			throw new IOException("Not a shapefile (bad file code): " + shp);
		}
		long fileBytes = Math.min(2L * (bb.getInt(24) & 0xffffffffL), bb.capacity());
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int type = bb.getInt(32);
		WorldRect extent = new WorldRect();
		Vector<AiShapeObject> shapes = new Vector<AiShapeObject>();
		Vector<AiShapeObject> byRecord = new Vector<AiShapeObject>();
		int pos = 100;
		while (pos + 8 <= fileBytes)
		{
			bb.order(ByteOrder.BIG_ENDIAN);
			int number = bb.getInt(pos);
			int length = 2 * bb.getInt(pos + 4);
			pos += 8;
			if (length < 4 || pos + length > fileBytes)
			{
				throw new IOException("Broken record " + number + " in " + shp);
			}
			ByteBuffer content = ByteBuffer.wrap(bb.array(), pos, length).slice();
			content.order(ByteOrder.LITTLE_ENDIAN);
			AiShapeObject shape = AiShapeObject.readContent(number, content);
			pos += length;
			byRecord.add(shape);
			if (shape != null)
			{
				extent.grow(shape.getExtent());
				shapes.add(shape);
			}
		}
		File dbf = AiShapeWriter.sibling(shp, "dbf");
		Vector<AiShapeFieldDescriptor> fields = new Vector<AiShapeFieldDescriptor>();
		List<Attribute> rows = new Vector<Attribute>();
		if (dbf.exists())
		{
			rows = readDbf(dbf, fields);
		}
		// rows are in record order, null shapes included; each shape takes the row of its record
		for (int r = 0; r < byRecord.size() && r < rows.size(); r++)
		{
			if (byRecord.get(r) != null)
			{
				byRecord.get(r).setAttribute(rows.get(r));
			}
		}
		File prj = AiShapeWriter.sibling(shp, "prj");
		CoordinateReferenceSystem crs = null;
		if (prj.exists())
		{
			String wkt = new String(Files.readAllBytes(prj.toPath()), StandardCharsets.ISO_8859_1).trim();
			try
			{
				crs = CRS.getDefault().parseWkt(wkt);
			}
			catch (CRSException e)
			{
				System.out.println("AiShapeMap: can't read the coordinate system of " + prj + ": " + e.getMessage());
			}
		}
		_type = type;
		_shapes = shapes;
		_fieldDescriptors = fields;
		_extent = extent;
		_crs = crs;
	}

	/** Reads the table's field definitions into fields and returns its rows. */
	static List<Attribute> readDbf(File dbf, List<AiShapeFieldDescriptor> fields) throws IOException
	{
		ByteBuffer bb = ByteBuffer.wrap(Files.readAllBytes(dbf.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		if (bb.capacity() < 32)
		{
			throw new IOException("Not a dBase file: " + dbf);
		}
		int numRecords = bb.getInt(4);
		int headerLength = bb.getShort(8) & 0xffff;
		int recordLength = bb.getShort(10) & 0xffff;
		int pos = 32;
		Vector<Integer> widths = new Vector<Integer>();
		while (pos + 32 <= headerLength && pos < bb.capacity() && bb.get(pos) != 0x0D)
		{
			int end = pos;
			while (end < pos + 11 && bb.get(end) != 0)
			{
				end++;
			}
			String name = new String(bb.array(), pos, end - pos, StandardCharsets.ISO_8859_1).trim();
			char type = (char) (bb.get(pos + 11) & 0xff);
			int width = bb.get(pos + 16) & 0xff;
			int decimals = bb.get(pos + 17) & 0xff;
			fields.add(new AiShapeFieldDescriptor(name, type, width, type == 'C' ? 0 : decimals));
			widths.add(Integer.valueOf(width));
			pos += 32;
		}
		Vector<Attribute> rows = new Vector<Attribute>();
		for (int r = 0; r < numRecords; r++)
		{
			int start = headerLength + r * recordLength;
			if (start + recordLength > bb.capacity())
			{
				break;
			}
			int p = start + 1;
			Field[] values = new Field[fields.size()];
			for (int i = 0; i < fields.size(); i++)
			{
				int w = widths.get(i).intValue();
				String text = new String(bb.array(), p, w, StandardCharsets.ISO_8859_1);
				values[i] = new Field(value(fields.get(i), text), fields.get(i), r + 1);
				p += w;
			}
			rows.add(new Attribute(r + 1, values));
		}
		return rows;
	}

	private static Object value(AiShapeFieldDescriptor d, String text)
	{
		String t = text.trim();
		switch (d.getType())
		{
			case 'N':
			case 'F':
				if (t.length() == 0 || t.startsWith("*"))
				{
					return null;
				}
				try
				{
					return Double.valueOf(t);
				}
				catch (NumberFormatException e)
				{
					return t;
				}
			case 'L':
				if (t.length() == 0 || t.equals("?"))
				{
					return null;
				}
				return Boolean.valueOf("TtYy".indexOf(t.charAt(0)) >= 0);
			default:
				return t;
		}
	}

	/**
	 * Writes the shapes, each with its attribute (the shape's own, or else the entry of
	 * attributes at the same position), to the map's shapefile as a file of the shape type, and
	 * keeps them as the map's data.
	 * @return false when the files can't be written
	 */
	public boolean writeData(int shapeType, List fieldDescriptors, List shapes, List attributes)
	{
		AiShapeWriter writer = new AiShapeWriter();
		Identifier id = new Identifier(shapeFile() != null ? shapeFile().getPath() : getMapIdentifier().getPath());
		writer.setIdentifier(id);
		writer.setShapeType(shapeType);
		writer.setCoordinateReferenceSystem(_crs);
		Vector<AiShapeFieldDescriptor> fields = new Vector<AiShapeFieldDescriptor>();
		for (int i = 0; fieldDescriptors != null && i < fieldDescriptors.size(); i++)
		{
			fields.add((AiShapeFieldDescriptor) fieldDescriptors.get(i));
		}
		Vector<AiShapeObject> written = new Vector<AiShapeObject>();
		WorldRect extent = new WorldRect();
		try
		{
			writer.init(fields);
			for (int i = 0; shapes != null && i < shapes.size(); i++)
			{
				AiShapeObject shape = (AiShapeObject) shapes.get(i);
				Attribute attr = shape != null ? shape.getAttribute() : null;
				if (attr == null && attributes != null && i < attributes.size())
				{
					attr = (Attribute) attributes.get(i);
				}
				writer.appendShape(shape, attr);
				if (shape != null)
				{
					shape.setAttribute(attr);
					written.add(shape);
					extent.grow(shape.getExtent());
				}
			}
			writer.closeFiles();
		}
		catch (IOException e)
		{
			System.out.println("AiShapeMap.writeData: error writing " + id.getPath() + ": " + e);
			return false;
		}
		_type = shapeType;
		_fieldDescriptors = fields;
		_shapes = written;
		_extent = extent;
		return true;
	}
}
