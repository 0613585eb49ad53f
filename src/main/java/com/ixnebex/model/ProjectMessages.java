package com.ixnebex.model;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Convenience class used to handle message formatting for Messages constants
 * bound to the returned text.
 *
 */
public class ProjectMessages {
	
	/*
	 * Resource Bundle items
	 */
	private static final String BUNDLE_NAME = "com.ixnebex.model.Project"; //$NON-NLS-1$

	/**
	 * Loaded once when the class initializes; a missing bundle makes class loading fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = 
		ResourceBundle.getBundle(BUNDLE_NAME);
	
	/*
	 * ProjectDialog related messages 
	 */
	public static final String NEW_PROJECT_MISSING_NAME = 
	    "NewProject.MissingName";
	
	/**
	 * These constants are bundle keys, not message text; pass them to getString.
	 */
	public static final String NEW_PROJECT_MISSING_FILE = 
	    "NewProject.MissingFile";
	
	public static final String NEW_PROJECT_PROJECT_EXISTS = 
	    "NewProject.ProjectExists";
	
	public static final String NEW_PROJECT_CREATE_DIR_FAILED = 
	    "NewProject.CreateDirectoryFailed";
	
	public static final String NEW_PROJECT_NO_CRS_MSG = 
	    "NewProject.NoCrsSelected";	
	
	public static final String OPEN_PROJECT_MISSING_FILE =
		    "OpenProject.MissingFile";	
	
	/*
	 * Manager Related messages 
	 */
	public static final String OPEN_READONLY_PROJECT_MSG = "Project.OpenedReadOnly";
	
	public static final String OPEN_PROJECT_MSG = "Project.Opened";

	public static final String NEW_PROJECT_OPENED = "Project.Created";
	
	public static final String MANAGER_SAVE_FAILED = "Manager.SaveFailed";
	
	public static final String MANAGER_FILE_EXISTS_MSG = "Manager.OnNewFileExistsMessage";
	
	public static final String MANAGER_FILE_EXISTS_MSG_TITLE = "Manager.OnNewFileExistsMessage.Title";

	public static final String MANAGER_SAVED_SUCESSFULLY = "Manager.SaveSuccessful";
	
	public static final String MGR_TYPE_STREAM_ALIGNMENT = "ManagerType.StreamAlignment";
	
	public static final String DEFAULT_PROJECT_TYPE_LABEL = "Project.DefaultProject";
	
	public static final String MANAGER_FAILED_TO_LOAD_MSG = "Manager.FailedToLoadMessage";
	
	// Stream Alignment Manager Information
	
	public static final String STREAM_ALIGNMENT_INFO = "StreamAlignment.Information";
	
	public static final String STREAM_ALIGN_EXTENSION_LABEL = "StreamAlignment.FileExtension";
	
	public static final String STREAM_ALIGN_EXTENSION_DESCRIPTION_LABEL = "StreamAlignment.FileExtensionDescription";
	
	public static final String PROJECT_EXTENSION_LABEL = "Project.ProjectExtension";
	
	public static final String PROJECT_EXTENSION_DESCRIPTION_LABEL = "Project.ProjectExtensionDescription";
	
	public static final String PROJECT_DEFAULT_LABEL = "Project.DefaultLabel";
	
	public static final String NO_PROJECT_LABEL = "Project.NoProjectLabel";
	
	// Analysis Group Manager Information
	
	public static final String ANALYSIS_GROUP_INFO = "AnalysisTab.AnalysisGroupInformation";
	
	public static final String ANALYSIS_GROUP_EXTENSION = "AnalysisGroup.FileExtension";
	
	public static final String ANALYSIS_GROUP_EXTENSION_DESC = "AnalysisGroup.FileExtension.Description";

	/**
	 * Not instantiable
	 */
	private ProjectMessages() {
	}
	
	/**
	 * called to formate the message bound to the supplied key.  Supports no parameters
	 * to the message.
	 * 
	 * @param key Lookup key
	 * @return message bound to key, or the key wrapped in '!' if missing.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, e.g. "!Project.Opened!",
			// rather than throwing.
			return '!' + key + '!';
		}
	}


}
