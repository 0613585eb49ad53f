/*
 * Base for data managers: holds the file, project, message sink, identifier, read-only state,
 * parent link and created/modified metadata that every manager shares. Setters for the file and
 * the metadata call setModified(true). That notifies ModifiableListeners unless modified events
 * are ignored, and stamps the last-modified time; each setter then fires its own named observer
 * event. Subclasses supply readData and saveData(RmaFile); saveData() routes to
 * saveData(getFile()), and saves are reported through managerSavedMessage. Lock, frozen and parent
 * bookkeeping go through the ManagerProxy that the project keeps for this manager, so a project
 * must be set before those calls.
 */
package com.ixnebex.model;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.LockFile;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTaker;

import hec.io.AsciiSerializable;
import hec.io.Identifier;
import hec.lang.NamedType;

import java.awt.Color;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import rma.util.RMAIO;

/**
* Abstract class from which all data classes inherit.
*/
@XmlAccessorType( XmlAccessType.NONE )
public abstract class AbstractManager extends NamedType implements Manager, AsciiSerializable
{
  static final long serialVersionUID = 8671079661951485678L;
  /** for modifiable listeners */
  public final static String FILE_CHANGED="FILE_CHANGED";
  public final static String MODIFIED_BY_CHANGED="MODIFIED_BY_CHANGED";
  public final static String CREATED_BY_CHANGED="CREATED_BY_CHANGED";
  public final static String CREATED_DATE_CHANGED="CREATE_DATE_CHANGED";
  public final static String LASTMODIFIED_CHANGED = "LASTMODIFIED_CHANGED";
  /** key for serialization of modified time */
  public final static String LASTMODIFIED_STRING="ModifiedTime";
  
  /**
   * Starts at Long.MAX_VALUE and changes only through setLastModifiedTime, setModified(true) or a
   * successful managerSavedMessage; writeLastModTime writes it under the ModifiedTime key.
   */
  private long _lastModifiedTime = Long.MAX_VALUE;

  /** transient means it does not get saved.
   listeners need to listen for modified events
   */
  protected transient List _modifiableListeners;

  private transient Project _project;
  private transient RmaFile _file;
  private transient MessageTaker _messageTaker;
  /**
   * Built lazily by getIdentifier from the current file and cleared by setFile, so it is rebuilt
   * for the new file.
   */
  private transient Identifier _id;
  private transient boolean _readOnly;
  /**
   * True once setReadOnly has been called; isReadOnly uses it to let the explicit flag override an
   * existing file that cannot be written.
   */
  private transient boolean _readOnlyStateSet;
  private transient Manager _parentManager;
  private transient boolean _isTransitory;
  private transient LockFile _lockFile;
  private transient boolean _loaded;
  /** if there is no project, use this path for things like getRelativePaths*/
  private transient String _basepath;
  private String _createdBy;
  private String _modifiedBy;
  private long _createdDate = Long.MAX_VALUE;
/**
 *
 */
  public AbstractManager()
  {
  }
/**
 *
 * @param name A name to give this AbstractManager.
 */
  public AbstractManager(String name)
  {
    super(name);
  }
/**
 * Constructor.
 * @param name The name for this manager.
 * @param description A textual description for the manager.
 */
  public AbstractManager(String name,String description)
  {
    super(name,description);
  }
  
  /**
   * @see com.ixnebex.model.Manager#setLastModifiedTime(long)
   */
  @Override
  public void setLastModifiedTime(long modifiedTime)
  {
    // Unlike the other metadata setters this does not call setModified, so it only fires
    // LASTMODIFIED_CHANGED to observers.
    _lastModifiedTime = modifiedTime;
    notifyObservers(LASTMODIFIED_CHANGED);
  }
  
  /**
   * @see com.ixnebex.model.Manager#getLastModifiedTime()
   */
  @Override
  public long getLastModifiedTime()
  {
    return _lastModifiedTime;
  }
  
