package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.commands.AbstractNewManagerCommand;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.OpenManagerPanel;
import com.ixnebex.util.I18n;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

public abstract 
class AbstractNewManagerFactory 
extends AbstractNewObjectFactory {

    // used to keep track of the maximum length of the Manager name
    private int _maxNameLength = -1;


    /**
     * Constructor
     * @param info
     */
    public AbstractNewManagerFactory(I18n info) {
        super(info);
    }


    /**
     * Creates the panel with the manager's name, description, and directory
     * @return The panel with name, description and location fields
     */
    public JComponent createNewObjectPanel() {
        
        GenericNewObjectPanel panel = new GenericNewObjectPanel();

        // Determine maximum length to use.
        int maxNameLength = getMaximumNameLength();
        if (maxNameLength > 0) {
            panel.setMaximumNameLength(maxNameLength);
        }
        panel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        List existingNames = getExistingNames();
        panel.setExistingNamesList(existingNames);
        panel.setDirectory(Browser.getBrowserFrame().getCurrentProject().getProjectDirectory());
        return panel;
    }


    /**
     * Get the maximum length necessary for this manager name
     * @return An int that is the maximum length the manager name should be 
     */
    public int getMaximumNameLength() {
        return _maxNameLength;
    }


    /**
     * Set a new maximum name length.
     * @param maxNameLength Integer which is the new length to set..
     */
    public void setMaximumNameLength(int maxNameLength) {
        _maxNameLength = maxNameLength;
    }


    /**
     * Get a collection of existing manager proxy names for the subclass' manager type.
     * @return A list of Strings that represent the existing managers
     * of the current type
     */
    protected List<String> getExistingNames(){
        List<String> l = new ArrayList<String>();
        Class cls = getManagerClass();
        if (cls == null) {
            return l;
        }
        Project proj = Browser.getBrowserFrame().getCurrentProject();
        List mgrProxies = proj.getManagerProxyListForType(cls);
        for (int i = 0; i < mgrProxies.size(); i++) {
            ManagerProxy proxy = (ManagerProxy) mgrProxies.get(i);
            l.add(proxy.getName());
        }
        return l;
    }


    /**
     * Dynamically display the name of the managers that can be opened. This 
     * is to allow the addition of new managers to the list of managers.
     * @return Returns JComponent that is the panel that has the selections for managers to open.
     */
    public JComponent createOpenObjectPanel() {
        
        Class mgrClass = getManagerClass();
        if (mgrClass == null) {
            return null;
        }
        return new OpenManagerPanel (mgrClass,getAllowMultipleManagerOpenings());
    }


    /**
     * Other panel types are ignored; selected managers with no node in the project tree are
     * skipped.
     */
    public void openObject(JComponent objectPanel) {
        // Get the name displayed in panel and open that manager.
        if (objectPanel instanceof OpenManagerPanel){
            OpenManagerPanel omPanel = (OpenManagerPanel) objectPanel;
            List managers = omPanel.getSelectedManagers();
            for (int i = 0; i < managers.size(); i++) {
                Manager mgr = (Manager) managers.get(i);
                ManagerNode node = (ManagerNode) Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
                if (node != null){
                    node.openManager();
                }
            }
        }      
    }
    

    /**
     * Create a command for the concrete manager type. Uses the name, description and
     * file location values.
     * @param project The current project.
     * @param name String of the name the Manager should have.
     * @param desc String of the description of the Manager, if there is one.
     * @param loc RmaFile representing its directory.
     * @return A Command to create a manager. AbstractNewManagerCommand is returned
     * so that the manager may be opened.
     */
    protected abstract AbstractNewManagerCommand createCommand(Project project, String name, String desc , RmaFile loc);


    /**
     * Runs the subclass's command through the CommandManager and returns the manager it made; any
     * other panel type yields null.
     */
    public Object createObject(JComponent objectPanel) {
        if (objectPanel instanceof GenericNewObjectPanel) {
            GenericNewObjectPanel panel = (GenericNewObjectPanel) objectPanel;
            AbstractNewManagerCommand command = createCommand(Browser.getBrowserFrame().getCurrentProject(),
                    panel.getSelectedName(),panel.getSelectedDescription(), 
                    panel.getSelectedFile());
            CommandManager.getInstance().invokeCommand(command);
            return command.getManager();
        }
        return null;
    }

    /**
     * Get the class of manager created from this factory, as a Class.
     * <p>
     * A null can be returned to indicate that this NewManagerFactory shouldn't
     * be used as there's no way to determine the class type of this Manager.
     * @return Default implementation returns null so subclasses need not override.
     */
    protected Class getManagerClass(){
        return null;
    }

    /**
     * Determines if the result of open object command is a single manager or multiple
     * managers.  This allows the flexibility to allow a specific subclass to override
     * this class with a return value of true.
     * @return boolean, false by default
     */
    protected boolean getAllowMultipleManagerOpenings(){
        return false;
    }
}
