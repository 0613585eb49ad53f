/*
 * Keeps tree links two-way: each method that adds or removes a child first changes the child list
 * inherited from Node, then records or drops this node in the child's parent list. A node can
 * therefore be reached from any of its parents and can list them back. The parent list is created
 * on first use and may hold several parents.
 */
package com.ixnebex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * BidirectionalNode extends the node class to provide a node that can
 * maintain a list of parents.
 */
public class BidirectionalNode<T> extends Node<T>
{
    /**
     * Created lazily by addParent; stays null until this node first gains a parent.
     */
    private List<BidirectionalNode<T>> _parents;
    
    /** Create a empty node. */
    public BidirectionalNode()
    {
        super();
    }
    
    /** Create a node with the specified user data. */
    public BidirectionalNode(T data)
    {
        super(data);
    }
    
    /** Add the specified node as a child to this node. */
    public void addChild(BidirectionalNode<T> child)
    {
        super.addChild(child);
        child.addParent(this);
    }
    
    /** Remove the child. */
    public void removeChild(BidirectionalNode<T> child)
    {
        super.removeChild(child);
        child.removeParent(this);
    }
    
    /** Add the parent to the list of parents. */
    protected void addParent(BidirectionalNode<T> parent)
    {
        if (_parents == null)
        {
            _parents = new ArrayList<BidirectionalNode<T>>();
        }
        // Null and repeated parents are ignored, so adding the same child twice to one parent
        // records that parent only once.
        if (!_parents.contains(parent) && parent != null)
        {
            _parents.add(parent);
        }
    }
    
    /** Remove the parent from the list of parents. */
    protected void removeParent(BidirectionalNode<T> parent)
    {
        _parents.remove(parent);
    }
    
    /** Insert this child node at the specified index. */
    public void insertChildAt(int index, BidirectionalNode<T> child)
        throws IndexOutOfBoundsException
    {
        // An index equal to the child count appends through addChild. For example, with three
        // children, index 3 appends, while index 1 moves the old children 1 and 2 to positions 2
        // and 3.
        if (index == getNumberOfChildren())
        {
            addChild(child);
            return;
            
        }
        // throws IndexOutOfBoundsException for an invalid index
        _children.get(index);
        _children.add(index, child);
        child.addParent(this);
    }
    
    /** Remove this child node at the specified index. */
    @Override
    public void removeChildAt(int index)
        throws IndexOutOfBoundsException
    {
        BidirectionalNode<T> child = _children.remove(index);
        child.removeParent(this);
    }
    
    /** Return a list of parents. */
    public List<BidirectionalNode<T>> getParents()
    {
        // A node without parents gets a fresh empty list; otherwise the stored list itself is
        // returned, so changes the caller makes alter this node's parents.
        if (_parents == null)
        {
            return new ArrayList<BidirectionalNode<T>>();
        }
        return _parents;
    }
}
