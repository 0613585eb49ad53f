/*
 * Builds the main window's actions and its top toolbar. buildDefaultActions creates every
 * BrowserAction field from an i18n key, this frame and a command string. It marks which actions
 * need an open project or a map window, then calls the overridable buildApplicationActions.
 * buildDefaultToolBar then puts those actions into standard, clipboard and map-window groups,
 * filtered by ConfigurationManager flags, docks the toolbar at the north of the content pane and
 * ends with the overridable buildApplicationToolbar. The toolbar step reads the action fields, so
 * it must run after the actions are built; otherwise it would hand null fields to the groups.
 */
package com.ixnebex.client;

import com.ixnebex.action.DetachWindowAction;
import com.ixnebex.action.DuplicateWindowAction;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.ui.BrowserToolBar;
import com.ixnebex.ui.ToolbarTypes;
import com.ixnebex.ui.action.DssLogAction;
import com.ixnebex.util.I18n;
import hec.map.appInterface.MapApplicationFrame;
import java.awt.BorderLayout;
import java.util.Arrays;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JMenu;
import rma.swing.FlatPanelButton;
import rma.swing.RmaJFrame;

/**

 The <code>BrowserFrame</code> class serves as the main frame of the
 application <code>Browser</code>.
 */
public class BrowserFrame extends RmaJFrame implements MapApplicationFrame, CommandListener, MessageTaker, ProjectMapListener, LayoutManagerListener
{
    /**
     * Toolbar that every shown group is placed on; buildDefaultToolBar creates it anew and docks
     * it on the north edge of the content pane.
     */
    private BrowserToolBar _toolbar;

    /**
     * Each group is built whether or not it ends up shown, and holds only the actions whose
     * configured Remove flag is not true.
     */
    private ToolBarGroup _standardToolBarGroup, _clipboardToolBarGroup, _mapWindowToolBarGroup;

    // <editor-fold defaultstate="" desc="Actions">
    private BrowserAction _newMenuAction, _exitAction, _redoAction, _undoAction, _cutAction, _copyAction, _pasteAction;
    /**
     * Protected, unlike the other action fields, so subclasses can reach it directly;
     * buildDefaultActions creates it with no project or map-window requirement.
     */
    protected BrowserAction _dssVueAction;
    /**
     * All of these are assigned in buildDefaultActions, so any read before that call sees null.
     */
    private BrowserAction _openProjectAction, _closeProjectAction, _openFileAction, _newProjectAction, _newFileAction, _addMapAction, _removeMapAction, _removeMapFromProjectAction, _tileAction, _cascadeAction,
            _importStreamAlignmentAction, _exportStreamAlignmentAction, _projectPropertiesAction, _mapPropertiesAction, _newMapWindowAction,
            _computeRunAction, _computeManagerAction, _windowSelectorAction, _openAction, _openFileInProjectAction,
            _saveAllAction, _saveProjectAction, _saveProjectAsAction, _printAction, _saveManagersAction,
            _saveAsAction, _renameAction, _deleteAction, _pageSetupAction, _archiveProjectAction, _scriptsAction,
            _optionsAction, _customizeAction, _mapWindowPropertiesAction,
            _nextWindowAction, _prevWindowAction, _saveMapAction, _englishUnitSysAction, _siUnitSysAction,
            _zoomToAll, _showStatusAction, _saveLayoutAction, _layoutManagerAction, _showTreesAction, _showMessagesAction, _toggleViewAction,
            _syncMapWindowsAction, _scriptEditorAction, _aboutAction, _licenseAgreementAction;
    /**
     * Menu obtained from getViewToolbarsMenu when the toolbar is built, before any group is
     * assembled.
     */
    private JMenu _viewToolbarsMenu;

