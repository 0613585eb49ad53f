/*
 * A menu entry for one project file, using its name property as the project path. That path drives
 * the plain tooltip, Ctrl+C copying to the system clipboard and equality between items. Selecting
 * it fires the action command "projectOpen". If the file exists when the item is built, its
 * watershed info is read once and later shown as an HTML tooltip.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.io.WatershedInfoReader;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import rma.util.RMAIO;

public class ProjectMenuItem extends JMenuItem  {

    /**
     * Stays null when the file was missing at construction, which makes getToolTipText fall back
     * to the plain path tooltip.
     */
    private WatershedInfoReader.Identifier2 _id;
    /**
    * Construct a project menu item.
    * @param name - the name of the menu item
    * @param path - the path of the project
    */
    public ProjectMenuItem(String name, String path){
        super(name);

        setActionCommand("projectOpen");
        setName(path);
        setToolTipText(path);
        InputMap imap=getInputMap();
        ActionMap amap=getActionMap();
        Action copyAction=new AbstractAction(){

            public void actionPerformed(ActionEvent e) {
                copyPathToClipboardAction();
            }
        };
        
        // The file is checked and read only here, so the rich tooltip keeps the info from
        // construction time even if the file changes later.
        RmaFile f=FileManagerImpl.getFileManager().getFile(path,false);        
        if(f.exists()){
        
           _id=new WatershedInfoReader.Identifier2(path);
           _id.setFile(f);
           WatershedInfoReader.readFileInfo(_id); 
        }
        // getInputMap() returns the map used while the item has focus, so Ctrl+C copies the path
        // only when this item is focused.
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),"copyPath");
        amap.put("copyPath",copyAction);
    }
    public void copyPathToClipboardAction(){
        System.out.println("copyPathToClipboardAction:copy path");
        String path=getName();
        StringSelection stringSelection = new StringSelection(path);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The selection is passed as its own clipboard owner.
        clipboard.setContents(stringSelection, stringSelection);
    }

    /**
     * Swing asks for tooltips through this overload. It builds an HTML block from the cached info,
     * converting the millisecond created and modified times to dates, and labels fields with the
     * browser's project label.
     */
    public String getToolTipText(MouseEvent e){
       if(_id!=null){
            String watershedLabel=Browser.getBrowser().getProjectLabel();
            String txt = "<html>" + 
                        "<b>"+watershedLabel+" Name:</b> "+_id.getName()+
                         "<br>"+
                        "<b>"+watershedLabel+" File:</b> "+_id.getPath()+
                        "<br>"+
                        "<b>Description:</b> "+_id.getDescription()+
                        "<br>"+
                        "<b>Created By:</b> "+_id.getClassName()+
                        "<br>"+
                        "<b>Created On:</b> "+new Date(_id.getCreatedOn())+
                        "<br>"+
                        "<b>LastModified On:</b> "+new Date(_id.lastModified());
            return txt;
        }
         return super.getToolTipText(e);
    }

    /**
     * Any non-ProjectMenuItem, including null, is unequal; other items go to the typed overload,
     * which compares the stored paths with RMAIO.pathsEqual.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ProjectMenuItem)) {
            return false;
        }
        return equals((ProjectMenuItem) obj);
    }

    /** compare the paths to determine equality    
    * @param pmi
    * @return true if the paths are the same
    */
    public boolean equals(ProjectMenuItem pmi) {
    	if (pmi==null) return false;
    	if (pmi==this) return true;
    	
        // compare the file names
        return RMAIO.pathsEqual(getName(), pmi.getName());
    }
}
