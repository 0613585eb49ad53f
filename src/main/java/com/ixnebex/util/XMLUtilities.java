/*
 * Reads and writes JDOM documents through RmaFile objects obtained from the file manager.
 * Documents are written pretty-printed and parsed by a SAXBuilder with external general and
 * parameter entities switched off. The three loadDocument overloads all end in the Reader version:
 * the String form wraps the text in a StringReader, and the RmaFile form opens a BufferedReader,
 * delegates to it, then closes it. Failures are reported by printing a message and returning false
 * or null rather than throwing. main is a round trip: it builds a document, writes it with
 * writeXMLFile and, only when that succeeds, reads it back with readXMLFile.
 */
package com.ixnebex.util;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.util.BaseXMLUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XMLUtilities extends BaseXMLUtilities
{

    /**
     * Builds one root element holding a flat double array, a string array and a two-dimensional
     * double array, then writes the document and reads it back under the same file name
     * "arrayTest".
     */
    public static void main(String[] args)
    {
        double[] doubleArray =
        {
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22
        };

        // The rows differ in length (3 and 9 values), so the document is given a ragged
        // two-dimensional array.
        double[][] double2Array =
        {
            {
                0,
                1,
                2
            },
            {
                3,
                4,
                5,
                6,
                7,
                8,
                9,
                10,
                11
            }
        };

        String[] strArray =
        {
            "a",
            "b",
            "c",
            "d",
            "e",
            "f",
            "g",
            "h",
            "i",
            "j",
            "k",
            "l",
            "m",
            "n",
            "o",
            "p",
            "q",
            "r",
            "s",
            "t",
            "u",
            "v",
            "w",
            "x",
            "y",
            "z"
        };

        // The root is attached to the Document first, and the same root is passed to each of the
        // three createArrayElements calls below.
        Element root = new Element("root");
        Document doc = new Document(root);
        createArrayElements(root, doubleArray);
        createArrayElements(root, strArray);
        createArrayElements(root, double2Array);

        // The read is attempted only when the write returned true, so a failed write never leads
        // to a read.
        if (writeXMLFile(doc, "arrayTest"))
        {
            readXMLFile("arrayTest");
        }

    }

    /**
     * Resolves the name through the shared file manager and writes the document pretty-printed.
     * Returns false if no writer can be obtained or if output throws, and true otherwise.
     */
    private static boolean writeXMLFile(Document doc, String fileName)
    {
        RmaFile file = FileManagerImpl.getFileManager().getFile(fileName);
        BufferedWriter writer = file.getBufferedWriter();
        if (writer == null)
        {
            System.out.println("writeXMLFile:failed to get writer for "
                               + file.getPath());
            return false;
        }

        System.out.println("writeXMLFile:writing " + file.getPath());

        XMLOutputter outputter = new XMLOutputter();
        outputter.setFormat(Format.getPrettyFormat());
        try
        {
            outputter.output(doc, writer);
        }
        catch (IOException e)
        {
            System.out
                .println("writeXMLFile:IOException occurred writing to "
                         + file.getPath()
                         + " Error:" + e);
            e.printStackTrace(System.out);
            return false;
        }
        finally
        {
            // Runs after success and after failure alike, so the writer is closed before either
            // return. An exception on close is swallowed and does not change the result.
            try
            {
                writer.close();
            }
            catch (IOException e)
            {
            }

        }

        return true;
    }

    /**
     * Prints the reason and returns false when the file manager gives no file, the file does not
     * exist, or no reader can be obtained. Otherwise it parses the file and hands the document to
     * displayArrays.
     */
    private static boolean readXMLFile(String fileName)
    {
        RmaFile file = FileManagerImpl.getFileManager().getFile(fileName);
        if (file == null)
        {
            System.out.println("readXMLFile: no File for " + fileName);
            return false;
        }

        if (!file.exists())
        {
            System.out.println("readXMLFile:Layout File " + file.getPath()
                               + " doesn't exist");
            return false;
        }
        BufferedReader reader = file.getBufferedReader();

        if (reader == null)
        {
            System.out.println("readXMLFile:failed to get reader for "
                               + file.getPath());
            return false;
        }

        Document doc;
        try
        {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(reader);
        }
        catch (JDOMException e)
        {
            System.out.println("readXMLFile:JDOMException occurred reading "
                               + file.getPath()
                               + "Error:" + e);
            e.printStackTrace();
            return false;
        }
        catch (NullPointerException e)
        {
            // A NullPointerException raised while building is reported and turned into false, the
            // same as parse and I/O failures.
            System.out.println("readXMLFile:NullPointerException occurred reading "
                               + file.getPath()
                               + "Error:" + e);
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            System.out.println("readXMLFile:IOException occurred reading "
                               + file.getPath()
                               + "Error:" + e);
            e.printStackTrace(System.out);
            return false;
        }
        finally
        {
            // Runs after a successful parse and after each caught failure, so the reader is closed
            // before any return.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        // Reached only after a successful parse; the result is whatever displayArrays reports for
        // the document.
        return displayArrays(doc);

    }

    /**
     * Saves a Jdom Document to a file.
     *
     * @param doc The JDOM document.
     * @param file The file to save the document to.
     * @return true if save succeeded, false on error.
     */
    public static boolean saveDocument(Document doc, RmaFile file)
    {
        // A null file or a null document skips all work and falls through to return false.
        if ((file != null) && (doc != null))
        {
            BufferedWriter writer = file.getBufferedWriter();
            if (writer == null)
            {
                System.out.println("saveDocument:failed to get writer for "
                                   + file.getPath());
                return false;
            }

            Logger logger = Logger.getLogger(XMLUtilities.class.getName());
            logger.log(Level.CONFIG, "loadDocument:reading XML file "
                       + file.getPath());

            // Uses the same pretty format as writeXMLFile, so saved files are indented one element
            // per line.
            XMLOutputter outputter = new XMLOutputter();
            outputter.setFormat(Format.getPrettyFormat());
            try
            {
                outputter.output(doc, writer);
            }
            catch (IOException e)
            {
                System.out
                    .println("saveDocument:IOException occurred writing to "
                             + file.getPath()
                             + " Error:" + e);
                e.printStackTrace(System.out);
                return false;
            }
            finally
            {
                // The writer is closed on both paths; a failure while closing is ignored, so true
                // can still be returned.
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Loads a JDom Document from a reader, which is left open; external entities are not read.
     *
     * @return the Document, or null if the text could not be read or parsed
     */
    public static Document loadDocument(Reader reader)
    {
        // A new SAXBuilder is made on each call, so no parser state is shared between loads.
        try
        {
            SAXBuilder builder = new SAXBuilder();
            // Both entity features are set before build, so references to external entities are
            // not fetched while parsing.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return builder.build(reader);
        }
        catch (JDOMException | IOException e)
        {
            // Parse errors and read errors both become null, so a caller cannot tell malformed XML
            // from an I/O failure.
            System.out.println("loadDocument:failed to read XML:" + e);
            return null;
        }
    }

    /**
     * Loads a jdom document from an XML string.
     *
     * @param xmlTxt the XML text
     * @return the Document, or null if the text is null
     */
    public static Document loadDocument(String xmlTxt)
    {
        // Null text returns null at once, without creating a reader or parser.
        if (xmlTxt == null)
        {
            return null;
        }
        StringReader reader = new StringReader(xmlTxt);
        return loadDocument(reader);
    }

    /**
     * Loads a JDom Document from a file.
     *
     * @param file the file to read the Document from
     * @return the Document or null if the file could not be read.
     */
    public static Document loadDocument(RmaFile file)
    {
        // The file is checked in three steps: null, existence, then reader. Each failure returns
        // null, and only the last two print a message.
        if (file == null)
        {
            return null;
        }

        if (!file.exists())
        {
            System.out.println("loadDocument:Document File " + file.getPath()
                               + " doesn't exist");
            return null;
        }

        BufferedReader reader = file.getBufferedReader();

        if (reader == null)
        {
            System.out.println("loadDocument:failed to get reader for "
                               + file.getPath());
            return null;
        }

        // Logged at CONFIG, which the default java.util.logging setup, with its INFO threshold,
        // does not show.
        Logger logger = Logger.getLogger(XMLUtilities.class.getName());
        logger.log(Level.CONFIG, "loadDocument:reading XML file "
                   + file.getPath());

        try
        {
            // loadDocument(Reader) leaves the reader open, so this overload owns closing it. The
            // finally block runs after the parse returns, whether a Document or null came back.
            return loadDocument(reader);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ioex)
                {
                }
            }
        }

    }

}
