/*
 * Rewrites file paths whose leading directory has moved, using old=new directory pairs read from a
 * mapping file, then converts separators to the running platform's. The constructor detects
 * Windows from the os.name property and loads the table once. convertFile replaces a matching
 * prefix through mapDirectory and then swaps separators. setDebug only affects later messages, so
 * the constructor's load never logs individual mappings.
 */
package com.ixnebex.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rma.util.RMAIO;

/**
 * FileMappingTable class is used map one directory to another. This is used
 * when files are moved from one location to another on a drive.
 *
 */
public class FileMappingTable
{
    private String _mapFilename;
    /**
     * Keys are original directory prefixes and values their replacements; being a Hashtable, its
     * iteration order in mapDirectory is unspecified.
     */
    private Map _mappingTable;
    private boolean _isWindows;

    private boolean _debug;

    public FileMappingTable( String filename )
    {
        _mapFilename = filename;
		_mappingTable = new Hashtable();
        String osName = System.getProperty( "os.name" );
        if( osName.startsWith( "Windows" ) )
        {
            _isWindows = true;
        }

        loadDirectoryMappings();
    }

    public void setDebug(boolean debug )
    {
        _debug = debug;
    }

    /**
     * loadDirectoryMappings
     */
    private void loadDirectoryMappings()
    {
        _mappingTable.clear();

        // getFile also creates missing parent directories of the mapping file. A missing file
        // leaves the table empty, so convertFile then only fixes separators.
        RmaFile file = FileManagerImpl.getFileManager().getFile( _mapFilename );
        if( !file.exists() )
        {
            System.out.println( "loadDirectoryMappings:" + _mapFilename + " not found." );
            return;
        }

        BufferedReader reader = file.getBufferedReader();
        String type;
        String param;
        try
        {
            String line;
            while( ( line = reader.readLine() ) != null )
            {
                type = RMAIO.getType( line, "=" );
                param = RMAIO.getParam( line, "=" );
                // Lines without text on both sides of '=', such as blank lines, are skipped; a
                // repeated key keeps the last value read.
                if( type.length() == 0 || param.length() == 0 )
                {
                    continue;
                }

                _mappingTable.put( type, param );
                if( _debug )
                {
                    System.out.println( "loadDirectoryMappings:mapped " + type + " to " + param );
                }
            }

        }
        catch( IOException e )
        {
            System.out.println( "loadDirectoryMappings: IOException " + e );
        }
        finally
        {
            if( reader != null )
            {
                try
                {
                    reader.close();
                }
                catch( IOException e )
                {
                }
            }
        }

        System.out.println( "loadDirectoryMappings:loaded " + _mappingTable.size() + " mappings" );
    }

    public String convertFile( String fileName )
    {
        fileName = mapDirectory( fileName );

        // For example, on Windows D:/data/run1 becomes D:\data\run1; elsewhere backslashes become
        // '/'.
        if( isWindows() )
        {
            fileName = fileName.replace( '/', RmaFile.
                                         separatorChar );
        }
        else	//solaris, linux or unix system
        {
            fileName = fileName.replace( '\\', RmaFile.
                                         separatorChar );
        }

        return fileName;
    }


    public boolean isWindows()
    {
        return _isWindows;
    }

    private String mapDirectory( String fileName )
    {
        if( _mappingTable.size() == 0 )
        {
            return fileName;
        }

        Set keys = _mappingTable.keySet();
        Iterator iter = keys.iterator();
        String origDir;
        String part = fileName;

        if( _debug )
        {
            System.out.println( "mapDirectory:checking " + fileName );
        }

        while( iter.hasNext() )
        {
            origDir = ( String )iter.next();

            if( _debug )
            {
                System.out.println( "mapDirectory:   checking against " + origDir );
            }

            // The first key accepted here wins, so with overlapping keys the result depends on
            // Hashtable order.
            if( RMAIO.isRelativePathTo( origDir, fileName ) )
            {
                if( _debug )
                {
                    System.out.println( "mapDirectory:   relative to " + origDir );
                }

                // For example, key C:\old with value E:\new and fileName C:\old\x.dss gives part
                // \x.dss and a result of E:\new\x.dss.
                part = fileName.substring( origDir.length() );

                if( _debug )
                {
                    System.out.println( "mapDirectory:   relative part " + part );
                }

                part = ( String )_mappingTable.get( origDir ) + part;

                if( _debug )
                {
                    System.out.println( "mapDirectory:   new path " + part );
                }

                return part;
            }
        }

        if( _debug )
        {
            System.out.println( "mapDirectory: no mapping done returning " + part );
        }
        // With no match, part still equals fileName, so the input comes back unchanged.
        return part;
    }
}