    // </editor-fold>
    private HelpBroker _mainHB;
    /**
     * Static, so shared by every frame; its value decides whether the toolbar help button is
     * enabled.
     */
    private static boolean hasCustomCursor;
    /**
     * Stays null unless the browser reports a console window, so any reader must check for null
     * first.
     */
    private BrowserAction _consoleAction;
    /**
     * Stays null when the DSSLOGFILE system property equals nolog in any letter case.
     */
    private BrowserAction _dssLogAction;
    private BrowserAction _memoryMonitorAction;
    private BrowserAction _manifestEditorAction;
    private BrowserAction _addProxyAction;
    private BrowserAction _selectWorkingSetsAction;
    private BrowserAction _importManagerAction;
    private BrowserAction _classLocationAction;
    private BrowserAction _unitsTZInfoAction;
    private BrowserAction _configMgrInfoAction;
    private BrowserAction _scriptsWindowAction;
    private BrowserAction _toggleMapsTabAction;
    private BrowserAction _toggleFilesTabAction;
    /**
     * The duplicate and detach window actions are constructed directly rather than through
     * BrowserAction.getAction, and this class sets no project or map-window flags on them.
     */
    private DuplicateWindowAction _duplicateMapWindowAction;
    private DetachWindowAction _detachMapWindowAction;
    
    // <editor-fold defaultstate="" desc="Methods: Build Actions">

