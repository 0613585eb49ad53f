package com.ixnebex.map;

import com.ixnebex.model.Element;
import com.ixnebex.model.JunctionElement;
import com.ixnebex.model.Node;
import com.ixnebex.model.ReachElement;
import com.ixnebex.model.ResNode;
import com.ixnebex.model.ReservoirElement;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.RotatedMapText;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.model.StreamSegment;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import rma.lang.RmaMath;
import rma.util.RMAConst;

/** A class which holds common static utility methods needed for drawing reservoirs,
 * reaches, and junctions.
 */
public class MapDrawingUtilities
{
	protected static Color XOR_COLOR = new Color(255, 255, 255);

	/** Generate and return a WorldLine corresponding to the ReachElement.
	 * @param stream The stream that this reach is a part of.
	 * @param reach  The reach to get the line for.
	 */
	public static WorldLine getReachLine(StreamElement stream, ReachElement reach)
	{
		if(reach == null)
			return null;
		ResNode us = reach.getUpstreamNode();
		ResNode ds = reach.getDownstreamNode();
		if(us == null || ds == null) {
			System.out.println("\nWarning, error in reach "+reach.getName()+" connectivity!\n");
			return null;
		}
		WorldLine line = null;
		if(stream != null) {
			// Equal stations at both ends give a degenerate segment, so no line is returned and
			// nothing is drawn.
			if(us.getStreamStation() == ds.getStreamStation()) {
				System.out.println("GStarsNetworkGlyph.getReachLine: Warning, reach"+reach.getName()+" has zero length!");
				return null;
			}
			double c0 = us.getStreamCoord();
			double c1 = ds.getStreamCoord();
			// Downstream coord comes first, matching the argument order used for other calls to
			// getLineSegment in this class.
			line = stream.getLineSegment(c1,c0);
		} else {
			line = new WorldLine();
			line.pts.addElement(us.getLocation());
			line.pts.addElement(ds.getLocation());
		}
		return line;		
	}
		
	/** Draw a reservoir and its storage area along the stream.
	 * @param g
	 * @param scl
	 * @param streamAlignment The stream alignment associated with this reservoir.
	 * @param dpdata  Reservoir drawing properties.
	*/
	public static void drawReservoir(Graphics g, MapScale scl,
			ReservoirElement reservoir, StreamAlignmentIfc streamAlignment,
		boolean isXOR, boolean selected, boolean editing,
		ReservoirDrawPropData dpdata) {
		WorldLine line = null;
		if(reservoir == null)
			return;
		if(streamAlignment == null) // simple.  We could draw just the lake area.
			return;

		// Draw the lake area...
		WorldRegion reg = reservoir.getRegion();
		int size = reg.pts.size(), i;
		// One extra slot for the downstream node location.
		int[] xarray = new int[size+1];
		int[] yarray = new int[size+1];
		// A null point ends the outline early, so i counts only the points that were filled in,
		// and the downstream node is appended right after them.
		for(i=0; i < size; i++) {
			WorldPt pt = reg.pts.elementAt(i);
			if(pt == null)
				break;
			LocalPt lpt = scl.wp2lp(pt);
			xarray[i] = lpt.x;
			yarray[i] = lpt.y;
		}
		ResNode dsn = reservoir.getDownstreamNode();
		if(dsn != null) {
			WorldPt pt = dsn.getLocation();
			LocalPt lpt = scl.wp2lp(pt);			
			xarray[i] = lpt.x;
			yarray[i] = lpt.y;
			i++;
		}			

		if(i > 0) {
			Graphics2D g2 = null;
			Composite oldac = null;
			AlphaComposite ac = null;
			// Translucency is only used for unselected reservoirs on a Graphics2D, so a selected
			// one is drawn opaque yellow.
			if(g instanceof Graphics2D && !selected) {
				g2 = (Graphics2D)g;
				oldac = g2.getComposite();
				ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.6);				
			}
			if(isXOR)
				g.setXORMode(XOR_COLOR);
			if(selected)
				g.setColor(Color.YELLOW);
			else {
				g.setColor(dpdata.fillColor);
			}
			if(g2 != null) {
				g2.setComposite(ac);
				if(dpdata.drawRPolygon)
					g2.fillPolygon(xarray, yarray, i);
				// The composite is restored before the outline so the outline, and anything drawn
				// later, is drawn opaque.
				if(oldac != null)
					g2.setComposite(oldac);

				g.setColor(dpdata.outlineColor);
				g.drawPolygon(xarray, yarray, i);				
			} else {
				if(dpdata.drawRPolygon)					
					g.fillPolygon(xarray, yarray, i);
				g.setColor(dpdata.outlineColor);
				g.drawPolygon(xarray, yarray, i);								
			}
		}
		
