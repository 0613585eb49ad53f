package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import hec.map.ButtonGifStrings;

/**
 button displayed in the schematic toolbar for the stream node tool.
 */
public class StreamNodeMapTool
  extends ButtonGifStrings
{

  /** constructor
   */
  public StreamNodeMapTool()
  {
    up = "Images/Icons/streamNode.gif";
    down = "Images/Icons/streamNode.gif";
    over = "Images/Icons/streamNode.gif";
    on = "Images/Icons/streamNode.gif";
    toolTipText = BrowserI18n.getI18n("StreamAlignment.NodeTool").getToolTipText();
    // Unlike StreamMapTool, the adapter is a literal class name string, so renaming that class
    // will not update it.
    adapter = "hec.map.streamAlignment.StreamNodeAdapter";
    borderPainted = true;
  }



}
