package com.ixnebex.factories;

import com.ixnebex.model.DefaultManagerImporter;
import com.ixnebex.model.ImportManagerInfo;
import com.ixnebex.model.ManagerImporter;

import java.util.HashMap;
import java.util.Map;

public class 
ImportManagerFactory {
    private static Map<String, String> _importMap = new HashMap<String, String>();
    
    private ImportManagerFactory() {
        
    }

    /**
     * Keys are class type names; unmapped types use DefaultManagerImporter.
     */
    public static ManagerImporter getImporter(ImportManagerInfo importManagerInfo) {
        if (importManagerInfo== null) {
            return null;
        }
        
        String importClsname = _importMap.get(importManagerInfo.getClassType());
        if (importClsname == null) {
            importClsname = DefaultManagerImporter.class.getName();
        }
        Class importerCls;
        try {
            importerCls = Class.forName(importClsname);
        } catch (ClassNotFoundException e) {
            System.out.println("getImporter:failed to create class " + importClsname +
                    " Error:" + e);
            return null;
        }
        
        try {
            // A mapped class that is not a ManagerImporter throws ClassCastException, which is not
            // caught.
            ManagerImporter importer = (ManagerImporter) importerCls.newInstance();
            importer.init(importManagerInfo);
            return importer;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * Add a mapping entry
     * @param managerClass The manager class.
     * @param managerImporterClass The class of the importer that
     *       will import the manager type.
     */
    public static void addClassMapping(String managerClass,String managerImporterClass) {
        // Null or empty names are ignored; a repeat name replaces the earlier importer.
        if (managerClass == null || managerClass.length() == 0) {
            return;
        }
        if (managerImporterClass == null || managerImporterClass.length() == 0) {
            return;
        }
        
        _importMap.put(managerClass,managerImporterClass);
    }
    
    /**
     * Remove the mapping for the given managerClass. 
     * @param managerClass String that is the classpath of the Manager class. Should not be null.
     */
    public static void removeClassMapping(String managerClass){
            _importMap.remove(managerClass);
    }
}