		if(editing) {		// draw handles
			int[] xpt = new int[4];
			int[] ypt = new int[4];
			// Handles loop over the region size even if a null point ended the outline early, so
			// trailing entries may be unset zeros.
			for(int z=0; z < size; z++) {
				xpt[0] = xarray[z]-3;
				ypt[0] = yarray[z];
				xpt[1] = xarray[z];
				ypt[1] = yarray[z]+3;
				xpt[2] = xarray[z]+3;
				ypt[2] = yarray[z];
				xpt[3] = xarray[z];
				ypt[3] = yarray[z]-3;
				g.fillPolygon(xpt, ypt, 4);
			}
		}
		
		// Draw storage area...
		Vector nvec = reservoir.getNodeVector();
		Vector ndirvec = reservoir.getNodeDirVector();
		size = nvec.size();
		double halfwidth = 4.666666666666667;
		Vector segvec = reservoir.getStreamSegmentVector();
		if(segvec != null) {
			size = segvec.size();
			for(i=0; i < size; i++) {
				StreamSegment ss = (StreamSegment)segvec.get(i);
				if(ss == null)
					continue;
				StreamElement strm = streamAlignment.findReach(ss.streamIndex);
				if(strm == null)
					continue;
				double c0,c1;
				// NEGATIVE_INFINITY marks a missing station; the stored coord is used in its
				// place.
				if(ss.downstreamStation != Double.NEGATIVE_INFINITY)
					c0 = strm.getCoordByStation(ss.downstreamStation);
				else
					c0 = ss.downstreamCoord;
				if(ss.upstreamStation != Double.NEGATIVE_INFINITY)
					c1 = strm.getCoordByStation(ss.upstreamStation);
				else
					c1 = ss.upstreamCoord;
				// A zero-length segment would produce no polygon, so it is skipped.
				if(c0 == c1)
					continue;
				StreamPolyLine lineSegment = strm.getLineSegment(c0, c1);

				// getLocalRegionArrays needs two slots per line point, one for each side of the
				// widened strip; the arrays grow only when too small and are reused otherwise.
				if(xarray.length < lineSegment.pts.size()*2) {
					xarray = new int[lineSegment.pts.size()*2];
					yarray = new int[lineSegment.pts.size()*2];
				}
				int li = lineSegment.getLocalRegionArrays(scl,xarray,yarray,halfwidth);
		if(li > 0) {
			g.setPaintMode();
			if(selected)
				g.setColor(Color.YELLOW);
			else {
				g.setColor(dpdata.fillColor);
			}
			g.fillPolygon(xarray, yarray, li);
				g.setColor(dpdata.outlineColor);
				g.drawPolygon(xarray, yarray, li);
			}
			}
		} else {		// draw stream segments, if no stream segment vec
		for(i=0; i < size; i++) {			
			StreamNode node = (StreamNode)nvec.get(i);
			if(node == null)
				continue;
			StreamElement stream = streamAlignment.findReach(node.getIndex());
			if(stream == null)
				continue;
			double station0 = node.getStation();
			double c0 = stream.getCoordByStation(station0);
			double station1 = Double.NEGATIVE_INFINITY;
			double c1 = Double.NEGATIVE_INFINITY;
			// Pair each node with the first other node on the same stream reach; together they
			// bound the storage stretch.
			for(int j=0; j < size; j++) {
				if(i == j)
					continue;
				StreamNode node1 = (StreamNode)nvec.get(j);
				if(node1 == null)
					continue;
				if(node1.getIndex() != node.getIndex())
					continue;
				station1 = node1.getStation();
				c1 = stream.getCoordByStation(station1);
				break;
			}
			// With no partner node, the stretch runs to one end of the reach: direction 1 means
			// coords 0 to c0, otherwise c0 to 1.
			if(c1 == Double.NEGATIVE_INFINITY) {
				Integer idir = (Integer)ndirvec.get(i);
				if(idir.intValue() == Element.INFLOW) {
					c1 = 0.0;
				} else {
					c1 = c0;
					c0 = 1.0;
				}
			} else if(c1 >= c0)
				continue;

			StreamPolyLine lineSegment = stream.getLineSegment(c1, c0);
			if(xarray.length < lineSegment.pts.size()*2) {
				xarray = new int[lineSegment.pts.size()*2];
				yarray = new int[lineSegment.pts.size()*2];
			}
			int li = lineSegment.getLocalRegionArrays(scl,xarray,yarray,halfwidth);

			if(li > 0) {
				g.setPaintMode();
				if(selected)
					g.setColor(Color.YELLOW);
				else {
					g.setColor(dpdata.fillColor);
				}
				g.fillPolygon(xarray, yarray, li);
				g.setColor(dpdata.outlineColor);
				g.drawPolygon(xarray, yarray, li);
				
			}
		}
		}
		// XOR mode may still be active if no storage polygon reset it, so paint mode is restored
		// before returning.
		if(isXOR)
			g.setPaintMode();			
	}

	/**
	 * Draws a direction arrow offset 10 pixels to the left of the line, 20 pixels long, with a
	 * 5-pixel head. The north component is negated because screen y grows downward.
	 */
	public static void drawArrow(Graphics g, MapScale scl, WorldPt loc, WorldPt wslope) {
		double offset = 10.0, alen = 20.0, hlen = 5.0, hoff = 3.0;
		int iside = 1;	// 1 left, -1 right
		int idir = -1;	// 1 up, -1 down
		WorldPt slope = new WorldPt(wslope);
		slope.n *= -1.0;
		LocalPt lpt = scl.wp2lp(loc);
		int x = lpt.x;
		int y = lpt.y;
		// Arrows whose anchor is outside the visible view are skipped.
		if(!scl.getViewRect().contains(x, y)) {
			return;
		}
		int x0 = x + (int)(-iside*slope.n*offset - slope.e*alen/2.0);
		int y0 = y + (int)(iside*slope.e*offset - slope.n*alen/2.0);
		int x1 = x + (int)(-iside*slope.n*offset + slope.e*alen/2.0);
		int y1 = y + (int)(iside*slope.e*offset + slope.n*alen/2.0);
		g.drawLine(x0, y0, x1, y1);
		// idir is fixed at -1, so the head is always drawn at the x0,y0 end.
		if(idir > 0) {
			x0 = x1 + (int)(-slope.n*hoff-slope.e*hlen);
			y0 = y1 + (int)(slope.e*hoff-slope.n*hlen);
			g.drawLine(x0, y0, x1, y1);
			x0 = x1 + (int)(slope.n*hoff-slope.e*hlen);
			y0 = y1 + (int)(-slope.e*hoff-slope.n*hlen);
			g.drawLine(x0, y0, x1, y1);				
		} else {
			x1 = x0 -(int)(-slope.n*hoff-slope.e*hlen);
			y1 = y0 -(int)(slope.e*hoff-slope.n*hlen);
			g.drawLine(x0, y0, x1, y1);
			x1 = x0 - (int)(slope.n*hoff-slope.e*hlen);
			y1 = y0 - (int)(-slope.e*hoff-slope.n*hlen);
			g.drawLine(x0, y0, x1, y1);								
		}			
	}

	/** Draw a reach and the stream label.
	 * @param g
	 * @param mapPanel
	 * @param glyph
	 * @param stream  The Stream the reach is part of.
	 * @param scl
	 * @param reach	  The reach that is to be drawn.
	 * @param selected  True if the reach is selected.
	 * @param reachData	 Reach drawing properties.
	 * @param juncData	 Junction drawing properties.
	 */
	public static void drawReach(Graphics g, MapPanel mapPanel, MapGlyph glyph,
		StreamElement stream, MapScale scl, ReachElement reach, boolean selected,
		ReachDrawPropData reachData,	JunctionDrawPropData juncData
		) {
		if(reach == null)
			return;

		WorldLine line = getReachLine(stream, reach);
		if(line == null)
			return;
		// Draw a polygon...
		double halfwidth = ((double)reachData.reachWidth)/2.0;
		int[] xarray = new int[line.pts.size()*2];
		int[] yarray = new int[line.pts.size()*2];
		// Build the polygon before drawing the centerline, but fill it after, so the fill is
		// painted over the line.
		int i = line.getLocalRegionArrays(scl,xarray,yarray,halfwidth);

		// Draw a line...		
		glyph.drawLine(g, line, scl,
			halfwidth, 
			selected ? Color.yellow : reachData.outlineColor,
			selected ? Color.blue : reachData.outlineColor);
		if(i > 0) {
			g.setPaintMode();
			g.setColor(selected ? Color.yellow : reachData.fillColor);
			g.fillPolygon(xarray, yarray, i);
			g.setColor(selected ? Color.blue : reachData.outlineColor);
			g.drawPolygon(xarray, yarray, i);
		}
		g.setColor(reachData.outlineColor);
		
		// Draw an arrow for direction...
		WorldPt midpt = new WorldPt();
		WorldPt slope = new WorldPt();
		// Coord 0.5 places the arrow at the middle of the reach.
		line.getSlopeAtCoord(0.5, midpt, slope);
		drawArrow(g, scl, midpt, slope);

		ResNode us = reach.getUpstreamNode();
		ResNode ds = reach.getDownstreamNode();
		drawNode(g, scl, us, false, juncData.junctionWidth, juncData.fillColor, juncData.outlineColor);
		drawNode(g, scl, ds, false, juncData.junctionWidth, juncData.fillColor, juncData.outlineColor);

		// Draw reach label...
		if(stream != null) {
			// The label is centered halfway between the two node coords on the stream.
			double coord = (us.getStreamCoord()+ds.getStreamCoord())/2.0;
				g.setColor(reachData.outlineColor);
				Font f = g.getFont();
				glyph.drawConformingString(g, scl,
						stream.getLine(),
						reach.getName(), coord,
						(int) halfwidth,
						g.getFont(), Color.BLUE, 1,
						glyph.getGlyphLevel() + 0.4F);
				g.setFont(f);
		}
	}

	/** Draw a junction.
	 * @param g
	 * @param scl	 
	 * @param junction  The junction to be drawn.
	 * @param selected	 True if the junction is selected.
	 * @param data		 Junction drawing properties.	 
	 */
	public static void drawJunction(Graphics g, MapScale scl,
		JunctionElement junction, boolean selected, JunctionDrawPropData data) {
		drawJunction(g,scl,junction,selected,false,data);
	}

	/** @param g
	 * @param scl
	 * @param junction  The junction to be drawn.
	 * @param selected  True if junction selected.
	 * @param editing	  True if junction editing.
	 * @param data		 Junction drawing properties.
	 */
	public static void drawJunction(Graphics g, MapScale scl,
		JunctionElement junction, boolean selected, boolean editing,
		JunctionDrawPropData data) {
		// Only the first downstream node is drawn as the junction marker; a junction with none
		// draws nothing.
		Vector dNodes = junction.getDownstreamNodes(null); // not using us
		if(dNodes.size() == 0)
			return;
		
		//  Draw the junction...
		drawNode(g, scl, (Node)dNodes.get(0), selected, 
			data.junctionWidth, data.fillColor, data.outlineColor);

		if(editing) {
			WorldPt pt = junction.getReferencePt();
			LocalPt lpt = scl.wp2lp(pt);
			int x = lpt.x;
			int y = lpt.y;
			// The four 5-pixel handle squares sit just outside the corners of the junction marker.
			int halfwidth = (int)(data.junctionWidth/2.0);
			g.setColor(Color.black);
			g.fillRect(x-halfwidth-5, y-halfwidth-5, 5, 5);
			g.fillRect(x-halfwidth-5, y+halfwidth, 5, 5);
			g.fillRect(x+halfwidth, y-halfwidth-5, 5, 5);
			g.fillRect(x+halfwidth, y+halfwidth, 5, 5);
		}
	}
	
	@Deprecated
	public static void drawConformingString(Graphics g, MapPanel mapPanel, MapScale scl,
			WorldLine line,
			String str, double coord, int baseoffset, Font font,
			Color color, int bank, float priority) {
		// bank == 1 -> left bank...
		if(bank != 1 && bank != -1)
			bank = 1;
		Font f = g.getFont();
		if(f != font)
			g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		int strwidth = metrics.stringWidth(str);
		int h = metrics.getHeight();
		int ascent = metrics.getAscent();
		int descent = metrics.getDescent();
		// Offset from the baseline to the vertical center of a text line, rounded to the nearest
		// pixel.
		int hoff = (int)(h/2.0+0.5)-ascent;
		int maxchar = metrics.getMaxAdvance();
		int nchar = str.length();
			int icenter = line.getPtIndexBeforeCoord(coord);
			if(icenter < 0)
				return;
			int npts = line.pts.size();
			// The point at coord is inserted after icenter, so one extra slot.
			int[] xarray = new int[npts+1];
			int[] yarray = new int[npts+1];
			WorldPt cpt = line.getLocationByCoord(coord);			
			LocalPt lpt = scl.wp2lp(cpt);
			xarray[icenter+1] = lpt.x;
			yarray[icenter+1] = lpt.y;
			double len=0;
			int i;
			int istart = 0; // middle pt is icenter+1!
			int iend = npts;
			// Walk backward from the center point until the screen distance reaches 0.6 of the
			// string width, then pull that point in so the run ends exactly there. For example,
			// with strwidth 100, len 50 and len2 70, fac is 0.5 and the point moves halfway back
			// toward its neighbour.
			for(i=icenter; i >= 0; i--) {
				WorldPt pt = line.pts.elementAt(i);
				lpt = scl.wp2lp(pt);
				xarray[i] = lpt.x;
				yarray[i] = lpt.y;
				double len2 = Math.sqrt(
					(xarray[icenter+1]-xarray[i])*(xarray[icenter+1]-xarray[i])+
					(yarray[icenter+1]-yarray[i])*(yarray[icenter+1]-yarray[i]));
				if(len2 >= strwidth*0.6) {
					double fac = (strwidth*0.6-len)/(len2-len);
					xarray[i] = xarray[i+1]+(int)((xarray[i]-xarray[i+1])*fac);
					yarray[i] = yarray[i+1]+(int)((yarray[i]-yarray[i+1])*fac);
					len = strwidth*0.6;
					istart = i;
					break;
				}
				len = len2;				
			}
			// Walk forward, measuring from istart, until the run is 1.2 string widths, so the
			// label has some slack beyond its own length. Points are written one slot later
			// because icenter+1 holds the inserted center point.
			for(i=icenter+1; i < npts; i++) {
				WorldPt pt = line.pts.elementAt(i);
				lpt = scl.wp2lp(pt);
				xarray[i+1] = lpt.x;
				yarray[i+1] = lpt.y;

				double len2 = Math.sqrt(
					(xarray[i+1]-xarray[istart])*(xarray[i+1]-xarray[istart])+
					(yarray[i+1]-yarray[istart])*(yarray[i+1]-yarray[istart]));
				if(len2 >= strwidth*1.2) {
					double fac = (strwidth*1.2-len)/(len2-len);
					xarray[i+1] = xarray[i]+(int)((xarray[i+1]-xarray[i])*fac);
					yarray[i+1] = yarray[i]+(int)((yarray[i+1]-yarray[i])*fac);
					len = strwidth*1.2;
					iend = i+1;
					break;
				}
				len = len2;
			}

			// Skip the label when the whole line is shorter than the text and the backward walk
			// never found a trimmed start.
			if(len < strwidth && istart == 0)
				return;
			int xmin = Integer.MAX_VALUE;
			int xmax = Integer.MIN_VALUE;
			int ymin = Integer.MAX_VALUE;
		  int ymax = Integer.MIN_VALUE;
		  for(i=istart; i <= iend; i++) {
		  	if(xmin > xarray[i])
		  		xmin = xarray[i];
		  	if(xmax < xarray[i])
		  		xmax = xarray[i];
		  	if(ymin > yarray[i])
		  		ymin = yarray[i];
		  	if(ymax < yarray[i])
		  		ymax = yarray[i];
		  }
			int[] xa;
			int[] ya;
			// When the label run is taller than wide, x and y are swapped before fitting so the
			// fit is taken against the longer axis; the angle is then derived from 1/slope.
			if(xmax-xmin < ymax-ymin) {
				xa = yarray;
				ya = xarray;
			} else {
				xa = xarray;
				ya = yarray;				
			}
		  double[] mb = RmaMath.bestFitLinear(xa, ya, iend-istart+1, istart);
		  // Start at a quarter turn (pi/2) for lines spanning more x than y; the fit below
		  // replaces it whenever it yields a slope.
		  double ang = 1.5707963267948966;
			if(xmax-xmin < ymax-ymin)
				ang = 0;
		  if(mb[0] != Double.NEGATIVE_INFINITY) {
			if(xmax-xmin >= ymax-ymin)
		  		ang = Math.atan(mb[0]);
		  	else if(mb[0] != 0.) { // is vertical for duplicates.
		  		ang = Math.atan(1.0/mb[0]);
			} else {
				ang = 1.5707963267948966;
				}
			}
		  double ca = Math.cos(-ang), sa = Math.sin(-ang);
// rotate so flat,  then can get top and bottom min max to know offset!			
		  double yt=0;
			double ytmax = -999999., ytmin = 999999.;
		  for(i=istart; i <= iend; i++) {
		  	// Rotating each point by -ang about the label center flattens the run, so ytmin and
		  	// ytmax give how far the line bulges above and below the text baseline.
		  	yt = sa*(xarray[i]-xarray[icenter+1])+ca*(yarray[i]-yarray[icenter+1]);
		  	if(ytmax < yt)
		  		ytmax = yt;
		  	if(ytmin > yt)
		  		ytmin = yt;
		  }
		  double xt0 = ca*(xarray[istart]-xarray[icenter+1])-sa*(yarray[istart]-yarray[icenter+1]);
		  // A first point to the right of the center after rotation means the line runs against
		  // the text direction, so the bank side is flipped to keep the label on the requested
		  // side.
		  if(xt0 > 0) { // swap on other half
			bank *= -1; // negate		  	 
		  }
		int ioff;
		// The left bank (1) puts the text above the line, past ytmin and the descent; the right
		// bank pushes it below by the ascent plus ytmax.
		if(bank <= 0)
			ioff = baseoffset+ascent+(int)ytmax;
		else
			ioff = (int)ytmin-descent-baseoffset;
			mapPanel.viewport().addMapTextObject(
				new RotatedMapText(str, xarray[icenter+1], yarray[icenter+1], 
				ang, ioff, priority, font, color, null, g));
		if(f != font)		
			g.setFont(f);
		return;
	}	

	/** Draw the dam portions of a reservoir, plus node handles if editing.
	 * @param g
	 * @param res  The reservoir to draw the dam for.
	 * @param editing	True if editing this reservoir.
	 * @param scl
	 * @param halfwidth 
	 * @param streamAlignment Stream with which this reservoir is associated.
	 */
	private static void drawReservoirDam(Graphics g, ReservoirElement res,
		boolean editing, MapScale scl, double halfwidth, StreamAlignmentIfc streamAlignment,
		Color damColor) {
		WorldPt wloc = new WorldPt();
		WorldPt slp = new WorldPt();
		Vector nvec = res.getNodeVector();
		Vector ndirvec = res.getNodeDirVector();
		for(int i=0; i < nvec.size(); i++) {
			StreamNode node = (StreamNode)nvec.get(i);
			Integer idir = (Integer)ndirvec.get(i);
			if(node == null)
				continue;
			StreamElement elem = streamAlignment.findReach(node.getIndex());
			WorldPt wpt;
			if(elem != null)
				wpt = elem.getLocationByStation(node.getStation());
			else
				wpt = node.getLocation();
			LocalPt lpt = scl.wp2lp(wpt);
 
			// Direction 1 marks a downstream dam end, which gets only an edit handle and no dam
			// bar.
			if(idir.intValue() == Element.INFLOW) { // dam downstream
				if(editing)
					g.fillOval(lpt.x-4, lpt.y-4,8,8);
				continue;
			}
			StreamElement stream = streamAlignment.findReach(node.getIndex());
			if(stream == null)
				continue;
			WorldLine line = stream.getLine();
			if(line == null)
				continue;
			double coord = node.getStreamCoord();
			// Fall back to the station when the stored coord is undefined; a node with neither is
			// skipped.
			if(RMAConst.isUndefinedValue(coord)) {
				coord = elem.getCoordByStation(node.getStation());
				if(RMAConst.isUndefinedValue(coord))
				continue;
			}
			line.getSlopeAtCoord(coord, wloc, slp);
			Color c = g.getColor();
			g.setColor(damColor);
			int[] xarray = new int[4];
			int[] yarray = new int[4];
// i.e, ray extending 2 * width dam ray, and width dam width
			xarray[0] = (int)(lpt.x-slp.n*halfwidth*2+slp.e*halfwidth/2.0+0.5);
			xarray[1] = (int)(lpt.x-slp.n*halfwidth*2-slp.e*halfwidth/2.0+0.5);
			xarray[2] = (int)(lpt.x+slp.n*halfwidth*2-slp.e*halfwidth/2.0+0.5);
			xarray[3] = (int)(lpt.x+slp.n*halfwidth*2+slp.e*halfwidth/2.0+0.5);
			yarray[0] = (int)(lpt.y-slp.e*halfwidth*2-slp.n*halfwidth/2.0+0.5);
			yarray[1] = (int)(lpt.y-slp.e*halfwidth*2+slp.n*halfwidth/2.0+0.5);
			yarray[2] = (int)(lpt.y+slp.e*halfwidth*2+slp.n*halfwidth/2.0+0.5);
			yarray[3] = (int)(lpt.y+slp.e*halfwidth*2-slp.n*halfwidth/2.0+0.5);
			g.fillPolygon(xarray, yarray, 4);
			g.setColor(c);
			if(editing)
				g.fillOval(lpt.x-4, lpt.y-4,8,8);
		}
	}
	
	/** Draw a node.
	 * @param g	
	 * @param scl	 
	 * @param node    The node to be drawn.
	 * @param selected	True if the node is selected.
	 * @param width	 Node drawing width.
	 * @param fillColor	 Node fill color.
	 * @param outlineColor	 Node outline color.
	 */
	private static void drawNode(Graphics g, MapScale scl,
		Node node, boolean selected, 
		int width, Color fillColor, Color outlineColor) {
		if(node == null)
			return;
		WorldPt pt0 = node.getLocation();
		LocalPt lpt = scl.wp2lp(pt0);
		int x = lpt.x;
		int y = lpt.y;

		g.setColor(selected ? Color.yellow : fillColor);
		// Integer division, so odd widths place the oval half a pixel toward the upper left.
		int halfWidth = width / 2;
		g.fillOval(x-halfWidth, y-halfWidth, width, width);
		g.setColor(outlineColor);
		g.drawOval(x-halfWidth, y-halfWidth, width, width);
	}


}
