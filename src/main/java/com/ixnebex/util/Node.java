/*
 * A node of a generic tree: it holds one data object and an ordered list of child nodes. The list
 * is kept in a ChildList, which a subclass reaches through the protected _children field; its
 * remove(int) hands the removed child back typed as the subclass's own node type (for example a
 * BidirectionalNode), so a subclass that only ever adds its own type can use it without casts.
 */
package com.ixnebex.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tree node carrying data of type T and any number of ordered children.
 */
public class Node<T>
{
    private T _data;

    /** The children in order; never null. */
    protected ChildList<T> _children = new ChildList<T>();

    /** Create an empty node. */
    public Node()
    {
        super();
    }

    /** Create a node with the specified user data. */
    public Node(T data)
    {
        this();
        _data = data;
    }

    /** Return the user data of this node. */
    public T getData()
    {
        return _data;
    }

    /**
     * Return the children of this node in order. The list is a read-only view that follows
     * later changes; with no children it is empty.
     */
    public List<Node<T>> getChildren()
    {
        return _children.view();
    }

    /** Return the number of children of this node. */
    public int getNumberOfChildren()
    {
        return _children.size();
    }

    /** Add the specified node as the last child of this node. */
    public void addChild(Node<T> child)
    {
        _children.add(child);
    }

    /** Remove the child; a node that is not a child is ignored. */
    public void removeChild(Node<T> child)
    {
        _children.remove(child);
    }

    /** Remove the child at the specified index. */
    public void removeChildAt(int index)
        throws IndexOutOfBoundsException
    {
        _children.remove(index);
    }

    @Override
    public String toString()
    {
        return String.valueOf(_data);
    }

    /**
     * The ordered child list of a node.
     */
    protected static class ChildList<T>
    {
        private final List<Node<T>> _list = new ArrayList<Node<T>>();
        private final List<Node<T>> _view = Collections.unmodifiableList(_list);

        public int size()
        {
            return _list.size();
        }

        public Node<T> get(int index)
            throws IndexOutOfBoundsException
        {
            return _list.get(index);
        }

        public void add(Node<T> child)
        {
            _list.add(child);
        }

        public void add(int index, Node<T> child)
            throws IndexOutOfBoundsException
        {
            _list.add(index, child);
        }

        public boolean remove(Node<T> child)
        {
            return _list.remove(child);
        }

        /**
         * Removes and returns the child at the index, typed as the caller's node type. A node
         * whose children are all of one subclass gets them back as that subclass.
         */
        @SuppressWarnings("unchecked")
        public <N extends Node<T>> N remove(int index)
            throws IndexOutOfBoundsException
        {
            return (N) _list.remove(index);
        }

        List<Node<T>> view()
        {
            return _view;
        }
    }
}
