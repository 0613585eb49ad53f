package com.ixnebex.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rma.util.WildCardFileFilter;

/**
 * Loads plugin jars by reading each jar's manifest for lines starting with a key and calling the
 * static main(String[]) of every class listed there. All state is static and unsynchronized, so
 * loading is meant to run from one thread at a time.
 */
public class PlugInLoader {
    private static final String MAIN_CLASS_KEY = "MainClass";

    /**
     * Manifest lines of this length or longer may be wrapped; the remainder then sits on the next
     * line after one leading space.
     */
    private static final int MAXLENGTH = 70;
    
    static String MANIFEST_MF = "MANIFEST.MF"; 
    static String META_INF = "META-INF";
    
    /**
     * Absolute paths of jars that produced at least one main class, each listed once in the order
     * first seen.
     */
    private static List<String> _jarNames = new ArrayList<String>();
    /**
     * One PluginRef per class name found in a manifest, added before the enabled check, so
     * disabled plugins are listed too.
     */
    private static List<PluginRef> _pluginRefs = new ArrayList<PluginRef>();
    /**
     * Package whose user preferences hold the per-plugin enabled flags; while null, every plugin
     * is allowed and setClassAllowed does nothing.
     */
    private static Class _mainClass;
    
    /**
     * Jar being read at the moment; addPluginClass tags each new PluginRef with it, so it must be
     * set before the manifest is parsed.
     */
    protected static File _currentJar;
    
/**
 * Loads plugins from jars in the plugin directory. Reads the manifest
 * to look for entries for "MainClass"
 */
    public static void loadPlugIns() {
        loadPlugIns(MAIN_CLASS_KEY);
    }

    /**
     * Loads plugins using the specified manifest entry as the key.
     * @param manifestEntry the "key" to use to find plugin classes in the manifest.
     */
    public static void loadPlugIns(String manifestEntry) {
        String dir = getPluginDirectory();
        
        String[] pluginDirectoryPaths = {dir};
        // The property may list several directories joined by the platform path separator, for
        // example "a:b" on Unix, which gives two directories.
        if (dir.contains(File.pathSeparator)) {
            pluginDirectoryPaths = dir.split(File.pathSeparator);
        }
        
        for (String pluginDir : pluginDirectoryPaths) {
            File f = new File(pluginDir);

            
            System.out.println("loadPlugIns:checking plugin directory "+f.getAbsolutePath());
            
            File[] jarFiles = f.listFiles(new WildCardFileFilter("*.jar"));
            
            // A missing directory or one that is not a directory makes listFiles return null, so
            // it is skipped like an empty one.
            if (jarFiles == null || jarFiles.length == 0) {
                continue;
            }
            
            for(int i =0; i<jarFiles.length;i++) {
                File jar = jarFiles[i];
                System.out.println("loadPlugIns: found jar "+jar);
                
                loadPlugIn(jar, manifestEntry);
            }
        }
    }
    