  /**
   * default uses 1 manager
   * @param idPath the id path
   * @param cl class
   * @param lastModifiedTime the time to check against
   * @return  if the mgr's last mod time > passed time, returns the mgr time
   */
  protected long getModTime( String idPath, String cl, long lastModifiedTime)
  {
    // The passed time comes back unchanged when the path is blank, no project is set, or the proxy
    // lookup throws; Class.forName needs cl to be a fully qualified class name.
    long mgrTime=Long.MAX_VALUE;
    // if idPath could not be set out, not much we can do check against.
    if(idPath == null || idPath.trim().equals(""))
      return lastModifiedTime;
    // can't check for time if project has not been set.
    if(_project == null)
      return lastModifiedTime;

    ManagerProxy proxy=null;
    try{
      proxy=_project.getManagerProxyByPath(idPath, Class.forName(cl));
    }catch(Exception re)
    {
      System.out.println("error on AbstractManager.getModime()("+cl+" "+idPath+") "+re);
      // this won't make the time recent, but will not break the code either.
      return lastModifiedTime;
    }
    if(proxy != null)
    {
      mgrTime = proxy.getLastModifiedTime();
      lastModifiedTime = mgrTime > lastModifiedTime && mgrTime != Long.MAX_VALUE ? mgrTime : lastModifiedTime;
    }
    return lastModifiedTime;
  }

  /**
   * Writes one ModifiedTime=<millis> line through RMAIO.fout; a null writer is ignored.
   */
  protected void writeLastModTime( BufferedWriter out)
  {
    if(out==null)
      return;
    RMAIO.fout(out, LASTMODIFIED_STRING+"="+getLastModifiedTime());
  }
  
  @Override
  public boolean saveData()
  {
    // Saves to the manager's current file; the saveData(RmaFile) here always returns false, so
    // saving only works where a subclass overrides that overload.
    return saveData( getFile());
  }
  
  @Override
  public boolean saveData(RmaFile file)
  {
    return false;
  }
/**
 * Add a modifiableListener to get notified of Manager changes.
 * @param listener The modifiableListener to add.
 */
  @Override
  public void addModifiableListener(ModifiableListener listener)
  {
    if(listener==null)
      return;
    // The list is created lazily with room for two, and duplicates are ignored so a listener is
    // told once per change.
    if(_modifiableListeners==null)
    {
      _modifiableListeners=new ArrayList(2);
    }
    if(!_modifiableListeners.contains(listener))
      _modifiableListeners.add(listener);
  }
/**
 * Remove a modifiableListener so that it no longer receives notification of Manager changes.
 * @param listener The modifiableListener to remove.
 */
  @Override
  public void removeModifiableListener(ModifiableListener listener)
  {
    if(listener==null)
      return;
    if(_modifiableListeners==null)
      return;
    _modifiableListeners.remove(listener);
  }
  /**
   * Notify registered modifiableListeners that the modified state has changed.
   * @param modified The new modified state.
   */
  protected void notifyModifiableListeners(boolean modified)
  {
    if(_modifiableListeners==null)
      return;
    // clone the _modifiableListeners array
    Object[] listeners = _modifiableListeners.toArray();
    // Looping over a snapshot array means a listener that adds or removes listeners during its
    // callback cannot disturb this loop; listeners are called from the most recently added back to
    // the first.
    for(int i = listeners.length-1; i >= 0; i--)
    {
      if(listeners[i] != null)
      {
        ((ModifiableListener)listeners[i]).modifiedStateChanged(this,modified);
      }
    }
  }
  /// NamedType override
/**
 * Set the modified state.
 * @param modified The new modified state.
 */
  @Override
  public void setModified(boolean modified)
  {
    // The base state is set before listeners run. Listeners are skipped while modified events are
    // ignored, as during AbstractXMLManager.readData, but the timestamp is still set whenever
    // modified is true.
    super.setModified(modified);
    if (getIgnoreModifiedEvents() == false)
    {
      notifyModifiableListeners(modified);
    }
    if (modified)
    {
      _lastModifiedTime = System.currentTimeMillis();
    }
  }

