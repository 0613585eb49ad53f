/*
 * Maps symbolic constant names to the text keys of one resource bundle and turns a key into
 * display text. The bundle is loaded once, when the class is first initialised, and kept in a
 * static field. getString reads from that field on every call and, when a key is absent, returns
 * the key wrapped in exclamation marks instead of throwing. The remaining members are String
 * constants, and getString matches on the string value. So it is each constant's value, not its
 * field name, that decides which entry a caller gets. No setup call is needed, because the class
 * cannot be instantiated and every member is static.
 */
package com.ixnebex.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holder for the keys of the com.ixnebex.client.Browser resource bundle, plus one lookup method. Each
 * constant's string must match a key in that bundle's properties files character for character. A
 * mismatch does not fail at compile time; it shows up only as a "!key!" placeholder at run time.
 */
public class Messages {

    /**
     * Private and empty, so no instance can ever be created. All state and behaviour are static,
     * and callers use the class only as Messages.getString plus the key constants.
     */
    private Messages() {
    }

    /**
     * This is a base name, not a file path. ResourceBundle resolves it against the class path, for
     * example as com/ixnebex/client/Browser.properties or a locale variant such as
     * Browser_fr.properties. Moving or renaming the properties file requires changing this value
     * to match.
     */
    private static final String BUNDLE_NAME = "com.ixnebex.client.Browser"; //$NON-NLS-1$

    /**
     * Loaded during static initialisation, using the default locale in effect at that moment. The
     * one-argument getBundle does not look at the locale again, so a later Locale.setDefault call
     * leaves this field unchanged. If no bundle with BUNDLE_NAME is found, getBundle throws
     * MissingResourceException here and class initialisation fails. The first use of Messages then
     * throws ExceptionInInitializerError, and later uses throw NoClassDefFoundError. BUNDLE_NAME
     * is a compile-time constant, so it already holds its value when this initialiser runs.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    /**
     * Returns the entry stored under key, searching the locale-specific bundle first and then its
     * parent bundles. An entry defined only in the base properties file is therefore found for
     * every locale. The text comes back exactly as stored. Nothing is substituted into it here, so
     * a caller that needs values inserted must format the returned string itself.
     */
    public static String getString(String key) {
        try {
            // ResourceBundle.getString throws NullPointerException for a null key and
            // ClassCastException if the stored object is not a String. Neither is caught below, so
            // both reach the caller unchanged. Only a missing key is handled here.
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // The char '!' is joined to key by string concatenation, not numeric addition, because
            // the other operand is a String. For example, if Button.OK is absent from every bundle
            // in the chain, the result is the ten-character string !Button.OK! and no exception
            // leaves this method.
            return '!' + key + '!';
        }
    }

    /**
     * Field names and key strings follow separate schemes: MAP_CONTAINER_NODE looks up
     * ProjectTree.MapNode. Renaming the field affects only Java callers. Changing the string value
     * needs the same change in every properties file, for every locale, that defines the entry.
     */
    public static final String MAP_CONTAINER_NODE = "ProjectTree.MapNode";

    /**
     * Like every constant here that is initialised with a literal, this is a compile-time
     * constant, so javac copies the string into each class that references it. After editing a
     * value, recompile those callers as well. A class compiled earlier keeps looking up the old
     * key.
     */
    public static final String PROJECT_TREE_OPEN_KEY = "ProjectTree.OpenKey";

    /**
     * The trailing Key is simply part of the entry name. getString(PROJECT_TREE_DELETE_KEY)
     * returns the value stored under ProjectTree.DeleteKey and returns the key text itself only
     * when that entry is missing.
     */
    public static final String PROJECT_TREE_DELETE_KEY = "ProjectTree.DeleteKey";

    public static final String ANIMATION_PROPERTIES_PANEL = "";

    /**
     * Animation.SaveFramesAction and the Selected variant on the next line are unrelated entries
     * to the bundle, even though one key extends the other. Lookup never matches by prefix, so
     * each needs its own line in the properties file.
     */
    public static final String ANIMATION_RECORD_ACTION = "Animation.SaveFramesAction";

    public static final String ANIMATION_RECORD_ACTION_SEL = "Animation.SaveFramesActionSelected";

    /**
     * ProjectDialog.Title and the keys below it share a prefix only by convention. ResourceBundle
     * treats every key as an opaque string and gives the dots no structural meaning, so a key with
     * three segments is looked up exactly like one with two.
     */
    public static final String PROJECT_DIALOG_TITLE = "ProjectDialog.Title";

    /**
     * This title key is the message key of PROJECT_DIALOG_NO_FILE_SELECTED with .Title appended.
     * Both must be defined separately. If only the message exists, a caller that shows both gets
     * real message text under the title !ProjectDialog.NoFileSelectedMessage.Title!.
     */
    public static final String PROJECT_DIALOG_NO_FILE_SELECTED_TITLE = "ProjectDialog.NoFileSelectedMessage.Title";

    public static final String PROJECT_DIALOG_NAME_LABEL = "ProjectDialog.NameLabel";

    public static final String PROJECT_DIALOG_DESCRIPTION_LABEL = "ProjectDialog.DescriptionLabel";

    public static final String PROJECT_DIALOG_NO_FILE_SELECTED = "ProjectDialog.NoFileSelectedMessage";

    public static final String PROJECT_DIALOG_UNITS_LABEL = "ProjectDialog.UnitsLabel";

    public static final String PROJECT_DIALOG_CRS_LABEL = "ProjectDialog.CrsLabel";

    public static final String PROJECT_DIALOG_LOCKED_BY_LABEL = "ProjectDialog.LockedByLabel";

    public static final String PROJECT_DIALOG_LOCKED_AT_LABEL = "ProjectDialog.LockedAtLabel";

    public static final String PROJECT_DIALOG_CREATED_BY_LABEL = "ProjectDialog.CreatedByLabel";

    public static final String PROJECT_DIALOG_CREATED_AT_LABEL = "ProjectDialog.CreatedAtLabel";

    public static final String PROJECT_DIALOG_SYNC_MAPS_CHECK = "ProjectDialog.SyncMapsCheck";

    /**
     * ProjectDialog.MapPropsPanel.Title is a separate entry from MAP_PROP_TITLE further down,
     * which reads MapPropDialog.Title. The two constants point at different text even though both
     * field names mention map properties.
     */
    public static final String PROJECT_DIALOG_MAP_PROPS_TITLE = "ProjectDialog.MapPropsPanel.Title";

    public static final String NAME_LAYOUT_DIALOG_TITLE = "NameLayoutDialog.Title";

    public static final String NAME_LAYOUT_DIALOG_NAME_LABEL = "NameLayoutDialog.NameLabel";

    public static final String NAME_LAYOUT_DIALOG_EXISTING_LABEL = "NameLayoutDialog.ExisingLabel";

    /**
     * Worked example of the fallback: suppose Browser.properties defines NameExists.Message but a
     * Browser_fr.properties variant lacks it. A French-locale lookup of this key then returns the
     * base file's text, not a placeholder. The placeholder appears only when no bundle in the
     * chain has the key.
     */
    public static final String NAME_ALREADY_EXISTS_MSG = "NameExists.Message";

    public static final String NAME_ALREADY_EXISTS_MSG_TITLE = "NameExists.Message.Title";

    public static final String MISSING_NAME_MSG = "MissingName.Message";

    public static final String MISSING_NAME_MSG_TITLE = "MissingName.Message.Title";

    public static final String OVERWRITE_EXISTING_NAME_MSG = "OverwriteExisting.Message";

    public static final String OVERWRITE_EXISTING_NAME_MSG_TITLE = "OverwriteExisting.Message.Title";

    /**
     * BrowserFrame is a frequent prefix in this class, but its constants are spread through the
     * file rather than kept in one block. To find every BrowserFrame key, search the whole class
     * and the properties files, not just the nearby declarations.
     */
    public static final String NEW_MAP_WINDOW = "BrowserFrame.NewMapWindow";

    public static final String NEW_OBJECT_MISSING_NAME = "NewObject.MissingName";

    public static final String NEW_OBJECT_MISSING_FILE = "NewObject.MissingFile";

    /**
     * The NewObject keys here are a different prefix from the NewObjectDialog keys further down. A
     * plain substring search for NewObject matches both groups, while NewObject. with the dot
     * matches only these three and NewObject.Menu.
     */
    public static final String NEW_OBJECT_CREATE_DIR_FAILED = "NewObject.CreateDirectoryFailed";

    public static final String FILE_SELECTOR_DIR_LABEL = "FileSelectorPanel.DirectoryLabel";

    public static final String FILE_SELECTOR_PANEL_LABEL = "FileSelectorPanel.FileLabel";

    public static final String FILE_SELECTOR_PANEL_NAME_LABEL = "FileSelectorPanel.NameLabel";

    /**
     * FileSelectorPanel.Elipses and Button.Elipses (ELIPSES_BUTTON) are separate entries, so they
     * can hold different text. Editing one in a properties file leaves the other as it was.
     */
    public static final String FILE_SELECTOR_PANEL_ELIPSES = "FileSelectorPanel.Elipses";

    public static final String FILE_MENU_LABEL = "BrowserFrame.FileMenu";

    public static final String OPEN_MENU_LABEL = "BrowserFrame.OpenMenu";

    public static final String RUN_MENU_LABEL = "BrowserFrame.RunMenu";

    public static final String DELETE_MENU_LABEL = "BrowserFrame.DeleteMenu";

    public static final String SAVE_ALL_LABEL = "BrowserFrame.SaveAllMenu";

    public static final String CLOSE_MENU_LABEL = "BrowserFrame.CloseMenu";

    public static final String PRINT_LABEL = "BrowserFrame.PrintMenu";

    public static final String EDIT_MENU_LABEL = "BrowserFrame.EditMenu";

    public static final String OPEN_FILE_IN_PROJECT_LABEL = "BrowserFrame.OpenFileInProjectMenu";

    public static final String VIEW_MENU_LABEL = "BrowserFrame.ViewMenu";

    public static final String SAVE_PROJECT_LABEL = "BrowserFrame.SaveProjectMenu";

    public static final String SAVE_PROJECT_AS_LABEL = "BrowserFrame.SaveProjectAsMenu";

    public static final String SAVE_OBJECT_LABEL = "BrowserFrame.SaveMenu";

    public static final String MEMORY_MONITOR_LABEL = "BrowserFrame.MemoryMonitorMenu";

    public static final String ADD_PROXY_LABEL = "BrowserFrame.AddProxyMenu";

    public static final String MANIFEST_EDITOR_LABEL = "BrowserFrame.ManifestEditorMenu";

    public static final String UNIT_SYSTEM_LABEL = "BrowserFrame.UnitSystemMenu";

    public static final String SI_UNIT_SYSTEM_LABEL = "BrowserFrame.SIUnitSystemMenu";

    public static final String ENGLISH_UNIT_SYSTEM_LABEL = "BrowserFrame.EnglishUnitSystemMenu";

    /**
     * The key is BrowserFrame.WatershedUnitSystem, without the Menu suffix carried by the SI and
     * English keys just above. Keys are matched as whole strings, so the properties entry must use
     * exactly this form.
     */
    public static final String WATERSHED_UNIT_SYSTEM_LABEL = "BrowserFrame.WatershedUnitSystem";

    /**
     * BrowserFrame.Help.AboutMenu and the licence key below add a Help segment. HELP_MENU and
     * HELP_OVERVIEW_MENU further down read BrowserFrame.HelpMenu and
     * BrowserFrame.HelpOverviewMenu, without that segment.
     */
    public static final String HELP_ABOUT_MENU = "BrowserFrame.Help.AboutMenu";

    public static final String LICENSE_AGREEMENT_MENU = "BrowserFrame.Help.LicenseAgreementMenu";

    public static final String REFRESH_MENU = "BrowserFrame.RefreshMenu";

    public static final String SCREEN_CAPTURE_MENU = "BrowserFrame.ScreenCaptureMenu";

    public static final String SYNC_MAP_WINDOWS_MENU = "BrowserFrame.SyncMapWindowsMenu";

    public static final String SELECT_WORKINGSETS_MENU = "BrowserFrame.SelectWorkingSets";

    public static final String IMPORT_MANAGER_MENU = "BrowserFrame.ImportManager";

    public static final String CLASS_LOCATION_MENU = "BrowserFrame.ClassLocationMenu";

    public static final String UNITS_TZ_INFO_MENU = "BrowserFrame.UnitsTzInfoMenu";

    public static final String CONFIG_MGR_INFO_MENU = "BrowserFrame.ConfigMgrInfoMenu";

    public static final String TOGGLE_MAPS_TAB_MENU = "BrowserFrame.ToggleMapsTabMenu";

    public static final String TOGGLE_FILES_TAB_MENU = "BrowserFrame.ToggleFilesTabMenu";

    /**
     * OptionsEditor.Title uses a different prefix from the GENERAL_OPTIONS_PANEL fields that
     * follow. Those read GeneralOptionsPage keys, so for this group the field-name prefix and the
     * key prefix do not correspond.
     */
    public static final String OPTIONS_DIALOG_TITLE = "OptionsEditor.Title";

