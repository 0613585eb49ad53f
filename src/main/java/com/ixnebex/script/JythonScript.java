/*
 * Holds a Jython script tied to a file path, loading its text lazily and tracking whether it has
 * unsaved edits. getScript reads the file through the file manager the first time the inherited
 * text is null, and readFile clears the modified flag after a successful read. setScript marks the
 * script modified when the new text differs, and saveScript writes the inherited text back to the
 * same path and clears the flag. Equality and hashing are keyed on the file path, not on the
 * script text.
 */
package com.ixnebex.script;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.script.JPythonScript;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * Have the script include the filename from which it was read.
 */
public class JythonScript
    extends JPythonScript
    implements Modifiable
{
    /**
     * Path used as the load and save location and as the identity for equals and hashCode.
     */
    private String _fileName;
    private boolean _modified;

    public JythonScript(String fileName)
    {
        _fileName = fileName;
    }

    public String getFileName()
    {
        return _fileName;
    }

    /**
     * get the filename without the extension
     * @return String
     */
    public String getToolTipText()
    {
        return RMAIO.getFileNameNoExtension(_fileName);
    }

    public void setScript(String sScript)
    {
        // Calling getScript here may load the file first, so the new text is compared against what
        // is on disk rather than against a not-yet-loaded null.
        String oldScript = getScript();
        super.setScript(sScript);
        // Assigning null, or text equal to the current text, never sets the modified flag.
        if (sScript != null && !sScript.equals(oldScript))
            setModified(true);
    }

    public String getScript()
    {
        // A null inherited script means nothing is loaded yet; if the file is missing it stays
        // null, so the next call tries the read again.
        if(super.getScript() == null)
        {
            RmaFile file = FileManagerImpl.getFileManager().getFile(_fileName);
            readFile(file);
        }
        return super.getScript();
    }

    private boolean readFile(RmaFile file)
    {
        // A missing file counts as success and leaves the script text unchanged.
        if (file == null || !file.exists())
            return true;
        // Sized from the file length plus some slack so the builder usually does not need to grow
        // while reading.
        StringBuilder sb = new StringBuilder((int)(file.length() + 100));
        BufferedReader reader = file.getBufferedReader();
        try
        {
            String sLine;
            while( (sLine = reader.readLine()) != null)
            {
                sb.append(sLine);
                // Every line, the last included, gets a \n, so line endings are normalized and
                // nonempty text always ends with one; a file holding "a\r\nb" loads as "a\nb\n".
                sb.append("\n");
            }
            // Writes the field directly instead of calling setScript, so loading does not mark the
            // script modified.
            this._script = sb.toString();
            setModified(false);
            return true;
        }
        catch(IOException ioe)
        {
            System.out.println("readFile:IO Error reading script file " + file.getAbsolutePath() +  " Error:" + ioe);
            return false;
        }
        finally
        {
            if (reader != null)
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
        }
    }

    /**
     * Save the contents of this script to the file assigned
     * to this object.
     * @return boolean;
     */
    public boolean saveScript()
    {
        RmaFile file = FileManagerImpl.getFileManager().getFile(_fileName);
        // Uses the inherited text so an unloaded script is not read from disk just to be saved;
        // null text saves nothing and returns false.
        String text = super.getScript();
        if (text == null)
            return false;
        BufferedWriter writer = file.getBufferedWriter();
        if (writer == null)
            return false;
        try
        {
            StringBuffer sb = new StringBuffer(text.length() + 25);
            // Each line, blank lines included, is written with the platform line separator.
            String[] lines = text.split("\n", -1);
            // With limit -1 the split keeps a trailing empty piece, which is dropped here so no
            // extra blank line is written: "a\nb\n" splits to [a, b, ""] and writes 2 lines,
            // "a\nb" writes the same 2 lines with a final newline added, and "" writes nothing.
            int count = (text.length() == 0 || text.endsWith("\n")) ? lines.length - 1 : lines.length;
            for (int i = 0; i < count; i++)
            {
                writer.write(lines[i]);
                writer.newLine();
            }
            setModified(false);
            return true;
        }
        catch(IOException ioe)
        {
            System.out.println("saveScript:IO Error writing script file " + 
                    file.getAbsolutePath() +  " Error:" + ioe);
            return false;
        }
        finally
        {
            try
            {
                writer.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    public boolean isModified()
    {
        return _modified;
    }

    public void setModified(boolean flag)
    {
        _modified = flag;
    }

    public String toString ()
    {
        return RMAIO.getFileNameNoExtension(_fileName);
    }

    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (obj instanceof JythonScript) 
        {
            // The cast selects the JythonScript overload, which compares file paths.
            return equals((JythonScript) obj);
        }
        return false;
    }
    

    public int hashCode()
    {
        String name = RMAIO.getFileNameNoExtension(_fileName);
        return name == null ? 0 : name.toLowerCase().hashCode();
    }

    /**
     * Two scripts are equal when their paths match per RMAIO.pathsEqual; hashCode uses the
     * lower-cased file name so equal paths hash alike.
     */
    public boolean equals (JythonScript that)
    {
        if (this == that) 
            return true;
        if (that == null)
            return false;
        return RMAIO.pathsEqual(that._fileName, this._fileName);
    }
}
