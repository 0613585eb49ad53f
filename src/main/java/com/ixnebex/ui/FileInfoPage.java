/*
 * Shows every file from the registry returned by RmaFile.getAllFiles in a two-column table of file
 * and locked flag. fillPanel rebuilds the rows on each call. It drops entries whose soft
 * references have been cleared and adds one row per live file. Neither fillPanel nor savePanel
 * reads the project, and saving always reports success.
 */
package com.ixnebex.ui;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

public class FileInfoPage extends PropertiesPage
{
    private RmaJTable _fileTable;

    public FileInfoPage(CommandManager cmdManager)
    {
        super(new GridBagLayout());
        buildControls();
    }


    protected void buildControls()
    {
        String[] headers = new String[]{"File", "Locked"};
        _fileTable = new RmaJTable(this, headers);
        _fileTable.setEditable(false);
        // Column 1 holds the Boolean from isLocked, drawn as a checkbox.
        _fileTable.setCheckBoxCellEditor(1);
       
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Full weights with fill BOTH let the scroll pane take all extra space.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;

        add(_fileTable.getScrollPane(), gbc);
    }

    @SuppressWarnings("unchecked")
    public void fillPanel(Project project)
    {
        // Clearing first keeps repeated fills from duplicating rows.
        _fileTable.deleteCells();
        Map<String, SoftReference<RmaFile>> files = RmaFile.getAllFiles();
        
        Set<String> keys = files.keySet();     
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext())
        {
            String key = iter.next();
            SoftReference<RmaFile> sref = files.get(key);
            RmaFile file = sref.get();
            if (file == null)
            {
                // Removing through the iterator deletes the cleared entry from the map without the
                // ConcurrentModificationException a direct map removal would raise in standard
                // maps.
                iter.remove();
                continue;
            }
            Vector<Object> row = new Vector<Object>(2);
            row.add(file);
            row.add(file.isLocked());
            _fileTable.appendRow(row);
        }
    }

    public String getTabName()
    {
        return "Files";
    }
    
    public boolean savePanel(Project project)
    {
        // The page edits nothing, so saving has nothing to do.
        return true;
    }

}
