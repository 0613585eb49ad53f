/*
 * Manager base whose data is read and written by the HEC ASCII deserializer and serializer through
 * the manager's RmaFile. readData fills this object in place and clears the modified flag.
 * saveData writes it out, clears the flag and reports the result through managerSavedMessage.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public abstract class AsciiSerializedManager extends AbstractManager implements AsciiSerializable
{
  
  @Override
  public boolean readData()
  {
    RmaFile file = getFile();
    if(file==null)
      return false;
    
    boolean success;
    BufferedReader reader = null;
    try
    {
      reader = file.getBufferedReader();
      HecAsciiDeserializer deser = new HecAsciiDeserializer( reader );
      success = deser.deserializeObject( this );
    }
    catch(Exception e)
    {
      // A read exception returns false and leaves the modified flag as it was; otherwise the flag
      // is cleared even when the deserializer reports failure.
      System.out.println("readData:Failed to read file "+
                         file.getPath()+" Error:"+e);
      return false;
    }
    finally
    {
      try {
        if ( reader != null )
          reader.close();
      }
      catch(IOException ioe) { }
    }
    setModified(false);
    return( success );
  }
@Override
  public boolean saveData(RmaFile file)
  {
    if(file==null)
      return(false);
    
    BufferedWriter writer = null;
    try
    {
      writer = file.getBufferedWriter();
      
      if ( writer != null )
      {
        HecAsciiSerializer ser = new HecAsciiSerializer( writer );
        ser.serializeObject( this );
        // Closing inside the try means a flush failure surfaces as an IOException and is reported
        // as a failed save; the finally block closes the writer again on every path.
        writer.close();
      }
      else
      {
        managerSavedMessage(false);
        return false;
      }
    }
    catch(IOException ioe)
    {
      System.out.println("saveData:Error writing file "+
                         file.getPath()+" Error:"+ioe);
      managerSavedMessage(false);
      return false;
    }
    finally
    {
      try
      {
        if ( writer != null )
        {
          writer.close();
        }
      }
      catch(IOException ioe) { }
    }
    setModified(false);
    managerSavedMessage(true);
    return true;
  }
}