    public static final String GENERAL_OPTIONS_PANEL_AUTO_SAVE_LABEL = "GeneralOptionsPage.AutoSaveLabel";

    public static final String GENERAL_OPTIONS_PANEL_LOAD_LAST_CHECK = "GeneralOptionsPage.LoadLastProject";

    public static final String GENERAL_OPTIONS_PANEL_PAGE_NAME = "GeneralOptionsPage.Pagename";

    public static final String GENERAL_OPTIONS_PANEL_SHOW_START_SCREEN = "GeneralOptionsPage.ShowStartupScreenLabel";

    public static final String GENERAL_OPTIONS_PANEL_SAVE_PROJECT = "GeneralOptionsPage.AskToSaveProject";

    public static final String GENERAL_OPTIONS_PANEL_RESTORE_LAYOUT = "GeneralOptionsPage.RestoreLayout";

    public static final String GENERAL_OPTIONS_PANEL_SYNC_PROJECT_TREE = "GeneralOptionsPage.SyncProjecTree";

    public static final String GENERAL_OPTIONS_PANEL_SHOW_TOOLTIPS = "GeneralOptionsPage.ShowToolTips";

    public static final String GENERAL_OPTIONS_PANEL_CASCADE_INTERNAL_WINDOWS = "GeneralOptionsPage.CascadeInternalWindows";

    public static final String GENERAL_OPTIONS_PANEL_RELOAD_PRJ_MENU_CNT = "GeneralOptionsPage.ReloadPrjMenuCnt";

    public static final String RENAME_LABEL = "BrowserFrame.RenameMenu";

    public static final String SAVE_AS_LABEL = "BrowserFrame.SaveAsMenu";

    /**
     * DELETE_LABEL reads BrowserFrame.DeleteFromMenu, a different entry from DELETE_MENU_LABEL's
     * BrowserFrame.DeleteMenu. The field names alone do not show which text each holds, so choose
     * the constant by its key.
     */
    public static final String DELETE_LABEL = "BrowserFrame.DeleteFromMenu";

    public static final String REMOVE_FROM_PROJECT_LABEL = "BrowserFrame.RemoveFromProjectMenu";

    public static final String PAGE_SETUP_LABEL = "BrowserFrame.PageSetupMenu";

    public static final String REPORT_LABEL = "BrowserFrame.ReportMenu";

    public static final String SIMULATION_MENU_LABEL = "BrowserFrame.SimulationMenu";

    public static final String RESULTS_MENU_LABEL = "BrowserFrame.ResultsMenu";

    /**
     * BrowserFrame.ProjectMenu and the next key, BrowserFrame.ProjectsMenu, differ by one letter
     * and are separate entries. Swapping PROJECT_MENU_LABEL and PROJECTS_MENU_LABEL raises no
     * error when both entries exist; it just shows the other text.
     */
    public static final String PROJECT_MENU_LABEL = "BrowserFrame.ProjectMenu";

    public static final String PROJECTS_MENU_LABEL = "BrowserFrame.ProjectsMenu";

    public static final String TOOLS_MENU_LABEL = "BrowserFrame.ToolsMenu";

    public static final String EXIT_MENU_LABEL = "BrowserFrame.ExitMenu";

    public static final String UNDO_MENU_LABEL = "BrowserFrame.UndoMenu";

    public static final String REDO_MENU_LABEL = "BrowserFrame.RedoMenu";

    public static final String CUT_MENU_LABEL = "BrowserFrame.CutMenu";

    public static final String SELECT_ALL_MENU_LABEL = "BrowserFrame.SelectAllMenu";

    public static final String IMPORT_MENU_LABEL = "BrowserFrame.ImportMenu";

    /**
     * The missing space before = here and on the next declaration changes nothing. The field is
     * still a compile-time constant with the same value.
     */
    public static final String EXPORT_MENU_LABEL= "BrowserFrame.ExportMenu";

    public static final String COPY_MENU_LABEL= "BrowserFrame.CopyMenu";

    public static final String SET_BASE_MENU_LABEL = "BrowserFrame.SetBaseMenu";

    public static final String PASTE_MENU_LABEL = "BrowserFrame.PasteMenu";

    public static final String DSSVUE_MENU_LABEL = "BrowserFrame.DssVueMenu";

    public static final String OPEN_PROJECT_MENU_LABEL = "BrowserFrame.OpenProjectMenu";

    public static final String CLOSE_PROJECT_MENU_LABEL = "BrowserFrame.CloseProjectMenu";

    public static final String HELP_MENU = "BrowserFrame.HelpMenu";

    public static final String HELP_OVERVIEW_MENU = "BrowserFrame.HelpOverviewMenu";

    public static final String WHATS_THIS_HELP_MENU = "BrowserFrame.WhatsThisHelpMenu";

    public static final String CONSOLE_MENU_LABEL = "BrowserFrame.ConsoleMenu";

    public static final String SAVE_MAP_MENU_LABEL = "BrowserFrame.SaveMapMenu";

    public static final String SCROLL_TEXT_MENU_LABEL = "BrowserFrame.ScrollMenu";

    public static final String VIEW_TABS_MENU_LABEL = "BrowserFrame.ViewTabsMenu";

    public static final String OPEN_FILE_MENU_LABEL = "BrowserFrame.OpenFileMenu";

    public static final String SHOW_TREES_LABEL = "BrowserFrame.ShowTreeMenu";

    public static final String SHOW_MAP_LABEL = "BrowserFrame.ShowMapMenu";

    public static final String WINDOW_MENU_LABEL = "BrowserFrame.WindowMenu";

    public static final String TILE_MENU_LABEL = "BrowserFrame.TileMenu";

    public static final String CASCADE_MENU_LABEL = "BrowserFrame.CascadeMenu";

    public static final String SELECT_EDITOR_MENU_LABEL = "BrowserFrame.SelectEditorMenu";

    /**
     * Package-private, so only classes in com.ixnebex.client can refer to this constant. The same
     * applies to the other constants declared without public.
     */
    static final String REOPEN_MENU_LABEL = "BrowserFrame.ReopenMenu";

    /**
     * MapItem.DisplayInMap and MapItem.RemoveFromMap are the only keys in this class with the
     * MapItem prefix. The similarly named REMOVE_MAP_LABEL and REMOVE_MAPS_LABEL read BrowserFrame
     * keys instead.
     */
    public static final String DISPLAY_MAP_ITEM = "MapItem.DisplayInMap";

    public static final String REMOVE_MAP_ITEM = "MapItem.RemoveFromMap";

    public static final String EDIT_MANAGER_ITEM = "ManagerNode.EditManagerMenu";

    public static final String VIEW_MANAGER_ITEM = "ManagerNode.ViewManagerMenu";

    /**
     * Lookup is case-sensitive, so the properties entry must spell ManagerNode.UnFreezeManagerMenu
     * with exactly this capitalisation. UNFREEZE_MANAGER_MSG further down reads a different key,
     * Manager.Unfreeze.Msg, which does not share this entry.
     */
    public static final String UNFREEZE_MANAGER_LABEL = "ManagerNode.UnFreezeManagerMenu";

    public static final String FREEZE_MANAGER_LABEL = "ManagerNode.FreezeManagerMenu";

    public static final String COMPUTE_MANAGER_ITEM = "ManagerNode.ComputeManagerMenu";

    public static final String VIEW_COMPUTE_LOG_ITEM = "ManagerNode.ViewComputeLogMenu";

    public static final String MANAGER_SAVED_AS_SUCCESSFULLY= "Manager.SaveAsSuccessful";

    /**
     * Manager.RenamedMessage and Object.RenamedMessage on the next line differ only in their first
     * segment. Picking the wrong constant produces no error when both entries exist; the other
     * group's text is simply shown.
     */
    public static final String MANAGER_RENAMED_MSG= "Manager.RenamedMessage";

    public static final String OBJECT_RENAMED_MSG= "Object.RenamedMessage";

    public static final String PROJECT_TAB = "BrowserFrame.ProjectTab";

    public static final String MAP_TAB = "BrowserFrame.MapTab";

    /**
     * MapTab.TopLabel is not a BrowserFrame key, unlike the four tab-name keys around it. It is
     * looked up under its own MapTab prefix.
     */
    public static final String MAP_TAB_TOP_LABEL = "MapTab.TopLabel";

    public static final String ANALYSIS_TAB = "BrowserFrame.AnalysisTab";

    public static final String FILES_TAB = "BrowserFrame.FilesTab";

    public static final String VIEW_TOOLBAR_MENU = "BrowserFrame.ViewToolbarMenu";

    public static final String PROJECT_PROPERTIES_MENU = "BrowserFrame.ProjectPropertiesMenu";

    public static final String MAP_PROPERTIES_MENU = "BrowserFrame.MapPropertiesMenu";

    /**
     * Button.OK, Button.Cancel, Button.Apply and Button.Elipses carry the Button prefix.
     * HELP_BUTTON, declared among them, reads BrowserFrame.HelpButton instead, so searching the
     * properties file for Button. does not find its text.
     */
    public static final String OK_LABEL = "Button.OK";

    public static final String CANCEL_LABEL = "Button.Cancel";

    public static final String HELP_BUTTON = "BrowserFrame.HelpButton";

    public static final String APPLY_BUTTON = "Button.Apply";

    public static final String ELIPSES_BUTTON = "Button.Elipses";

    /**
     * BrowserFrame.ProjectOpenMenu is separate from OPEN_PROJECT_MENU_LABEL's
     * BrowserFrame.OpenProjectMenu. The words are in reverse order, and since lookup compares
     * whole strings, each needs its own entry.
     */
    public static final String PROJECT_OPEN_MENU_LABEL = "BrowserFrame.ProjectOpenMenu";

    static final String NEW_MENU_LABEL = "BrowserFrame.NewMenu";

    public static final String NEW_PROJECT_MENU_LABEL = "BrowserFrame.NewProject";

    static final String NEW_FILE_MENU_LABEL = "BrowserFrame.NewFile";

    static final String ADD_MAP_LABEL = "BrowserFrame.AddMap";

    public static final String REMOVE_MAP_LABEL = "BrowserFrame.RemoveMap";

    public static final String REMOVE_MAPS_LABEL = "BrowserFrame.RemoveMaps";

    /**
     * BrowserFrame.RemoveMaps.Dialog.Title extends REMOVE_MAPS_LABEL's key by two segments. The
     * shorter entry existing does not make the longer one resolve, and the reverse is also true.
     */
    public static final String REMOVE_MAPS_DIALOG_TITLE = "BrowserFrame.RemoveMaps.Dialog.Title";

    static final String LAYER_SELECTOR_LABEL = "BrowserFrame.LayerSelector";

    static final String NEW_PROJECT_DIALOG_TITLE = "BrowserFrame.NewProjectDialog";

    static final String SAVE_PROJECT_DIALOG_TITLE = "BrowserFrame.SaveProjectDialog";

    /**
     * The message key is Manager.ConfirmDeleteMessage, and its title on the next line joins Title
     * straight on with no dot: Manager.ConfirmDeleteMessageTitle. Other pairs in this class use
     * .Title. This class never derives a title key from a message key, so each title must be
     * looked up through its own constant.
     */
    public static final String DELETE_MANAGER_CONFIRM = "Manager.ConfirmDeleteMessage";

    public static final String DELETE_MANAGER_CONFIRM_TITLE = "Manager.ConfirmDeleteMessageTitle";

    /**
     * The delete and remove texts come in parallel sets, each a distinct entry:
     * ConfirmDeleteMessage and ConfirmRemoveMessage, their Title variants, and DeletedMessage and
     * RemovedMessage.
     */
    public static final String MANAGER_DELETED = "Manager.DeletedMessage";

    public static final String REMOVE_MANAGER_CONFIRM = "Manager.ConfirmRemoveMessage";

    public static final String REMOVE_MANAGER_CONFIRM_TITLE = "Manager.ConfirmRemoveMessageTitle";

    public static final String MANAGER_REMOVED = "Manager.RemovedMessage";

    public static final String EDIT_PROJECT_INFO_LABEL = "ProjectNode.EditInfoMenu";

    public static final String IMPORT_STREAM_LABEL = "BrowserFrame.ImportStreamAlignment";

    public static final String EXPORT_STREAM_LABEL = "BrowserFrame.ExportStreamAlignment";

    /**
     * The export keys add segments under BrowserFrame.ExportStreamAlignment.
     * EXPORT_STREAM_SELECT_FILE also sits under the Error segment (…Error.SelectFile) even though
     * its field name does not mention an error, so trace it by the key string.
     */
    public static final String EXPORT_STREAM_SELECT_STREAM = "BrowserFrame.ExportStreamAlignment.SelectStreamToExport";

    public static final String EXPORT_STREAM_ERROR_NO_STREAM = "BrowserFrame.ExportStreamAlignment.Error.NoStreams";

    public static final String EXPORT_STREAM_SELECT_FILE = "BrowserFrame.ExportStreamAlignment.Error.SelectFile";

    /**
     * Browser. with no Frame is a separate prefix. A substring search for Browser. including the
     * dot matches only keys of this Browser group, because in BrowserFrame keys the word is
     * followed by F rather than a dot.
     */
    public static final String PROJECT_READONLY_MSG = "Browser.ProjectReadOnlyMessage";