  /// Manager interface
/**
 *
 * @return The project associated with this Manager.
 */
  @Override
  public Project getProject()
  {
    return _project;
  }
/**
 * @param prj The project associated with this Manager.
 */
  @Override
  public void setProject(Project prj)
  {
    _project=prj;
  }
  @Override
  public RmaFile getFile()
  {
    return _file;
  }
/**
 *  Sets the file for this manager, also resets the identifier to match.
 * @param f
 */
  @Override
  public void setFile(RmaFile f)
  {
    // Clearing the identifier makes getIdentifier rebuild it from the new file on its next call;
    // the change also marks the manager modified and fires FILE_CHANGED.
    _file = f;
    _lockFile = new LockFile(f);
    setIdentifier(null);
    setModified(true);
    notifyObservers(FILE_CHANGED);
  }
/**
 *
 * @param canSaveData True if data sucessfully saved.
 */
  protected void managerSavedMessage( boolean canSaveData)
  {
    // Reports against the path of the current file, so a file must be set before this overload is
    // called.
    managerSavedMessage(canSaveData, getFile().getPath());
  }
/**
 *
 * @param canSaveData True if data sucessfully saved.
 * @param path
 */
  protected void managerSavedMessage( boolean canSaveData, String path)
  {
     // On success the last-modified time is stamped and a localized success message is added; on
     // failure a red message is added. Without a MessageTaker neither happens and only a console
     // line is printed.
     if(_messageTaker!=null)
    {
      Object[] args={getName(),path};
      if(canSaveData)
      {
        setLastModifiedTime(System.currentTimeMillis());
        _messageTaker.addMessage(
            ProjectI18n.getI18n(
                "Manager.SaveSuccessful").format(args));
      }
      else
      {
        String s = ProjectI18n.getI18n("Manager.SaveFailed").format(args);
        Message msg = new Message(s,Color.RED);
        _messageTaker.addMessage( msg);
      }
    }
    else
    {
      System.out.println("managerSavedMessage:no MessageTaker");
    }
  }
/**
 *
 * @param mt MessageTaker
 */
  @Override
  public void setMessageTaker(MessageTaker mt)
  {_messageTaker=mt;}
/**
 *
 * @return MessageTaker
 */
  public MessageTaker getMessageTaker()
  {return _messageTaker;}
/**
 * Add message to Messagetaker
 * @param message Message.
 */
  public void addMessage(String message)
  {
    // All four addMessage overloads fall back to printing on standard output when no MessageTaker
    // is set, and any view name is dropped in that case.
    MessageTaker mt = getMessageTaker();
    if(mt==null)
    {
      System.out.println(message);
      return;
    }
    mt.addMessage(message);
  }
/**
 * Add message to Messagetaker
 * @param message Message.
 */
  public void addMessage(Message message)
  {
    MessageTaker mt = getMessageTaker();
    if(mt==null)
    {
      System.out.println(message);
      return;
    }
    mt.addMessage(message);
  }
/**
 * Add message to Messagetaker
 * @param viewName  The name of the view to add the message to. 
 * @param message The Message to add.
 */
  public void addMessage(String viewName,String message)
  {
    MessageTaker mt = getMessageTaker();
    if(mt==null)
    {
      System.out.println(message);
      return;
    }
    mt.addMessage(viewName,message);
  }
/**
 * Add message to Messagetaker
 * @param viewName  The name of the view to add the message to. 
 * @param message The Message to add.
 */
  public void addMessage(String viewName,Message message)
  {
    MessageTaker mt = getMessageTaker();
    if(mt==null)
    {
      System.out.println(message);
      return;
    }
    mt.addMessage(viewName,message);
  }
/**
 *
 * @return The Identifier for this Manager.
 */
  public Identifier getIdentifier()
  {
    // Returns null while no file is set; once built, the identifier is kept until setFile or
    // setIdentifier replaces it.
    if ( _id == null )
    {
      RmaFile f = getFile();
      if ( f != null )
      {
        _id = new Identifier();
        _id.setFile( f );
      }
    }
    return _id;
  }
  /**
   * Called by setFile() only.  Must set id to null to set properly.
   * @param id The Identifier to set.
   */
  protected void setIdentifier( Identifier id )
  {
    _id = id;
  }
  /**
   * 
   * @return the read only state; if there is no file, this returns true
   */
  @Override
  public boolean isReadOnly()
  {
    // No file counts as read-only. If the file exists but cannot be written, the result is true
    // unless setReadOnly was called, in which case the explicit flag wins. For a writable or
    // not-yet-existing file the explicit flag, false by default, decides.
    RmaFile f = getFile();
    if(f == null)
    {
      return true;
    }
    if ( _readOnlyStateSet && f.exists() && f.canWrite() == false)
    {
      return _readOnly;
    }
    else if (f!=null && f.exists()&&f.canWrite()==false)
    {
      return true;
    }
    return _readOnly;
  }
/**
 *
 * @see com.ixnebex.model.Manager#getDependentManagers()
 * @return
 */
  @Override
  public List getDependentManagers()
  {
    // most manager don't have any dependencies
    return null;
  }
/**
 * Sets the read only state.
 * @see com.ixnebex.model.Manager#setReadOnly(boolean)
 * @param readOnly
 */
  @Override
  public void setReadOnly(boolean readOnly)
  {
    // Recording that the state was set lets this flag override an unwritable file in isReadOnly.
    _readOnly=readOnly;
    _readOnlyStateSet = true;
  }
  /**
 *
 * @param locked
 * @param lockType
 * @return  false if this manager has no proxy, otherwise the proxy's result
 */
  @Override
  public boolean setLocked(boolean locked,int lockType)
  {
    // The lock lives on the project's proxy for this manager; without a proxy nothing is locked
    // and false is returned.
    ManagerProxy proxy=getProject().getManagerProxy(this);
    if(proxy ==null)
      return false;
    return proxy.setLocked(locked,lockType);
  }
/**
 *
 * @return
 */
  @Override
  public boolean isLocked()
  {
    ManagerProxy proxy=getProject().getManagerProxy(this);
    if(proxy ==null)
      return false;
    return (proxy.isLocked());
  }

/**
 *
 */
  @Override
  public String toString()
  {
    return getName();
  }
  @Override
  public boolean isLoaded()
  {
    return _loaded;
  }
  @Override
  public void setLoaded(boolean loaded)
  {
    _loaded=loaded;
  }
/**
 *
 */
  @Override
  public void deleting()
  {
  }
/**
 * Notify this AbstractManager that it has been renamed.
 * @param id The new Identifier.
 */
  @Override
  public void renamed(Identifier id)
  {}
  @Override
  public void unloading()
  {
  }
  
