/*
 * Stand-in for the absent hec.map.streamAlignment library: a stream alignment: the streams
 * (StreamElement, each a centre line from its downstream end up), the nodes on them and the
 * junctions where they meet, with the searches, edits and connections that maps and models use.
 * Stream coordinates run from 0 at a stream's downstream end to 1 at its upstream end.
 */
package hec.map.streamAlignment;

import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.crs.CoordinateReferenceSystem;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.beans.PropertyChangeListener;
import java.util.Vector;

public interface StreamAlignmentIfc extends MapObjectInterface
{
	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	void setModified(boolean modified);

	CoordinateReferenceSystem getCoordinateReferenceSystem();

	void setCoordinateReferenceSystem(CoordinateReferenceSystem crs);

	StreamAlignmentProps getDrawProp();

	/** The streams, in the order they were added. */
	Vector getElementVector();

	/** All nodes of all streams. */
	Vector getNodeVector();

	Vector getJunctionVector();

	StreamElement getReach(int i);

	StreamJunction getJunction(int i);

	StreamNode getNode(int i);

	int getNextLineIndex();

	String getNextDefaultElementName();

	/** A new, empty stream added to the alignment. */
	StreamElement newStreamElement();

	/** A new node for the stream (not yet added to it). */
	StreamNode newStreamNode(StreamElement reach);

	void deleteStreamNode(StreamNode node);

	/** A new, empty junction added to the alignment. */
	StreamJunction newStreamJunction();

	/** A new stream along the line (downstream end first), joined to the streams within tol. */
	StreamElement createReach(StreamPolyLine line, double tol);

	void connectAlignment(double tol);

	void connectReach(StreamElement reach, double tol);

	boolean connectNode(StreamElement reach, StreamNode node, double tol);

	void updateJunctionLocations();

	StreamElement findNearestReach(WorldPt pt, WorldPt closePt);

	StreamElement findNearestReach(WorldPt pt, WorldPt closePt, double[] bestDistance);

	StreamElement findReach(WorldPt pt, double tol);

	StreamElement findReach(WorldPt pt, double tol, StreamElement exclude);

	StreamElement findReach(String name);

	StreamElement findReach(int index);

	boolean deleteReach(String name);

	boolean deleteAll();

	StreamNode findStreamNode(StreamElement reach, WorldPt pt, double tol);

	StreamNode findNearestStreamNode(StreamElement reach, WorldPt pt);

	StreamNode findDownstreamNode(StreamElement reach, double eps);

	StreamNode findUpstreamNode(StreamElement reach, double eps);

	StreamJunction findStreamJunction(StreamElement reach, WorldPt pt, double tol);

	/** Takes the stream's upstream (true) or downstream (false) end out of its junction. */
	boolean removeReachFromJunction(String name, boolean upstreamEnd);

	/**
	 * The stretches of stream bounded by the nodes (a reservoir's dam and upstream limits): fills
	 * dirs with 1 for each node that bounds from downstream (a dam), 0 for the others, and segs
	 * with the StreamSegments between them. Returns null, or an error message.
	 */
	String getStreamSegmentsByNodes(Vector nodes, Vector dirs, Vector segs);
}