    public static final String PROJECT_SAVED_MESSAGE = "Browser.ProjectSavedMessage";

    public static final String PROJECT_FAILED_TO_LOCK_MESSAGE = "Browser.ProjectFailedToLockMessage";

    public static final String PROJECT_CHANGED_MESSAGE = "Browser.ProjectChangedMessage";

    public static final String PROJECT_SAVE_FAILED_MESSAGE = "Browser.Project.Msg";

    public static final String PROJECT_SAVE_FAILED_TITLE = "Browser.ProjectSaveFailed.Msg.Title";

    public static final String MAP_ADDED_MESSAGE = "Browser.MapAddedMessage";

    public static final String MAP_REMOVED_MESSAGE = "Browser.MapRemovedMessage";

    public static final String MAPS_REMOVED_MESSAGE = "Browser.MapsRemovedMessage";

    public static final String MAP_ADDED_TO_MESSAGE = "Browser.MapAddedToMessage";

    public static final String MAP_REMOVED_FROM_MESSAGE = "Browser.MapRemovedFromMessage";

    public static final String MAP_ZOOM_TO_ALL = "Browser.MapZoomToAll";

    public static final String MAP_REMOVE_QUESTION = "Browser.MapRemove.Msg.Confirm";

    public static final String MAP_REMOVE_QUESTION_TITLE = "Browser.MapRemove.Msg.Confirm.Title";

    /**
     * SaveChangesMessage2 is its own entry. The trailing digit does not make it a variant that
     * falls back to Browser.SaveChangesMessage when absent; a missing entry gives the placeholder
     * like any other.
     */
    public static final String SAVE_CHANGES_MESSAGE= "Browser.SaveChangesMessage";

    public static final String SAVE_CHANGES_MESSAGE2= "Browser.SaveChangesMessage2";


    /**
     * ContentTree.NoContentMessage is the only key with the ContentTree prefix in this class.
     */
    public static final String NO_CONTENT_MESSAGE= "ContentTree.NoContentMessage";

    /**
     * MAP_SCHEMATIC_INFO reads BrowserFrame.MapSchematic. The MapSchematic keys further down
     * (ManagerAddedMsg, SaveManagerMsg and the Action.Duplicate and Action.Detach keys) use
     * MapSchematic as their first segment instead.
     */
    public static final String MAP_SCHEMATIC_INFO = "BrowserFrame.MapSchematic";

    /**
     * Two prefixes cover these texts: StreamAlignment and the shorter StreamAlign, with
     * StreamAlignImport further down. A substring search for StreamAlign matches all three.
     * StreamAlign. with the dot matches only the shorter prefix.
     */
    public static final String STREAM_ALIGNMENT_NODE_INFO = "StreamAlignment.NodeTool";

    public static final String STREAM_ALIGN_DELETE_ELEMENT = "StreamAlign.DeleteElement";

    public static final String STREAM_ALIGN_ELEMENT = "StreamAlign.StreamElement";

    public static final String STREAM_ALIGN_DELETE_NODE = "StreamAlign.DeleteNode";

    public static final String STREAM_ALIGN_EDIT_NODE = "StreamAlign.EditNode";

    public static final String STREAM_ALIGN_DISCONNECT_UPSTREAM = "StreamAlign.DisconnectUpstream";

    public static final String STREAM_ALIGN_EDIT_ELEMENT = "StreamAlign.EditElement";

    public static final String STREAM_ALIGN_REVERSE_DIRECTION = "StreamAlign.ReverseDirection";

    public static final String STREAM_ALIGN_DISCONNECT_DOWNSTREAM = "StreamAlign.DisconnectDownstream";

    public static final String STREAM_ALIGN_RENAME_ELEMENT = "StreamAlign.RenameElement";

    public static final String STREAM_ALIGN_CREATED = "StreamAlignment.CreatedMessage";

    public static final String NEW_OBJECT_DIALOG_TITLE = "NewObjectDialog.Title";

    public static final String NEW_OBJECT_DIALOG_LIST_LABEL = "NewObjectDIalog.ListLabel";

    public static final String NEW_OBJECT_DIALOG_BACK_BUTTON = "NewObjectDialog.BackButton";

    /**
     * NewObjectDialog.CancelButton is separate from the Button.Cancel key behind CANCEL_LABEL, so
     * the two cancel captions can hold different text in any locale.
     */
    public static final String NEW_OBJECT_DIALOG_CANCEL_BUTTON = "NewObjectDialog.CancelButton";

    public static final String NEW_OBJECT_DIALOG_NEXT_BUTTON = "NewObjectDialog.NextButton";

    public static final String NEW_OBJECT_DIALOG_FINISH_BUTTON = "NewObjectDialog.FinishButton";

    public static final String NEW_OBJECT_MENU = "NewObject.Menu";

    public static final String OPEN_OBJECT_DIALOG_TITLE = "OpenObjectDialog.Title";

    /**
     * The ToString in NewProjectFactory.ToString is plain key text. getString returns the entry's
     * stored value and calls no toString method on anything.
     */
    public static final String NEW_PROJECT_FACTORY_TOSTRING = "NewProjectFactory.ToString";

    public static final String PROJECT_RENAMED = "Project.Renamed";

    public static final String PROJECT_SAVED_AS = "Project.SavedAs";

    public static final String SELECT_MAP_DIALOG_TITLE = "SelectMapDialog.Title";

    public static final String SELECT_MAP_DIALOG_NEW_MAP = "SelectMapDialog.NewMapRadio";

    public static final String REMOVE_MAP_DIALOG_TITLE = "RemoveMapItemDialog.Title";

    public static final String MANAGER_ADDED_TO_MAP = "MapSchematic.ManagerAddedMsg";

    public static final String MANAGER_READONLY = "Manager.ReadOnlyStatus";

    /**
     * SelectMapDialog.ExistingMapRadio pairs with SELECT_MAP_DIALOG_NEW_MAP's NewMapRadio key.
     * REMOVE_MAP_DIALOG_TITLE between them reads RemoveMapItemDialog.Title, an unrelated prefix.
     */
    public static final String SELECT_MAP_DIALOG_EXISTING_MAP = "SelectMapDialog.ExistingMapRadio";

    public static final String STANDARD_TOOLBAR_NAME = "BrowserFrame.StandardToolBar";

    public static final String CLIPBOARD_TOOLBAR_NAME = "BrowserFrame.ClipboardToolBar";

    public static final String MAPS_TOOLBAR_NAME = "BrowserFrame.MapsToolBar";

    public static final String SHOW_STATUS_LABEL = "BrowserFrame.ShowStatusMenu";

    public static final String TOGGLE_VIEWS_LABEL = "BrowserFrame.ToggleViewsMenu";

    public static final String SAVE_LAYOUT_LABEL = "BrowserFrame.SaveLayoutMenu";

    public static final String RESTORE_LAYOUT_LABEL = "BrowserFrame.RestoreLayoutMenu";

    public static final String LAYOUT_MANAGER_LABEL = "BrowserFrame.LayoutManagerMenu";

    public static final String SHOW_MESSAGES_LABEL = "BrowserFrame.ShowMessageMenu";

    public static final String ARCHIVE_PROJECT_MENU = "BrowserFrame.ArchiveProjectMenu";

    public static final String COMPUTE_RUN_MENU_LABEL = "BrowserFrame.ComputeRunMenu";

    public static final String COMPUTE_MANAGER_MENU_LABEL = "BrowserFrame.ComputeManagerMenu";

    public static final String OPTIONS_MENU_LABEL = "BrowserFrame.OptionsMenu";

    public static final String SCRIPTS_MENU_LABEL = "BrowserFrame.ScriptsMenu";

    public static final String CUSTOMIZE_MENU_LABEL = "BrowserFrame.CustomizeMenu";

    public static final String MAP_WINDOW_PROPS_MENU_LABEL = "BrowserFrame.MapWindowPropsMenu";

    public static final String NEXT_WINDOW_MENU_LABEL = "BrowserFrame.NextWindowMenu";

    public static final String PREV_WINDOW_MENU_LABEL = "BrowserFrame.PrevWindowMenu";

    public static final String WINDOW_SELECTOR_TITLE = "WindowSelector.Title";

    /**
     * Splitting the declaration over two lines is only layout. The field is still initialised with
     * one literal, so it is a compile-time constant and is copied into callers like the one-line
     * declarations.
     */
    public static final String WINDOW_SELECTOR_INVERT_SELECTION_BUTTON =
            "WindowSelector.InvertSelectionButton";

    /**
     * The 1 in WindowSelector.TableColumn1 is part of the key text. getString does not read it as
     * an index, and no other column key is derived from it.
     */
    public static final String WINDOW_SELECTOR_TABLE_COLUMN1 =
            "WindowSelector.TableColumn1";

    public static final String WINDOW_SELECTOR_CLOSE_BUTTON =
            "WindowSelector.CloseWindowButton";

    public static final String WINDOW_SELECTOR_SELECT_ALL_BUTTON =
            "WindowSelector.SelectAllButton";

    public static final String WINDOW_SELECTOR_MENU_LABEL =
            "WindowSelector.Menu";

    public static final String WINDOW_SELECTOR_ACTIVATE_WINDOW_BUTTON =
            "WindowSelector.ActivateWindowButton";

    public static final String WINDOW_SELECTOR_MOVE_TO_MENU =
            "WindowSelector.MoveToMenu";

    public static final String PROJECT_PROP_NAME_LABEL =
            "ProjectPropDialog.NameLabel";

    public static final String PROJECT_PROP_DESC_LABEL =
            "ProjectPropDialog.DescLabel";

    public static final String PROJECT_PROP_FILE_LABEL =
            "ProjectPropDialog.FileLabel";

    public static final String PROJECT_PROP_TITLE =
            "ProjectPropDialog.Title";

    public static final String MAP_PROP_TITLE =
            "MapPropDialog.Title";

    public static final String ADD_MAP_TITLE =
            "AddMapDialog.Title";

    /**
     * The title key here is MissingFile.TextTitle, a sibling of MissingFile.Text under the same
     * prefix, not MissingFile.Text.Title. MissingFile.ChooserTitle is a third independent entry.
     */
    public static final String MISSING_FILE = "MissingFile.Text";

    public static final String MISSING_FILE_TITLE =
            "MissingFile.TextTitle";

    public static final String MISSING_FILE_CHOOSER_TITLE =
        "MissingFile.ChooserTitle";

    public static final String SAVE_MANAGERS_DIALOG_TITLE =
            "SaveManagersDialog.Title";

    public static final String SAVE_MANAGERS_DIALOG_TABLE_LABEL =
            "SaveManagersDialog.TableLabel";

    /**
     * HEADER2 is declared before HEADER1. The order of these static final declarations affects
     * neither lookup nor values; only RESOURCE_BUNDLE depends on another field, so constants can
     * be moved freely within the class.
     */
    public static final String SAVE_MANAGERS_DIALOG_TABLE_HEADER2 =
        "SaveManagersDialog.TableHeader2";

    public static final String SAVE_MANAGERS_DIALOG_TABLE_HEADER1 =
        "SaveManagersDialog.TableHeader1";

    public static final String SAVE_MANAGERS_DIALOG_SELECT_ALL_BUTTON =
        "SaveManagersDialog.SelectAllButton";

    public static final String SAVE_MANAGERS_DIALOG_DESELECT_ALL_BUTTON =
        "SaveManagersDialog.DeSelectAllButton";

    public static final String RENAME_DIALOG_TITLE =
            "RenameDialog.Title";

    /**
     * RenameDialog.ConfirmMsg and RenameDialog.ConfirmMsgTitle join Title without a dot, as do
     * ExistsMsg and ExistsMsgTitle below. When adding a translation, copy each key exactly from
     * here.
     */
    public static final String RENAME_DIALOG_RENAME_CONFIRM_MSG =
            "RenameDialog.ConfirmMsg";

    public static final String RENAME_DIALOG_RENAME_CONFIRM_MSG_TITLE =
            "RenameDialog.ConfirmMsgTitle";

    public static final String RENAME_DIALOG_NAME_LABEL=
            "RenameDialog.NameLabel";

    public static final String RENAME_DIALOG_DESCRIPTION_LABEL =
        "RenameDialog.DescriptionLabel";

    public static final String RENAME_DIALOG_FILE_LABEL =
            "RenameDialog.FileLabel";

    public static final String RENAME_DIALOG_FILE_EXISTS_MSG =
            "RenameDialog.ExistsMsg";

    public static final String RENAME_DIALOG_FILE_EXISTS_MSG_TITLE =
        "RenameDialog.ExistsMsgTitle";

    public static final String SAVEAS_DIALOG_TITLE =
            "SaveAsDialog.Title";

    public static final String SAVEAS_DIALOG_OLDNAME_LABEL=
            "SaveAsDialog.OldNameLabel";

    public static final String SAVEAS_DIALOG_MANAGER_EXISTS_MSG =
            "SaveAsDialog.ManagerExistsMsg";

    public static final String SAVEAS_DIALOG_MANAGER_EXISTS_MSG_TITLE =
            "SaveAsDialog.ManagerExistsMsgTitle";