  // Hierarchy methods
  @Override
  public void setParentManager(Manager parent)
  {
    // The proxy's parent is brought into line with the new parent. It is set when it has none,
    // replaced when its name or class differs from the parent's, and cleared when the parent is
    // null. Without a proxy for this manager only the field changes.
    _parentManager=parent;
    // init for project saving:
    ManagerProxy myProxy = getProject().getManagerProxy(this);
    if(myProxy == null)
      return;
    ManagerProxy parentProxy = myProxy.getParentProxy();
    if(parentProxy == null)
    {
      // if not set, set it:
      myProxy.setParentProxy(getProject().getManagerProxy(parent));
    }
    else if( parent != null)
    {
      if(!parentProxy.getName().equals(parent.getName()) ||
        !parentProxy.getClassName().equals(parent.getClass().getName()))
      {
        // name or className is different
        myProxy.setParentProxy(getProject().getManagerProxy(parent));
      }
    }
    else
    {
      myProxy.setParentProxy(null);
    }
  }
  
  @Override
  public Manager getParentManager()
  {
    return _parentManager;
  }
  
  @Override
  public boolean isTransitory()
  {
    return _isTransitory;
  }
  
  /**
   * Set whether the data managed by this manager is volatile/transitory/temporary.  If so, the user will never want to save the data.
   * Also, models that depend on this data should also have their data marked transitory and similarly the models that depend on them, etc.
   * @param transitory True if the manager contains transitory data. False otherwise. 
   */
  public void setIsTransitory(boolean transitory) 
  {
    _isTransitory = transitory;
  }
  
  
    @Override
  public boolean isFrozen()
  {
    // The frozen state comes from the project's proxy; a manager without a proxy is never frozen.
    ManagerProxy myProxy = getProject().getManagerProxy(this);
    if(myProxy==null)
      return false;
    return myProxy.isFrozen();
  }
  
