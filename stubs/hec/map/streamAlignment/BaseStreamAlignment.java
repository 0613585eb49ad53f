/*
 * Stand-in for the absent hec.map.streamAlignment library: a stream alignment held in memory
 * and kept in a text file (.align): its name, description and coordinate system, each stream's
 * name, description, stations, centre line and nodes, and the junctions with the nodes they
 * join. It does the searches, edits and connections that StreamAlignmentIfc names.
 */
package hec.map.streamAlignment;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.model.StreamSegment;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BaseStreamAlignment implements StreamAlignmentIfc
{
	private static final double END_EPS = 1.0e-6;

	private String _name;
	private String _description;
	private boolean _modified;
	private CoordinateReferenceSystem _crs;
	private final Vector<StreamElement> _elements = new Vector<StreamElement>();
	private final Vector<StreamJunction> _junctions = new Vector<StreamJunction>();
	private final StreamAlignmentProps _drawProp = new StreamAlignmentProps();
	private final PropertyChangeSupport _pcs = new PropertyChangeSupport(this);
	private final MapIdentifier _mapId = new MapIdentifier();
	private int _nodeCounter;

	public BaseStreamAlignment()
	{
	}

	// ------------------------------------------------------------------ identity

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_pcs.removePropertyChangeListener(listener);
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		String old = _name;
		_name = name;
		_mapId.setName(name);
		_pcs.firePropertyChange("name", old, name);
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		String old = _description;
		_description = description;
		_pcs.firePropertyChange("description", old, description);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		boolean old = _modified;
		_modified = modified;
		_pcs.firePropertyChange("modified", old, modified);
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return _crs;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
	}

	public MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}

	public StreamAlignmentProps getDrawProp()
	{
		return _drawProp;
	}

	public WorldRect getExtent()
	{
		WorldRect rc = new WorldRect();
		for (int i = 0; i < _elements.size(); i++)
		{
			WorldLine line = _elements.get(i).getLine();
			for (int j = 0; j < line.pts.size(); j++)
			{
				rc.grow(line.pts.get(j));
			}
		}
		return rc;
	}

	/** Drops the streams and junctions from memory. */
	public void unload()
	{
		_elements.clear();
		_junctions.clear();
	}

	@Override
	public String toString()
	{
		return _name != null ? _name : "Stream Alignment";
	}

	// ------------------------------------------------------------------ lists

	public Vector getElementVector()
	{
		return _elements;
	}

	public Vector getNodeVector()
	{
		Vector<StreamNode> nodes = new Vector<StreamNode>();
		for (int i = 0; i < _elements.size(); i++)
		{
			nodes.addAll(_elements.get(i).getNodes());
		}
		return nodes;
	}

	public Vector getJunctionVector()
	{
		return _junctions;
	}

	public StreamElement getReach(int i)
	{
		return i >= 0 && i < _elements.size() ? _elements.get(i) : null;
	}

	public StreamJunction getJunction(int i)
	{
		return i >= 0 && i < _junctions.size() ? _junctions.get(i) : null;
	}

	public StreamNode getNode(int i)
	{
		Vector nodes = getNodeVector();
		return i >= 0 && i < nodes.size() ? (StreamNode) nodes.get(i) : null;
	}

	public int getNextLineIndex()
	{
		int next = 0;
		for (int i = 0; i < _elements.size(); i++)
		{
			next = Math.max(next, _elements.get(i).getIndex() + 1);
		}
		return next;
	}

	public String getNextDefaultElementName()
	{
		int n = _elements.size() + 1;
		while (findReach("Stream " + n) != null)
		{
			n++;
		}
		return "Stream " + n;
	}

	// ------------------------------------------------------------------ creating and deleting

	public StreamElement newStreamElement()
	{
		StreamElement elem = new StreamElement(this, getNextLineIndex());
		elem.setName(getNextDefaultElementName());
		_elements.add(elem);
		return elem;
	}

	public StreamNode newStreamNode(StreamElement reach)
	{
		StreamNode node = new StreamNode();
		node.setName("Node " + (++_nodeCounter));
		if (reach != null)
		{
			node.setStreamIndex(reach.getIndex());
		}
		return node;
	}

	/** Removes an inner node from its stream (the end nodes of a stream stay). */
	public void deleteStreamNode(StreamNode node)
	{
		if (node == null || node.getStream() == null)
		{
			return;
		}
		StreamElement stream = node.getStream();
		if (node == stream.getUpstreamNode() || node == stream.getDownstreamNode())
		{
			return;
		}
		StreamJunction junc = node.getJunction();
		stream.removeNode(node);
		dropEmptyJunction(junc);
	}

	public StreamJunction newStreamJunction()
	{
		StreamJunction junc = new StreamJunction();
		int n = _junctions.size() + 1;
		junc.setName("Junction " + n);
		_junctions.add(junc);
		return junc;
	}

	private void dropEmptyJunction(StreamJunction junc)
	{
		if (junc != null && junc.getNodes().size() < 2)
		{
			Vector<StreamNode> rest = new Vector<StreamNode>(junc.getNodes());
			for (int i = 0; i < rest.size(); i++)
			{
				junc.removeNode(rest.get(i));
			}
			_junctions.remove(junc);
		}
	}

	/** A node at the coordinate of the stream, added to it. */
	private StreamNode addNodeAt(StreamElement reach, double coord)
	{
		StreamNode node = newStreamNode(reach);
		node.setStreamCoord(coord);
		reach.addNode(node);
		return node;
	}

	public StreamElement createReach(StreamPolyLine line, double tol)
	{
		if (line == null || line.pts.size() < 2)
		{
			return null;
		}
		StreamElement reach = newStreamElement();
		reach.setLine(line);
		addNodeAt(reach, 0.0);
		addNodeAt(reach, 1.0);
		connectReach(reach, tol);
		setModified(true);
		return reach;
	}

	public boolean deleteReach(String name)
	{
		StreamElement reach = findReach(name);
		if (reach == null)
		{
			return false;
		}
		Vector<StreamNode> nodes = new Vector<StreamNode>(reach.getNodes());
		for (int i = 0; i < nodes.size(); i++)
		{
			StreamJunction junc = nodes.get(i).getJunction();
			if (junc != null)
			{
				junc.removeNode(nodes.get(i));
				dropEmptyJunction(junc);
			}
		}
		_elements.remove(reach);
		setModified(true);
		return true;
	}

	public boolean deleteAll()
	{
		_elements.clear();
		_junctions.clear();
		setModified(true);
		return true;
	}

	// ------------------------------------------------------------------ connecting

	public void connectAlignment(double tol)
	{
		for (int i = 0; i < _elements.size(); i++)
		{
			connectReach(_elements.get(i), tol);
		}
	}

	public void connectReach(StreamElement reach, double tol)
	{
		if (reach == null)
		{
			return;
		}
		StreamNode ds = reach.getDownstreamNode();
		StreamNode us = reach.getUpstreamNode();
		if (ds != null)
		{
			connectNode(reach, ds, tol);
		}
		if (us != null)
		{
			connectNode(reach, us, tol);
		}
	}

	/**
	 * Joins the node to the other streams within tol of it: to an end node of another stream, or
	 * to a new node on another stream's line. Returns true when it was joined to something.
	 */
	public boolean connectNode(StreamElement reach, StreamNode node, double tol)
	{
		if (reach == null || node == null)
		{
			return false;
		}
		WorldPt loc = node.getLocation();
		boolean joined = false;
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement other = _elements.get(i);
			if (other == reach)
			{
				continue;
			}
			StreamNode target = null;
			StreamNode[] ends = {other.getDownstreamNode(), other.getUpstreamNode()};
			for (int k = 0; k < ends.length; k++)
			{
				if (ends[k] != null && ends[k].getLocation().distToPoint(loc) <= tol)
				{
					target = ends[k];
				}
			}
			if (target == null && other.distanceTo(loc) <= tol)
			{
				double coord = other.getCoordByLocation(loc);
				target = findStreamNode(other, other.getLine().getLocationByCoord(coord), tol * 1.0e-3);
				if (target == null)
				{
					target = addNodeAt(other, coord);
				}
			}
			if (target == null)
			{
				continue;
			}
			if (node.getJunction() != null && node.getJunction() == target.getJunction())
			{
				joined = true;
				continue;
			}
			StreamJunction junc = target.getJunction() != null ? target.getJunction() : node.getJunction();
			if (junc == null)
			{
				junc = newStreamJunction();
			}
			if (node.getJunction() != null && node.getJunction() != junc)
			{
				StreamJunction old = node.getJunction();
				Vector<StreamNode> moved = new Vector<StreamNode>(old.getNodes());
				for (int m = 0; m < moved.size(); m++)
				{
					old.removeNode(moved.get(m));
					junc.addNode(moved.get(m));
				}
				_junctions.remove(old);
			}
			junc.addNode(node);
			junc.addNode(target);
			joined = true;
		}
		if (joined)
		{
			setModified(true);
		}
		return joined;
	}

	/**
	 * Moves the end of each stream that ends at a junction onto the junction's place: the node
	 * on a stream that passes through the junction, or else the first node of the junction.
	 */
	public void updateJunctionLocations()
	{
		for (int j = 0; j < _junctions.size(); j++)
		{
			Vector<StreamNode> nodes = _junctions.get(j).getNodes();
			if (nodes.isEmpty())
			{
				continue;
			}
			StreamNode ref = nodes.get(0);
			for (int i = 0; i < nodes.size(); i++)
			{
				double c = nodes.get(i).getStreamCoord();
				if (c > END_EPS && c < 1.0 - END_EPS)
				{
					ref = nodes.get(i);
					break;
				}
			}
			WorldPt loc = new WorldPt(ref.getLocation());
			for (int i = 0; i < nodes.size(); i++)
			{
				StreamNode n = nodes.get(i);
				StreamElement s = n.getStream();
				if (n == ref || s == null)
				{
					continue;
				}
				WorldLine line = s.getLine();
				if (n.getStreamCoord() <= END_EPS)
				{
					line.pts.set(0, new WorldPt(loc));
				}
				else if (n.getStreamCoord() >= 1.0 - END_EPS)
				{
					line.pts.set(line.pts.size() - 1, new WorldPt(loc));
				}
			}
		}
	}

	public boolean removeReachFromJunction(String name, boolean upstreamEnd)
	{
		StreamElement reach = findReach(name);
		if (reach == null)
		{
			return false;
		}
		StreamNode node = upstreamEnd ? reach.getUpstreamNode() : reach.getDownstreamNode();
		if (node == null || node.getJunction() == null)
		{
			return false;
		}
		StreamJunction junc = node.getJunction();
		junc.removeNode(node);
		dropEmptyJunction(junc);
		setModified(true);
		return true;
	}

	// ------------------------------------------------------------------ searching

	public StreamElement findNearestReach(WorldPt pt, WorldPt closePt)
	{
		return findNearestReach(pt, closePt, null);
	}

	public StreamElement findNearestReach(WorldPt pt, WorldPt closePt, double[] bestDistance)
	{
		StreamElement best = null;
		double bestDist = Double.MAX_VALUE;
		WorldPt bestPt = null;
		for (int i = 0; pt != null && i < _elements.size(); i++)
		{
			StreamElement s = _elements.get(i);
			if (s.getLine().pts.size() < 2)
			{
				continue;
			}
			WorldPt near = s.getLine().getLocationByCoord(s.getCoordByLocation(pt));
			double d = near.distToPoint(pt);
			if (d < bestDist)
			{
				bestDist = d;
				best = s;
				bestPt = near;
			}
		}
		if (best != null && closePt != null)
		{
			closePt.init(bestPt);
		}
		if (bestDistance != null && bestDistance.length > 0)
		{
			bestDistance[0] = bestDist;
		}
		return best;
	}

	public StreamElement findReach(WorldPt pt, double tol)
	{
		return findReach(pt, tol, null);
	}

	/** The stream nearest the point within tol, leaving out the stream exclude. */
	public StreamElement findReach(WorldPt pt, double tol, StreamElement exclude)
	{
		StreamElement best = null;
		double bestDist = tol;
		for (int i = 0; pt != null && i < _elements.size(); i++)
		{
			StreamElement s = _elements.get(i);
			if (s == exclude)
			{
				continue;
			}
			double d = s.distanceTo(pt);
			if (d <= bestDist)
			{
				bestDist = d;
				best = s;
			}
		}
		return best;
	}

	public StreamElement findReach(String name)
	{
		for (int i = 0; name != null && i < _elements.size(); i++)
		{
			if (name.equals(_elements.get(i).getName()))
			{
				return _elements.get(i);
			}
		}
		return null;
	}

	public StreamElement findReach(int index)
	{
		for (int i = 0; i < _elements.size(); i++)
		{
			if (_elements.get(i).getIndex() == index)
			{
				return _elements.get(i);
			}
		}
		return null;
	}

	public StreamNode findStreamNode(StreamElement reach, WorldPt pt, double tol)
	{
		if (reach == null || pt == null)
		{
			return null;
		}
		StreamNode best = null;
		double bestDist = tol;
		Vector<StreamNode> nodes = reach.getNodes();
		for (int i = 0; i < nodes.size(); i++)
		{
			double d = nodes.get(i).getLocation().distToPoint(pt);
			if (d <= bestDist)
			{
				bestDist = d;
				best = nodes.get(i);
			}
		}
		return best;
	}

	/**
	 * The node of the stream at the point of its line nearest to pt: an existing node there, or
	 * else a new node at that place (not added to the stream).
	 */
	public StreamNode findNearestStreamNode(StreamElement reach, WorldPt pt)
	{
		if (reach == null || pt == null)
		{
			return null;
		}
		double coord = reach.getCoordByLocation(pt);
		Vector<StreamNode> nodes = reach.getNodes();
		for (int i = 0; i < nodes.size(); i++)
		{
			if (Math.abs(nodes.get(i).getStreamCoord() - coord) <= END_EPS)
			{
				return nodes.get(i);
			}
		}
		StreamNode node = newStreamNode(reach);
		node.setStreamCoord(coord);
		node.setStreamStation(reach.getStationByCoord(coord));
		node.setLocation(reach.getLine().getLocationByCoord(coord));
		return node;
	}

	public StreamNode findDownstreamNode(StreamElement reach, double eps)
	{
		if (reach == null || reach.getNodes().isEmpty())
		{
			return null;
		}
		StreamNode n = reach.getNodes().firstElement();
		return n.getStreamCoord() <= eps ? n : null;
	}

	public StreamNode findUpstreamNode(StreamElement reach, double eps)
	{
		if (reach == null || reach.getNodes().isEmpty())
		{
			return null;
		}
		StreamNode n = reach.getNodes().lastElement();
		return n.getStreamCoord() >= 1.0 - eps ? n : null;
	}

	public StreamJunction findStreamJunction(StreamElement reach, WorldPt pt, double tol)
	{
		if (reach == null || pt == null)
		{
			return null;
		}
		Vector<StreamNode> nodes = reach.getNodes();
		for (int i = 0; i < nodes.size(); i++)
		{
			StreamNode n = nodes.get(i);
			if (n.getJunction() != null && n.getLocation().distToPoint(pt) <= tol)
			{
				return n.getJunction();
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ segments

	/** Stream index and coordinate of a node of any kind that has getStreamIndex/getStreamCoord. */
	private static double[] place(Object node)
	{
		if (node instanceof StreamNode)
		{
			StreamNode n = (StreamNode) node;
			return new double[] {n.getStreamIndex(), n.getStreamCoord()};
		}
		try
		{
			Method mi = node.getClass().getMethod("getStreamIndex");
			Method mc = node.getClass().getMethod("getStreamCoord");
			return new double[] {((Number) mi.invoke(node)).doubleValue(), ((Number) mc.invoke(node)).doubleValue()};
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Walks upstream from (stream, coord) until a boundary place or the top of the stream
	 * network, adding the stretches walked to segs; marks the boundaries reached in hit.
	 */
	private void walkUpstream(StreamElement s, double coord, List<double[]> places, boolean[] hit,
			Vector<StreamSegment> segs, int depth)
	{
		if (s == null || depth > _elements.size() + 1)
		{
			return;
		}
		double limit = 1.0;
		int limitIdx = -1;
		for (int i = 0; i < places.size(); i++)
		{
			double[] p = places.get(i);
			if (p != null && (int) p[0] == s.getIndex() && p[1] > coord + END_EPS && p[1] < limit)
			{
				limit = p[1];
				limitIdx = i;
			}
		}
		if (limitIdx >= 0)
		{
			hit[limitIdx] = true;
		}
		segs.add(new StreamSegment(s.getIndex(), coord, limit, s.getStationByCoord(coord), s.getStationByCoord(limit)));
		// tributaries joining inside the stretch (and at its top, when it is the stream's end)
		Vector<StreamNode> nodes = s.getNodes();
		for (int i = 0; i < nodes.size(); i++)
		{
			StreamNode n = nodes.get(i);
			double c = n.getStreamCoord();
			boolean inside = c > coord + END_EPS && (c < limit - END_EPS || (limitIdx < 0 && c >= limit - END_EPS));
			if (!inside || n.getJunction() == null)
			{
				continue;
			}
			Vector<StreamNode> jn = n.getJunction().getNodes();
			for (int k = 0; k < jn.size(); k++)
			{
				StreamNode t = jn.get(k);
				if (t != n && t.getStream() != null && t.getStream() != s && t.getStreamCoord() <= END_EPS)
				{
					walkUpstream(t.getStream(), 0.0, places, hit, segs, depth + 1);
				}
			}
		}
	}

	public String getStreamSegmentsByNodes(Vector nodes, Vector dirs, Vector segs)
	{
		if (nodes == null || nodes.isEmpty())
		{
			return "No nodes given";
		}
		List<double[]> places = new ArrayList<double[]>();
		for (int i = 0; i < nodes.size(); i++)
		{
			Object n = nodes.get(i);
			double[] p = n == null ? null : place(n);
			if (p != null && findReach((int) p[0]) == null)
			{
				return "Node " + n + " is not on a stream of " + getName();
			}
			places.add(p);
		}
		// a node is a downstream boundary when no other node's upstream walk reaches it
		boolean[] reached = new boolean[places.size()];
		for (int i = 0; i < places.size(); i++)
		{
			double[] p = places.get(i);
			if (p == null)
			{
				continue;
			}
			boolean[] hit = new boolean[places.size()];
			walkUpstream(findReach((int) p[0]), p[1], places, hit, new Vector<StreamSegment>(), 0);
			for (int k = 0; k < hit.length; k++)
			{
				if (k != i && hit[k])
				{
					reached[k] = true;
				}
			}
		}
		Vector<StreamSegment> result = new Vector<StreamSegment>();
		dirs.clear();
		for (int i = 0; i < places.size(); i++)
		{
			double[] p = places.get(i);
			boolean dam = p != null && !reached[i];
			dirs.add(Integer.valueOf(dam ? 1 : 0));
			if (dam)
			{
				walkUpstream(findReach((int) p[0]), p[1], places, new boolean[places.size()], result, 0);
			}
		}
		if (result.isEmpty())
		{
			return "No stream stretch is bounded by the nodes";
		}
		segs.clear();
		segs.addAll(result);
		return null;
	}

	// ------------------------------------------------------------------ file

	private static String esc(String s)
	{
		return s == null ? "" : s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "");
	}

	private static String unesc(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
			{
				char d = s.charAt(++i);
				sb.append(d == 'n' ? '\n' : d);
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Writes the alignment to the identifier's file. @return false when it can't be written */
	public boolean writeFile(Identifier id)
	{
		if (id == null)
		{
			return false;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("StreamAlignment=").append(esc(_name)).append('\n');
		sb.append("Description=").append(esc(_description)).append('\n');
		if (_crs != null)
		{
			sb.append("CRS=").append(_crs.toWKT()).append('\n');
		}
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement s = _elements.get(i);
			sb.append("Stream=").append(s.getIndex()).append('\n');
			sb.append("Name=").append(esc(s.getName())).append('\n');
			sb.append("Description=").append(esc(s.getDescription())).append('\n');
			sb.append("Stations=").append(s.getDownstreamStation()).append(',').append(s.getUpstreamStation()).append('\n');
			sb.append("Line=").append(s.getLine().toString()).append('\n');
			Vector<StreamNode> nodes = s.getNodes();
			for (int k = 0; k < nodes.size(); k++)
			{
				sb.append("Node=").append(nodes.get(k).getStreamCoord()).append('|').append(esc(nodes.get(k).getName())).append('\n');
			}
			sb.append("EndStream\n");
		}
		for (int j = 0; j < _junctions.size(); j++)
		{
			StreamJunction junc = _junctions.get(j);
			sb.append("Junction=").append(esc(junc.getName())).append('\n');
			Vector<StreamNode> nodes = junc.getNodes();
			for (int k = 0; k < nodes.size(); k++)
			{
				StreamNode n = nodes.get(k);
				if (n.getStream() != null)
				{
					sb.append("JNode=").append(n.getStream().getIndex()).append(',')
							.append(n.getStream().getNodes().indexOf(n)).append('\n');
				}
			}
			sb.append("EndJunction\n");
		}
		sb.append("EndStreamAlignment\n");
		try
		{
			HecFile f = id.getFile();
			if (f != null)
			{
				BufferedWriter w = f.getBufferedWriter();
				if (w == null)
				{
					return false;
				}
				try
				{
					w.write(sb.toString());
				}
				finally
				{
					w.close();
				}
			}
			else
			{
				File file = new File(id.getPath());
				if (file.getParentFile() != null)
				{
					file.getParentFile().mkdirs();
				}
				Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		catch (IOException e)
		{
			System.out.println("BaseStreamAlignment.writeFile: " + id.getPath() + ": " + e);
			return false;
		}
		setModified(false);
		return true;
	}

	/** Reads the alignment from the identifier's file, replacing what it held. */
	public boolean readFile(Identifier id)
	{
		if (id == null)
		{
			return false;
		}
		List<String> lines;
		try
		{
			HecFile f = id.getFile();
			if (f != null && new File(f.getPath()).exists())
			{
				lines = new ArrayList<String>();
				BufferedReader r = f.getBufferedReader();
				if (r == null)
				{
					return false;
				}
				try
				{
					String s;
					while ((s = r.readLine()) != null)
					{
						lines.add(s);
					}
				}
				finally
				{
					r.close();
				}
			}
			else if (id.getPath() != null && new File(id.getPath()).exists())
			{
				lines = Files.readAllLines(new File(id.getPath()).toPath(), StandardCharsets.UTF_8);
			}
			else
			{
				return false;
			}
		}
		catch (IOException e)
		{
			System.out.println("BaseStreamAlignment.readFile: " + id.getPath() + ": " + e);
			return false;
		}
		return parse(lines);
	}

	private boolean parse(List<String> lines)
	{
		if (lines.isEmpty() || !lines.get(0).startsWith("StreamAlignment="))
		{
			return false;
		}
		_elements.clear();
		_junctions.clear();
		_crs = null;
		StreamElement stream = null;
		StreamJunction junc = null;
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.get(i);
			int eq = line.indexOf('=');
			String key = eq < 0 ? line.trim() : line.substring(0, eq).trim();
			String val = eq < 0 ? "" : line.substring(eq + 1);
			if (key.equals("StreamAlignment"))
			{
				_name = unesc(val);
				_mapId.setName(_name);
			}
			else if (key.equals("Stream"))
			{
				stream = new StreamElement(this, Integer.parseInt(val.trim()));
				_elements.add(stream);
			}
			else if (key.equals("EndStream"))
			{
				stream = null;
			}
			else if (key.equals("Junction"))
			{
				junc = new StreamJunction();
				junc.setName(unesc(val));
				_junctions.add(junc);
			}
			else if (key.equals("EndJunction"))
			{
				junc = null;
			}
			else if (key.equals("Name") && stream != null)
			{
				stream.setName(unesc(val));
			}
			else if (key.equals("Description"))
			{
				if (stream != null)
				{
					stream.setDescription(unesc(val));
				}
				else
				{
					_description = unesc(val);
				}
			}
			else if (key.equals("CRS"))
			{
				try
				{
					_crs = CRS.getDefault().parseWkt(val);
				}
				catch (CRSException e)
				{
					System.out.println("BaseStreamAlignment: bad coordinate system: " + e.getMessage());
				}
			}
			else if (key.equals("Line") && stream != null)
			{
				WorldLine wl = new WorldLine();
				wl.parseString(val);
				double ds = stream.getDownstreamStation();
				double us = stream.getUpstreamStation();
				stream.setLine(wl);
				stream.setStations(ds, us);
			}
			else if (key.equals("Stations") && stream != null)
			{
				String[] p = val.split(",");
				stream.setStations(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
			}
			else if (key.equals("Node") && stream != null)
			{
				int bar = val.indexOf('|');
				StreamNode node = new StreamNode();
				node.setStreamCoord(Double.parseDouble((bar < 0 ? val : val.substring(0, bar)).trim()));
				node.setName(bar < 0 ? "Node " + (_nodeCounter + 1) : unesc(val.substring(bar + 1)));
				_nodeCounter++;
				stream.addNode(node);
			}
			else if (key.equals("JNode") && junc != null)
			{
				String[] p = val.split(",");
				StreamElement s = findReach(Integer.parseInt(p[0].trim()));
				int k = Integer.parseInt(p[1].trim());
				if (s != null && k >= 0 && k < s.getNodes().size())
				{
					junc.addNode(s.getNodes().get(k));
				}
			}
		}
		_modified = false;
		return true;
	}
}
