package com.ixnebex.factories;

import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.EditorNode;
import com.ixnebex.ui.FileTreeNode;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Creates a projectNode, a TreeNode that is associated with some object.
 *
 */
public class ProjectNodeFactory
{
	// static map of object class to the project node class created for it
	static private final Map _objToNodeMapping = new HashMap();
	/**
	 * The File mapping goes in before the service providers, so a provider that returns File.class
	 * overrides FileTreeNode.
	 */
	static
	{
		_objToNodeMapping.put(File.class, FileTreeNode.class);
		// automatically register  ProjectNodeMappingProviders available to the classpath
		ServiceLoader<ProjectNodeMappingProvider> serviceLoader = ServiceLoader.load(ProjectNodeMappingProvider.class);
		for (Iterator<ProjectNodeMappingProvider> iterator = serviceLoader.iterator(); iterator.hasNext();)
		{
			ProjectNodeMappingProvider provider = iterator.next();
			// Provider classes are not checked for MutableTreeNode here, unlike in
			// addObjectToNodeMapping; getProjectNode rejects them later.
			_objToNodeMapping.put(provider.getObjectClass(), provider.getProjectNodeClass());
		}
	}


/**
 * Create a TreeNode for this object
 * @param object Object to create a ProjectNode
 * @param parent TreeNode parent
 * @return MutableTreeNode or null if none could be created
 */
public static MutableTreeNode getProjectNode(Object object, TreeNode parent)
{
	if (object == null)
		return null;
	
	// see if it is a ManagerProxy
	Class cls;
	// For a ManagerProxy, the node class is looked up from the manager's class name rather than
	// from the proxy's own class.
	if (object instanceof ManagerProxy)
	{
		String mgrClass = ((ManagerProxy)object).getClassName();
		if (mgrClass == null)
			return null;
		try
		{
			cls = Class.forName(mgrClass);
		}
		catch (ClassNotFoundException e1)
		{
			System.out.println("getProjectNode: ClassNotFoundException "+e1);
			return null;
		}
	}
	else
		cls = object.getClass();

	Class origCls = cls;
	Object obj = null;
	
	// look throughout the class hierarchy for an object to node mapping
	while (cls != null)
	{
		// Only superclasses are walked, not interfaces, so a mapping keyed by an interface never
		// matches here.
		obj = _objToNodeMapping.get(cls);
		if (obj != null)
		{
			break;
		}
		cls = cls.getSuperclass();
	}
	
	// a mapping wasn't found
	if (cls == null)
	{
		return null;
	}
	
	// create the node
	if (!(obj instanceof Class))
	{
		return null;
	}
	
	Class c = (Class)obj;
	
	// create an instance
	try
	{
		// The node class needs an accessible no-argument constructor; any failure gives null
		// rather than an exception.
		obj = c.newInstance();
	}
	catch (InstantiationException ie)
	{
		System.out.println("getProjectNode: Exception creating node "+ie.getMessage());
		return null;
	}
	catch (Exception e)
	{
		System.out.println("getProjectNode:Exception creating node "+e);
		return null;
	}

	// now set the user object of the new node
	if (obj instanceof EditorNode && object instanceof ManagerProxy)
		((EditorNode)obj).setManagerProxy((ManagerProxy) object);	
	else if (obj instanceof MutableTreeNode)
	{
		MutableTreeNode mtnode = (MutableTreeNode)obj;
		mtnode.setUserObject(object);
	}
	
	// is obj a MutableTreeNode
	if (!(obj instanceof MutableTreeNode))
	{
		System.out.println("getProjectNode:Node created for "+cls+" isn't a MutableTreeNode");
		return null;
	}
	
	// return the new node
	return (MutableTreeNode)obj;
}

/**
 * Registers or replaces a mapping; null arguments and node classes that are not MutableTreeNode
 * are ignored.
 */
public static void addObjectToNodeMapping(Class objClass, Class nodeClass)
{
	if (objClass == null || nodeClass == null)
		return;
	
	// make sure nodeClass implements MutableTreeNode
	if (!(MutableTreeNode.class.isAssignableFrom(nodeClass)))
	{
		System.out.println("addObjectToNodeMapping:invalid node class "+nodeClass);
		return;
	}
	
	// add the mapping
	_objToNodeMapping.put(objClass, nodeClass);
}
/**
 * Removes only the exact key; mappings on superclasses still apply to subclasses.
 */
public static void removeObjectToNodeMapping(Class objClass)
{
	_objToNodeMapping.remove(objClass);
}

/**
 * Interface classes are discovered automatically at startup and registered with the ProjectNodeFactory.
 * Implement this interface and add the classname to the file META-INF/services/com.ixnebex.factories.ProjectNodeFactory$ProjectNodeMappingProvider
 * to add new ProjectNode mappings without extending com.ixnebex.factories.ProjectNodeFactory class.
 * <p>
 * Put each provider classname on its own line in that file.
 * <p>
 */
public interface ProjectNodeMappingProvider
{
	Class getObjectClass();
	Class getProjectNodeClass();
}
}