    public static final String ADD_MAP_TO_PROJECT =
            "BrowserFrame.AddMapToProjectMsg";

    /**
     * The title key on the next line ends in a lower-case .title. Because matching is
     * case-sensitive, the properties entry must use that exact form to resolve.
     */
    public static final String SAVE_LAYOUT_FAILED_MSG =
            "LayoutManager.SaveLayoutFailedMsg";

    public static final String SAVE_LAYOUT_FAILED_MSG_TITLE =
            "LayoutManager.SaveLayoutFailedMsg.title";

    public static final String SAVED_LAYOUT_MSG =
            "LayoutManager.SavedLayoutMsg";

    public static final String NO_MAP_SELECTED_MSG=
            "NoMapSelected.Msg";

    public static final String NO_MAP_SELECTED_MSG_TITLE =
        "NoMapSelected.Msg.Title";

    /**
     * The ConsoleWindow keys are separate from the BrowserFrame.ConsoleMenu entry held by
     * CONSOLE_MENU_LABEL. Changing one of them never changes the other.
     */
    public static final String CONSOLE_WINDOW_TITLE =
            "ConsoleWindow.Title";

    public static final String CONSOLE_WINDOW_VIEW_MENU =
            "ConsoleWindow.ViewMenu";

    public static final String CONSOLE_WINDOW_AUTOSCROLL_MENU =
            "ConsoleWindow.AutoScrollMenu";

    public static final String CONSOLE_WINDOW_PREV_LOG_MENU =
            "ConsoleWindow.PrevLogMenu";

    public static final String CONSOLE_WINDOW_FILE_MENU =
            "ConsoleWindow.FileMenu";

    public static final String CONSOLE_WINDOW_REFRESH_MENU =
            "ConsoleWindow.RefreshMenu";

    public static final String CONSOLE_WINDOW_PRINT_MENU =
            "ConsoleWindow.PrintMenu";

    public static final String CONSOLE_WINDOW_CLOSE_MENU =
            "ConsoleWindow.CloseMenu";

    public static final String CONSOLE_WINDOW_SEARCH_MENU =
            "ConsoleWindow.SearchMenu";

    public static final String CONSOLE_WINDOW_FIND_MENU =
            "ConsoleWindow.FindMenu";

    public static final String CONSOLE_WINDOW_FORMAT_MENU =
            "ConsoleWindow.FormatMenu";

    public static final String CONSOLE_WINDOW_WORDWRAP_MENU =
            "ConsoleWindow.WordWrapMenu";

    public static final String CONSOLE_WINDOW_FIND_NEXT_MENU =
            "ConsoleWindow.FindNextMenu";

    public static final String CONSOLE_WINDOW_FONT_MENU =
            "ConsoleWindow.FontMenu";

    /**
     * OpenResourceDialog.ShowAllFilter and OpenResourceDialog.MapFilter return display text only.
     * getString supplies no filtering behaviour for them.
     */
    public static final String OPEN_RESOURCE_DIALOG_TITLE =
            "OpenResourceDialog.Title";

    public static final String OPEN_RESOURCE_DIALOG_SHOW_ALL_FILTER =
            "OpenResourceDialog.ShowAllFilter";

    public static final String OPEN_RESOURCE_DIALOG_MAP_FILTER =
            "OpenResourceDialog.MapFilter";

    public static final String OPEN_RESOURCE_DIALOG_LIST_LABEL =
            "OpenResourceDialog.ResourceListLabel";

    /**
     * SysPropDlg is the prefix for this group. Field names spell it SYS_PROP_DIALOG, so search by
     * the key rather than the field name when tracing an entry in the properties files.
     */
    public static final String SYS_PROP_DIALOG_EDIT_PROP_TITLE =
            "SysPropDlg.EditPropTitle";

    public static final String SYS_PROP_DIALOG_NEW_BUTTON =
            "SysPropDlg.NewButton";

    public static final String SYS_PROP_DIALOG_EDIT_BUTTON =
            "SysPropDlg.EditButton";

    public static final String SYS_PROP_DIALOG_NEW_PROP_TITLE =
            "SysPropDlg.NewPropTitle";

    public static final String SYS_PROP_DIALOG_DELETE_BUTTON =
            "SysPropDlg.DeleteButton";

    public static final String SYS_PROP_DIALOG_DELETE_CONFIRM_MSG =
            "SysPropDlg.DeleteConfirmMsg";

    public static final String SYS_PROP_DIALOG_DELETE_CONFIRM_MSG_TITLE =
        "SysPropDlg.DeleteConfirmMsg.Title";

    public static final String SYS_PROP_DIALOG_PROP_LABEL =
            "SysPropDlg.PropLabel";

    public static final String SYS_PROP_DIALOG_PROP_VALUE_LABEL =
            "SysPropDlg.PropValueLabel";

    public static final String SYS_PROP_DIALOG_CPU_COUNT_LABEL =
            "SysPropDlg.CpuCountLabel";

    /**
     * SysPropDlg.Msg.WarnUserPropsNotPersistent and its .Title variant have four and five
     * segments. The related checkbox key below, SysPropDlg.CheckBox.DontShowWarning, shares
     * neither of them.
     */
    public static final String SYS_PROP_DIALOG_WARNING_USER_MSG =
            "SysPropDlg.Msg.WarnUserPropsNotPersistent";

    public static final String SYS_PROP_DIALOG_WARNING_USER_MSG_TITLE =
        "SysPropDlg.Msg.WarnUserPropsNotPersistent.Title";

    public static final String SYS_PROP_DIALOG_DONT_SHOW_WARNING =
        "SysPropDlg.CheckBox.DontShowWarning";

    /**
     * GeoDialogDrawGridCheck and four of its neighbours contain no dot at all, while
     * GEO_DIALOG_TITLE reads GeoDialog.Title. Dotless keys are valid in a properties file, but a
     * search for GeoDialog. with the dot misses them.
     */
    public static final String GEO_DIALOG_DRAW_GRID_CHK = "GeoDialogDrawGridCheck";

    public static final String GEO_DIALOG_BACKGROUND_LABEL = "GeoDialogBackgroundLabel";

    public static final String GEO_DIALOG_MAP_TABLE_HEADER1 = "GeoDialogMapTableHeader1";

    public static final String GEO_DIALOG_MAP_TABLE_HEADER2 = "GeoDialogMapTableHeader2";

    public static final String GEO_DIALOG_TITLE = "GeoDialog.Title";

    public static final String GEO_DIALOG_BACKGROUND_CHOOSER_TITLE = "GeoDialogBackgroundChooserTitle";

    public static final String GUI_EDITOR_TITLE = "GuiEditor.Title";

    /**
     * GuiEditor keys nest a panel segment, either ToolbarsPanel or CommandsPanel. For example,
     * GUI_EDITOR_TOOLBARS_TAB_NAME reads GuiEditor.ToolbarsPanel.Name and
     * GUI_EDITOR_COMMANDS_TAB_NAME reads GuiEditor.CommandsPanel.Name.
     */
    public static final String GUI_EDITOR_TOOLBARS_TAB_NAME = "GuiEditor.ToolbarsPanel.Name";

    public static final String GUI_EDITOR_CATEGORIES_LABEL = "GuiEditor.CommandsPanel.CategoriesLabel";

    public static final String GUI_EDITOR_COMMANDS_LABEL = "GuiEditor.CommandsPanel.CommandsLabel";

    public static final String GUI_EDITOR_COMMANDS_EXPLAINATION = "GuiEditor.CommandsPanel.Explaination";

    public static final String GUI_EDITOR_COMMANDS_TAB_NAME = "GuiEditor.CommandsPanel.Name";

    public static final String GUI_EDITOR_COMMANDS_TAB_REMOVE_BUTTON = "GuiEditor.CommandsPanel.RemoveButton";

    public static final String GUI_EDITOR_TOOLBARS_TABLE_COLUMN1 = "GuiEditor.ToolbarsPanel.TableColumn1";

    public static final String GUI_EDITOR_TOOLBARS_TABLE_COLUMN2 = "GuiEditor.ToolbarsPanel.TableColumn2";

    public static final String GUI_EDITOR_TOOLBARS_NEW_BUTTON = "GuiEditor.ToolbarsPanel.NewButton";

    public static final String GUI_EDITOR_TOOLBARS_REMOVE_BUTTON = "GuiEditor.ToolbarsPanel.RemoveButton";

    public static final String MAP_SCHEMATIC_SAVE_MGR_MSG =
            "MapSchematic.SaveManagerMsg";

    public static final String MAP_SCHEMATIC_SAVE_MGR_MSG_TITLE =
            "MapSchematic.SaveManagerMsgTitle";

    public static final String DEFAULT_MAP_PANEL_HEADER1 =
            "DefaultMapPanel.TableHeader1";

    public static final String DEFAULT_MAP_PANEL_HEADER2 =
            "DefaultMapPanel.TableHeader2";

    public static final String DEFAULT_MAP_PANEL_NAME =
            "DefaultMapPanel.Name";

    public static final String SYSTEM_PROPERTIES_PANEL_NAME =
            "SystemPropertiesPanel.Name";

    public static final String FILE_PROPS_DIALOG_TITLE =
            "FilePropsDialog.Title";

    public static final String FILE_PROPS_DIALOG_LOCATION_LABEL =
            "FilePropsDialog.LocationLabel";

    public static final String FILE_PROPS_DIALOG_SIZE_LABEL =
            "FilePropsDialog.SizeLabel";

    public static final String FILE_PROPS_DIALOG_SIZE_FLD =
            "FilePropsDialog.SizeField";

    public static final String FILE_PROPS_DIALOG_MODIFIED_LABEL =
            "FilePropsDialog.ModifiedLabel";

    public static final String FILE_PROPS_DIALOG_ATTRIBUTES_LABEL =
            "FilePropsDialog.AttributesLabel";

    public static final String FILE_PROPS_DIALOG_READONLY_CHECK =
            "FilePropsDialog.ReadOnlyCheck";

    public static final String FILE_PROPS_DIALOG_HIDDEN_CHECK =
            "FilePropsDialog.HiddenCheck";

    public static final String FILE_PROPS_DIALOG_LOCKED_CHECK =
            "FilePropsDialog.LockedCheck";

    public static final String PROPERTIES_MENUITEM =
            "Properties.MenuItem";

    /**
     * RefreshKey, UndoKey and RedoKey are single-segment keys with no prefix. They are distinct
     * from the BrowserFrame.RefreshMenu, UndoMenu and RedoMenu entries, so each pair can hold
     * different text.
     */
    public static final String REFRESH_KEY = "RefreshKey";

    public static final String UNDO_KEY = "UndoKey";

    public static final String REDO_KEY = "RedoKey";

    public static final String COPY_OF = "CopyOf";

    public static final String STARTUP_SCREEN_TITLE =
            "StartupScreen.Title";

    public static final String STARTUP_SCREEN_NEW_LABEL =
            "StartupScreen.NewProjectLabel";

    public static final String STARTUP_SCREEN_NEW_PROJECT =
            "StartupScreen.NewProjectButton";

    /**
     * STARTUP_SCREEN_MORE_PROJECTS reads StartupScreen.BrowserProjectsButton. The field name and
     * the key wording differ, so trace this one by its key.
     */
    public static final String STARTUP_SCREEN_MORE_PROJECTS =
            "StartupScreen.BrowserProjectsButton";

    /**
     * Whatever these two entries hold comes back from getString as a String. Any conversion to
     * another type is left to the caller, and a missing entry yields placeholder text rather than
     * a default value.
     */
    public static final String DISPLAYED_IN_MAP_CELL_FOREGROUND = "DisplayedInMapCellForeground";

    public static final String READ_ONLY_CELL_FOREGROUND = "ReadOnlyCellForeground";

    public static final String COMPUTE_PROGRESS_OVERALL_PROGRESS =
            "ComputeProgressDialog.OverallProgress";

    public static final String COMPUTE_PROGRESS_DIALOG_TITLE =
            "ComputeProgressDialog.Title";

    public static final String COMPUTE_PROGRESS_CLOSE_BUTTON =
            "ComputeProgressDialog.CloseButon";

    public static final String COMPUTE_PROGRESS_CANCEL_BUTTON =
            "ComputeProgressDialog.CancelButon";

    public static final String COMPUTE_PROGRESS_ERROR_MSG =
            "ComputeProgress.ErrorMsg";

    public static final String COMPUTE_PROGRESS_WARNING_MSG =
            "ComputeProgress.WarningMsg";

    public static final String COMPUTE_PROGRESS_MESSAGE_TAB =
            "ComputeProgress.MessageTab";

    /**
     * ComputeProgressDialog.RealizationProgress and OverallProgress belong to the
     * ComputeProgressDialog prefix. The ErrorMsg, WarningMsg and MessageTab keys above use the
     * shorter ComputeProgress prefix.
     */
    public static final String COMPUTE_PROGRESS_REALIZATION_PROGRESS =
            "ComputeProgressDialog.RealizationProgress";

    public static final String COMPUTE_SELECTOR_TITLE =
            "ComputeSelector.Title";

