package com.ixnebex.io;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FileLock;
import hec.io.HecFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.SyncFailedException;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.io.IOUtils;

import rma.util.RMAIO;

/**
 *
 *  A File that is written through a .tmp copy, optionally keeps a .bak backup
 * of the previous contents, and supports file locking.
 */
public class RmaFile extends File implements HecFile
{
    /**
     * Soft references to RmaFile instances.
     */
    public static Map<String, SoftReference<RmaFile>> _allFiles = new HashMap<String, SoftReference<RmaFile>>();

    //_appendingWrite property keeps track if .tmp file is being appended
    //to (that is, there was a previous close, so the write function needs
    //to copy old file).  When cleanupFromWrite moves the .tmp file into
    //place the flag is reset to false
    boolean _appendingWrite = false;

    /**
     * System property to determine whether to create .bak files
     */
    public static final String CREATEBAK_PROP = "RmaFile.createBackup";

    /**
     * System property to determine whether to write to .tmp or not.
     * @see #_writeToTmp
     */
    public static final String CREATETMP_PROP = "RmaFile.writeToTmp";

    /** stream buffer size */
    public static final int BUFFER_SIZE = 32768; //32k
    public static boolean _debug = false;

    /**
     *  Temporary file extension.
     */
    public static final String TMP_EXTENSION = ".tmp";

    /**
     *  Backup file extension.
     */
    public static final String BAK_EXTENSION = ".bak";

    /**
     * Class variable for whether we're going to create a backup
     */
    protected static boolean _staticCreateBackups = true;

    /**
     * Class variable for whether we're going to write to temp file,
     * on all RMAFiles.
     * @see #CREATETMP_PROP
     */
    protected static boolean _staticWriteToTmpDefault = true;

    /**
     * Flag to determine whether this file creates a .bak backup
     */
    protected boolean _createBackups = _staticCreateBackups;
    
    /**
     * Flag to determine how this File is written
     */
    protected boolean _writeToTmp = _staticWriteToTmpDefault;

    /**
     * File lock for this file.
     */
    protected FileLockHolder _lockHolder;

    /**
     * Cached value of owner. Reading this value may cause
     * the fetching of the owner from a network drive. Also since the owner of
     * a file is unlikely to change during the run-time of this program, we'll
     * just get it once.
     */
    private String _owner;



    /* the readers and writers currently open on this file */
    @XmlTransient
    public List<UnlockingBufferedReader> _readers = new ArrayList<UnlockingBufferedReader>();
    @XmlTransient
    public List<UnlockingBufferedWriter> _writers = new ArrayList<UnlockingBufferedWriter>();

    static
    {
		String createBackups = System.getProperty(CREATEBAK_PROP, "true");
		_staticCreateBackups = Boolean.valueOf(createBackups).booleanValue();

		String writeToTmp = System.getProperty(CREATETMP_PROP, "true");
		// The .tmp setting is read before the backup rule below, since turning .tmp off forces
		// backups off.
		_staticWriteToTmpDefault = new Boolean(writeToTmp).booleanValue();

		// If we're not writing to a tmp file, then don't make a backup
		// since it won't contain new stuff in the first place
		if(!_staticWriteToTmpDefault)
		{
			_staticCreateBackups = false;
		}

		if(!_staticCreateBackups)
		{
			System.out.println("RmaFile: not creating backups");
		}
		_debug = Boolean.getBoolean("RmaFile.debug");
    }


    /**
     *
     */
    public RmaFile(String pathname)
    {
	super(pathname);
	// Each file made is listed by path for getAllFiles, held softly so it can still be collected.
	_allFiles.put(getAbsolutePath(), new SoftReference<RmaFile>(this));
    }
    
    /**
     * 
     * @param backups 
     */
    public void setCreateBackups(boolean backups)
    {
    	_createBackups = backups;
    }

    /**
     *
     * @return
     */
    public boolean getCreateBackups()
    {
    	return _createBackups;
    }

    /*
     *
     */
    public byte[] getByteArray()
    {
        return getByteArray(false);
    }/// getByteArray



    /**
     *
     * @return
     */
    synchronized public byte[] getByteArray(boolean compress)
    {
        try
        {
            FileInputStream fis = new FileInputStream(this);

            // available() is taken as the file size; one read call then fills the array, with no
            // loop for short reads.
            int available = fis.available();
            byte[] byteArray = new byte[available];

            fis.read(byteArray);
            fis.close();

            return byteArray;
        }
        catch(FileNotFoundException fnfe)
        {
            System.out.println("getByteArray: File Not Found: " + getPath());
            System.out.println(fnfe.getMessage());
        }
        catch(IOException ioe)
        {
            System.out.println("getByteArray: File IO Exception: "+getPath());
            System.out.println(ioe.getMessage());
            ioe.printStackTrace(System.out);
        }
        // Read failures yield an empty array, while the ranged overload below returns null
        // instead.
        return new byte[0];
    }/// getByteArray






