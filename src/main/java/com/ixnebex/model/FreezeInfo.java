package com.ixnebex.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Frozen state with who froze it and a comment, saved as key=value lines between the
 * FreezeInfoBegin and FreezeInfoEnd markers.
 */
public class FreezeInfo 
{
   private String _frozenBy;
   private boolean _frozen;
   private String _comments;
   
   public FreezeInfo() {
      super();
   }
   /**
    * Gets the frozen
    * @return Returns a boolean
    */
   public boolean isFrozen() 
   {     
      return _frozen;
   }
   /**
    * Sets the frozen
    * @param b The frozen to set
    */
   public void setFrozen(boolean b) {
      _frozen = b;
   }
   /**
    * Sets the frozenBy
    * @param user The frozenBy to set
    */
   public void setFrozenBy(String user) {
      _frozenBy = user;
   }
   /**
    * Sets the comments
    * @param comments The comments to set
    */
   public void setComments(String comments) {
      _comments = comments;
   }

   /**
    * Gets the frozenBy
    * @return Returns a String
    */
   public String getFrozenBy() {
      return _frozenBy;
   }
   
   /**
    * Gets the comments
    * @return Returns a String
    */
   public String getComments() {
      return _comments;
   }
   public void write(BufferedWriter writer) throws IOException
   {
		if (writer == null)
			return;

        // The finally block writes the end marker even after a failed write, so read does not run
        // past this block.
        try
        {
	        writer.write("FreezeInfoBegin");
	        writer.newLine();
	        
	        // A null user or comment is written as the text "null".
	        writer.write("Frozen="+isFrozen());
	        writer.newLine();
	        writer.write("FrozenBy="+getFrozenBy());
	        writer.newLine();
	        writer.write("Comment="+getComments());
	        writer.newLine();
        }
        finally
        {
	        writer.write("FreezeInfoEnd");
	        writer.newLine();
        }

   }
   
   /**
    * Reads up to and including the FreezeInfoEnd line, or to the end of the input; unknown keys
    * are ignored, and Frozen is true only for "true" in any case.
    */
   public void read(BufferedReader input) throws IOException
   {
            String line;
			String type, param;
			while ((line = input.readLine()) != null 
				&& line.indexOf("FreezeInfoEnd") <= -1)
			{
					type = RMAIO.getType(line, "=");
					param = RMAIO.getParam(line, "=");
					if ("Frozen".equalsIgnoreCase(type))
						setFrozen("true".equalsIgnoreCase(param));
					else if ("FrozenBy".equalsIgnoreCase(type))
						setFrozenBy(param);
					else if ("Comment".equalsIgnoreCase(type))
						setComments(param);
			}
   }
}
