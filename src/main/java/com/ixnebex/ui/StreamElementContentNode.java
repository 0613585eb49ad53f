/*
 * Wraps one stream element as a tree content node and returns that element as its content.
 * Selecting the node selects the element in the open map schematics whose alignment matches. Its
 * tooltip shows the element's name and end stations.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.util.RMAIO;

/** node representing a stream element.
 */
public class StreamElementContentNode
  extends DefaultMutableTreeNode
  implements ContentTreeNode,ToolTipNode
{

  /** stream element*/
  private StreamElement _element;

  /** constructor
   @param elem  StreamElement
   */
  public StreamElementContentNode(StreamElement elem)
  {
    // The element is both the tree node's user object and the value getContent returns.
    super(elem);
    _element = elem;
  }

  /**
   returns underlying content of this node.
   @return Object
   */
  public Object getContent()
  {
    return _element;
  }

  /**
   user has selected the node via the JTree.
   @param e the TreeSelectionEvent
   */
  public void nodeSelected(TreeSelectionEvent e)
  {
    // Every open map schematic is checked; maps without a stream alignment glyph are skipped.
    List maps = Browser.getBrowserFrame().getMapSchematicList();
    for(int i = 0; i < maps.size(); i++)
    {
      MapSchematic map = (MapSchematic) maps.get(i);
      StreamAlignmentGlyph glyph = (StreamAlignmentGlyph) map.getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName());
      if ( glyph != null )
      {
            // Matching is by identity. When the glyph's map is a container, its alignment or the
            // container itself must be the element's alignment; otherwise the map must be that
            // alignment. A match selects the element by name.
            if( glyph.getMap() instanceof StreamAlignmentContainer )
            {
                StreamAlignmentContainer sac = (StreamAlignmentContainer) glyph.getMap();
                if( (sac.getAlignment() == _element.getAlignment()) || (sac == _element.getAlignment()))
                {
                    glyph.selectElement(_element.getName(),false,false);
                }
            }
            else
            {
                if( glyph.getMap() == _element.getAlignment())
                {
                    glyph.selectElement(_element.getName(),false,false);
                }
            }
      }
     }
   }


  /**
   @param e  MouseEvent
   @return String tooltip
   */
  public String getToolTipText(MouseEvent e)
  {
    // The HTML tooltip has three lines: the name, then "Upstream Station:" and "Downstream
    // Station:", each station passed to setPrecision2 with 3.
    StringBuffer buffer = new StringBuffer();
    buffer.append("<html>");
    buffer.append(_element.getName());
    buffer.append("<br>");
    buffer.append("Upstream Station:");
    buffer.append(RMAIO.setPrecision2(_element.getUpstreamNode().getStation(),3));
    buffer.append("<br>");
    buffer.append("Downstream Station:");
    buffer.append(RMAIO.setPrecision2(_element.getDownstreamNode().getStation(),3));
    buffer.append("</html>");
    return buffer.toString();
  }


}
