/*
 * Configures the schematic toolbar button for the stream alignment tool, using one stream icon for
 * every state and naming the stream alignment adapter by its class name.
 */
package com.ixnebex.ui;

import com.ixnebex.model.ProjectI18n;

import hec.map.ButtonGifStrings;
import hec.map.streamAlignment.StreamAlignmentAdapter;

/**
 button displayed in the schematic toolbar for the stream alignment tool.
 */
public class StreamMapTool
  extends ButtonGifStrings
{

  /** constructor
   */
  public StreamMapTool()
  {
    up = "Images/Icons/stream.gif";
    down = "Images/Icons/stream.gif";
    over = "Images/Icons/stream.gif";
    on = "Images/Icons/stream.gif";
    adapter = StreamAlignmentAdapter.class.getName();
    toolTipText = ProjectI18n.getI18n("StreamAlignment.Information").getToolTipText();
     borderPainted = true;
  }



}
