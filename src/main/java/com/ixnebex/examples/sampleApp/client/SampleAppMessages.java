/*
 * Holds the resource keys of the sample app's text as constants, and looks keys up in the bundle
 * that SampleAppI18n loads. getString returns the bundle text. When the bundle has no such key, it
 * returns the key wrapped in exclamation marks, so missing text shows on screen instead of
 * throwing.
 */
package com.ixnebex.examples.sampleApp.client;

import java.util.MissingResourceException;

public class SampleAppMessages {
	/**
	 * Other classes pass the same key strings as literals to SampleAppI18n.getI18n, so editing a
	 * constant here does not change what those calls look up.
	 */
	public static final String PROJECT_LABEL = "Project.Label";
	public static final String PROJECTS_LABEL = "Project.Labels";
  public static final String PROJECT_DEFAULT_LABEL = "Project.DefaultLabel";

	public static final String APP_NAME_Title = "Sample.AppTitle";
  public static final String APP_NAME = "About.AppName";
  public static final String COMPANY_NAME = "About.CompanyName1";
  public static final String COMPANY_NAME2 = "About.CompanyName2";
  public static final String COMPANY_NAME3 = "About.CompanyName3";
  public static final String ADDRESS = "About.Address1";
  public static final String ADDRESS2 = "About.Address2";
  public static final String ADDRESS3 = "About.Address3";
  public static final String WEB_SITE = "About.Website";
  public static final String SAMPLE_ACTION = "Sample.Action";
  
  public static final String MAP_NODE_LABEL = "ProjectTree.MapNode";
  
  public static final String SAMPLE_GEO_MANAGER_CONTAINER_NODE_LABEL = "SampleApp.GeoLabelManagerContainerNode";
  public static final String SAMPLE_APP_ADD_GEO_MANAGER = "SampleApp.AddGeoLabelManager";  
  
  public static final String RENAME_GEO_LABEL = "SampleApp.RenameGeoLabel";
  public static final String REMOVE_GEO_LABEL = "SampleApp.RemoveGeoLabel";
  public static final String EDIT_GEO_LABEL = "SampleApp.EditGeoLabel";
  
  public static final String GEOLABEL_EDITOR_TITLE = "GeoLabelEditor.Title";

  public static final String GEOLABEL_PANEL_NAME_COLUMN = "GeoLabelPanel.Column.Name";
  public static final String GEOLABEL_PANEL_DESCRIPTION_COLUMN = "GeoLabelPanel.Column.Description";
  public static final String GEOLABEL_PANEL_TAB_NAME = "GeoLabelPanel.TabName";
  
  public static final String SAMPLE_GEO_MANAGER_IMPORT_LABEL = "SampleApp.ImportGeoLabel.MenuItem";
  public static final String GEO_LABEL_FILE_FILTER_EXTENSION = "SampleApp.GeoLabel.FileFilter.Extension";
  public static final String GEO_LABEL_FILE_FILTER_DESCRIPTION = "SampleApp.GeoLabel.FileFilter.Descritpion";
  
  
  
  /**
   * Return the text for the specified message key.
   * @param key The message key specifying the message to return.
   * @return The string for the message specified by key, or a substitute
   * string in the form '!'&lt;key&gt;'!' if the string does not exist.
   */
  public static String getString(String key) {
      try {
          // A null key is not caught here, because ResourceBundle.getString throws
          // NullPointerException for it.
          return SampleAppI18n.RESOURCE_BUNDLE.getString(key);
      } catch (MissingResourceException e) {
          // A char plus a String concatenates, so a missing key "About.Website" yields
          // "!About.Website!".
          return '!' + key + '!';
      }
  }
	
}
