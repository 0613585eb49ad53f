/*
 * Imports a block of a delimited text file as time/value rows. importData splits the selection at
 * ".." and ":" into start and end row and column, and rejects undefined or reversed bounds. It
 * then cuts the chosen columns out of the chosen lines and tokenizes each slice into a time and a
 * value. Rows without a time are dropped, and the rest stay in the list returned by getData, with
 * Java dates in the time slot. Each call adds to that same list.
 */
package com.ixnebex.commands;

import com.ixnebex.io.RmaFile;

import hec.heclib.util.HecTime;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class TextToDSSImportCmd
{
    private RmaFile _file;
    private String _selection;
    private String _delimiters;
    private List _table;

    public TextToDSSImportCmd(RmaFile file, String selection, String delimiters)
    {
      _table = new ArrayList();
      _file = file;
      _selection = selection;
      _delimiters = delimiters;
    }

    public boolean importData()
    {
      int startRow, endRow, startCol, endCol;

      String startInfo = RMAIO.getType(_selection, "..");
      String endInfo = RMAIO.getParam(_selection, "..");
      String startRowStr = RMAIO.getType(startInfo, ":");
      String startColStr = RMAIO.getParam(startInfo, ":");
      String endRowStr = RMAIO.getType(endInfo, ":");
      String endColStr = RMAIO.getParam(endInfo, ":");

      startRow = RMAIO.parseInt(startRowStr);
      startCol = RMAIO.parseInt(startColStr);
      endRow = RMAIO.parseInt(endRowStr);
      endCol = RMAIO.parseInt(endColStr);

      // Any undefined or reversed bound returns false before the file is opened.
      if(RMAConst.isUndefinedValue(startRow))
      {
        System.out.println("importData:undefined start row " + startRowStr);

        return(false);
      }

      if(RMAConst.isUndefinedValue(startCol))
      {
        System.out.println("importData:undefined start column " + startColStr);

        return(false);
      }

      if(RMAConst.isUndefinedValue(endRow))
      {
        System.out.println("importData:undefined end row " + endRowStr);

        return(false);
      }

      if(RMAConst.isUndefinedValue(endCol))
      {
        System.out.println("importData:undefined end column" + endColStr);

        return(false);
      }

      if(startCol > endCol)
      {
        System.out.println(
          "importData:start column " + startCol + " greater than end column " +
          endCol);

        return(false);
      }

      if(startRow > endRow)
      {
        System.out.println(
          "importData:start row " + startRow + " greater than end row " + endRow);

        return(false);
      }

      BufferedReader reader = _file.getBufferedReader();

      // A null reader ends the import with false, so nothing is read.
      if(reader == null)
      {
        return(false);
      }

      // Lines are counted from 1, so a start row of 1 is the first line of the file.
      int lineCnt = 1;
      List data = new ArrayList(endRow - startRow + 1);
      List row;
      int end, i;
      String line;

      // Columns are taken as 1-based; the start is made 0-based (a column of 0 is left as 0), and
      // the 1-based end is the exclusive 0-based end of the substring.
      if(startCol > 0)
      {
        --startCol;
      }

      try
      {
        while((line = reader.readLine()) != null)
        {
          if(lineCnt >= startRow && lineCnt <= endRow)
          {            
            // For columns 1..20 the substring is [0,20); short lines are cut at their length.
            end = Math.min(line.length(), endCol);

            // A line that ends before the start column is skipped. lineCnt is incremented here
            // because continue bypasses the increment at the bottom of the loop.
            if(startCol > end)
            {
              ++lineCnt;
              continue;
            }

            line = line.substring(startCol, end);
            data.add(line);  // add the line of data to process
          }
          else if(lineCnt > endRow)
          {
            break;                                    // done, found all data
          }

          ++lineCnt;
        }
      }
      catch(IOException x)
      {
        System.out.println("IOException " + x);
        x.printStackTrace();

        return(false);
      }
      finally
      {
        // The reader is closed on both the normal path and the IOException path.
        try { reader.close(); } catch(IOException ignored) {}
      }

      HecTime time = null;

      // now process all lines of data
      for(i = 0; i < data.size(); ++i)
      {
        line = (String)data.get(i);
        // Both slots start as empty strings, so a row that never gets a time keeps a String in
        // slot 0 and is dropped later.
        row = new ArrayList(2);
        row.add("");  // time [0] and value [1] for this row
        row.add("");
        StringTokenizer tokenizer = new StringTokenizer(line, _delimiters);
        time = null;
        boolean lastWasDate = false;

        while(tokenizer.hasMoreTokens())
        {
          String token = tokenizer.nextToken();
          double value = RMAIO.parseDouble(token);

          // A number that does not directly follow a date becomes the value, and later numbers
          // overwrite it. For tokens "date 1200 5.0", where the date does not parse as a number,
          // the date creates the HecTime, 1200 follows a date and is passed to setTime, and 5.0
          // becomes the value.
          if(RMAConst.isUndefinedValue(value) == false &&
             lastWasDate == false)
          {
            row.set(1, new Double(value));
            lastWasDate = false;
          }
          else if(time == null)           // assume time token
          {
            // The first token that is not taken as a value starts the time. Later ones update it
            // through setTime.
            time = new HecTime(token);
            row.set(0, time);
            lastWasDate = true;
          }
          else
          {
            time.setTime(token);   // update existing time
            lastWasDate = false;
          }
        }

        if(row != null)
        {
          _table.add(row);
        }
      }

      // convert times to dates for each row, dropping rows without a time
      Iterator iter = _table.iterator();

      while(iter.hasNext())
      {
        row = (List) iter.next();
        Object obj = row.get(0);

        // A String here means no token set a time for this row, so the row is removed through the
        // iterator while iterating.
        if(obj instanceof String)
        {
          iter.remove();  // remove this row
          continue;
        }

        time = (HecTime) obj;
        row.set(0, time.getJavaDate(0));
      }

      // Returns true only if at least one row kept a time.
      return(_table.size() > 0);
    }

    public List getData()
    {
      // The list itself is returned, so callers see and share the rows that importData filled.
      return(_table);
    }
}
