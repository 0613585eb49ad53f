package com.ixnebex.factories;

import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.AnalysisNode;
import com.ixnebex.ui.FileTreeNode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The class which centralizes the creation to AnalysisNode objects.
 * @see AnalysisNode
 */
public class AnalysisNodeFactory {

	// Maps the Object class to MutableTreeNode class
	private static Map _objToNodeMapping = new HashMap();

	// Initialize the Map with its default values.
	static {
		_objToNodeMapping.put(File.class,FileTreeNode.class);
	}
	

	/** 
	 * Creates the AnalysisNode for the given <code>obj</code> using the optional
	 * <code>parent</code> Node for any needed information.
     * @param obj -The object to get the mutable node for.
     * @param parent -The node for the resulting object.
     * @return A mutable node for the obj that was passed in.
     */
    public static MutableTreeNode getAnalysisNode(Object obj,TreeNode parent){
        if (obj == null) {
            return null;
        }

        // Get the object class from the object.
        Class cls;
        // A proxy is looked up by the class name it holds, not by its own class, so the node
        // matches the manager it stands for.
        if (obj instanceof ManagerProxy) {
            String mgrClass = ((ManagerProxy) obj).getClassName();
            if (mgrClass == null) {
                return null;
            }
            try {
                cls = Class.forName(mgrClass);
            } catch (ClassNotFoundException e1) {
                System.out.println("getProjectNode: ClassNotFoundException " + e1);  
                return null;
            }
        } else {
            cls = obj.getClass();
        }

        // Walk up the class hierarchy until there's a match.
        Class origCls = cls;
        Object o = null;
        // Walks superclasses so a mapping for a base class also serves subclasses; the nearest
        // class wins.
        while (cls != null) {
            o = _objToNodeMapping.get(cls);
            if (o != null){
                break;
            } else {
                cls = cls.getSuperclass();
            }
        }
        // If we didn't find a match, we're done.
        if (cls == null) {
            System.out.println("getProjectNode:no node found for " + origCls);
        }

        // We support either the object directly or a class in the Map.
        if (o == null) {
            return null;
        }
        // Check to see if we have to create an object or we can use it directly.
        if (o instanceof Class) {
            Class c = (Class) o;
            try {
                o = c.newInstance();
            } catch (InstantiationException ie) {
                System.out.println("getProjectNode: Exception creating node " + ie.getMessage());
                return null;
            } catch (Exception e) {
                System.out.println("getProjectNode:Exception creating node " + e);
                return null;
            }
        } else {
            // we don't support using non-Class objects for Nodes.
            return null;
        }

        // Unless we didn't create an AnalysisNode or didn't get a manager proxy
        // we're just done.
        if (o instanceof AnalysisNode && obj instanceof ManagerProxy) {
            ((AnalysisNode)o).setManagerProxy((ManagerProxy) obj);
        }

        if (!(o instanceof MutableTreeNode)) {
            System.out.println("getProjectNode:Node created for " + cls + " isn't a MutableTreeNode");
            return null;
        }

        return (MutableTreeNode) o;
    }

	/**
	 * Adds an entry to the Object to MutableTreeNode Map.
     * @param objClass The class
     * @param nodeClass The node for the class
     */
    public static void addObjectToNodeMapping(Class objClass,Class nodeClass){
		if (objClass == null || nodeClass == null) {
			return;
		}
        // Only MutableTreeNode classes are accepted, so a later lookup never fails the cast.
        if (!MutableTreeNode.class.isAssignableFrom(nodeClass)) {
            System.out.println("addObjectToNodeMapping:invalid node class " + nodeClass);
            return;
        }
		_objToNodeMapping.put(objClass,nodeClass);
	}

	/**
	 * Remove the Object class from the Map.
     * @param objClass -The object to be removed from the map.
     */
    public static void removeObjectToNodeMapping(Class objClass){
		_objToNodeMapping.remove(objClass);
	}


}
