/*
 * Manager base for XML-backed data. readData parses the file into a JDOM Document and hands it to
 * the subclass's loadDocument; writeXMLFile saves a Document the subclass has built and reports
 * the outcome. The description helpers delegate to XMLUtilities, so the description element is
 * read and written the same way everywhere.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This is a convenience class that reduces the amount of code needing to be
 * written for integrating JDOM and the data manager class.  Children of
 * this class should implement the <code>loadDocument(Document doc)</code>
 * method rather than the <code>readData()</code> method.<br>
 * The Document is loaded from the manager's file during the
 * <code>readData()</code> method prior to calling
 * <code>loadDocument(Document doc)</code>.
 */
public abstract class AbstractXMLManager extends AbstractManager
{
  
  public AbstractXMLManager()
  {
  }
  
  public AbstractXMLManager(String name)
  {
    super(name);
  }
  
  public AbstractXMLManager(String name,String description)
  {
    super(name,description);
  }
  
  @Override
  public boolean readData()
  {
    RmaFile file = getFile();
    if(file==null)
    {
      System.out.println("readData: no File for "+getClass().getName());
      return false;
    }
    Document doc = XMLUtilities.loadDocument(file);
    if(doc!=null)
    {
      // Modified events are suppressed while the subclass fills in fields, and the finally block
      // restores them even if loadDocument throws. A successful load then clears the modified
      // flag, so loading alone never leaves the manager marked changed.
      setIgnoreModifiedEvents(true);
      boolean rv;
      try
      {
        rv = loadDocument(doc);
      }
      finally
      {
        setIgnoreModifiedEvents(false);
      }
      if(rv)
      {
        if(isModified())
        {
          setModified(false);
        }
      }
      return rv;
    }
    // A file that cannot be parsed yields false without calling loadDocument.
    return false;
  }

  /**
	 * This method gets called during readData().  It is passed the
	 * Document container of all the top level elements in the file.
	 *
	 * @param doc The Document container of all the top level elements.
	 * @return true if the document was loaded successfully
	 */
	protected abstract boolean loadDocument(Document doc);


	protected boolean writeXMLFile(Document doc, RmaFile file)
	{
    // Null arguments return false with no message; a failed save reports failure and leaves the
    // modified flag set.
    if(doc!=null&&file!=null)
    {
      boolean rv = XMLUtilities.saveDocument(doc, file);
      if(rv == true)
      {
        managerSavedMessage(true);
        setModified(false);
        return true;
      }
      managerSavedMessage(false);
    }
    return false;
  }
  
  protected void setDescription(Element descElem)
  {
    XMLUtilities.setDescription(descElem, this);
  }

  protected void saveDescription(Element parent)
  {
    XMLUtilities.saveDescription(parent, this);
  }
}