    public static final String COMPUTE_SELECTOR_COMPUTE_BUTTON =
            "ComputeSelector.ComputeButton";

    public static final String COMPUTE_SELECTOR_PROCESSOR_COUNT_LABEL =
            "ComputeSelector.ProcessorCountLabel";

    public static final String COMPUTE_SELECTOR_NO_SIMULATIONS_SELECTED_MSG =
            "ComputeSelector.NoSimulationsSelectedMsg";

    public static final String COMPUTE_SELECTOR_NO_SIMULATIONS_SELECTED_MSG_TITLE =
        "ComputeSelector.NoSimulationsSelectedMsg.Title";

    /**
     * ProjectionMessage is a complete key and also the start of ProjectionMessage.Set two
     * declarations below. In the flat key space these are independent entries: defining one
     * supplies nothing for the other. The title key, ProjectionMessageTitle, has no dot.
     */
    public static final String PROJECTION_MESSAGE =
            "ProjectionMessage";

    public static final String PROJECTION_MESSAGE_TITLE =
            "ProjectionMessageTitle";

    public static final String PROJECTION_SET_MESSAGE =
            "ProjectionMessage.Set";

    public static final String COMPUTE_SUCCESSFUL =
            "Compute.Successful";

    public static final String COMPUTE_FAILED =
            "Compute.Failed";

    public static final String MEMORY_MONITOR_TITLE =
            "MemoryMonitor.Title";

    public static final String DISPLAY_UNIT_SYS_CHANGED_MSG =
            "BrowserFrame.DisplayUnitSysChangedMsg";

    /**
     * The drawing-properties dialog keys use two prefixes. DrawingPropDialog covers the Title,
     * CurrentScaleLabel and DefaultScaleName keys, and DrawPropDialog covers the remaining dialog
     * keys. The panel keys further down use DrawPropPanel.
     */
    public static final String DRAW_PROP_DIALOG_TITLE =
            "DrawingPropDialog.Title";

    public static final String DRAW_PROP_DIALOG_CURRENT_SCALE_LABEL =
            "DrawingPropDialog.CurrentScaleLabel";

    public static final String DRAW_PROP_DIALOG_DEFAULT_SCALE_NAME =
            "DrawingPropDialog.DefaultScaleName";

    public static final String DRAW_PROP_DIALOG_CREATE_NEW_SCALE_TITLE =
            "DrawPropDialog.CreateNewScaleTitle";

    public static final String DRAW_PROP_DIALOG_SCALE_LABEL =
            "DrawPropDialog.ScaleLabel";

    public static final String DRAW_PROP_DIALOG_DELETE_SCALE_MSG =
            "DrawPropDialog.DeleteScaleMsg";

    public static final String DRAW_PROP_DIALOG_DELETE_SCALE_MSG_TITLE =
            "DrawPropDialog.DeleteScaleMsg.Title";

    public static final String DRAW_PROP_DIALOG_USE_BELOW_SCALE_LABEL =
            "DrawPropDialog.UseBelowScaleLabel";

    public static final String DRAW_PROP_PANEL_FILL_COLOR_LABEL =
            "DrawPropPanel.FillColorLabel";

    public static final String DRAW_PROP_PANEL_OUTLINE_COLOR_LABEL =
            "DrawPropPanel.OutlineColorLabel";

    public static final String DRAW_PROP_PANEL_DRAW_NAME_CHECK =
            "DrawPropPanel.DrawNameCheckbox";

    public static final String DRAW_PROP_PANEL_NAME_FONT_BUTTON =
            "DrawPropPanel.NameFontButton";

    /**
     * Each drawing panel group, Junction, Reach, Reservoir and XSection, has its own TabName and
     * label keys. Their texts are independent, so translating one tab name does not translate the
     * others.
     */
    public static final String JUNCTION_DRAW_PROP_PANEL_NAME =
            "JunctionDrawPropPanel.TabName";

    public static final String JUNCTION_DRAW_PROP_PANEL_WIDTH_LABEL =
            "JunctionDrawPropPanel.WidthLabel";

    public static final String REACH_DRAW_PROP_PANEL_NAME =
            "ReachDrawPropPanel.TabName";

    public static final String REACH_DRAW_PROP_PANEL_WIDTH_LABEL =
            "ReachDrawPropPanel.WidthLabel";

    public static final String RESERVOIR_DRAW_PROP_PANEL_NAME =
            "ReservoirDrawPropPanel.TabName";

    public static final String RESERVOIR_DRAW_PROP_PANEL_DAM_COLOR_LABEL =
            "ReservoirDrawPropPanel.DamColorLabel";

    public static final String RESERVOIR_DRAW_PROP_PANEL_DAM_WIDTH_LABEL =
            "ReservoirDrawPropPanel.DamWidthLabel";

    public static final String RESERVOIR_DRAW_PROP_PANEL_DRAW_POLYGON =
            "ReservoirDrawPropPanel.DrawPolygonLabel";

    public static final String XSECTION_DRAW_PROP_PANEL_NAME =
            "XSectionDrawPropPanel.TabName";

    public static final String XSECTION_DRAW_PROP_PANEL_WIDTH_LABEL =
            "XSectionDrawPropPanel.WidthLabel";

    public static final String ABSTRACT_TIME_SERIES_PANEL_TITLE =
            "AbstractTimeSeriesPanel.Title";

    public static final String ABSTRACT_TIME_SERIES_PANEL_LOCATION=
            "AbstractTimeSeriesPanel.Location";

    public static final String ABSTRACT_TIME_SERIES_PANEL_VARIABLE=
            "AbstractTimeSeriesPanel.Varaible";

    public static final String ABSTRACT_TIME_SERIES_PANEL_DSSFILE=
            "AbstractTimeSeriesPanel.DssFile";

    /**
     * The A, B, C, E and F part labels are five separate entries under AbstractTimeSeriesPanel.
     * Each is looked up on its own and none falls back to another.
     */
    public static final String ABSTRACT_TIME_SERIES_PANEL_APART=
            "AbstractTimeSeriesPanel.APart";

    public static final String ABSTRACT_TIME_SERIES_PANEL_BPART=
            "AbstractTimeSeriesPanel.BPart";

    public static final String ABSTRACT_TIME_SERIES_PANEL_CPART=
            "AbstractTimeSeriesPanel.CPart";

    public static final String ABSTRACT_TIME_SERIES_PANEL_EPART=
            "AbstractTimeSeriesPanel.EPart";

    public static final String ABSTRACT_TIME_SERIES_PANEL_FPART=
            "AbstractTimeSeriesPanel.FPart";

    public static final String ABSTRACT_TIME_SERIES_PANEL_SELECT_DSSFILE=
            "AbstractTimeSeriesPanel.SelectDssFile";

    /**
     * AbstractTimeSeriesPanel.SelectDssFile.Path extends SELECT_DSSFILE's key by one segment.
     * Defining either entry leaves the other unresolved until it has its own line.
     */
    public static final String ABSTRACT_TIME_SERIES_PANEL_SELECT_DSSFILE_PATH=
            "AbstractTimeSeriesPanel.SelectDssFile.Path";

    /**
     * MapFilters.AllMaps uses the plural MapFilters, while the format filter keys below use
     * MapFilter. A search for MapFilter. with the dot does not find this first key.
     */
    public static final String ALL_MAPS_FILTER_DESCRIPTION =
            "MapFilters.AllMaps";

    public static final String ASCII_NETTIN_MAP_FILTER_DESCRIPTION =
            "MapFilter.AsciiNetTin";

    public static final String VRT_MAP_FILTER_DESCRIPTION =
            "MapFilter.VirtualVRT";

    public static final String ARCINFO_DEM_MAP_FILTER_DESCRIPTION =
            "MapFilter.ArcInfoDEM";

    public static final String ARCINFO_FLT_MAP_FILTER_DESCRIPTION =
            "MapFilter.ArcInfoFlt";

    public static final String SMRMP_MAP_FILTER_DESCRIPTION =
            "MapFilter.SMRMP";

    public static final String USGS_DEM_MAP_FILTER_DESCRIPTION =
            "MapFilter.UsgsDEM";

    public static final String RASTER_IMG_MAP_FILTER_DESCRIPTION =
            "MapFilter.RasterIMG";

    public static final String ARC_SHP_MAP_FILTER_DESCRIPTION =
            "MapFilter.ArcSHP";

    public static final String GEO_TIFF_MAP_FILTER_DESCRIPTION =
            "MapFilter.GeoTIFF";

    public static final String AUTOCAD_DXF_MAP_FILTER_DESCRIPTION =
            "MapFilter.AutoCadDXF";

    public static final String USGS_DLG_MAP_FILTER_DESCRIPTION =
            "MapFilter.UsgsDLG";

    public static final String MRSID_MAP_FILTER_DESCRIPTION =
            "MapFileter.MrSid";

    public static final String OSM_MAP_FILTER_DESCRIPTION =
            "MapFilter.OSM";

    public static final String MGR_PROP_DIALOG_NAME_LABEL =
            "MgrPropDialog.NameLabel";

    public static final String MGR_PROP_DIALOG_DESC_LABEL =
            "MgrPropDialog.DescLabel";

    public static final String MGR_PROP_DIALOG_MOD_TIME_LABEL =
            "MgrPropDialog.LastModTimeLabel";

    public static final String MGR_PROP_DIALOG_FILE_LABEL =
            "MgrPropDialog.FileLabel";

    public static final String MGR_PROP_DIALOG_TITLE =
            "MgrPropDialog.Title";

    public static final String MGR_PROP_DIALOG_CLASS_LABEL =
            "MgrPropDialog.ClassLabel";

    /**
     * The Min/Max Easting and Northing labels and the ExtentsPanel, EastingPanel and NorthingPanel
     * titles here all use the MgrPropDialog prefix. The ExtentsPanel constants further down reuse
     * similar words under a different prefix and are separate entries.
     */
    public static final String MGR_PROP_DIALOG_MIN_EASTING_LABEL =
            "MgrPropDialog.MinEastingLabel";

    public static final String MGR_PROP_DIALOG_MAX_EASTING_LABEL =
            "MgrPropDialog.MaxEastingLabel";

    public static final String MGR_PROP_DIALOG_MIN_NORTHING_LABEL =
            "MgrPropDialog.MinNorthingLabel";

    public static final String MGR_PROP_DIALOG_MAX_NORTHING_LABEL =
            "MgrPropDialog.MaxNorthingLabel";

    public static final String MGR_PROP_DIALOG_EXTENTS_PANEL_TITLE =
            "MgrPropDialog.ExtentsPanel.Title";

    public static final String MGR_PROP_DIALOG_EASTING_PANEL_TITLE =
            "MgrPropDialog.EastingPanel.Title";

    public static final String MGR_PROP_DIALOG_NORTHING_PANEL_TITLE =
            "MgrPropDialog.NorthingPanel.Title";

    public static final String MGR_PROP_DIALOG_CREATED_BY_LABEL =
            "MgrPropDialog.CreatedByLabel";

    public static final String MGR_PROP_DIALOG_CREATED_TIME_LABEL =
            "MgrPropDialog.CreatedTimeLabel";

    public static final String DATE_SLIDER_SELECTOR_TITLE =
            "DateSliderSelector.Title";

    public static final String DATE_SELECTOR_TITLE =
            "DateSelector.Title";

    public static final String DATE_SELECTOR_YEAR =
            "DateSelector.Year";

    public static final String DATE_SELECTOR_MONTH =
            "DateSelector.Month";

    public static final String DATE_SELECTOR_DAY =
            "DateSelector.Day";

    public static final String DISPLAY_PROP_CHOOSER_EDIT_BUTTON =
            "DisplayPropChooser.EditButton";

    public static final String DISPLAY_PROP_CHOOSER_TITLE =
            "DisplayPropChooser.Title";

    public static final String DISPLAY_PROP_CHOOSER_COMBO_LABEL =
            "DisplayPropChooser.ComboLabel";

    public static final String DISPLAY_PROP_CHOOSER_EDIT_SCALE_BUTTON =
            "DisplayPropChooser.EditScaleButton";

    public static final String VALUE_PROP_PANEL_COLOR_CONTOUR_LABEL =
            "ValuePropPanel.ColorContourLabel";

    public static final String VALUE_PROP_PANEL_TIC_INTERVAL_LABEL =
            "ValuePropPanel.TicIntervalLabel";

    public static final String VALUE_PROP_PANEL_SYS_SPECIFIED_CHECK =
            "ValuePropPanel.SystemSpecifiedCheck";

    public static final String VALUE_PROP_PANEL_MAX_LIMIT_LABEL =
            "ValuePropPanel.MaxLimitLabel";

    public static final String VALUE_PROP_PANEL_MIN_LIMIT_LABEL =
            "ValuePropPanel.MinLimitLabel";

    public static final String VALUE_PROP_PANEL_BRIGHTNESS_LABEL =
            "ValuePropPanel.BrightnessLabel";

    public static final String VALUE_PROP_PANEL_SATURATION_LABEL =
            "ValuePropPanel.SaturationLabel";

    public static final String VALUE_PROP_PANEL_TRANSPARENCY_LABEL =
            "ValuePropPanel.TransparencyLabel";