    /**
     * Read part of the file.
     * @param off Offset from beginning of file in bytes
     * @param len length of desired data in bytes
     * @return byte array
     */
    public byte[] getByteArray(long off, int len)
    {
        try
        {
            FileInputStream fis = new FileInputStream(this);
            long available = length();
            long wants = off+len;
            // When fewer than len bytes remain after off, the array is cut to what is left; e.g. a
            // 100-byte file with off 90 and len 20 returns 10 bytes. An off past the end makes len
            // negative and throws NegativeArraySizeException here.
            if(available < wants)
              len = (int)(available - off);
            byte[] byteArray = new byte[len];
            fis.skip(off);// doesn't throw exception when able to skip
            fis.read(byteArray);
            fis.close();

            return byteArray;
        }
        catch(FileNotFoundException fnfe)
        {
            System.out.println("getByteArray:File Not Found: "+getPath());
            System.out.println(fnfe.getMessage());
        }
        catch(IOException ioe)
        {
            System.out.println("getByteArray:File IO Exception: "+getPath());
            System.out.println(ioe.getMessage());
            ioe.printStackTrace(System.out);
        }
        return null;
    }/// getByteArray




    /*
     *
     */
    public boolean setByteArray(byte[] byteArray)
    {
    	// With _writeToTmp the bytes land only in the .tmp copy; this file is unchanged until
    	// cleanupFromWrite swaps it in, and no lock is taken here.
    	String tmpFileName = _writeToTmp ? getPath()+".tmp" : getPath();

        if(this.isDirectory())
        {
            System.out.println("************ RMA File : \"" + tmpFileName + "\". Is a Directory ************");
            return false;
        }
        try
        {
            FileOutputStream fos = new FileOutputStream(tmpFileName);

            try
            {
                fos.write(byteArray);
            }
            finally
            {
                fos.close();
            }

            return true;
        }
        catch(Exception e)
        {
            System.out.println(e);
            if(!isFile())
            {
                System.out.println("********** RMA File : \"" + tmpFileName + "\". Is not a File **********");
            }
            else if(!canWrite())
            {
                System.out.println("********** RMA File : \"" + tmpFileName + "\" is *READ-ONLY*. **********");
            }
            else							// File exists
            {
                e.printStackTrace(System.out);
            }
            return false;
        }
    }/// setByteArray


	/**
	 * 
	 * @param byteArray
	 * @return
	 */
	public boolean appendByteArray(byte[] byteArray)
	{
		String tmpFileName = _writeToTmp ? getPath()+".tmp" : getPath();
		try
		{
			// The file is copied into .tmp only on the first append since the last swap and when
			// no .tmp exists yet, so repeated appends keep extending the same .tmp.
			if(_writeToTmp && !_appendingWrite)
			{
	    		File tmpFile = new File(tmpFileName);
	    		if(!tmpFile.exists())
				{
	    			copyFile(this, tmpFile);
				}
	    		_appendingWrite = true;
			}
	
			// Opening with "rw" creates the target when absent, so a first append on a new file
			// writes from offset 0.
			RandomAccessFile raFile = new RandomAccessFile(tmpFileName, "rw");
	        long length = raFile.length();
	        raFile.seek(length);
			raFile.write(byteArray);
			raFile.close();
	
			return true;
		}
		catch(Exception e)
		{
			System.out.println(e);
			if(!isFile())
			{
				System.out.println("********** RMA File : \"" +
								 tmpFileName + "\". Is not a File **********");
			}
			else if(!canWrite())
			{
				System.out.println("********** RMA File : \"" +
								 tmpFileName + "\" is *READ-ONLY*. **********");
			}
			else							// File exists
			{
				e.printStackTrace(System.out);
			}
			return false;
		}
	}/// appendByteArray


    /**
     * Supply a buffered writer for write operations to this file.
     * When you're done with the buffered writer, close it.
     * In turn, it closes the underlying stream and cleans up
     * the files (file -> file.bak, file.tmp -> file)
     */
    @Override
    public BufferedWriter getBufferedWriter()
    {
       //if we can't get a lock, we can't write!
       if(!lockFile(new FileLock(" ", 4)))
       {
          return null;
       }

       BufferedWriter writer = null;
       try
       {
    	   String name = _writeToTmp ? getAbsolutePath() + ".tmp" : getAbsolutePath();
    	   if(_debug)
    	   {
    		   System.out.println("getBufferedWriter writer for " + name);
    	   }
           FileWriter fw = new FileWriter(name);
           writer = new UnlockingBufferedWriter(fw);
       }
       catch(IOException e)
       {
           System.out.println("getBufferedWriter:IOException occurred " + e);
           unlockFile(new FileLock(" ", 5));
       }

       return writer;
    }/// getBufferedWriter



/**
 * Get a buffered writer for this RMA file that appends to it.
 * When writing to a .tmp file, the current file is copied there first.
 */
	public BufferedWriter getAppendedBufferedWriter()
	{
		//if we can't get a lock, we can't write!
		if(!lockFile(new FileLock(" ", 4)))
		{
			return null;
		}

	try
	{
		// The current file is copied into .tmp once the lock is held.
		if(_writeToTmp)
		{
			File thisFile = this.getAbsoluteFile();
		    if(thisFile.exists())
			{
	    		copyFile(thisFile, new File(this+".tmp"));
			}
		}
	}
    catch(Exception e)
    {
      System.out.println("getAppendedBufferedWriter:IOException occurred " + e);
      unlockFile(new FileLock(" ", 5));
      return null;
    }

    BufferedWriter writer = null;
    try
    {
      String name = _writeToTmp ? getAbsolutePath() + ".tmp" : getAbsolutePath();
      if(_debug)
      {
    	  System.out.println("getAppendedBufferedWriter:opening writer for " + name);
      }

      // Append mode keeps the copy just made, so new text follows the old contents.
      FileWriter fw = new FileWriter(name, true);
      writer = new UnlockingBufferedWriter(fw);
    }
    catch(IOException e)
    {
      System.out.println("getAppendedBufferedWriter:IOException occurred " + e);
      unlockFile(new FileLock(" ", 5));
    }
    return writer;
  }/// getAppendedBufferedWriter




