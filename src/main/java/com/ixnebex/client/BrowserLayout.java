/*
 * Keeps a window layout as a JDOM document in the field _doc, which the constructor fills at once
 * from the frame's saveState on a fresh root element. saveLayout writes that document as
 * pretty-printed XML to the file at _path. loadLayout replaces the document with the parsed
 * contents of the same file, and restoreLayout passes the current document to the frame's
 * loadState. To persist a layout, construct then save; to apply a stored one, load then restore.
 */
package com.ixnebex.client;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class BrowserLayout {
    private transient BrowserFrame _frame;
    private String _path;
    private Document _doc;

    public BrowserLayout(BrowserFrame frame, String path) {
        _path = path;
        _frame = frame;
        buildLayout();
    }

    /**
     * Discards any document read earlier and takes a new snapshot, so frame changes made after
     * this call are not in _doc until it runs again.
     */
    protected void buildLayout() {
        Element elem = new Element("root");
        _doc = new Document(elem);

        _frame.saveState(elem);
    }

    /**
     * Synchronized with loadLayout so a write cannot run while another thread swaps _doc. Returns
     * false when no writer is available or output fails; the writer is still closed in finally,
     * and errors on close are ignored.
     */
    public synchronized boolean saveLayout() {
        RmaFile file = FileManagerImpl.getFileManager().getFile(_path);
        BufferedWriter writer = file.getBufferedWriter();
        if (writer == null) {
            System.out.println("saveLayout:failed to get writer for " + _path);
            return false;
        }

        System.out.println("saveLayout:writing " + _path);
        XMLOutputter outputter = new XMLOutputter();
        outputter.setFormat(Format.getPrettyFormat());
        try {
            outputter.output(_doc, writer);
        } 
        catch (IOException e) {
            System.out.println("saveLayout:IOException occurred writing to " 
                            + _path + " Error:"
                            + e);
            e.printStackTrace(System.out);
            return false;
        }
        finally {
            try {
                writer.close();
            } catch(IOException e) { }
        }
        return true;
    }

    /**
     * _doc is assigned only after a successful parse, so on any failure the earlier document stays
     * in place and false is returned.
     */
    public synchronized boolean loadLayout() {
        RmaFile file = FileManagerImpl.getFileManager().getFile(_path);
        if (!file.exists()) {
            System.out.println("loadLayout:Layout File " + _path + " doesn't exist");
            return false;
        }

        BufferedReader reader = file.getBufferedReader();
        if (reader == null) {
            System.out.println("loadLayout:failed to get reader for " + _path);
            return false;
        }

        try {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities while reading the layout file
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            _doc = builder.build(reader);
        } 
        catch (JDOMException e) {
            System.out.println("loadLayout:JDOMException occurred reading " 
                            + _path + "Error:"
                            + e);
            e.printStackTrace();
            return false;
        }
        catch (NullPointerException e) {
            System.out.println("loadLayout:NullPointerException occurred reading " 
                            + _path + "Error:"
                            + e);
            e.printStackTrace();
            return false;
        } 
        catch (IOException e) {
            System.out.println("loadLayout:IOException occurred reading " 
                            + _path + "Error:"
                            + e);

            e.printStackTrace(System.out);
            return false;
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch(IOException e) { }
            }
        }
        return true;
    }

    /**
     * Applies whatever _doc holds now: the construction-time snapshot, or the last successfully
     * loaded file.
     */
    public boolean restoreLayout() {
        if (_frame == null) {
            return false;
        }
        _frame.loadState(_doc);
        return true;
    }
}
