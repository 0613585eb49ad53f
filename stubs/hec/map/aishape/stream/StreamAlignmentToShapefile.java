/*
 * Stand-in for the absent hec.map.aishape.stream library: writes the streams of a stream
 * alignment to a polyline shapefile: one record per stream, its line in the direction of flow
 * (upstream end first), with the fields NAME, DESC, US_STAT and DS_STAT (upstream and
 * downstream stations), and the alignment's coordinate system as the .prj file.
 */
package hec.map.aishape.stream;

import hec.io.Identifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeWriter;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StreamAlignmentToShapefile
{
	public static final String NAME_FIELD = "NAME";
	public static final String DESC_FIELD = "DESC";
	public static final String US_STATION_FIELD = "US_STAT";
	public static final String DS_STATION_FIELD = "DS_STAT";

	private StreamAlignmentToShapefile()
	{
	}

	/**
	 * Writes the alignment's streams (those with a line of two or more points) to the shapefile.
	 * @return false when there is nothing to write or the files can't be written
	 */
	public static boolean exportToShapefile(StreamAlignmentIfc alignment, Identifier shapefileId)
	{
		if (alignment == null || shapefileId == null || shapefileId.getPath() == null)
		{
			return false;
		}
		AiShapeFieldDescriptor name = new AiShapeFieldDescriptor(NAME_FIELD, 'C', 64, 0);
		AiShapeFieldDescriptor desc = new AiShapeFieldDescriptor(DESC_FIELD, 'C', 254, 0);
		AiShapeFieldDescriptor us = new AiShapeFieldDescriptor(US_STATION_FIELD, 'N', 19, 4);
		AiShapeFieldDescriptor ds = new AiShapeFieldDescriptor(DS_STATION_FIELD, 'N', 19, 4);
		List<AiShapeFieldDescriptor> fields = new ArrayList<AiShapeFieldDescriptor>();
		fields.add(name);
		fields.add(desc);
		fields.add(us);
		fields.add(ds);
		AiShapeWriter writer = new AiShapeWriter();
		writer.setIdentifier(shapefileId);
		writer.setShapeType(3);
		writer.setCoordinateReferenceSystem(alignment.getCoordinateReferenceSystem());
		Vector elems = alignment.getElementVector();
		try
		{
			writer.init(fields);
			int n = 0;
			for (int i = 0; i < elems.size(); i++)
			{
				StreamElement s = (StreamElement) elems.get(i);
				WorldLine line = s.getLine();
				if (line.pts.size() < 2)
				{
					continue;
				}
				n++;
				WorldLine flow = new WorldLine();
				for (int k = line.pts.size() - 1; k >= 0; k--)
				{
					flow.pts.add(new WorldPt(line.pts.get(k)));
				}
				Vector<WorldLine> parts = new Vector<WorldLine>();
				parts.add(flow);
				AiShapeArc arc = new AiShapeArc(n, parts);
				Field[] values = {
					new Field(s.getName(), name, n),
					new Field(s.getDescription(), desc, n),
					new Field(Double.valueOf(s.getUpstreamStation()), us, n),
					new Field(Double.valueOf(s.getDownstreamStation()), ds, n)};
				Attribute attr = new Attribute(n, values);
				arc.setAttribute(attr);
				writer.appendShape(arc, attr);
			}
			writer.closeFiles();
			return n > 0;
		}
		catch (IOException e)
		{
			System.out.println("StreamAlignmentToShapefile: can't write " + shapefileId.getPath() + ": " + e);
			return false;
		}
	}
}