  	/**
  	 * Get the output stream that you can use to write to. The file
  	 * (or its .tmp copy) is overwritten.
  	 * @return DataOutputStream
  	 */
  	public DataOutputStream getDataOutputStream()
  	{
	  //if we can't get a lock, we can't write!
	  if(!lockFile(new FileLock(" ", 4)))
	  {
		return null;
	  }

      DataOutputStream stream = null;

      try
      {
        FileOutputStream fos = new FileOutputStream((_writeToTmp ? this+".tmp":getAbsolutePath()));
        BufferedOutputStream outputStream = new BufferedOutputStream(fos);
        stream = new UnlockingDataOutputStream(outputStream);
      }
      catch(FileNotFoundException e)
      {
         System.out.println("getDataOutputStream:FileNotFoundException occurred " + e);
         e.printStackTrace(System.out);
         unlockFile(new FileLock(" ", 5));
      }
      return stream;
  }/// getDataOutputStream



      /**
       * Return a DataOutputStream to this File, in the append mode
       *
       */
      public DataOutputStream getAppendedDataOutputStream()
      {
	  //if we can't get a lock, we can't write!
	  if(!lockFile(new FileLock(" ", 4)))
	  {
		return null;
	  }

          try
          {
            if(_writeToTmp)
            {
                File thisFile = this.getAbsoluteFile();
		        if(thisFile.exists())
                {
	        		copyFile(thisFile, new File(this+".tmp"));
                }
            }
          }

          catch(IOException e)
          {
            System.out.println("getAppendedDataOutputStream:IOException occurred " + e);
            e.printStackTrace(System.out);
            unlockFile(new FileLock(" ", 5));
            return null;
          }

          DataOutputStream stream = null;
          try
          {
              FileOutputStream fos = new FileOutputStream((_writeToTmp?this+".tmp":getAbsolutePath()), true);
              BufferedOutputStream outputStream = new BufferedOutputStream(fos);
              stream = new UnlockingDataOutputStream(outputStream);
          }
          catch(FileNotFoundException e)
          {
              System.out.println("getAppendedDataOutputStream:FileNotFoundException occurred " + e);
              e.printStackTrace(System.out);
              unlockFile(new FileLock(" ", 5));
          }

          return stream;
      }
       /// getAppendedDataOutputStream

