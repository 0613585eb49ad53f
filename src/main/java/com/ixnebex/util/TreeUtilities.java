package com.ixnebex.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class containing static utilities to help with Tree functions
 * <p>
 */
public class TreeUtilities
{
    private TreeUtilities()
    {
        super();
    }

    /**
     * Creates a map containing each node object in the Node tree. Each entry in the map has
     * key=data value in the node and value=the node.
     * @param <T> a generic type
     * @param rootNode the root node of the tree to build the map from
     * @return the populated map of data objects and their corresponding nodes
     */
    public static <T> Map<T, Node<T>> createMap(Node<T> rootNode)
    {
        // Keys are node data, so nodes holding equal data overwrite each other and only the last
        // one visited remains.
        Map<T, Node<T>> map = new HashMap<T, Node<T>>();
        if (rootNode == null)   // if no nodes in the tree, the returned map will be empty
        {
            return map;
        }
        fillMapFromNode(rootNode, map);
        return map;
    }

    /**
     * Recursive method which fills map with data value objects and their corresponding nodes.
     * @param <T> a generic type
     * @param node the node to get the data object and child nodes from
     * @param map the map to be filled
     */
    private static <T> void fillMapFromNode(Node<T> node, Map<T, Node<T>> map)
    {
        // Null data is used as a map key like any other value; HashMap accepts one null key.
        map.put(node.getData(), node);  // for the current node being processed, add it to the map
        List<Node<T>> children = node.getChildren();
        if (children == null)   // base case for recursion - no children from this node to process
        {
            return;
        }

        for (int i = 0; i < children.size(); i++)
        {
            Node<T> kid = children.get(i);
            // Each child is also put again by the recursive call; the duplicate put leaves the
            // same entry.
            map.put(kid.getData(), kid);    //add each child's data and node to the map
            // Recursion depth equals tree depth, so a very deep tree can overflow the stack.
            fillMapFromNode(kid, map);  // call fillMapFromNode() recursively for each of the children
        }
    }

    /**
     * Given a node in a tree of bidirectional nodes, returns a <code>List</code>
     * of nodes which represent its ancestors. The ancestors of a node are the
     * node's parent, the parent's parent, etc.
     * @param <T> a generic type
     * @param node the node who's ancestors are to be found
     * @return a <code>List</code> of nodes representing the ancestors of <code>node</code>
     */
    public static <T> List<BidirectionalNode<T>> getAncestorsFor(BidirectionalNode<T> node)
    {
        List<BidirectionalNode<T>> ancestors = new ArrayList<BidirectionalNode<T>>();
        if (node == null)
        {
            return ancestors;
        }
        addAncestors(node, ancestors);
        return ancestors;
    }

    /**
     * Recursive method for <code>getAncestorsFor()</code>, adds the ancestors of
     * <code>node</code> to <code>ancestors</code>.
     * @param <T> a generic type
     * @param node the node that the ancestors are being added for
     * @param ancestors the list of ancestors that will be built up in the recursive process
     */
    private static <T> void addAncestors(BidirectionalNode<T> node, List<BidirectionalNode<T>> ancestors)
    {
        // A node may have several parents, so the result can include ancestors from more than one
        // branch.
        List<BidirectionalNode<T>> parents = node.getParents();
        for (int i = 0; i < parents.size(); i++)    // for each parent of <code>node</code>...
        {
            BidirectionalNode<T> parent = parents.get(i);
            // The contains check keeps shared ancestors from appearing twice and stops a cycle
            // from recursing forever, at a linear search per parent.
            if (!ancestors.contains(parent))    // if we haven't gotten to this parent before (termination condition)...
            {
                // Order is depth-first: a parent, then all of its ancestors, before the next
                // parent.
                ancestors.add(parent);  // then add it to the list of ancestors and recursively add its ancestors
                addAncestors(parent, ancestors);
            }
        }
    }
}
