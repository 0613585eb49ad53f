package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.io.File;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * An abstract data editor for project components.
 * 
 */
public abstract class ProjectEditor
    extends DataEditor
    implements Modifiable {

    /**
     * Set the File that was used to load the kind of data being edited.
     * The title is set to the file name.
     */
    public void setFile( File file ) {
        _file = file;
        if( file != null ) {
            // Only the file name part of the path becomes the title; a null file is stored, but
            // the title is kept.
            setTitle( RMAIO.getFileFromPath( _file.getPath() ) );
        }
    }

    /**
     * Get the File that was used to load the kind of data being edited.
     */
    public File getFile() {
        return _file;
    }

    /**
     * Placeholder action handler; only prints a notice.
     */
    public void actionPerformed( ActionEvent e ) {
        // Every action event prints a notice to standard output and changes nothing.
        System.out.println( "actionPerformed: TODO Implement me" );
    }

    /**
     * The file related to the Data that is being edited.
     */
    private File _file;
}   //end of class ProjectEditor