    /**
     * MAX_CLIPPING_CHECK and, below, MIN_CLIPPING_CHECK read keys ending in Label, not Check. Go
     * by the key string when editing the properties file.
     */
    public static final String VALUE_PROP_PANEL_MAX_CLIPPING_CHECK =
            "ValuePropPanel.MaxClippingLabel";

    public static final String VALUE_PROP_PANEL_VALUE_LABEL =
            "ValuePropPanel.ValueLabel";

    public static final String VALUE_PROP_PANEL_COLOR_LABEL =
            "ValuePropPanel.ColorLabel";

    public static final String VALUE_PROP_PANEL_MIN_CLIPPING_CHECK =
            "ValuePropPanel.MinClippingLabel";

    public static final String VALUE_PROP_PANEL_CONTOUR_LIMITS =
            "ValuePropPanel.ContourLimits";

    public static final String ITEM_PROP_PANEL_HEADER1 =
            "ItemPropPanel.Header1";

    public static final String ITEM_PROP_PANEL_HEADER2 =
            "ItemPropPanel.Header2";

    public static final String DISPLAY_PROPERTIES_LIST_CHOOSER_TITLE =
            "DisplayPropertiesList.Chooser.Title";

    public static final String DISPLAY_PROPERTIES_LIST_EDITOR_TITLE =
            "DisplayPropertiesList.Editor.Title";

    public static final String MANAGER_NODE_MGR_ALREADY_DISPLAYED_MSG =
            "ManagerNode.MgrAlreadyDisplayed.Msg";

    public static final String MANAGER_NODE_MGR_ALREADY_DISPLAYED_TITLE =
            "ManagerNode.MgrAlreadyDisplayed.Title";

    public static final String MANAGER_NODE_MGR_ALREADY_REMOVED_MSG =
            "ManagerNode.MgrAlreadyRemoved.Msg";

    public static final String MANAGER_NODE_MGR_ALREADY_REMOVED_TITLE =
            "ManagerNode.MgrAlreadyRemoved.Title";

    public static final String MANAGER_NODE_MGR_REMOVE_FROM_MAP_MSG =
            "ManagerNode.MgrRemoveFromMap.Msg";

    /**
     * This title appends .Title to the full message key, giving
     * ManagerNode.MgrRemoveFromMap.Msg.Title. The two pairs above instead end in .Msg and .Title
     * on the same stem. Both styles are only naming habits, so every title key must be copied
     * exactly.
     */
    public static final String MANAGER_NODE_MGR_REMOVE_FROM_MAP_TITLE =
            "ManagerNode.MgrRemoveFromMap.Msg.Title";

    /**
     * DateSliderDialog has ten keys here, eight button keys and two menu keys, and each caption is
     * a separate entry.
     */
    public static final String DATE_SLIDER_DIALOG_SKIPBACK_BUTTON =
            "DateSliderDialog.SkipBackButton";

    public static final String DATE_SLIDER_DIALOG_STEPBACK_BUTTON =
            "DateSliderDialog.StepBackButton";

    public static final String DATE_SLIDER_DIALOG_PAUSE_BUTTON =
            "DateSliderDialog.PauseButton";

    public static final String DATE_SLIDER_DIALOG_STOP_BUTTON =
            "DateSliderDialog.StopButton";

    public static final String DATE_SLIDER_DIALOG_PLAY_BUTTON =
            "DateSliderDialog.PlayButton";

    public static final String DATE_SLIDER_DIALOG_STEPFORWARD_BUTTON =
            "DateSliderDialog.StepForwardButton";

    public static final String DATE_SLIDER_DIALOG_FASTFORWARD_BUTTON =
            "DateSliderDialog.FastForwardButton";

    public static final String DATE_SLIDER_DIALOG_SKIPTOEND_BUTTON =
            "DateSliderDialog.SkipToEndButton";

    public static final String DATE_SLIDER_DIALOG_CONFIGURE_MENU =
            "DateSliderDialog.ConfigureMenu";

    public static final String DATE_SLIDER_DIALOG_DELAYS_MENU =
            "DateSliderDialog.DelaysMenu";

    public static final String TSDATASET_EXTENSION_LABEL =
            "TSDataSet.File";

    public static final String TSDATASET_CREATED =
            "TSDataSet.Created";

    public static final String MIN_MAX_EDITOR_AUTO_LABEL =
            "MinMaxEditor.AutoLabel";

    public static final String MIN_MAX_EDITOR_MIN_CHECKBOX =
            "MinMaxEditor.MinCheckBox";

    public static final String MIN_MAX_EDITOR_MAX_CHECKBOX =
            "MinMaxEditor.MaxCheckBox";

    public static final String DELAY_DIALOG_TITLE =
            "DelayDialog.Title";

    public static final String DELAY_DIALOG_PLAY_LABEL =
            "DelayDialog.PlayLabel";

    /**
     * DELAY_DIALOG_FF_LABEL reads DelayDialog.FastForwardLabel, with FF spelled out in the key.
     * The step-size key on the next lines keeps the abbreviation as FfStepSizeLabel.
     */
    public static final String DELAY_DIALOG_FF_LABEL =
            "DelayDialog.FastForwardLabel";

    public static final String DELAY_DIALOG_FF_STEPSIZE_LABEL =
            "DelayDialog.FfStepSizeLabel";

    /**
     * ObjectChooser keys use several title forms: ObjectChooser.Title, action titles such as
     * ObjectChooser.OpenTitle, and message titles ending in .Title or .Msg.Title.
     * DELETE_OBJECTS_TITLE and RENAME_OBJECTS_TITLE further down read ObjectChooser.Title.Delete
     * and ObjectChooser.Title.Rename. Those two begin with this key's text but do not depend on
     * it.
     */
    public static final String OBJECT_CHOOSER_EXISTING_TITLE =
            "ObjectChooser.ExistingTitle";

    public static final String OBJECT_CHOOSER_TITLE =
            "ObjectChooser.Title";

    public static final String OBJECT_CHOOSER_OPEN_TITLE =
            "ObjectChooser.OpenTitle";

    public static final String OBJECT_CHOOSER_LOAD_TITLE =
            "ObjectChooser.LoadTitle";

    public static final String OBJECT_CHOOSER_SAVE_TITLE =
            "ObjectChooser.SaveTitle";

    public static final String OBJECT_CHOOSER_DELETE_TITLE =
            "ObjectChooser.DeleteTitle";

    public static final String OBJECT_CHOOSER_NEW_TITLE =
            "ObjectChooser.NewTitle";

    public static final String OBJECT_CHOOSER_SAVEAS_TITLE =
            "ObjectChooser.SaveAsTitle";

    public static final String OBJECT_CHOOSER_RENAME_TITLE =
            "ObjectChooser.RenameTitle";

    public static final String OBJECT_CHOOSER_REMOVE_TITLE =
            "ObjectChooser.RemoveTitle";

    public static final String OBJECT_CHOOSER_NO_ITEM_SELECTED_MSG =
            "ObjectChooser.NoItemSelected.Msg";

    public static final String OBJECT_CHOOSER_NO_ITEM_SELECTED_TITLE =
            "ObjectChooser.NoItemSelected.Title";

    public static final String OBJECT_CHOOSER_CONFIRM_DELETE_MSG =
            "ObjectChooser.ConfirmDelete.Msg";

    public static final String OBJECT_CHOOSER_CONFIRM_DELETE_TITLE =
            "ObjectChooser.ConfirmDelete.Title";

    public static final String OBJECT_CHOOSER_CONFIRM_REMOVE_MSG =
            "ObjectChooser.ConfirmRemove.Msg";

    public static final String OBJECT_CHOOSER_CONFIRM_REMOVE_TITLE =
            "ObjectChooser.ConfirmRemove.Title";

    /**
     * CantRename pairs a .Msg key with a .Msg.Title key, while NoItemSelected, ConfirmDelete and
     * ConfirmRemove above pair .Msg with .Title. Check which form a pair uses before adding its
     * translation.
     */
    public static final String OBJECT_CHOOSER_CANT_RENAME_MSG =
            "ObjectChooser.CantRename.Msg";

    public static final String OBJECT_CHOOSER_CANT_RENAME_MSG_TITLE =
            "ObjectChooser.CantRename.Msg.Title";

    public static final String OBJECT_CHOOSER_OBJECT_ALREADY_EXISTS_MSG =
            "ObjectChooser.ObjAlreadyExists.Msg";

    public static final String OBJECT_CHOOSER_OBJECT_ALREADY_EXISTS_MSG_TITLE =
            "ObjectChooser.ObjAlreadyExists.Msg.Title";

    public static final String OBJECT_CHOOSER_ENTER_NAME_MSG =
            "ObjectChooser.EnterName.Msg";

    public static final String OBJECT_CHOOSER_ENTER_NAME_MSG_TITLE =
            "ObjectChooser.EnterName.Msg.Title";

    public static final String OBJECT_CHOOSER_ENTER_UNIQUE_NAME_MSG =
            "ObjectChooser.EnterUniqueName.Msg";

    public static final String OBJECT_CHOOSER_ENTER_UNIQUE_NAME_MSG_TITLE =
            "ObjectChooser.EnterUniqueName.Msg.Title";

    public static final String OBJECT_CHOOSER_NAME_COLUMN =
            "ObjectChooser.NameColumn";

    public static final String OBJECT_CHOOSER_DESCRIPTION_COLUMN =
            "ObjectChooser.DescriptionColumn";

    public static final String OBJECT_CHOOSER_CONFIRM_RENAME_MSG =
            "ObjectChooser.ConfirmRename.Msg";

    public static final String OBJECT_CHOOSER_CONFIRM_RENAME_TITLE =
            "ObjectChooser.ConfirmRename.Title";

    public static final String DELIM_FILE_VIEWER_LOADERR =
            "DelimFileViewer.LoadErr";

    public static final String MGR_INFO_DLG_KEY =
            "MgrInfoDlg.Key";

    public static final String MGR_INFO_DLG_PROXY_COLUMN =
            "MgrInfoDlg.ProxyColumn";

    public static final String MGR_INFO_DLG_NODE_COLUMN =
            "MgrInfoDlg.NodeColumn";

    /**
     * MGR_INFO_DLG_CLS_COLUMN reads MgrInfoDlg.ClassColumn, and MGR_INFO_DLG_MGR_COLUMN reads
     * MgrInfoDlg.ManagerColumn. The keys spell out what the field names abbreviate.
     */
    public static final String MGR_INFO_DLG_CLS_COLUMN =
            "MgrInfoDlg.ClassColumn";

    public static final String MGR_INFO_DLG_MGR_COLUMN =
            "MgrInfoDlg.ManagerColumn";

    public static final String MGR_INFO_DLG_FILE_COLUMN =
            "MgrInfoDlg.FileColumn";

    public static final String MGR_INFO_DLG_MODIFIED_COLUMN =
            "MgrInfoDlg.ModifiedColumn";

    public static final String TEXT_EDITOR_PROPERTY_PAGE_FILE_LABEL =
        "TextEditorPropertiesPage.FileLabel";

    public static final String TEXT_EDITOR_PROPERTY_PAGE_TABNAME =
        "TextEditorPropertiesPage.TabName";

    public static final String TOOLTIP_PLOT_WINDOW_PUSHPIN_BTN =
        "TooltipPlotWindow.PushpinButton";

    public static final String TOOLTIP_PLOT_WINDOW_CLOSE_BTN =
        "TooltipPlotWindow.CloseButton";

    public static final String LOADING_MANAGER =
            "LoadingManager.Msg";

    public static final String LAYER_SELECTOR_ROOT_NODE =
            "LayerSelector.RootNode";

    public static final String TCU_BUTTON =
            "TCU.Button";

    public static final String TCU_DIALOG_TITLE =
            "TCU.Dialog.Title";

    public static final String TCU_STARTUP_DIALOG_TITLE =
            "TCUStartup.Title";

    public static final String TCU_STARTUP_DIALOG_READ_CAREFULLY_LABEL =
            "TCUStartup.ReadCarefullyLabel";

    public static final String TCU_STARTUP_DIALOG_I_AGREE_RADIO =
            "TCUStartup.IAgreeRadio";

    public static final String TCU_STARTUP_DIALOG_I_DISAGREE_RADIO =
            "TCUStartup.IDisagreeRadio";

    /**
     * DSS.FileFilter and DSS.FileFilter.Desc are two text entries. getString returns each as a
     * plain string, and building any file filter from them happens outside this class.
     */
    public static final String DSS_FILE_FILTER =
            "DSS.FileFilter";

    public static final String DSS_FILE_FILTER_DESC =
            "DSS.FileFilter.Desc";

    /**
     * getString returns only this entry's text. Joining it with any other text, such as a window
     * title, is left to the caller.
     */
    public static final String READ_ONLY_TITLE_PART =
            "BrowserFrame.ReadOnly.TitlePart";

    public static final String NO_COMPUTABLES_TO_COMPUTE_MSG =
            "NoComputeablesToCompute.Msg";

    public static final String NO_COMPUTABLES_TO_COMPUTE_MSG_TITLE =
            "NoComputablesToCompute.Msg.Title";

