package com.ixnebex.model;

import com.ixnebex.util.I18n;

import java.util.ResourceBundle;

/**
 * This class handles internalization and externalization of strings by the project
 * object, using the project resource bundle.
 */
public class ProjectI18n extends com.ixnebex.util.I18n
{
    public static final String PROJECT_BUNDLE_NAME = "com.ixnebex.model.Project";
    
    /* The underlying resource bundle */
    private final static ResourceBundle PROJECT_RESOURCE_BUNDLE = ResourceBundle.getBundle(PROJECT_BUNDLE_NAME);
    
 //Data Elemnts
    
    /* The resource lookup */
    private ResourceBundle _resourceBundle;
    
 //Constructors
    /**
     * Constructor taking a key prefix and the name of the resource bundle
     * holding the translations.
     * 
     * @param prefix The prefix to add to a key during lookup
     * @param bundleName The bundle name to use in this look-up
     */
    protected ProjectI18n(String prefix, String bundleName) 
    {
        super(prefix, bundleName);
    }

//Methods
    /**
     * Returns an I18n object with the specified key prefix and the project bundle.
     * @param keyPrefix
     * @return
     */
    public static I18n getI18n(String keyPrefix)
    {
        // Every call builds a new instance bound to the shared project bundle name.
        return new ProjectI18n(keyPrefix, PROJECT_BUNDLE_NAME);
    }  
}