  /**
   * returns true if the lock file could be written
   * @return 
   */
  public boolean lockManager()
  {
    return _lockFile.writeLockFile();
  }
  public boolean unlockManager()
  {
    return _lockFile.unlockFile();
  }
  
  /**
   * Gets the absolute path of this files name.  Basepath is used if set,
   * otherwise the project is used, or the current project if there is none.
   * @param relPath The path that should be made absolote.  Should just be a filename.
   * @return A complete absolute path.
   */
  public String getAbsolutePath( String relPath)
  {
    String absPath = relPath;
    // A base path takes precedence over any project; with neither a base path nor a project, the
    // current project resolves the path.
    if(_basepath == null)
    {
      if( getProject() == null)
        absPath = Project.getCurrentProject().getAbsolutePath(relPath);
      else
        absPath = getProject().getAbsolutePath(relPath);
    }
    else
    {
      absPath = RMAIO.makeAbsolutePath( _basepath, relPath);
    }
    return absPath;
  }
  
  /**
   * 
   * @param absPath
   * @return 
   */
  public String getRelativePath( String absPath)
  {
    String relPath = absPath;
    // Resolution follows the same order as getAbsolutePath: base path, then this manager's
    // project, then the current project.
    if(_basepath == null)
    {
      if( getProject() == null)
        relPath = Project.getCurrentProject().getRelativePath(relPath);
      else
        relPath = getProject().getRelativePath(relPath);
    }
    else
    {
      relPath = RMAIO.getRelativePath( _basepath, absPath);
    }
    return relPath;
  }
  
  public void setBasepath( String path)
  {
    _basepath = path;
  }
  public String getBasepath()
  {
    return _basepath;
  }
  
  @Override
  public String getCreatedBy()
  {
    return _createdBy;
  }
  
  @Override
  public void setCreatedBy(String createdBy)
  {
    // Each metadata setter stores the value, marks the manager modified, which updates the
    // last-modified time and notifies listeners, and then fires its own observer event.
    _createdBy = createdBy;
    setModified(true);
    notifyObservers(CREATED_BY_CHANGED);
  }
  
  @Override
  public String getModifiedBy()
  {
    return _modifiedBy;
  }

  @Override
  public void setModifiedBy(String modifiedBy)
  {
    _modifiedBy = modifiedBy;
    setModified(true);
    notifyObservers(MODIFIED_BY_CHANGED);
  }

  @Override
  public long getCreatedDate()
  {
    return _createdDate;
  }

  @Override
  public void setCreatedDate(long createdOn)
  {
    _createdDate = createdOn;
    setModified(true);
    notifyObservers(CREATED_DATE_CHANGED);
  }
  
  @Override
  public String getManagerType()
  {
    return null;
  }

  @Override
  public void projectSavedAs(Project saveAsProject)
  {}
  
  
  @Override
  public Object getFieldObject(Field fld)
  {
    try
    {
      // Reflective access lets the ASCII serializer read this class's fields; when access is
      // denied, the NamedType implementation handles the field.
      Object obj = fld.get(this);
      return obj;
    }
    catch (IllegalAccessException e)
    {
      return super.getFieldObject(fld);
    }
  }
  
  @Override
  public boolean setFieldObject(Field fld, Object fobj)
  {
    try
    {
      // Failures from access rules or from a value of the wrong type are passed to the NamedType
      // implementation, whose result is returned.
      fld.set(this,fobj);
      return true;
    }
    catch (IllegalAccessException e)
    {
      return super.setFieldObject(fld, fobj);
    }
    catch (IllegalArgumentException e)
    {
      return super.setFieldObject(fld, fobj);
    }
  }
}
