/*
 * Loads help key and value pairs from an XML document into ConfigurationManager. The file
 * manager's file of that name is used if it exists. Otherwise the same name is looked up as a
 * classpath resource and read through a buffered reader. The method returns false only when no
 * document could be loaded.
 */
package com.ixnebex.client;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class HelpLoader
{
    /**
     * Private, so the class is only used through its static method.
     */
    private HelpLoader()
    {

    }
    public static boolean loadHelp(String filename)
    {
    	RmaFile file = FileManagerImpl.getFileManager().getFile(filename);
        Document doc = null;
        if (file.exists())
        {
            doc = XMLUtilities.loadDocument(file);
        }
        else
        {
            InputStream stream = HelpLoader.class.getClassLoader().getResourceAsStream(filename);
            if ( stream != null )
            {
                Reader reader = new InputStreamReader(stream);
                //
                // use buffered reader, it should read quicker.
                reader = new BufferedReader(reader); 
                doc = XMLUtilities.loadDocument(reader);
            }
        }
        if (doc == null)
        {
            // The path printed is the file manager's path even when the classpath lookup was also
            // tried.
            System.out.println(
                "loadHelp:failed to load Document for "    + file.getAbsolutePath());
            return false;
        }
        // Only direct children of the root are checked. An element named Help, in any letter case,
        // is stored only when it has both a key and a value attribute, and other elements are
        // skipped.
        Element root = doc.getRootElement();
        List kids = root.getChildren();
        for (int i = 0; i < kids.size(); i++)
        {
            Element child = (Element) kids.get(i);
            if ("Help".equalsIgnoreCase(child.getName()))
            {
                String helpKey = child.getAttributeValue("key");
                if (helpKey != null)
                {
                    String helpValue = child.getAttributeValue("value");
                    if (helpValue != null)
                    {
                        ConfigurationManager.putString(helpKey, helpValue);
                    }
                }
            }
        }
        return true;
    }
}