    public static final String ASKDATACOLUMNSDIALOG_TITLE =
            "AskDataColumnsDialog.Title";

    /**
     * The AskDataColumnsDialog labels and the Missing…SelectionMsg keys below are independent
     * entries. For example, MissingTimeSelectionMsg must exist on its own even when the date and
     * value messages are defined.
     */
    public static final String ASKDATACOLUMNSDIALOG_DATE_COL_LABEL =
            "AskDataColumnsDialog.DateColLabel";

    public static final String ASKDATACOLUMNSDIALOG_TIME_COL_LABEL =
            "AskDataColumnsDialog.TimeColLabel";

    public static final String ASKDATACOLUMNSDIALOG_VALUE_COL_LABEL =
            "AskDataColumnsDialog.ValueColLabel";

    public static final String ASKDATACOLUMNSDIALOG_MISSING_DATE_SELECTION =
            "AskDataColumnsDialog.MissingDateSelectionMsg";

    public static final String ASKDATACOLUMNSDIALOG_MISSING_VALUE_SELECTION =
            "AskDataColumnsDialog.MissingValueSelectionMsg";

    public static final String ASKDATACOLUMNSDIALOG_MISSING_TIME_SELECTION =
        "AskDataColumnsDialog.MissingTimeSelectionMsg";

    public static final String ASKDATACOLUMNSDIALOG_DATE_SAME_AS_VALUE =
            "AskDataColumnsDialog.DateSameAsValueMsg";

    public static final String SELECT_DIRECTORY_DIALOG_TITLE =
            "SelectDirectoryDialog.Title";

    public static final String SELECT_DIRECTORY_DIALOG_LIST_LABEL =
            "SelectDirectoryDialog.ListLabel";

    public static final String BROWSE_BUTTON =
            "BrowseButton";

    /**
     * The AnalysisTab keys cover the analysis-group actions. They are separate from ANALYSIS_TAB,
     * which reads BrowserFrame.AnalysisTab.
     */
    public static final String NEW_ANALYSIS_GROUP =
        "AnalysisTab.NewAnalysisGroup";

    public static final String DELETE_ANALYSIS_GROUP =
        "AnalysisTab.DeleteAnalysisGroup";

    public static final String EDIT_ANALYSIS_GROUP =
        "AnalysisTab.EditAnalysisGroup";

    public static final String SHOW_COMPARISON_REPORT =
        "AnalysisTab.ShowComparisonReport";

    public static final String SELECT_REPORT_VARIABLE =
        "AnalysisTab.SelectReportVariable";

    public static final String ACTIVATE_ANALYSIS_GROUP =
        "AnalysisTab.ActivateAnalysisGroup";

    public static final String MOVE_ANALYSIS_GROUP_UP =
        "AnalysisTab.MoveAnalysisGroupUp";

    public static final String MOVE_ANALYSIS_GROUP_DOWN =
        "AnalysisTab.MoveAnalysisGroupDown";

    public static final String ENTER_FREEZE_COMMENTS_MSG =
        "Manager.EnterFreezeComments.Msg";

    public static final String ENTER_FREEZE_COMMENTS_MSG_TITLE =
        "Manager.EnterFreezeComments.Msg.Title";

    public static final String UNFREEZE_MANAGER_MSG =
        "Manager.Unfreeze.Msg";

    public static final String PROJECT_LOCK_FAILED_MSG =
        "ProjectLockFailed.Msg";

    /**
     * The four TimeIncrement keys return translated text that varies with the locale the bundle
     * was loaded for. Code should therefore not compare a returned unit word against fixed English
     * text.
     */
    public static final String TIME_INCREMENT_SECONDS =
        "TimeIncrement.Seconds";

    public static final String TIME_INCREMENT_MINUTES =
        "TimeIncrement.Minutes";

    public static final String TIME_INCREMENT_HOURS =
        "TimeIncrement.Hours";

    public static final String TIME_INCREMENT_DAYS =
        "TimeIncrement.Days";

    public static final String DATA_HAS_CHANGED_MSG =
        "DataHasChanged.Msg";

    public static final String DATA_HAS_CHANGED_MSG_TITLE =
        "DataHasChanged.Msg.Title";

    public static final String COMPUTE_MSG_COLOR_PAGE_TAB_NAME =
        "ComputeMsgColorPage.TabName";

    /**
     * The Normal, Error and Warning label keys here add a Label segment under ComputeMsgColorPage,
     * while the page name uses ComputeMsgColorPage.TabName.
     */
    public static final String COMPUTE_MSG_COLOR_PAGE_NORMAL_LABEL =
        "ComputeMsgColorPage.Label.Normal";

    public static final String COMPUTE_MSG_COLOR_PAGE_ERROR_LABEL =
        "ComputeMsgColorPage.Label.Error";

    public static final String COMPUTE_MSG_COLOR_PAGE_WARNING_LABEL =
        "ComputeMsgColorPage.Label.Warning";

    public static final String DELETE_OBJECTS_TITLE =
        "ObjectChooser.Title.Delete";

    public static final String RENAME_OBJECTS_TITLE =
        "ObjectChooser.Title.Rename";

    public static final String OBJECT_CHOOSER_OBJECT_TEXT =
        "ObjectChooser.Object";

    /**
     * ThreadPage.Button.DumpStack uses a ThreadPage prefix that appears nowhere else in this
     * class.
     */
    public static final String THREAD_DUMP_BTN =
        "ThreadPage.Button.DumpStack";

    public static final String STREAM_ALIGNMENT_REVERSE_ALL_STREAMS =
        "StreamAlignment.ReverseAllStreams";

    public static final String STREAM_ALIGNMENT_REVERSE_ALL_STREAMS_MSG =
        "StreamAlignment.ReverseAllStreams.Msg";

    public static final String STREAM_ALIGNMENT_REVERSE_ALL_STREAMS_MSG_TITLE =
        "StreamAlignment.ReverseAllStreams.Msg.Title";

    /**
     * STREAM_ALIGNMENT_ fields in this run read StreamAlign.* keys, not StreamAlignment.*, while
     * the three REVERSE_ALL_STREAMS fields above read StreamAlignment keys. Go by the string, not
     * the field-name prefix.
     */
    public static final String STREAM_ALIGNMENT_LOAD_FILE =
        "StreamAlign.LoadFile";

    public static final String STREAM_ALIGNMENT_LOAD_FILE_MSG =
        "StreamAlign.LoadFile.Msg";

    public static final String STREAM_ALIGNMENT_LOAD_FILE_MSG_TITLE =
        "StreamAlign.LoadFile.Msg.Title";

    public static final String STREAM_ALIGNMENT_EXPORT =
        "StreamAlign.ExportFile";

    public static final String STREAM_ALIGNMENT_IMPORT =
        "StreamAlign.ImportFile";

    /**
     * SingleInstance.Msg and SingleInstance.Msg.Title are the only SingleInstance keys in this
     * class.
     */
    public static final String SINGLE_INSTANCE_RUNNING_MSG =
            "SingleInstance.Msg";

    public static final String SINGLE_INSTANCE_RUNNING_MSG_TITLE =
            "SingleInstance.Msg.Title";

    public static final String PROJ_SELECTOR_TITLE =
            "ProjectSelector.Title";

    public static final String PROJ_SELECTOR_TABLE_TAB_TITLE =
            "ProjectSelector.Tab.Table.Title";

    public static final String PROJ_SELECTOR_TREE_TAB_TITLE =
            "ProjectSelector.Tab.Tree.Title";

    public static final String PROJ_SELECTOR_OPEN_BUTTON =
            "ProjectSelector.Button.Open";

    /**
     * The modifiers appear as final static instead of static final. Java treats the two orders
     * identically, so this is a compile-time constant like the others.
     */
    public final static String PROJ_SELECTOR_TABLE_PROJECT_HEADER =
            "ProjectSelector.TableHeader.Project";

    public static final String PROJ_SELECTOR_TABLE_TYPE_HEADER =
            "ProjectSelector.TableHeader.Type";

    public static final String PROJ_SELECTOR_TABLE_NAME_HEADER =
            "ProjectSelector.TableHeader.Name";

    public static final String PROJ_SELECTOR_TABLE_DESCRIPTION_HEADER =
            "ProjectSelector.TableHeader.Description";

    public static final String PROJ_SELECTOR_TABLE_LOCATION_HEADER =
            "ProjectSelector.TableHeader.Location";

    public static final String PROJ_SELECTOR_TABLE_CREATOR_HEADER =
            "ProjectSelector.TableHeader.Creator";

    public static final String PROJ_SELECTOR_TABLE_CREATED_ON_HEADER =
            "ProjectSelector.TableHeader.CreatedBy";

    public static final String TEXT_EDITOR_OUT_OF_DATE_MSG =
            "TextEditor.Msg.OutOfDate";

    public static final String TEXT_EDITOR_OUT_OF_DATE_MSG_TITLE =
            "TextEditor.Msg.OutOfDate.Title";

    public static final String MAP_NODE_COPY_TO_ACTION =
        "MapNode.CopyToAction";

    /**
     * MapNode.Msg.FilesCopied and MapNode.CopyToAction use a MapNode prefix that differs from the
     * ProjectTree.MapNode key of MAP_CONTAINER_NODE.
     */
    public static final String MAP_NODE_FILES_COPIED_MSG =
        "MapNode.Msg.FilesCopied";

    /**
     * The LayoutMgrEditor keys separate actions (Action.*), a confirm message (Msg.Delete plus
     * Msg.Delete.Title) and a rename dialog title. The LayoutManager keys further up are a
     * different prefix.
     */
    public static final String LAYOUT_MGR_EDITOR_TITLE =
            "LayoutMgrEditor.Title";

    public static final String LAYOUT_MGR_EDITOR_OPEN_ACTION =
            "LayoutMgrEditor.Action.Open";

    public static final String LAYOUT_MGR_EDITOR_RENAME_ACTION =
            "LayoutMgrEditor.Action.Rename";

    public static final String LAYOUT_MGR_EDITOR_DELETE_ACTION =
            "LayoutMgrEditor.Action.Delete";

    public static final String LAYOUT_MGR_EDITOR_CLOSE_ACTION =
            "LayoutMgrEditor.Action.Close";

    public static final String LAYOUT_MGR_EDITOR_CONFIRM_DELETE_MSG =
            "LayoutMgrEditor.Msg.Delete";

    public static final String LAYOUT_MGR_EDITOR_CONFIRM_DELETE_MSG_TITLE =
            "LayoutMgrEditor.Msg.Delete.Title";

    public static final String LAYOUT_MGR_EDITOR_RENAME_DLG_TITLE =
        "LayoutMgrEditor.RenameDlg.Title";

    /**
     * Working-set texts use two prefixes: WorkingSet for the delete confirmation pair and
     * SelectWorkingSetDialog for the dialog. SELECT_WORKINGSETS_MENU further up reads
     * BrowserFrame.SelectWorkingSets.
     */
    public static final String DELETE_WORKINGSET_CONFIRM =
            "WorkingSet.Msg.DeleteConfirm";

    public static final String DELETE_WORKINGSET_CONFIRM_TITLE =
            "WorkingSet.Msg.DeleteConfirm.Title";

    public static final String SELECT_WORKINGSET_DIALOG_TITLE =
        "SelectWorkingSetDialog.Title";

    public static final String SELECT_WORKINGSET_DIALOG_NO_WS_RADIO =
        "SelectWorkingSetDialog.Radio.NoWorkingSet";

    public static final String SELECT_WORKINGSET_DIALOG_SELECT_WS_RADIO =
        "SelectWorkingSetDialog.Radio.SelectWorkingSet";

    public static final String SELECT_WORKINGSET_DIALOG_DELETE =
            "SelectWorkingSetDialog.Button.Delete";

    public static final String SELECT_WORKINGSET_DIALOG_EDIT =
            "SelectWorkingSetDialog.Button.Edit";

    public static final String SELECT_WORKINGSET_DIALOG_CLEAR_ALL =
            "SelectWorkingSetDialog.Button.ClearAll";

    /**
     * The PluginPage keys split into a page name, four Header.* column keys and one
     * Label.Description key. Each is an independent entry.
     */
    public static final String PLUGIN_PAGE_NAME =
            "PluginPage.Name";

    public static final String PLUGIN_PAGE_HEADER_JAR_FILE =
            "PluginPage.Header.JarFile";

    public static final String PLUGIN_PAGE_HEADER_PLUGIN =
            "PluginPage.Header.Plugin";

    public static final String PLUGIN_PAGE_HEADER_ENABLED =
            "PluginPage.Header.Enabled";

    public static final String PLUGIN_PAGE_HEADER_STARTED =
            "PluginPage.Header.Started";

    public static final String PLUGIN_PAGE_LABEL_DESC =
            "PluginPage.Label.Description";

    public static final String EXTENTS_PANEL_TAB_NAME =
            "ExtentsPanel.TabName";

    public static final String EXTENTS_PANEL_COORD_SYS_LABEL =
            "ExtentsPanel.Label.CoordSys";

    public static final String EXTENTS_PANEL_EDIT_COORD_SYS_BTN =
            "ExtentsPanel.Button.EditCoordSys";