    /** Loads the plugins in the given jar file.
     * @param jar The jar file containing the plugin class.
     */
    private static boolean loadPlugIn(File jar, String manifestEntry) {
        // Must be set before the manifest is read so that the PluginRefs created from it point at
        // this jar.
        _currentJar = jar;
        
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(jar));
        } catch(FileNotFoundException nfe) {
            System.out.println("loadPlugIn: ERROR failed to find file "+jar);
            return false;
        }
        
        ZipInputStream zin=null;
        try {
            zin = new ZipInputStream(in);
            ZipEntry zipentry;

            // Every entry is checked rather than stopping at the first match, so a jar with two
            // manifests under differing case gets both processed.
            while ((zipentry = zin.getNextEntry()) != null) {
                // The entry name is compared ignoring case, so "meta-inf/manifest.mf" matches as
                // well.
                if(zipentry.getName().equalsIgnoreCase(META_INF + "/" + MANIFEST_MF)) {
                    // The reader wraps the zip stream, which is positioned at this entry's data,
                    // so it reads only the manifest bytes.
                    BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(zin));
                    String[] mainClasses = getMainClass(bufferedreader, manifestEntry);
                    
                    loadClasses(jar, mainClasses);
                    
                }
            }
            
            // Returns true even when the jar has no manifest or no matching entries.
            return true;
        } catch(Exception ioe) {
            System.out.println("loadPlugIn: ERROR reading "+jar+" Error:"+ioe);
           return false;
        } finally {
            try {
                if (zin != null) zin.close();
            } catch (IOException ioe) {
                System.out.println("loadPlugIn:ERROR closing "+jar+" "+ioe);
            }
        }
    }

    /** Invokes the main method in each of the given main classes.
     * @param jar The jar the classes came from.
     * @param mainClasses the main classes to invoke.
     */
    protected static void loadClasses(File jar, String[] mainClasses) {
        if (mainClasses != null) {
            for(int i=0;i < mainClasses.length; i++) {
                // The jar is recorded whether or not the class loaded or its main ran.
                loadClass(jar.getAbsolutePath(), mainClasses[i]);
                
            }
        }
    }
    
    /**
     * Invokes the main method in the given main class. 
     * @param jarAbsolutePath the jar file the main class came form.
     * @param mainClass the main class to invoke.
     */
    protected static void loadClass(String jarAbsolutePath, String mainClass) {
        System.out.println("loadPlugIn:mainClass="+mainClass);
        // The result is ignored; success or failure is kept on the matching PluginRef instead.
        if (loadClass(mainClass)) {
        }
        
        if (!_jarNames.contains(jarAbsolutePath)){
            _jarNames.add(jarAbsolutePath);
        }
    }
    
    /**
     * Looks for the MAIN_CLASS_KEY (MainClass) entry in the manifest file and returns it.
     * Actually returns an array of all attributes with that name.
     * @param reader the reader to use for reading the manifest.
     * @param manifestEntry the main class manifest entry to search for
     */
    private static String[] getMainClass(BufferedReader reader, String manifestEntry){
        try {
            List<String> entryList = getEntries(reader, manifestEntry);  
            
            // Entries are sorted as whole lines, so plugins start in the alphabetical order of
            // their manifest lines, not in file order.
            Collections.sort(entryList);
            
            List<String> mainClassList = getMainClasses(entryList);
            
            String[] mainClasses = new String[mainClassList.size()]; 
            mainClassList.toArray(mainClasses);
            
            return mainClasses;
            
        } catch(IOException ioexception) {
            System.out.println("Error reading manifest file: "+ioexception);
            // An unreadable manifest yields an empty array, so the jar starts nothing.
            return new String[0];
        }
    }

    /** Returns the list of classses that have the main class key.
     * @param entryList the entries containing the main class keys.
     * @return List In the given order, the allowed classes with the main class key.
     */
    protected static List<String> getMainClasses(List<String> entryList) {
        List<String> mainClassList = new ArrayList<String>();
        
        for(int i=0; i<entryList.size(); i++) {
            String line = entryList.get(i);
            
            int idx = line.indexOf(":");
            if (idx > -1) {
                String clsname = line.substring(line.indexOf(":")+1).trim();
                
                // A PluginRef is recorded for every entry, including disabled ones and duplicates.
                addPluginClass(clsname);
                
                if (isAllowedClass(clsname)) {
                    if (mainClassList.contains(clsname)) {
                        System.out.println("getMainClasses:WARNING: duplicate plugin class found for "+clsname);
                    }
                    mainClassList.add(clsname);
                } else {
                    System.out.println("getMainClasses:"+clsname+" is configured to not start");
                }
            }
        }
        return mainClassList;
    }

    /**
     * Returns the entries starting with the MAIN_CLASS_KEY (MainClass) prefix in the manifest file.
     * Actually returns a list of entries starting with that prefix.
     * @param reader the reader to use for reading the manifest.
     * @param manifestEntry the main class manifest entry to find
     * @throws IOException if there is a problem reading the manifest.
     */
    protected static List<String> getEntries(BufferedReader reader, String manifestEntry)
            throws IOException {
        String line;
        
        List<String> entryList = new ArrayList<String>();
        
        while((line=reader.readLine()) != null) {
            if(line.startsWith(manifestEntry)) {
                // If line length is 70, then it will be continued on the next line after it...
                if (line.length() >= MAXLENGTH) {
                    // The mark of 80 characters lets the reader step back over a short next line;
                    // a longer line could make reset fail, and that IOException ends the read.
                    reader.mark(MAXLENGTH+10);      
                    String nextLine = reader.readLine();
                    // Only a single continuation line is joined. A value wrapped over three or
                    // more lines is cut short after the second.
                    if (nextLine != null && nextLine.startsWith(" ")) {
                        line += nextLine.trim();
                    } else {
                        // The next line is not a continuation, so it is put back for the main loop
                        // to check.
                        reader.reset();
                    }                    
                }
                System.out.println("getMainClass:line="+line);
                entryList.add(line);
            }
        }
        
        return entryList;
    }

    private static void addPluginClass(String clsname) {
        _pluginRefs.add(new PluginRef(_currentJar, clsname));
    }
    
    public static List<PluginRef> getPluginRefs() {
        return Collections.unmodifiableList(_pluginRefs);
    }
    
    /**
     * Returns true if the specified class is allowed to run as a plugin.
     * @param clsname the class to check, cannot be null or empty.
     * @return boolean true if it is allowed else false.
     */
    public static boolean isAllowedClass(String clsname) {
        if (_mainClass == null) {
            return true;
        }
        Preferences prefs = Preferences.userNodeForPackage(PlugInLoader._mainClass);
        Preferences pluginNode = prefs.node("plugins");
        // clsname is used as a node name, so it must be a valid preferences node name, with no "/"
        // and not empty.
        Preferences node = pluginNode.node(clsname);
        boolean enabled = node.getBoolean("enabled", true);
        
        return enabled;
    }
    
    /** Sets the specified class name's allow flag to the given value.
     * @param clsname
     * @param allowed
     */
    public static void setClassAllowed(String clsname, boolean allowed) {
        if (_mainClass == null || clsname == null) {
            return;
        }
        
        Preferences prefs = Preferences.userNodeForPackage(PlugInLoader._mainClass);
        Preferences pluginNode = prefs.node("plugins");
        Preferences node = pluginNode.node(clsname);
        node.putBoolean("enabled", allowed);
    }
    
    /**
     * Loads the given class.
     * @param theClass the name of the plugin class to load, ex. "mypackage.MyPlugin"
     * @return boolean true if the class was loaded and false if it wasn't. 
     */
    public static boolean loadClass(String theClass) {
        Class cls;
        if (theClass == null) {
            return false;
        }
        
        try {

            cls = Class.forName(theClass);
        } catch(ClassNotFoundException cnf) {
            System.out.println("loadClass: failed to find class "+theClass+" Error:"+cnf);
            System.out.println("loadClass:java.class.path="+System.getProperty("java.class.path"));
            setException(theClass, cnf);
            return false;
        } catch(NoClassDefFoundError nef) {
            System.out.println("loadClass: failed to find class "+theClass+" Error:"+nef);
            System.out.println("loadClass:java.class.path="+System.getProperty("java.class.path"));
            setException(theClass, nef);
            return false;
        } catch (Exception e) {
            // catch any other exceptions....           
            System.out.println("loadClass:error loading class "+theClass+" Error:"+e);
            setException(theClass, e);
            return false;
        }
        
        // The main method runs on the calling thread, so a plugin that blocks in main stalls all
        // loading after it.
        return invokeMain(theClass, cls);
    }

    /** Invokes the main method for the given class.
     * @param theClass the class name to invoke the main method on.
     * @param cls the class to invoke the main method on.
     * @return boolean true if the main method was invoked successfully.
     */
    protected static boolean invokeMain(String theClass, Class cls) {

        // Matches only a public static main(String[]); getMethod does not find non-public methods.
        Class[] argsCls = new Class[1];
        argsCls[0] = new String[0].getClass();
        
        Object[] args = new Object[1];
        args[0] = new String[0];
        
        // invoke the main method
        Method mainMethod;
        try {
          mainMethod = cls.getMethod("main", argsCls);
          System.out.println("loadClass: found main method "+mainMethod);
          // The plugin gets an empty argument array.
          mainMethod.invoke(null /* static */,args);
          setStartedSuccessfully(theClass, true);
          return true;
        } catch(SecurityException se) {
            se.printStackTrace(System.out);
            setException(theClass, se);
        } catch (NoSuchMethodException e) {
            e.printStackTrace(System.out);
            setException(theClass, e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace(System.out);
            setException(theClass, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace(System.out);
            setException(theClass, e);
        } catch (InvocationTargetException e) {
            // The plugin's own exception is unwrapped so the PluginRef records the real cause.
            e.getTargetException().printStackTrace(System.out);
            setException(theClass, e.getTargetException());
        } catch (Throwable e) {
            e.printStackTrace(System.out);
            setException(theClass, e);
        }
        return false;
    }

    /** Sets the exception for the given plugin class.
     * @param theClass the plugin class.
     * @param t the exception to set.
     */
    private static void setException(String theClass, Throwable t) {
        // Every ref with this class name is updated, so duplicate entries share the outcome.
        for(int i = 0, size = _pluginRefs.size(); i < size; i++) {
            PluginRef ref = _pluginRefs.get(i);
            if (theClass.equals(ref.getClassName()) ) {
                ref.setException(t);
            }
        }        
    }

    /** Sets whether or not the given plugin started correctly.
     * @param theClass the plugin class.
     * @param success boolean true if it did and false if it didn't.
     */
    private static void setStartedSuccessfully(String theClass, boolean success) {
        for(int i = 0, size = _pluginRefs.size(); i < size; i++) {
            PluginRef ref = _pluginRefs.get(i);
            if (theClass.equals(ref.getClassName()) ) {
                ref.setStartedSucessfully(success);
            }
        }
    }

    /**
     * Gets the list of jars in the plugin directory.
     * @return List the list of strings with the jars.
     */
    public static List<String> getPluginJars() {
        // The live list is returned, so callers can change the loader's record.
        return _jarNames;
    }
    
    /**
     * Returns the plugin directory name.
     * @return String the plugin directory to use.
     */
    public static String getPluginDirectory() {
        // The "PLUGINS" system property takes priority; otherwise "jar/ext" is used if it exists,
        // else "jars/ext". Both are relative to the working directory.
        String dir = System.getProperty("PLUGINS");
        if (dir == null) { // try to find a 'jar/ext' or a 'jars/ext' directory
            dir = "jar/ext";
            File f = new File(dir);
            if (!f.exists()) { // try the jars directory
                dir = "jars/ext";
            }
        }
        return dir;
    }

    /**
     * Sets the main class. This is the class that will be used to set 
     * classes to be allowed to run or not. 
     * @param mainClass the main class to set, no null checks are done.
     */
    public static void setMainClass(Class mainClass) {
        _mainClass = mainClass;
    }

    /**
     * Returns true if the main class has been set.
     * @return boolean true if it has and false if it has not.
     */
    public static boolean isMainClassSet() {
        return _mainClass != null;
    }

    /**
     * Unloads the plugins if they support it by calling an "unload" 
     * method in them.
     */
    public static void unloadPlugins() {
        for (PluginRef ref : _pluginRefs) {
            Method unloadMethod = null;
            try {
                // The lookup is made on the plugin's class named by the PluginRef.
                unloadMethod = Class.forName(ref.getClassName()).getMethod("unload", (Class[])null);
            } catch (ClassNotFoundException e) {
            } catch (NoClassDefFoundError e) {
            } catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
            
            if (unloadMethod != null) {
                try {
                    unloadMethod.invoke(null, (Object[])null);
                } catch (IllegalArgumentException iae) {
                } catch (IllegalAccessException iace) {
                    iace.printStackTrace();
                } catch (InvocationTargetException ite) {
                    ite.getCause().printStackTrace();
                }
            }
        }
        
        // Only the PluginRefs are cleared; the jar list and the loaded classes stay as they are.
        _pluginRefs.clear();
    }



}
