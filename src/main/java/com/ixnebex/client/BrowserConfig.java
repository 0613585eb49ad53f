package com.ixnebex.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * BrowserConfig is used to custom configure the Browserframe.
 */
public class BrowserConfig {

    /**
     * configureBrowserFrame looks for site specific configure file and applies its changes.
     * It first looks in user home for a browser configure file. Otherwise it
     * looks for the internal default, com/ixnebex/client/browser.config
     *
     * @param frame	the browserframe to use for configuration
     * @return boolean true if the configuration was applied, false otherwise.
     */
    public boolean configureBrowserFrame (BrowserFrame frame) {
        if (frame == null) {
            return (false);
        }

        String home_dir  = System.getProperty ("user.home");	/// user home directory
        // The app type is appended straight to the home path with no separator, so its value
        // decides where the file sits.
        String setupFile = home_dir + Browser.getBrowser ().getAppType () + "browser.config";
        File 	f = new File (setupFile);
        if (f.exists ()) {
            /// its in home directory
            return (configureBrowserFrame (f));
        }
        else {
            /// fall back to the bundled default
            setupFile = "/com/ixnebex/client/browser.config";
        }
        // The default is loaded from the classpath root; the path has a leading slash.
        InputStream is = getClass ().getResourceAsStream (setupFile);
        if (is == null) {
            return (false);
        }
        // Uses the platform default charset to decode the bundled file.
        BufferedReader br = new BufferedReader (new InputStreamReader (is));
        Document 		doc = createXMLDocument (br, setupFile);
        if (doc != null) {
            return (configureFrame (doc, frame));
        }
        return (false);
    }

    /**
     * Create an XML DOM document
     *
     * @param br BufferedReader containing XML
     * @param filename Name of file containing XML for error reporting
     * @return doc Document XML rendered as DOM document or null if an error occurs
     */
    protected Document createXMLDocument (
        BufferedReader	br,
        String 			filename
    ) {
        try {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Turning off external entities keeps the parser from reading outside files or URLs
            // while building the document.
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            Document doc = builder.build(br);
            return (doc);

        }
        catch (JDOMException ex){
            // Every failure is printed and yields null, so callers only see a false result.
            System.out.println ("loadLayout:JDOMException occurred reading " + filename + "Error:" + ex);
            ex.printStackTrace ();
            return (null);
        }
        catch (NullPointerException ex) {
            System.out.println ( "loadLayout:NullPointerException occurred reading " + filename + "Error:" + ex);
            ex.printStackTrace ();
            return (null);
        }
        catch (IOException eiox) {
            System.out.println ("loadLayout:IOException occurred reading " + filename + "Error:" + eiox);
            eiox.printStackTrace(System.out);
            return (null);
        }
        finally {
            if (br != null) {
                try {
                    // The reader is closed on success and failure alike; a close error is ignored
                    // because the document is already built or abandoned.
                    br.close();
                }
                catch (IOException eiox) {
                }
            }
        }
    }

    /**
     * Configure by reading setup information in XML document
     * @param 	doc Document to parse
     * @return	boolean false always
     */
    protected boolean configureFrame (Document doc, BrowserFrame frame) {
        // Always false, so configureBrowserFrame reports that no configuration was applied even
        // when parsing succeeds.
        return (false);
    }

    private boolean configureBrowserFrame (File f) {
        // A file found in the user's home is not read; this always returns false.
        return (false);
    }
	
}