    private void buildDefaultActions()
    {
        // Each getAction call pairs an i18n key with this frame and a command string; the command
        // string is plain text that the compiler cannot check against anything.
        this._newMenuAction = BrowserAction.getAction("BrowserFrame.NewMenu", this, "newObjectAction");

        _openAction = createOpenAction();
        // The Object array supplies the browser's project label as an argument to the i18n key;
        // the same pattern recurs for save, save-as, delete, properties, archive, close and the
        // tree view.
        _openFileInProjectAction = BrowserAction.getAction("BrowserFrame.OpenFileInProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "openFileInProjectAction");
        // setNeedsProject marks the action as requiring an open project; actions built without it,
        // such as page setup, exit or open file, carry no such requirement.
        _openFileInProjectAction.setNeedsProject(true);
        _saveProjectAction = BrowserAction.getAction("BrowserFrame.SaveProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "saveProjectAction");
        _saveProjectAction.setNeedsProject(true);
        _saveProjectAsAction = BrowserAction.getAction("BrowserFrame.SaveProjectAsMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "saveProjectAsAction");
        _saveProjectAsAction.setNeedsProject(true);
        _saveAllAction = BrowserAction.getAction("BrowserFrame.SaveAllMenu", this, "saveAllAction");
        _saveAllAction.setNeedsProject(true);
        _saveAsAction = BrowserAction.getAction("BrowserFrame.SaveAsMenu", this, "saveAsAction");
        _saveAsAction.setNeedsProject(true);
        _renameAction = BrowserAction.getAction("BrowserFrame.RenameMenu", this, "renameAction");
        _renameAction.setNeedsProject(true);
        _deleteAction = BrowserAction.getAction("BrowserFrame.DeleteFromMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "deleteAction");
        _deleteAction.setNeedsProject(true);
        _pageSetupAction = BrowserAction.getAction("BrowserFrame.PageSetupMenu", this, "pageSetupAction");
        _printAction = BrowserAction.getAction("BrowserFrame.PrintMenu", this, "printAction");
        // Print is tied to a map window rather than to a project, so it gets setNeedsMapWindow
        // instead of setNeedsProject.
        _printAction.setNeedsMapWindow(true);
        _saveManagersAction = BrowserAction.getAction("BrowserFrame.SaveMenu", this, "saveManagersAction");
        _saveManagersAction.setNeedsProject(true);

        // Exit carries no project or map-window flag.
        _exitAction = BrowserAction.getAction("BrowserFrame.ExitMenu", this, "exitBrowserAction");

        _undoAction = BrowserAction.getAction("BrowserFrame.UndoMenu", this, "undoAction");
        // The five edit actions start disabled regardless of project state; enabling them is left
        // to later setEnabled calls.
        _undoAction.setEnabled(false);
        _redoAction = BrowserAction.getAction("BrowserFrame.RedoMenu", this, "redoAction");
        _redoAction.setEnabled(false);
        _cutAction = BrowserAction.getAction("BrowserFrame.CutMenu", this, "cutAction");
        _cutAction.setEnabled(false);
        _copyAction = BrowserAction.getAction("BrowserFrame.CopyMenu", this, "copyAction");
        _copyAction.setEnabled(false);
        _pasteAction = BrowserAction.getAction("BrowserFrame.PasteMenu", this, "pasteAction");
        _pasteAction.setEnabled(false);

        _saveLayoutAction = BrowserAction.getAction( "BrowserFrame.SaveLayoutMenu", this, "saveLayoutAction");
        _saveLayoutAction.setNeedsProject( true );
        _layoutManagerAction = BrowserAction.getAction( "BrowserFrame.LayoutManagerMenu", this, "layoutManagerAction");
        _layoutManagerAction.setNeedsProject( true );
        // Show status carries no project flag, unlike the save-layout and layout-manager actions
        // above it.
        _showStatusAction = BrowserAction.getAction( "BrowserFrame.ShowStatusMenu", this, "showStatusAction");
        
        _englishUnitSysAction = BrowserAction.getAction( "BrowserFrame.EnglishUnitSystemMenu", this, "englishUnitSystemAction");
        _englishUnitSysAction.setNeedsProject( true );
        _siUnitSysAction = BrowserAction.getAction( "BrowserFrame.SIUnitSystemMenu", this, "siUnitSystemAction");
        _siUnitSysAction.setNeedsProject( true );
        
        // Zoom-to-all needs only a map window, not a project.
        _zoomToAll = BrowserAction.getAction("Browser.MapZoomToAll", this, "mapZoomToAllAction");
        _zoomToAll.setNeedsMapWindow( true );

        _addMapAction = BrowserAction.getAction("BrowserFrame.AddMap", this, "addMapAction");
        _toggleViewAction = BrowserAction.getAction( "BrowserFrame.ToggleViewsMenu", this, "toggleViewsMenu");
        // This flag belongs to _addMapAction, set after the unrelated toggle-view action was
        // created; the toggle-view action itself never receives a project requirement.
        _addMapAction.setNeedsProject( true );
        
        _removeMapAction = BrowserAction.getAction("BrowserFrame.RemoveMap", this, "removeMapAction");
        _removeMapAction.setNeedsProject( true );

        // Reuses the RemoveMap key of _removeMapAction, so both actions share one i18n entry while
        // carrying different command strings: removeMapAction versus removeMapsFromProjectAction.
        _removeMapFromProjectAction = BrowserAction.getAction("BrowserFrame.RemoveMap", this, "removeMapsFromProjectAction");
        _removeMapFromProjectAction.setNeedsProject( true );

        _importStreamAlignmentAction = BrowserAction.getAction("BrowserFrame.ImportStreamAlignment", this, "importStreamAlignmentAction");
        _importStreamAlignmentAction.setNeedsProject( true );
        _exportStreamAlignmentAction = BrowserAction.getAction("BrowserFrame.ExportStreamAlignment", this, "exportStreamAlignmentAction");
        _exportStreamAlignmentAction.setNeedsProject( true );

        _projectPropertiesAction = BrowserAction.getAction( "BrowserFrame.ProjectPropertiesMenu", new Object[]{Browser.getBrowser().getProjectLabel()},
                this, "projectPropertiesAction" );
        _projectPropertiesAction.setNeedsProject(true);
        _mapPropertiesAction = BrowserAction.getAction( "BrowserFrame.MapPropertiesMenu", this, "mapPropertiesAction" );
        _mapPropertiesAction.setNeedsProject(true);

        _archiveProjectAction = BrowserAction.getAction( "BrowserFrame.ArchiveProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "archiveProject"); 
        _archiveProjectAction.setNeedsProject(true);

        _computeRunAction = BrowserAction.getAction( "BrowserFrame.ComputeRunMenu", this, "computeRunAction") ;
        _computeRunAction.setNeedsProject( true );
        _computeManagerAction = BrowserAction.getAction( "BrowserFrame.ComputeManagerMenu", this, "computeManagerAction") ;
        _computeManagerAction.setNeedsProject( true );
        _scriptsAction = BrowserAction.getAction("BrowserFrame.ScriptsMenu", this, "scriptsAction");
        
        _dssVueAction = BrowserAction.getAction("BrowserFrame.DssVueMenu", this, "dssvueAction");
        // Options, customize, scripts and DssVue are created without project or map-window flags.
        _optionsAction = BrowserAction.getAction("BrowserFrame.OptionsMenu", this, "optionsAction");
        _customizeAction = BrowserAction.getAction("BrowserFrame.CustomizeMenu", this, "customizeAction");

        _newMapWindowAction = BrowserAction.getAction( "BrowserFrame.NewMapWindow", this, "newMapWindowAction");
        _newMapWindowAction.setNeedsProject( true );
        _mapWindowPropertiesAction = BrowserAction.getAction( "BrowserFrame.MapWindowPropsMenu", this, "mapWindowProperties");
        _mapWindowPropertiesAction.setNeedsMapWindow( true );
        _tileAction = BrowserAction.getAction( "BrowserFrame.TileMenu", this, "tileWindowsAction");
        _tileAction.setNeedsProject( true );
        _cascadeAction = BrowserAction.getAction( "BrowserFrame.CascadeMenu", this, "cascadeWindowsAction");
        _cascadeAction.setNeedsProject( true );
        _nextWindowAction = BrowserAction.getAction( "BrowserFrame.NextWindowMenu", this, "nextWindowAction");
        _nextWindowAction.setNeedsProject( true );
        _prevWindowAction = BrowserAction.getAction( "BrowserFrame.PrevWindowMenu", this, "prevWindowAction");
        _prevWindowAction.setNeedsProject( true );
        _windowSelectorAction = BrowserAction.getAction( "WindowSelector.Menu", this, "windowSelectorAction" );
        _windowSelectorAction.setNeedsProject( true );

        _openProjectAction = createOpenProjectAction();
        _closeProjectAction = BrowserAction.getAction( "BrowserFrame.CloseProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "closeProjectAction");
        _closeProjectAction.setNeedsProject(true);
        _openFileAction = BrowserAction.getAction( "BrowserFrame.OpenFileMenu", this, "openFileAction");
        _newProjectAction = BrowserAction.getAction( "BrowserFrame.NewProject", this, "newProjectAction");
        _newFileAction = BrowserAction.getAction( "BrowserFrame.NewFile", this, "newFileAction");
        _saveMapAction = BrowserAction.getAction( "BrowserFrame.SaveMapMenu", this, "saveMapAction");
        _saveMapAction.setNeedsProject( true );
        // Like the sync action further down, save map needs both an open project and a map window.
        _saveMapAction.setNeedsMapWindow( true );
        _memoryMonitorAction = BrowserAction.getAction( "BrowserFrame.MemoryMonitorMenu", this, "memoryMonitorAction");
        _manifestEditorAction = BrowserAction.getAction( "BrowserFrame.ManifestEditorMenu", this, "manifestEditorAction");
        _addProxyAction = BrowserAction.getAction( "BrowserFrame.AddProxyMenu", this, "addProxyAction");
        _addProxyAction.setNeedsProject(true);
        // A fresh argument array holding the project label as read at this moment is built for the
        // tree action.
        Object[] args = new Object[]{Browser.getBrowser().getProjectLabel()};
        _showTreesAction = BrowserAction.getAction( "BrowserFrame.ShowTreeMenu", args, this, "showTreesAction");
        _showMessagesAction = BrowserAction.getAction("BrowserFrame.ShowMessageMenu", this, "showMessagesAction");
        _scriptEditorAction = BrowserAction.getAction( "BrowserFrame.Action.ScriptEditor", this, "scriptEditorAction");
        _scriptsWindowAction = BrowserAction.getAction( "BrowserFrame.Action.ScriptsWindow", this, "scriptsWindowAction");
        
        // The console action exists only when the browser has a console window; otherwise the
        // field keeps its null default.
        if( Browser.getBrowser().hasConsoleWindow() )
          _consoleAction = BrowserAction.getAction( "BrowserFrame.ConsoleMenu", this, "showConsoleAction");
        // Worked cases: with -DDSSLOGFILE=NoLog the case-insensitive test matches and no log
        // action is created; with the property unset, logFile is null, equalsIgnoreCase(null)
        // returns false, and DssLogAction is built with null.
        String logFile = System.getProperty("DSSLOGFILE");
        if( !"nolog".equalsIgnoreCase(logFile) )
          _dssLogAction = new DssLogAction(logFile);

        _aboutAction = BrowserAction.getAction("BrowserFrame.Help.AboutMenu", this, "aboutAction");
        _licenseAgreementAction = BrowserAction.getAction("BrowserFrame.Help.LicenseAgreementMenu", this, "licenseAgreementAction");
        _syncMapWindowsAction = BrowserAction.getAction( "BrowserFrame.SyncMapWindowsMenu", this, "syncMapWindowsAction");
        _syncMapWindowsAction.setNeedsMapWindow( true ); // if has map windows
        _syncMapWindowsAction.setNeedsProject( true ); // with a project
        
        // Selecting working sets carries no project requirement, while the import-manager action
        // below does.
        _selectWorkingSetsAction = BrowserAction.getAction( "BrowserFrame.SelectWorkingSets", this, "selectWorkingSetAction" );

        _importManagerAction = BrowserAction.getAction( "BrowserFrame.ImportManager", this, "importManagerAction" );
        _importManagerAction.setNeedsProject(true);
        
        _classLocationAction = BrowserAction.getAction( "BrowserFrame.ClassLocationMenu", this, "classLocationAction" );
        _unitsTZInfoAction = BrowserAction.getAction( "BrowserFrame.UnitsTzInfoMenu", this, "unitsTzInfoAction" );

        _configMgrInfoAction = BrowserAction.getAction( "BrowserFrame.ConfigMgrInfoMenu", this, "configManagerInfoAction" );

        _toggleMapsTabAction = BrowserAction.getAction( "BrowserFrame.ToggleMapsTabMenu", this, "toggleMapsTabAction" );
        _toggleFilesTabAction = BrowserAction.getAction( "BrowserFrame.ToggleFilesTabMenu", this, "toggleFilesTabAction" );
        
        // These two actions bypass the i18n key lookup used for every other action here.
        _duplicateMapWindowAction = new DuplicateWindowAction();
        _detachMapWindowAction = new DetachWindowAction();
        
        // Called last, so an override sees every default action already assigned and can read or
        // adjust it.
        buildApplicationActions();
    }

    /**
     * Called at the end of <code>buildDefaultActions()</code>, so it can create additional actions needed for the application.
     * Applications that use Browser can override this method to add additional actions.
     */
    protected void buildApplicationActions()
    {
    }
    // </editor-fold>

    // <editor-fold defaultstate="" desc="Methods: Build Main ToolBar">

    /**
      The method that performs the actual building of toolbar.
      */
    private void buildDefaultToolBar()  // <editor-fold defaultstate="" desc="Method: buildDefaultToolBar()">
    {
        // A new non-floatable toolbar is created on each call, and every group added below goes
        // onto this instance.
        _toolbar = new BrowserToolBar();
        _toolbar.setFloatable(false);
        
        // The array returned here is searched with Arrays.binarySearch below, which gives a
        // defined answer only when the array is sorted in the natural order of ToolbarTypes.
        ToolbarTypes[] toolbarsToAdd = getToolbarsToAdd();
        _viewToolbarsMenu = getViewToolbarsMenu();

        //----- Standard toolbargroup -----------------------------------
        this._standardToolBarGroup = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.StandardToolBar").getText());
        // A null value means no help string is configured, and setHelpString is skipped for the
        // standard group.
        String helpFile = ConfigurationManager.getString("standardToolgroupHelp");
        if (helpFile != null)
        {
            _standardToolBarGroup.setHelpString(helpFile);
        }
        
        // Each action is added unless its Remove flag is configured true, so these keys act as
        // opt-outs and must match the configuration entries exactly as spelled.
        if (!ConfigurationManager.getBoolean("StardardToolbar.NewAction.Remove"))
        {
            this._standardToolBarGroup.add(this._newMenuAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.OpenAction.Remove"))
        {
            this._standardToolBarGroup.add(this._openAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.CloseProjectAction.Remove"))
        {
            this._standardToolBarGroup.add(this._closeProjectAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.SaveProjectAction.Remove"))
        {
            this._standardToolBarGroup.add(this._saveProjectAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.SaveAllAction.Remove"))
        {
            this._standardToolBarGroup.add(this._saveAllAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.PrintAction.Remove"))
        {
            this._standardToolBarGroup.add(this._printAction);
        }

        // A group is attached only when its type is listed and at least one action survived the
        // Remove flags. For example, if all six standard flags are true, size() is 0 and no empty
        // group is added even though STANDARD is listed. binarySearch returns a negative index
        // when the type is absent.
        if( Arrays.binarySearch( toolbarsToAdd, ToolbarTypes.STANDARD ) >= 0 && _standardToolBarGroup.getActions().size() > 0 )
        {
            this.addToolBarGroup(_standardToolBarGroup);
        }

        //------ Clipboard toolbargroup ---------------------------------
        
        this._clipboardToolBarGroup = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.ClipboardToolBar").getText());
        // Clipboard actions are added in the disabled state they were created with in
        // buildDefaultActions.
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.UndoAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._undoAction);
        }
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.RedoAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._redoAction);
        }
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.CopyAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._copyAction);
        }
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.PasteAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._pasteAction);
        }
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.CutAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._cutAction);
        }

        //------ Map window toolbargroup ---------------------------------
        
        this._mapWindowToolBarGroup = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.MapsToolBar").getText());
        // The map-window group gets no help-string lookup, unlike the standard and clipboard
        // groups.
        if (!ConfigurationManager.getBoolean("MapWindowToolbar.NewMapAction.Remove"))
        {
            this._mapWindowToolBarGroup.add(this._newMapWindowAction); 
        }
        if (!ConfigurationManager.getBoolean("MapWindowToolbar.SyncAction.Remove"))
        {
            this._mapWindowToolBarGroup.add(this._syncMapWindowsAction);
        }
        if (!ConfigurationManager.getBoolean("MapWindowToolbar.TileAction.Remove"))
        {
            this._mapWindowToolBarGroup.add(this._tileAction);
        }
        if (!ConfigurationManager.getBoolean("MapWindowToolbar.CascadeAction.Remove"))
        {
            this._mapWindowToolBarGroup.add(this._cascadeAction);
        }

        //------------ END: Toolbars ---------------------

        helpFile = ConfigurationManager.getString("clipboardToolgroupHelp");
        if (helpFile != null)
        {
            this._clipboardToolBarGroup.setHelpString(helpFile);
        }

        // Same rule as the standard group: the group must be listed in toolbarsToAdd and contain
        // at least one action.
        if( Arrays.binarySearch( toolbarsToAdd, ToolbarTypes.CLIPBOARD ) >= 0 && _clipboardToolBarGroup.getActions().size() > 0 )
        {
            this.addToolBarGroup(_clipboardToolBarGroup);
        }
        
        // Map-window actions such as tile and cascade still carry their own project flags once
        // placed here.
        if( Arrays.binarySearch( toolbarsToAdd, ToolbarTypes.MAPS ) >= 0 && _mapWindowToolBarGroup.getActions().size() > 0 )
        {
            this.addToolBarGroup(_mapWindowToolBarGroup);
        }
        
       //-- hook up the Toolbar
       
        getContentPane().add(this._toolbar, BorderLayout.NORTH);

        // The help id for the toolbar is read from configuration, with toolbar_htm passed as the
        // second argument.
        String toolbarHelp = ConfigurationManager.getString("toolbarHelp", "toolbar_htm");

        // CSH.setHelpIDString associates the id with the toolbar component, so JavaHelp's
        // context-sensitive help can resolve a click on it to a topic.
        CSH.setHelpIDString(_toolbar, toolbarHelp);
        I18n helpInfo = BrowserI18n.getI18n("BrowserFrame.HelpButton");
        // The help button is built only when a help broker is set. DisplayHelpAfterTracking lets
        // the user pick a component and then shows that component's help id, and the button's
        // enabled state follows the static hasCustomCursor flag.
        if( _mainHB != null )
        {
          JButton helpButton = new FlatPanelButton(helpInfo.getIcon());
          helpButton.setToolTipText(helpInfo.getToolTipText());
          helpButton.addActionListener(new CSH.DisplayHelpAfterTracking( _mainHB ));
          helpButton.setEnabled(hasCustomCursor);
        }
        // Called last, so an application override sees the toolbar with all default groups already
        // placed and docked in the content pane.
        buildApplicationToolbar();
    } // </editor-fold>

    /**
      The method buildApplicationToolbar is called at the end of
      <code>buildDefaultToolBar()</code>.  Its purpose is to give
      applications an opportunity to add to or modify the basic toolbar.

    <P>BrowserFrame.buildApplicationToolbar() does nothing.  It should
    be overridden by subclasses to provide any additional actions to the
    toolbar. */
    protected void buildApplicationToolbar() // <editor-fold defaultstate="" desc="Method: buildApplicationToolbar()">
    {
    } // </editor-fold>


}
