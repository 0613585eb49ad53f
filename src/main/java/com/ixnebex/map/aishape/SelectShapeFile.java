/*
 * Lets the user pick a shapefile through the browser's file chooser, load it as a shape map and
 * check its shape type against the types given to the constructor. selectShapeSource loops: it
 * shows the chooser, builds a map object from the chosen path, loads it and tests its type with
 * isValidShapeType. A type mismatch shows a message and reopens the chooser, while a cancel, a map
 * object that is not an AiShapeMap or a load error returns null. The last chosen file is kept
 * between calls so the next dialog opens in its folder.
 */
package com.ixnebex.map.aishape;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.io.Identifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;

/**
 * Class SelectShapeFile implements the ShapeFileSelector
 * interface. An object of this class supports user selection of shape files.
 */
public class SelectShapeFile implements ShapeFileSelector
{
    ///////////////////////////////////////////////////////////////////////////
    // MEMBER DATA

    private int[] _allowableShapeTypes;

    /**
     * Holds the last selected file, not a folder; JFileChooser.setCurrentDirectory given a
     * non-directory file opens its parent folder instead.
     */
    private File _defaultDirectory;

    /**
     * Calling with no arguments gives an empty array, which no type matches, so every file is
     * rejected; passing null explicitly accepts any type.
     */
    public SelectShapeFile(int... allowableShapeTypes)
    {
        _allowableShapeTypes = allowableShapeTypes;
    }

    /**
     * Method selectShapeSource prompts the user to select
     * a shape file from disk and returns a ShapeSource object representing
     * the file, or returns null if the user canceled.
     * @return ShapeSource object representing shape file.
     */
    public ShapeSource selectShapeSource()
    {
        AiShapeMap shapeMap;
        JFileChooser chooser = Browser.getBrowserFrame().getFileChooser(
                Project.getCurrentProject().getProjectDirectory());
        
        chooser.addChoosableFileFilter(new RMAFilenameFilter("shp",
                BrowserI18n.getI18n("MapFilter.ArcSHP").getText()));
        chooser.setDialogTitle("Choose Shapefile");
        while(true)
        {
            shapeMap = null;
            if (_defaultDirectory != null)
            {
                chooser.setCurrentDirectory(_defaultDirectory);
            }
            int opt = chooser.showOpenDialog(Browser.getBrowserFrame());
            if (opt != JFileChooser.APPROVE_OPTION)
            {
                return null;
            }
            File f = chooser.getSelectedFile();
            if (f == null)
            {
                return null;
            }
            // Set before loading, so even a rejected or failing file becomes the starting folder
            // for the next prompt.
            _defaultDirectory = f;
            Identifier id = new Identifier(f.getAbsolutePath());

            RmaFile rmafile = FileManagerImpl.getFileManager().getFile(
                    f.getAbsolutePath());

            MapObject map = MapObjectFactory.newMapObject(
                    Project.getCurrentProject(), id);
            // A path that the factory does not turn into an AiShapeMap ends the selection instead
            // of prompting again.
            if (map instanceof AiShapeMap == false)
            {
                return null;
            }
            shapeMap = (AiShapeMap) map;
            // A load failure is only logged and ends the selection with null, the same as a
            // cancel.
            try
            {
                shapeMap.load();
            }
            catch (IOException e)
            {
                System.out.println("selectShapeSource:error loading shape "
                        + "map " + rmafile.getAbsolutePath() + " Error:" + e);
                e.printStackTrace();
                return null;
            }
            if (isValidShapeType(shapeMap.getType()))
            {
                break;
            }
            String msg = BrowserI18n.getI18n("InvalidShapeTypeSelected.Msg")
                    .getText();
            String title = BrowserI18n
                    .getI18n("InvalidShapeTypeSelected.Msg.Title")
                    .getText();

            JOptionPane.showMessageDialog(Browser.getBrowserFrame(), msg,
                    title, JOptionPane.INFORMATION_MESSAGE);
        }
        // Reached only through the break, so the map returned here is loaded and has an allowed
        // type.
        return shapeMap;
    }

    /**
     * A null array accepts every type; otherwise a linear search for an exact match, e.g. allowed
     * {3, 5} accepts 5 and rejects 1.
     */
    private boolean isValidShapeType(int type)
    {
        if (_allowableShapeTypes == null)
        {
            return true;
        }
        for (int i = 0; i < _allowableShapeTypes.length; ++i)
        {
            if (type == _allowableShapeTypes[i])
            {
                return true;
            }
        }
        return false;
    }
}