    /**
     * EXTENTS_PANEL_MIN_LABEL and EXTENTS_PANEL_MAX_LABEL read MinEasting and MaxEasting keys,
     * while the northing labels carry _N_ in their field names. Trace the four by key.
     */
    public static final String EXTENTS_PANEL_MIN_LABEL =
            "ExtentsPanel.Label.MinEasting";

    public static final String EXTENTS_PANEL_EXTENTS_LABEL =
            "ExtentsPanel.Label.Extents";

    public static final String EXTENTS_PANEL_EASTING_LABEL =
            "ExtentsPanel.Label.Easting";

    public static final String EXTENTS_PANEL_MAX_LABEL =
            "ExtentsPanel.Label.MaxEasting";

    public static final String EXTENTS_PANEL_NORTHING_LABEL =
            "ExtentsPanel.Label.Northing";

    public static final String EXTENTS_PANEL_MIN_N_LABEL =
            "ExtentsPanel.Label.MinNorthing";

    public static final String EXTENTS_PANEL_MAX_N_LABEL =
            "ExtentsPanel.Label.MaxNorthing";

    public static final String EXTENTS_PANEL_SET_EXTENTS_BTN =
            "ExtentsPanel.Button.SetExtents";

    public static final String EXTENTS_PANEL_GROW_EXTENTS_CHECK =
            "ExtentsPanel.CheckBox.GrowExtents";

    /**
     * AddMgrProxyDlg keys divide into Label.* entries for the form fields and Msg.* entries for
     * validation and result messages. None of the Msg keys has a separate title entry here.
     */
    public static final String ADD_MGR_PROXY_DLG_TITLE =
            "AddMgrProxyDlg.Title";

    public static final String ADD_MGR_PROXY_DLG_INSTRUCTIONS_LABEL =
            "AddMgrProxyDlg.Label.Instructions";

    public static final String ADD_MGR_PROXY_DLG_NAME_LABEL =
            "AddMgrProxyDlg.Label.Name";

    public static final String ADD_MGR_PROXY_DLG_DESC_LABEL =
            "AddMgrProxyDlg.Label.Description";

    public static final String ADD_MGR_PROXY_DLG_FILE_LABEL =
            "AddMgrProxyDlg.Label.File";

    public static final String ADD_MGR_PROXY_DLG_CLASS_LABEL =
            "AddMgrProxyDlg.Label.Class";

    public static final String ADD_MGR_PROXY_DLG_MOD_TIME_LABEL =
            "AddMgrProxyDlg.Label.ModTime";

    public static final String ADD_MGR_PROXY_DLG_CREATED_BY_LABEL =
            "AddMgrProxyDlg.Label.CreatedBy";

    public static final String ADD_MGR_PROXY_DLG_CREATED_ON_LABEL =
            "AddMgrProxyDlg.Label.CreatedOn";

    public static final String ADD_MGR_PROXY_DLG_MODIFIED_BY_LABEL =
            "AddMgrProxyDlg.Label.ModifiedBy";

    public static final String ADD_MGR_PROXY_DLG_LAST_MODIFIED_LABEL =
            "AddMgrProxyDlg.Label.LastModified";

    public static final String ADD_MGR_PROXY_DLG_PASTE_ENTRY_LABEL =
            "AddMgrProxyDlg.Label.PasteEntry";

    public static final String ADD_MGR_PROXY_DLG_INVALID_CLS_MSG =
            "AddMgrProxyDlg.Msg.InvalidClass";

    public static final String ADD_MGR_PROXY_DLG_MISSING_CLS_MSG =
            "AddMgrProxyDlg.Msg.MissingClass";

    public static final String ADD_MGR_PROXY_DLG_MISSING_NAME_MSG =
            "AddMgrProxyDlg.Msg.MissingName";

    public static final String ADD_MGR_PROXY_DLG_MISSING_FILE_MSG =
            "AddMgrProxyDlg.Msg.MissingFile";

    public static final String ADD_MGR_PROXY_DLG_NO_FILE_FOUND_MSG =
            "AddMgrProxyDlg.Msg.NoFileFound";

    public static final String ADD_MGR_PROXY_DLG_MGR_EXISTS_MSG =
            "AddMgrProxyDlg.Msg.ManagerExists";

    public static final String ADD_MGR_PROXY_DLG_MGR_ADDED_MSG =
            "AddMgrProxyDlg.Msg.ManagerAdded";

    /**
     * BrowserFrame.Action.DssLog and the other BrowserFrame.Action keys below add an Action
     * segment, unlike the BrowserFrame.*Menu keys.
     */
    public static final String DSS_LOG_ACTION =
            "BrowserFrame.Action.DssLog";

    public static final String DEBUG_PANEL_DSS_LABEL =
            "DebugPanel.Label.Dss";

    public static final String DEBUG_PANEL_TITLE =
            "DebugPanel.Title";

    /**
     * The PointDlg keys hold one title and two coordinate labels, each looked up independently.
     */
    public static final String POINT_DLG_TITLE =
            "PointDlg.Title";

    public static final String POINT_DLG_EASTING_LABEL =
            "PointDlg.Label.Easting";

    public static final String POINT_DLG_NORTHING_LABEL =
            "PointDlg.Label.Northing";

    public static final String SCRIPT_EDITOR_ACTION =
            "BrowserFrame.Action.ScriptEditor";

    public static final String SCRIPT_EDITOR_TITLE =
            "ScriptEditor.Title";

    public static final String SCRIPT_EDITOR_SAVE_MENU =
            "ScriptEditor.Menu.Save";

    public static final String SCRIPT_EDITOR_NEW_MENU =
            "ScriptEditor.Menu.New";

    public static final String SCRIPT_EDITOR_NO_LOCATION_SELECTED_MSG =
            "ScriptEditor.Msg.NoLocationSelected";

    public static final String SCRIPT_EDITOR_NO_LOCATION_SELECTED_MSG_TITLE =
            "ScriptEditor.Msg.NoLocationSelected.Title";

    /**
     * ScriptEditor.EnterScriptName is a complete key as well as the start of its .Title variant on
     * the next line. The same holds for DuplicateScriptName. In each case both entries must be
     * defined.
     */
    public static final String SCRIPT_EDITOR_ENTER_SCRIPT_NAME_LABEL =
            "ScriptEditor.EnterScriptName";

    public static final String SCRIPT_EDITOR_ENTER_SCRIPT_NAME_TITLE =
            "ScriptEditor.EnterScriptName.Title";

    public static final String SCRIPT_EDITOR_DUPLICATE_SCRIPT_NAME_LABEL =
            "ScriptEditor.DuplicateScriptName";

    public static final String SCRIPT_EDITOR_DUPLICATE_SCRIPT_NAME_TITLE =
            "ScriptEditor.DuplicateScriptName.Title";

    public static final String SCRIPT_WINDOW_ACTION =
            "BrowserFrame.Action.ScriptsWindow";

    public static final String SCRIPTS_WINDOW_TITLE =
            "ScriptsWindow.Title";

    public static final String SCRIPT_SAVE_AS_DLG_TITLE =
            "ScriptSaveAsDlg.Title";

    public static final String SCRIPT_SAVE_AS_DLG_SCRIPT_NAME =
            "ScriptSaveAsDlg.Label.ScriptName";

    public static final String SCRIPT_SAVE_AS_DLG_DUPLICATE_NAME_MSG =
            "ScriptSaveAsDlg.Msg.DuplicateScript";

    public static final String SCRIPT_SAVE_AS_DLG_DUPLICATE_NAME_MSG_TITLE =
            "ScriptSaveAsDlg.Msg.DuplicateScript.Title";

    public static final String SORT_MENU =
            "Sort.Menu";

    public static final String SORT_ALPHA_MENU =
            "Sort.Alpha.Menu";

    /**
     * The AZ, ZA, 01 and 10 endings are literal key text. getString does not interpret them and
     * returns whatever string each entry holds.
     */
    public static final String SORT_ALPHA_ICON_AZ =
            "Sort.Alpha.Icon.AZ";

    public static final String SORT_ALPHA_ICON_ZA =
            "Sort.Alpha.Icon.ZA";

    public static final String SORT_TIME_ICON_01 =
            "Sort.Time.Icon.01";

    public static final String SORT_TIME_ICON_10 =
            "Sort.Time.Icon.10";

    public static final String SORT_CREATION_MENU =
            "Sort.Creation.Menu";

    /**
     * The Tree.Menu keys are the only keys with the Tree prefix in this class. They are separate
     * from the ProjectTree keys at the top of the class.
     */
    public static final String MOVE_TO_TOP_MENU =
            "Tree.Menu.MoveToTop";

    public static final String MOVE_UP_MENU =
            "Tree.Menu.MoveUp";

    public static final String MOVE_DOWN_MENU =
            "Tree.Menu.MoveDown";

    public static final String MOVE_TO_BOTTOM_MENU =
            "Tree.Menu.MoveToBottom";

    public static final String INVALID_SHAPE_TYPE_SELECTED_MSG =
            "InvalidShapeTypeSelected.Msg";

    public static final String INVALID_SHAPE_TYPE_SELECTED_MSG_TITLE =
            "InvalidShapeTypeSelected.Msg.Title";

    public static final String STREAMS_REPORT_ACTION =
            "StreamAlignment.Report.Action";

    public static final String MAPS_DIALOG_ACTION =
            "MapsDialog.Action";

    public static final String MAPS_DIALOG_TITLE =
            "MapsDialog.Title";

    /**
     * MAPS_DIALOG_MENU_ fields read MapDialog.Menu.* keys, without the s found in
     * MAPS_DIALOG_ACTION's MapsDialog.Action. A search for MapsDialog. misses these four.
     */
    public static final String MAPS_DIALOG_MENU_LAYERS =
            "MapDialog.Menu.Layers";

    public static final String MAPS_DIALOG_MENU_CLOSE =
            "MapDialog.Menu.Close";

    public static final String MAPS_DIALOG_MENU_VIEW =
            "MapDialog.Menu.View";

    public static final String MAPS_DIALOG_MENU_ALWAYS_ON_TOP =
            "MapDialog.Menu.AlwaysOnTop";

    public static final String FILES_WINDOW_ACTION =
            "FilesWindow.Action";

    public static final String FILES_WINDOW_TITLE =
            "FilesWindow.Title";

    /**
     * StreamAlignImport is a third stream-alignment prefix. Its message/title pairs append .Title
     * to the full .Msg key.
     */
    public static final String STREAM_ALIGN_IMPORT_NO_ARC_MAPS_MSG =
            "StreamAlignImport.Msg.NoArcMaps";

    public static final String STREAM_ALIGN_IMPORT_NO_ALIGNMENTS_MSG =
            "StreamAlignImport.Msg.NoAlignments";

    public static final String STREAM_ALIGN_IMPORT_NO_ALIGNMENTS_MSG_TITLE =
            "StreamAlignImport.Msg.NoAlignments.Title";

    public static final String STREAM_ALIGN_IMPORT_DISPLAY_ALIGNMENT_MSG =
        "StreamAlignImport.Msg.DisplayAlignment";

    public static final String STREAM_ALIGN_IMPORT_DISPLAY_ALIGNMENT_MSG_TITLE =
        "StreamAlignImport.Msg.DisplayAlignment.Title";

    public static final String STREAM_ALIGN_IMPORT_DISPLAY_ALIGNMENT_FAILED_MSG =
        "StreamAlignImport.Msg.DisplayAlignmentFailed";

    public static final String STREAM_ALIGN_IMPORT_DISPLAY_ALIGNMENT_FAILED_MSG_TITLE =
        "StreamAlignImport.Msg.DisplayAlignmentFailed.Title";

    public static final String STREAM_ALIGN_IMPORT_NO_ALIGNMENTS_DISPLAYED_MSG =
        "StreamAlignImport.Msg.NoAlignmentDisplayed";

    public static final String STREAM_ALIGN_IMPORT_NO_ALIGNMENTS_DISPLAYED_MSG_TITLE =
        "StreamAlignImport.Msg.NoAlignmentDisplayed.Title";

    public static final String DUPLICATE_WINDOW_ACTION =
            "MapSchematic.Action.Duplicate";

    public static final String DETACH_WINDOW_ACTION =
            "MapSchematic.Action.Detach";

    /**
     * ProjectNode.Action.BrowserFolder shares the ProjectNode prefix with
     * EDIT_PROJECT_INFO_LABEL's ProjectNode.EditInfoMenu, and each is resolved on its own.
     */
    public static final String PROJECT_NODE_BROWSE_FOLDER =
            "ProjectNode.Action.BrowserFolder";

    public static final String NEW_FOLDER =
            "BrowserFrame.Folder.New";

    public static final String REMOVE_FOLDER =
            "BrowserFrame.Folder.Remove";

    /**
     * BrowserFrame.Folder.Msg.Remove.Title extends the message key on the previous line by .Title.
     * Both must be present in the bundle for getString to avoid the placeholder for either.
     */
    public static final String FOLDER_REMOVE_MSG =
            "BrowserFrame.Folder.Msg.Remove";

    public static final String FOLDER_REMOVE_MSG_TITLE =
            "BrowserFrame.Folder.Msg.Remove.Title";
}