    /**
     *  Get the input stream attached to this file
     *
     */
    public DataInputStream getDataInputStream()
    {
        DataInputStream stream = null;

        try
        {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(this));
            stream = new DataInputStream(bis);
        }
        catch(FileNotFoundException e)
        {
            System.out.println("getDataInputStream:FileNotFoundException occurred " + e);
            e.printStackTrace(System.out);
        }
        return stream;
    }/// getDataInputStream

    /**
     *  Get an ObjectOutputStream for this File
     * @return
     * @throws IOException
     */
    public ObjectOutputStream getObjectOutputStream() throws IOException
    {
        // Writes the file directly, bypassing the .tmp copy, the lock and cleanup.
        ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(this));
        return stream;
    }

    /**
     *  Get an ObjectInputStream for this File
     * @return
     */
    public ObjectInputStream getObjectInputStream()
    {
        ObjectInputStream stream = null;
        try
        {
            stream =  new ObjectInputStream(new FileInputStream(this));
        }
        catch(FileNotFoundException e)
        {
            System.out.println("getObjectInputStream:FileNotFoundException occurred " + e);
        }

        catch(IOException e)
        {
            System.out.println("getObjectInputStream:IOException occurred " + e);
        }

        return stream;
    }/// getObjectInputStream



  		  	/**
  		  	 *
  		  	 * @return
  		  	 */
  		  public ByteArrayOutputStream getByteArrayOutputStream()
  		  {
     		 ByteArrayOutputStream stream = new ByteArrayOutputStream((int) this.length())
     		 {
     			 // False until the first flush; close after a flush therefore appends only what
     			 // was written since, and close without flush overwrites the file with the whole
     			 // buffer.
     			 boolean _appended = false;

     		 	 public void close() throws IOException
     		 	 {
     		 		 super.close();
     		 		 // Writes the file directly and without a lock; the .tmp and .bak handling of
     		 		 // this class do not apply.
     		 		 OutputStream f2 = new FileOutputStream(RmaFile.this.getAbsolutePath(), _appended);
     		 		 writeTo(f2);
     		 		 f2.close();
     		 	 }/// close


     		 	public void flush() throws IOException
     		 	{
     		 		super.flush();
     		 		OutputStream f2 = new FileOutputStream(RmaFile.this.getAbsolutePath(), _appended);
     		 		writeTo(f2);
     		 		f2.close();
     		 		// Clearing the buffer after each flush stops bytes already on disk from being
     		 		// appended a second time.
     		 		reset();
     		 		_appended = true;
     		 	}/// flush
     		 };

     		 return stream;
  		  }/// getByteArrayOutputStream


		/**
		 *
		 * @return
		 */
		public ByteArrayInputStream getByteArrayInputStream()
		{
			System.out.println("getByteArrayInputStream: TODO Implement me");
			return null;
		}/// getByteArrayInputStream


	  /**
	   *  Get an EndianInputStream to this File
	   * @return
	   */
	  public EndianInputStream getEndianInputStream()
	  {
	  	EndianInputStream stream = null;
	  	try
		{
	  		stream = new EndianInputStream(new BufferedInputStream(new FileInputStream(this)));
		}
		catch(FileNotFoundException e)
		{
			  System.out.println("getEndianInputStream:FileNotFoundException occurred " + e);
		}
		return stream;
	  }/// getEndianInputStream


	  /**
	   *  Get an EndianOutputStream to this File
	   * @return
	   */
	  public EndianOutputStream getEndianOutputStream()
	  {
	  	EndianOutputStream stream = null;
	  	try
		{
	  		stream = new EndianOutputStream(new BufferedOutputStream(new FileOutputStream(this)));
		}
		catch(FileNotFoundException e)
		{
			  System.out.println("getEndianOutputStream:FileNotFoundException occurred " + e);
		}
		return stream;
	  }// getEndianOutputStream


	  /**
	   *
	   * @return
	   */
	  public boolean save()
	  {
		  if(_debug)
		  {
			  System.out.println("save: TODO Implement me");
		  }
		  return false;
	  }/// save


	  /*
	   * (non-Javadoc)
	   * @see hec.io.HecFile#getBufferedReader()
	   */
	  @Override
	  public BufferedReader getBufferedReader()
	  {
	    BufferedReader reader = null;

	    try
	    {
	         reader = new UnlockingBufferedReader(new FileReader(this));
	    }
	    catch(FileNotFoundException e)
	    {
	        System.out.println("getBufferedReader:FileNotFoundException occurred " + e);
	    }

	    return reader;
	  }/// getBufferedReader


	  public FileChannel getOutputChannel()
	  {
	  	FileOutputStream fos;

		  if(!lockFile(new FileLock(" ", 4)))
		  {
		  	return(null);
		  }

		  String fileName = _writeToTmp ? this+".tmp" : getAbsolutePath();

		  // This check has no effect; the stream below creates the file when absent.
		  if(!this.exists())
		  {
		  }

		  try
		  {
		  	fos = new FileOutputStream(fileName);
		  }
		  catch (FileNotFoundException e)
		  {
		  	System.out.println("getOutputChannel:FileNotFoundException " + e);
			return(null);
		  }

	    // The channel writes the .tmp copy when _writeToTmp is set, but closing it does not run
	    // cleanupFromWrite.
	    FileChannel channel = fos.getChannel();

	  	return(channel);
   	  }/// getOutputChannel


	  public FileChannel getInputChannel()
	  {
	  	FileInputStream fis;

		  try
		  {
		  	fis = new FileInputStream(this);
		  }
		  catch (FileNotFoundException e)
		  {
		  	System.out.println("getOutputChannel:FileNotFoundException " + e);
			return(null);
		  }

	    FileChannel channel = fis.getChannel();

	  	return(channel);
   	  }/// getInputChannel

	  /**
	   *
	   * @param message
	   */
	  public void notify(String message)
	  {
			System.out.println("notify: TODO Implement me");
		} /// notify




	  /**
	   *
	   */
	public void close() throws IOException
	{
	}/// close



	  /**
	   *
	   * @return
	   */
	  public long getCheckSum()
	  {
		return RMAIO.getCheckSum(this);
	  }/// getCheckSum




	  /**
	   *  Whether this file is on a network drive; always false here.
	   *
	   */
	  public boolean isNetworked()
	  {
	    return false;
	 }/// isNetworked


	  /**
	   *
	   * @param fLock FileLock
	   */
	  synchronized public boolean lockFile(FileLock fLock)
	  {
	  	// already locked?
	  	if(_lockHolder != null && _lockHolder.isValid())
	  	{
	  		_lockHolder.incrementLockCount();
	  		return(true);
	  	}

	  	RandomAccessFile fos = null;
		try
		{
				// Opening with "rw" creates the file if absent; FileNotFoundException therefore
				// means the path cannot be created (e.g. missing directory), and that is treated
				// as success with no lock held.
				fos = new RandomAccessFile(this, "rw");
		}
		catch(java.io.FileNotFoundException fne)
		{
			//no file to lock...
			return(true);
		}

		java.nio.channels.FileChannel channel = fos.getChannel();
	  	java.nio.channels.FileLock	lock = null;

	  	boolean shared = true;
	  	// Type 4 requests an exclusive lock; every other type asks for a shared one, which tryLock
	  	// rejects with NonReadableChannelException only on read-only channels.
	  	if(fLock.getLockType() == 4)
	  	{
	  		shared = false;
	  	}
	  	try
	  	{
	  		// tryLock returns null at once when another process holds an overlapping lock, so this
	  		// never blocks; a null lock falls through to the failure return.
	  		lock = channel.tryLock(0, Long.MAX_VALUE, shared);
	  	}
	  	catch(java.io.IOException e)
	  	{
	  		System.out.println(getName() + ".lockFile:IOException occurred " + e);
	  		IOUtils.closeQuietly(fos);
	  		return(false);
		}
	  	catch(NonReadableChannelException nce)
	  	{
	  		System.out.println(getName() + ".lockFile:Exception " + nce);
			//thrown by tryLock if the RandomAccessFile was opened read-only ("r")
	  	}

	  	// Only a granted lock keeps the RandomAccessFile; on failure the file handle is not stored
	  	// in a holder.
	  	if(lock != null && lock.isValid())
	  	{
	  		//save the lock
	  		_lockHolder = new FileLockHolder(lock, fos);

			Logger logger = Logger.getLogger(RmaFile.class.getName());
			logger.log(Level.CONFIG, "lockFile:" + getPath() + " locked.");

			return(true);
	  	}
		System.out.println(getName() + ".lockFile: failed to get File Lock");
		IOUtils.closeQuietly(fos);
	  	return(false);
	}/// lockFile




    public void sync()
    {
        if(_lockHolder == null)
            return;

        RandomAccessFile file = _lockHolder.getFile();
        if(file == null)
            return;


        try
        {
            file.getFD().sync();
        }
        catch(SyncFailedException e)
        {
            System.out.println(getName() + ".SyncFailedException " + e );
        }
        catch(IOException e)
        {
            System.out.println(getName() + ".IOException " + e );
        }
    }





	  public boolean isLocked()
	  {
	  	if(_lockHolder == null)
	  		return(false);

	  	return(_lockHolder.isValid());
	  }/// isLocked





	  /**
	   *
	   * @param fLock FileLock
	   */
	  synchronized public boolean unlockFile(FileLock fLock)
	  {
	  	if(_lockHolder == null)
	  	{
	  		//nothing to unlock
	  		return(true);
	  	}

		//does this request unlock or release the lock ?
	  	if(fLock.getLockType() == 2)
	  	{
	  		// When clearLock fails the holder is kept, so isLocked may still report true.
	  		if(_lockHolder.clearLock())
	  		{
	  			_lockHolder = null;
				return(true);
	  		}
	  		else
	  		{
				return(false);
	  		}
	  	}

	  	if(_lockHolder.decrementLockCount())
	  	{
			Logger logger = Logger.getLogger(RmaFile.class.getName());
			logger.log(Level.CONFIG, "unlockFile:" + getPath() + " unlocked.");
	  	}
	  	return(true);
	}/// unlockFile




	public void setUseCompression(boolean useCompression)
	{
	}/// setUseCompression

	public boolean getUsingCompression()
	{
		return(false);
	}/// getUsingCompression


    /**
     * Writes the bytes into this file at the given position using a
     * RandomAccessFile.
     *
     * When writing to tmp files, refuses to write while a .tmp file
     * exists, since a stream is then currently writing this file.
     *
     */
    public void writeBytes(long bytePos, byte[] bytes)
    {
        // An existing .tmp means a stream writer has not yet been cleaned up; writing this file
        // directly then would be lost when the .tmp replaces it.
        if(_writeToTmp)
        {
            //ask whether tmp file is open
            String tmpFileName = this.getPath()+".tmp";
            File tmpFile = new File(tmpFileName);
            if(tmpFile.exists())
            {
                throw new IllegalStateException("Unable to write to this file because a Stream is currently writing.");
            }
        }

        try
        {
            RandomAccessFile raFile = new RandomAccessFile(this, "rw");

            //go to specified byte pos
            try
            {
                raFile.seek(bytePos);

                raFile.write(bytes,0,bytes.length);
            }
            finally
            {
                raFile.close();
            }
        }
        catch(FileNotFoundException e)
        {
            System.out.println("writeFloat:FileNotFoundException occurred " + e);
            throw new IllegalStateException("Unable to write to this file.", e);
        }
        catch(IOException e)
        {
            System.out.println("writeFloat:IOException occurred " + e);
            throw new IllegalStateException("Unable to write to this file.", e);
        }
    }/// writeBytes




    /**
     * Writes the float into this file at the given position using a
     * RandomAccessFile.
     *
     * When writing to tmp files, refuses to write while a .tmp file
     * exists, since a stream is then currently writing this file.
     *
     */
    public void writeFloat(long bytePos, float f)
    {
        if(_writeToTmp)
        {
            //ask whether tmp file is open
            String tmpFileName = this.getPath()+".tmp";
            File tmpFile = new File(tmpFileName);
            if(tmpFile.exists())
            {
                throw new IllegalStateException("Unable to write to this file because a Stream is currently writing.");
            }
        }

        try
        {
            RandomAccessFile raFile = new RandomAccessFile(this, "rw");
            //go to specified byte pos
            raFile.seek(bytePos);
            raFile.writeFloat(f);
            raFile.close();
        }
        catch(FileNotFoundException e)
        {
            System.out.println("writeFloat:FileNotFoundException occurred " + e);
        }
        catch(IOException e)
        {
            System.out.println("writeFloat:IOException occurred " + e);
        }
    }



	/**
	 * @param src
	 * @param dest
	 * @throws IOException
	 */
	protected void copyFile(File src, File dest) throws IOException
	{
		FileInputStream fis;
		try
		{
			fis = new FileInputStream(src);
		}
		catch (FileNotFoundException e)
		{
			System.err.println("Exception geting source file " + src + " Input Stream. " + e.getMessage());
			// Source open failure returns silently to the caller; a failing destination open,
			// size() or transfer is rethrown.
			return;
		}
		FileOutputStream fos;

		try
		{
			if (!dest.exists())
			{
				dest.createNewFile();
			}
			// Opening without append truncates dest, so a stale .tmp is overwritten rather than
			// extended.
			fos = new FileOutputStream(dest);

		}
		catch (IOException e)
		{
			System.err.println("Exception geting source file " + dest + " Output Stream. " + e.getMessage());
			fis.close();
			throw e;
		}

		FileChannel outChannel = fos.getChannel();
		FileChannel inChannel = fis.getChannel();
		long requestedSize, startPos, totalCopied, currentPos;
		try
		{
			requestedSize = inChannel.size();
			startPos = 0;
			totalCopied = 0;
			currentPos = 0;
		}
		catch (IOException e)
		{
			System.err.println("Exception geting source file " + src + " size." + e.getMessage());
			System.err.println("copyFile:Exception getting src file size "+e);
			outChannel.close();
			inChannel.close();
			dest.delete();
			throw e;
		}
		try
		{
			//copy in chunks of MAX_COPY_CNT bytes at a time
			//if MAX_COPY_CNT is not set, use 32k less than 64M
			Long max = Long.getLong("MAX_COPY_CNT");
			long maxCount;
			if (max != null)
			{
				maxCount = max;
			}
			else
			{
				// Default chunk is 64M minus 32K: 67,108,864 - 32,768 = 67,076,096 bytes per
				// transferFrom call.
				maxCount = 64 * 1024 * 1024 - (32 * 1024);
			}

			// Capping the chunk at the source size means a file smaller than 64M is moved in one
			// transferFrom call, e.g. a 10,000-byte file is copied as one 10,000-byte chunk.
			maxCount = Math.min(maxCount, requestedSize);
			Logger logger = Logger.getLogger(RmaFile.class.getName());
			logger.log(Level.CONFIG, "copyJavaFile:copying "+maxCount+" bytes at a time");

			while (currentPos < requestedSize)
			{
				// Shrinks the last chunk so the copy never asks for bytes past the source end;
				// e.g. 150M with 67,076,096-byte chunks ends with a chunk of 150M - 2 x
				// 67,076,096.
				if(currentPos+maxCount > requestedSize)
					maxCount = requestedSize - currentPos;
				// transferFrom may move fewer bytes than requested, so the loop advances by the
				// count actually copied rather than by maxCount.
				totalCopied = outChannel.transferFrom(inChannel, startPos, maxCount);
				currentPos += totalCopied;

				//don't forget to increment the startPos...
				startPos += totalCopied;
			}

			outChannel.force(false);/// Flush the channel
			outChannel.force(false);
			logger.log(Level.CONFIG,"copyFile:copied " + currentPos + "  for " + src);
		}
		catch (IOException e)
		{
			System.err.println("copyFile: IOException copying file " + src +" to " + dest+" Error:"+e);
			System.err.println("Exception copying file." + e.getMessage());
			outChannel.close();
			dest.delete();
			throw e;
		}

		finally
		{
			if (outChannel != null)
			{
				try
				{
					outChannel.close();
				}
				catch (IOException ignored)
				{
				}
			}
			if (inChannel != null)
			{
				try
				{
					inChannel.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
	}/// copyFile




    /**
     *  Release the write lock, then check to see if a .tmp file exists with
     *  this filename. If so, rename this file to .bak (deleting an
     *  older .bak first) or, without backups, delete it, and then
     *  rename .tmp to this File.
     */
    public void cleanupFromWrite() throws IOException
    {
        // Lock type 5 is neither the full-release type 2 nor exclusive, so this only decrements
        // the lock count taken by the writer; the channel stays locked while other writers or
        // readers still hold counts.
        unlockFile(new FileLock(" ", 5));

    	// If this file isn't writing to tmp, we don't have to do anything
    	if(!_writeToTmp)
    	{
    		return;
    	}

    	if(this.isDirectory()) {
    		return;
    	}

    	if (_debug)
    	{
    		System.out.println("cleanupFromWrite:for " + this.getAbsolutePath());
    	}

    	String tmpFileName = getPath()+".tmp";
    	File tmpFile = new File(tmpFileName);

    	if(tmpFile.exists())
    	{
    		if (_debug)
    		{
    			System.out.println("cleanupFromWrite:found tempfile " + tmpFile.getAbsolutePath());
    		}

            // Backup handling and the two renames run under this object's monitor, so they do not
            // interleave with lockFile, unlockFile or getByteArray(boolean) on the same instance.
            synchronized(this)
            {
    			// See if we're creating a backup file...
    			if (_createBackups)
			   {
    				String bakFileName = getBackupPath();
    				File bakFile = new File(bakFileName);
    				// See if the old backup file exists...
    				if (bakFile.exists())
    				{
					if (_debug)
					{
						System.out.println("cleanupFromWrite:found bak file "+bakFile.getAbsolutePath()+"...deleting");
					}
					// The old .bak is deleted first because File.renameTo onto an existing file
					// fails on some platforms, which would leave this file in place and block the
					// swap.
					bakFile.delete();
    				}

    				// Rename this file as the new .bak file
    				if (_debug)
    				{
    					System.out.println("cleanupFromWrite:renaming "+this.getAbsolutePath()+" to "+bakFile.getAbsolutePath());
    				}
    				// Renaming rather than copying moves the old contents aside, so the .tmp
    				// rename below has a free target name; a failed rename is only logged, and the
    				// .tmp rename that follows then usually fails too.
    				if (!this.renameTo(bakFile))
    				{
    					System.out.println("cleanupFromWrite: failed to rename " + getAbsolutePath() + " to " + bakFile.getAbsolutePath());
    				}
    			}
    			else
    			{
    				if (exists() && !delete())
    				{
    					System.out.println("WARNING: cleanupFromWrite: - delete() returned failure.");
    				}
    			}

    			if (_debug)
    			{
    				System.out.println("cleanupFromWrite:renaming tmpfile "+tmpFile.getAbsolutePath()+" to "+this.getAbsolutePath());
    			}
    			// Rename failure is the one step here that throws; by this point the original may
    			// already be renamed to .bak or deleted, so the caller must treat the exception as
    			// "file missing, contents in .tmp".
    			if (!tmpFile.renameTo(this))
    			{
    				String msg = "cleanupFromWrite: - " + tmpFile.getPath() + ".renameTo(" + getPath() + ") failed";
    				System.out.println("WARNING: " + msg);
    				throw new IOException(msg);
    			}

    			// Cleared only after the .tmp has become the file, so a later appendByteArray
    			// copies the new contents into a fresh .tmp instead of appending to a stale one.
    			_appendingWrite = false;
			}
    	}
    }/// cleanupFromWrite



    /**
     * Whether this file writes to a tmp copy. Defaults according to CREATETMP_PROP,
     * but this can be manually over-ridden here after construction
     *
     * @param writeToTmp whether this file writes to a temporary copy
     */
    public void setWriteToTmp(boolean writeToTmp)
    {
        this._writeToTmp = writeToTmp;
    }



    public boolean setWritable()
    {
        if(canWrite())
        {
            return true;
        }

        // On Windows a read-only attribute is cleared with "attrib -R"; other systems get no
        // change, so the result is just the current canWrite.
        if(System.getProperty("os.name").toLowerCase().startsWith("windows"))
        {
            String[] cmd = new String[3];
            cmd[0] = "attrib";
            cmd[1] = "-R";
	        cmd[2] = this.getPath();
            try
            {
                Process proc = Runtime.getRuntime().exec(cmd);
                proc.waitFor();
            }
            catch(IOException e)
            {
                System.out.println("setWritable: IOException " + e);
                e.printStackTrace();
                return false;
            }
            catch(InterruptedException e)
            {
                System.out.println("setWritable: InterruptedException " + e);
                e.printStackTrace();
                return false;
            }
        }

        return canWrite();
    }



    /**
     * Whether this file writes to a tmp copy. Defaults according to CREATETMP_PROP,
     * but this can be manually over-ridden here after construction
     *
     * @return whether or not this file writes to a tmp copy
     */
    public boolean getWriteToTmp()
    {
        return this._writeToTmp;
    }



    /**
     * Get the owner of this file. If a windows machine, then
     * call out to dir shell.
     * @return the owner of this file
     */
    public String getOwner()
    {
        // Cached after the first non-null lookup; a null result (missing file or failed command)
        // is retried on the next call.
        if(this._owner == null)
           this._owner = getOwner(this);
        return this._owner;
    }



    /**
     * Given a file, get the owner. This workaround is needed because
     * java simply can't get the owner of a file.
     * @param file
     * @return the owner of the file
     */
    public static String getOwner(RmaFile file)
    {
        Runtime rt = Runtime.getRuntime();

        if(file == null)
           return null;

        String filename = file.getAbsolutePath();

        if(!file.exists())
           return null;

        // The Windows "dir /q" listing; elsewhere stat prints the line the same way: date, time,
        // zone, size, owner, name.
        String[] cmdArray = System.getProperty("os.name").toLowerCase().startsWith("windows") ?
                new String[] {"cmd", "/c", "dir", "/q", filename} : new String[] {"stat", "-c", "%y %s %U %n", filename};

        BufferedReader reader = null;
        try
        {
            String owner = "";                              
            String line = null;
            String upperName = RMAIO.getFileFromPath(filename.toUpperCase());
            Process proc = rt.exec(cmdArray);
            InputStream is = proc.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));

            while((line = reader.readLine()) != null)
            {
                if(line.length() == 0)
                  continue;
                if(line.toUpperCase().indexOf(upperName) >-1)
                {
                    StringTokenizer tokenizer = new StringTokenizer(line);
                    // The owner is the fifth whitespace token of the matching listing line; lines
                    // with fewer than six tokens are skipped. The last matching line wins.
                    if(tokenizer.countTokens() < 6)
                      continue;
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    owner = tokenizer.nextToken();
                    // For a UNIX owner the next token carries the name, with any domain prefix up
                    // to the backslash removed.
                    if(owner.equalsIgnoreCase("UNIX"))
                    {
                        owner = tokenizer.nextToken();
                        int idx = owner.indexOf('\\');
                        if(idx > -1)
                          owner = owner.substring(idx+1);
                    }
                }
            }
            proc.waitFor();
            proc.destroy();
            return owner;
        }
        catch(IOException e)
        {
            System.out.println("getOwner: IOException " + e);
        }
        catch(InterruptedException e)
        {
            System.out.println("getOwner:InterruptedException " + e);
        }
        finally
        {
            if(reader!=null)
            {
                try
                {
                    reader.close();                    
                }
                catch(IOException ioe)
                {
                    //nop
                }        
            }
        }
        return null;
    }

    /**
     * @return the allFiles
     */
    public static Map<String, SoftReference<RmaFile>> getAllFiles()
    {
        return _allFiles;
    }


    /**
     * Test main file.
     */
    public static void main(String[] args)
    {
        Runtime rt = Runtime.getRuntime();
        String filename = "c:/environ.ksh";
        if(args.length > 0)
           filename=args[0];
        File f = new File(filename);
        filename = f.getAbsolutePath();
        if(!f.exists())
        {
            System.out.println("main:"+filename+" doesn't exist");
            return;
        }
        // Elsewhere stat prints the line as "dir /q" does: date, time, zone, size, owner, name.
        String[] cmdArray = System.getProperty("os.name").toLowerCase().startsWith("windows") ?
                new String[] {"cmd", "/c", "dir", "/q", filename} : new String[] {"stat", "-c", "%y %s %U %n", filename};

        try
        {
            String owner = "";
            String line = null;
            String upperName = RMAIO.getFileFromPath(filename.toUpperCase());
            Process proc = rt.exec(cmdArray);
            InputStream is = proc.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            while((line = reader.readLine()) != null)
            {
                if(line.length() == 0)
                  continue;
                line = line.toUpperCase();
                if(line.indexOf(upperName)>-1)
                {
                    StringTokenizer tokenizer = new StringTokenizer(line);
                    if(tokenizer.countTokens() <6)
                      continue;
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    owner = tokenizer.nextToken();
                }
            }
            proc.waitFor();
            System.out.println("main:owner="+owner);
        }
        catch(IOException e)
        {
            System.out.println("IOException " + e);
            e.printStackTrace();
        }
        catch(InterruptedException e)
        {
            System.out.println("InterruptedException " + e);
            e.printStackTrace();
        }
    }/// main




    /**
     * Get the path to the associated backup file, which exists or should exist
     * after this rmaFile is written, if _writeToTmp == true
     * @return String representing path of the associated backup file
     */
    public String getBackupPath()
    {
        return this.getPath() + BAK_EXTENSION;
    }






/**
 * This writer moves the written .tmp file into place and unlocks
 * the associated file when closed
 */
private class UnlockingBufferedWriter extends BufferedWriter {
    public UnlockingBufferedWriter(Writer writer) {
        super(writer);
        // Registration lets the file track open writers; close removes it again after cleanup, so
        // a failed cleanup leaves it listed.
        _writers.add(this);
    }

    /**
     * Close the writer and unlock the file
     */
    public void close() throws IOException
    {
        super.close();
        cleanupFromWrite();
        _writers.remove(this);
    }/// close
}



/**
* This reader unlocks the associated file when closed
*/
private class UnlockingBufferedReader extends BufferedReader
{
    public UnlockingBufferedReader(Reader reader) {
        super(reader);
        _readers.add(this);
    }
    /**
    * Close the reader and unlock the file
    */
    public void close() throws IOException
    {
        super.close();
        // Type 1 only decrements the lock count; a reader never takes a lock itself, so this can
        // lower a count held by a writer.
        unlockFile(new FileLock(" ", 1));
        _readers.remove(this);
    }/// close
}





/**
 *  DataStream returned by RMAFile class simply clears out the .tmp file
 * after the stream is closed
 *
 *
 */
private class UnlockingDataOutputStream extends DataOutputStream
{
    public UnlockingDataOutputStream(OutputStream fos)
    {
	super(fos);
    }


    public void close() throws IOException
    {
	super.close();
	// Runs after the underlying stream is closed, so the .tmp is complete before it replaces this
	// file.
	cleanupFromWrite();
    }/// close


}

}
