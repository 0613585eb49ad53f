package com.ixnebex.editors;

import java.awt.Color;
import java.awt.Font;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

/**
 * This class wraps a <code>javax.swing.text.StyledDocument</code> and prevents it from exceeding 
 * a maximum length.
 *
 * <p>Example:</p>
 *
 * <pre>
 * StyledDocument doc = textPane.getStyledDocument();
 * BoundedStyledDocument boundedDoc = new BoundedStyledDocument(doc, 5000);  // set max length of 5000 chars
 * textPane.setDocument(boundedDoc);
 * </pre>
 *
 *
 * @see javax.swing.text.StyledDocument
 */
public class BoundedStyledDocument implements StyledDocument
{
	/**
     * The maximum length of the document.  <code>_maxLength</code> of -1 (the default)
     * indicates that the document has no maximum length.
	 */
    protected int _maxLength = -1;
	
    /**
     * The fraction of the document that is trimmed when the maxLength is exceeded.
     * 0.25 means trim 25% of document when we it becomes full.
     */
    protected double _fractionToRemove = 0.25;
    
    
	
    /**
	 * The wrapped document.
	 * 
	 * @serial
	 */
    private StyledDocument _doc;
    
    /**
     * A flag indicating if we have already queued a <code>trimCheck()</code> request.
     * We keep from queuing more request than needed.
     */
    private AtomicBoolean _trimCheckPending = new AtomicBoolean(false); 

    
    /**
     * This constructs a <code>BoundedStyledDocument</code> wrapping the given document.
     * 
     * @param doc the document to wrap
     */
    public BoundedStyledDocument(StyledDocument doc)
    {
        _doc = doc;
    }

    /**
     * This constructs a <code>BoundedStyledDocument</code> wrapping the given document. 
     * 
     * @param doc the document to wrap
     * @param maxLength the maximum length of the document.
     */
    public BoundedStyledDocument(StyledDocument doc, int maxLength)
    {
        this(doc);
        _maxLength = maxLength;
    }

	/**
	 * Returns the length of this <code>Document</code>.
	 * 
	 * @return the length &gt;=0
	 * @see javax.swing.text.Document#getLength()
	 */
    public int getLength() { return _doc.getLength(); }

	/**
	 * Adds a <code>DocumentListener</code> to the wrapped <code>Document</code>.
	 * 
	 * @param listener the <code>DocumentListener</code> to add
	 * @see javax.swing.text.Document#addDocumentListener(javax.swing.event.DocumentListener)
	 */
    public void addDocumentListener(DocumentListener listener) { _doc.addDocumentListener(listener); }

	/**
	 * Removes a <code>DocumentListener</code> from the wrapped <code>Document</code>.
	 * 
	 * @param listener the <code>DocumentListener</code> to remove
	 * @see javax.swing.text.Document#removeDocumentListener(javax.swing.event.DocumentListener)
	 * @see javax.swing.text.Document#addDocumentListener(javax.swing.event.DocumentListener)
	 */
    public void removeDocumentListener(DocumentListener listener) { _doc.removeDocumentListener(listener); }

	/**
	 * Add an undo listener to the document.
	 * 
	 * @param listener The Listener to add.
	 * @see javax.swing.text.Document#addUndoableEditListener(javax.swing.event.UndoableEditListener)
	 */
    public void addUndoableEditListener(UndoableEditListener listener) { _doc.addUndoableEditListener(listener); }
    
	/**
	 * Remove an undo listener from the document.
	 * 
	 * @param listener The Listener to remove.
	 * @see javax.swing.text.Document#addUndoableEditListener(javax.swing.event.UndoableEditListener)
	 * @see javax.swing.text.Document#removeUndoableEditListener(javax.swing.event.UndoableEditListener)
	 */
    public void removeUndoableEditListener(UndoableEditListener listener) { _doc.removeUndoableEditListener(listener); }
    
	/**
	 * Fetches a property from the wrapped document.
	 * 
	 * @param key The key of the property.
	 * @return The value of the property or null.
	 * @see javax.swing.text.Document#getProperty(Object)
	 */
    public Object getProperty(Object key) { return _doc.getProperty(key); };
    
	/**
	 * Sets a property on the wrapped document.
	 * 
	 * @param key The key of the property.
	 * @param value The value of the property or null.
	 * @see javax.swing.text.Document#putProperty(Object,Object)
	 */
    public void putProperty(Object key, Object value) { _doc.putProperty(key, value); };
    
    /**
     * This removes a portion of the content of the wrapped <code>Document</code>.
     * 
     * @param offs the offset from the beginning &gt;=0
     * @param len the number of characters to remove &gt;=0
     * @see javax.swing.text.Document#remove(int, int)
     */
    public void remove(int offs, int len) throws BadLocationException { _doc.remove(offs, len); }
    
    
    /**
     * This inserts some content into the document and then checks to see if any content
     * needs to be removed to keep the document length less than maximum length.
     * 
     * @param offset the offset from the beginning &gt;=0
     * @param str the string to insert &gt;=0
     * @param a the attributes for the inserted content
     * @see javax.swing.text.StyledDocument#insertString(int, String str, AttributeSet)
     */
    public void insertString(final int offset, final String str, final AttributeSet a) throws BadLocationException 
    {
        _doc.insertString(offset, str, a);
        
        // If we need to trim, then run the operation in the EventDispatchThread.
        int lengthToRemove = getLengthToRemove();
        // The length check runs after the insert, so the wrapped document may exceed the maximum
        // until the queued trim runs. The trim itself is never done inside this call.
        if (lengthToRemove > 0)
        {
            // Only the caller that flips the flag from false to true queues a trim. Later inserts
            // in the same burst see true and add nothing, so at most one trim request is
            // outstanding.
            final boolean needToInvokeLater = _trimCheckPending.compareAndSet(false, true);  // We got a handle now on trimCheck request.
            if (needToInvokeLater)  // Only one request per trimCheck at a time.
            {
                // The trim is deferred to the event dispatch thread rather than run inside
                // insertString, so the document is not modified from within its own insert.
                SwingUtilities.invokeLater(new Runnable()
                    {
                       public void run() 
                       {
                           // The length is computed again when the trim runs, since further
                           // inserts or removes may have changed it since the request was queued.
                           trimCheck();  // let's check if we still need to remove.
                       }
                    }
                );
            }
        }
    }

    
    /**
     * This clears the pending trim request and, if one was pending, trims the document to its maximum length.
     */
    private void trimCheck()
    {
        // Clearing the flag before trimming lets an insert that arrives during the trim queue a
        // fresh request instead of being lost.
        boolean needToCheck = _trimCheckPending.compareAndSet(true, false);
        if (needToCheck)
        {
            trimToLength();
        }
    }

    
    /**
     * This will trim the wrapped <code>Document</code> using its maximum length.
     */
    public void trimToLength()
    {
        trimToLength(getMaxLength());
    }

    
    /**
     * This will trim the wrapped <code>Document</code> from its beginning when it exceeds
     * the given maximum length, leaving (1 - fraction to remove) of that length.
     */
    public synchronized void trimToLength(int maxLen)
    {
        // A maximum of zero or below (the default is -1) means unbounded, so nothing is removed.
        if (maxLen > 0 && _doc != null)
        {
            int length = _doc.getLength();
            int lengthToRemove = getLengthToRemove(maxLen, _fractionToRemove, length);
            // The upper bound keeps remove() inside the document. If the fraction is above 1.0 the
            // computed removal can exceed the current length, and then the trim is skipped.
            if (lengthToRemove > 0 && lengthToRemove <= length)
            {
                try
                {
                    // Text is always removed from the front, so the oldest content goes and the
                    // newest stays.
                    _doc.remove(0, lengthToRemove);
                }
                catch (BadLocationException e)
                {
                    // A failed trim is only logged. The document is left as it was, and a later
                    // insert will request another trim.
                    System.out.println("BoundedDocumentException caught BadLocationException.");
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * This returns the length of content which should be removed from the document.
     * 
     * @return the length to remove from the document &gt;=0.  0<code> </code>means no need.
     */
    protected int getLengthToRemove()
    {
        int lengthToRemove = 0;
    
        // With a null wrapped document this reports 0, so no trim is ever queued.
        if (_doc != null)
        {
            lengthToRemove = getLengthToRemove(getMaxLength(), _fractionToRemove, _doc.getLength());
        }

        return lengthToRemove;
    }

    
    /**
     * This returns the length to remove given a desired max length, fraction to 
     * remove, and current length.
     * 
     * @param maxLen The max buffer length. 
     * @param fractionToRemove Fraction of max buffer length to remove.
     * @param length Current buffer length.
     * @return the length to remove &gt;=0.  0<code> </code>means no remove action recommended.
     */
    protected int getLengthToRemove(int maxLen, double fractionToRemove, int length)
    {
        int lengthToRemove = 0;

        // Nothing is removed until the length is strictly over the maximum. A document at exactly
        // maxLen is kept whole.
        if (length > maxLen)
        {
            // The trim goes below the maximum to leave room, so trims happen in batches rather
            // than on every insert. Example: maxLen 5000 and fraction 0.25 give desiredLength
            // 3750, so a 5010-character document loses 1260. The cast truncates toward zero.
            int desiredLength = (int)((1.0 - fractionToRemove) * maxLen);

            // The result is measured from the current length, not from the maximum, so any
            // overshoot past maxLen is also removed.
            lengthToRemove = length - desiredLength;
        }

        return lengthToRemove;
    }
    
    
    /**
     * This returns the <code>Document</code>'s text.
     * 
     * @param offset The starting position in the document &gt;=0
     * @param length The number of characters to retrieve &gt;=0
     * @return a string with a copy of the content
     * @see javax.swing.text.Document#getText(int, int)
     */
    public String getText(int offset, int length) throws BadLocationException { return _doc.getText(offset, length); }
    
    /**
     * This method fetches a portion of the text used to represent the content of this document and returns it in a segment.
     * 
     * @param offset The starting position in the document &gt;=0
     * @param length The number of characters to retrieve &gt;=0
     * @param txt The returned Segment.
     * @see javax.swing.text.Document#getText(int, int, Segment)
     */
    public void getText(int offset, int length, Segment txt) throws BadLocationException { _doc.getText(offset, length, txt); }
    
    
    /**
     * This will return a position that will track change asredirected by the document
     * based upon its type.  A position in an element maintains a bias which effects insertions 
     * at the boundary points.  For example, if an insertion occurs at the position where an 
     * attribute run of text ends, the bias of the position determines whether the insertion 
     * is within the attribute run or outside of it.
     * 
     * @return The start position.
     * @see javax.swing.text.Document#getStartPosition()
     */
    public Position getStartPosition() { return _doc.getStartPosition(); }
    
    /**
     * This method will return a position that will track change as redirected by the document
     * based upon its type.  A position in an element maintains a bias which effects insertions 
     * at the boundary points.  For example, if an insertion occurs at the position where an 
     * attribute run of text ends, the bias of the position determines whether the insertion 
     * is within the attribute run or outside of it.
     * 
     * @return The end position.
     * @see javax.swing.text.Document#getEndPosition()
     */
    public Position getEndPosition() { return  _doc.getEndPosition(); }
    
    /**
     * This method will create a position in the model.  A position in an element maintains a bias which effects 
     * insertions at the boundary points.  For example, if an insertion occurs at the position where an attribute 
     * run of text ends, the bias of the position determines whether the insertion is within the attribute run or 
     * outside of it.  This position tracks change as inserts and removes occur in the model.  A Position may be 
     * later converted to a textual offset for purposes such as visualization.
     * 
     * @param offs the offset from the beginning &gt;=0
     * @return The Position.
     * @see javax.swing.text.Document#createPosition(int)
     */
    public Position createPosition(int offs) throws BadLocationException { return _doc.createPosition(offs); }
    
    
    /**
     * This will return the root elements that a representation of a document 
     * must provide in order to manage the hierarchy of properties.  
     * This must not be null.  There must be at least one element in the 
     * array, but an implementation is free to provide more than one, so long as 
     * they do not represent overlapping regions of the document.  Content storage 
     * is provided by integrating storage from the elements.  
     * This allows an implementation to have alternative views of the underlying 
     * content, with independent properties.  Content elements may therefore be 
     * reused.  View implementations may be different for the same elements, 
     * based upon the root element they use to access the content.
     * 
     * @return The root elements.
     * @see javax.swing.text.Document#getRootElements()
     */
    public Element[] getRootElements() { return _doc.getRootElements(); }
    
    /**
     * This will return the default root element that a composite implementation
     * of a document must provide in order to manage the hierarchy of properties. 
     * 
     * @return The root element.
     * @see javax.swing.text.Document#getDefaultRootElement()
     */
    public Element getDefaultRootElement() { return _doc.getDefaultRootElement(); }
    
    /**
     * This will provide all activity involved in rendering to be executed
     *  on the same thread.  The runnable is executed immediately if the 
     * caller is the current event dispatch thread, or a a high priority 
     * event is posted to run sometime soon as the event thread.  Since the 
     * event handler is always the preferred mechanism for maintaining 
     * consistency and supporting reentrant behavior, this method provides 
     * a public mechanism to block the event dispatch thread for the purpose 
     * of post-polling up-to-date lookups.
     *
     * <p>
     * The runnable is executed immediately if the document is currently being 
     * rendered.
     * </p>
     *
     * <p>See the {@link javax.swing.text.AsyncBoxView AsyncBoxView} 
     * for an example of implementing asynchronous loading of views.</p>
     * @see javax.swing.text.Document#render(Runnable)
     * @see javax.swing.text.AsyncBoxView
     */
    public void render(Runnable r) { _doc.render(r); }
	
    
    /**
     * Get the maximum length of the document.
     * 
     * @return The maximum length.
     */
    public int getMaxLength()
    {
        return _maxLength;
    }
    
    
    /**
     * Set the maximum length of the document.  -1 means no max length.
     * 
     * @param maxLength The maximum length.
     */
    public void setMaxLength(int maxLength)
    {
        // The new value is not applied to text already present. It takes effect at the next insert
        // or trimToLength() call.
        _maxLength = maxLength;
    }

    
    /**
     * This will add a new style into the logical style hierarchy.  Style attributes
     * resolve from bottom up so an attribute specified in a child  will override 
     * an attribute specified in the parent.
     * 
     * @param nm The name of the style
     * @param parent The parent to add.
     * @see javax.swing.text.StyledDocument#addStyle(String nm, Style parent)
     */
    public Style addStyle(String nm, Style parent) { return _doc.addStyle(nm, parent); }
    
    /**
     * This will remove a named style from the document.
     * 
     * @param nm The name of the style to remove.
     * @see javax.swing.text.StyledDocument#removeStyle(String)
     */
    public void removeStyle(String nm) { _doc.removeStyle(nm); }
    
    /**
     * This will fetch a named style
     * 
     * @param nm The name of the style. 
     * @return The style.
     * @see javax.swing.text.StyledDocument#getStyle(String)
     */
    public Style getStyle(String nm) { return _doc.getStyle(nm); }
    
    /**
     * This will sets attributes for a range of content.  If the attributes specified 
     * are null an implementation may interpret this to mean the attributes 
     * should be removed.
     * 
     * @param offset The offset &gt;=0
     * @param length The length &gt;=0
     * @param s The attributes to set.
     * @param replace A flag to indicate if the given range should be completely
     * replaced or added.
     * @see javax.swing.text.StyledDocument#setCharacterAttributes(int, int, AttributeSet, boolean)
     */
    public void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace) { _doc.setCharacterAttributes(offset, length, s, replace); }
    
    /**
     * This will set attributes for a paragraph 
     * 
     * @param offset The offset in the document &gt;=0
     * @param length The length &gt;=0
     * @param s The attributes to set.
     * @param replace A flag to indicate if the given range should be completely
     * replaced or added.
     * @see javax.swing.text.StyledDocument#setParagraphAttributes(int, int, AttributeSet, boolean)
     */
    public void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace) { _doc.setParagraphAttributes(offset, length, s, replace); }
    
    /**
     * This will associate a named style with a given element.
     * 
     * @param pos The offset &gt;=0
     * @param s The style to associate.
     * @see javax.swing.text.StyledDocument#setLogicalStyle(int, Style)
     */
    public void setLogicalStyle(int pos, Style s) { _doc.setLogicalStyle(pos, s); }
    
    /**
     * This will fetch the logical style assigned to the position indicated.
     * 
     * @param p The position.
     * @return The logical style.
     * @see javax.swing.text.StyledDocument#getLogicalStyle(int)
     */
     public Style getLogicalStyle(int p) { return _doc.getLogicalStyle(p); }
    
    /**
     * This will fetch the paragraph element at the offset indicated.
     * 
     * @param pos The offset &gt;=0 
     * @return The paragraph element.
     * @see javax.swing.text.StyledDocument#getParagraphElement(int)
     */
    public Element getParagraphElement(int pos) { return _doc.getParagraphElement(pos); }
    
    /**
     * This will fetch the character element at the offset indicated.
     * 
     * @param pos The offset &gt;=0 
     * @return The character element.
     * @see javax.swing.text.StyledDocument#getCharacterElement(int)
     */
    public Element getCharacterElement(int pos) { return _doc.getCharacterElement(pos); }
    
    /**
     * This will fetch the foreground color to use to render with given a set of attributes.
     * 
     * @param attr The attributes.
     * @return The color.
     * @see javax.swing.text.StyledDocument#getForeground(AttributeSet)
     */
    public Color getForeground(AttributeSet attr) { return _doc.getForeground(attr); }
    
    /**
     * This will fetch the background color to use to render with given a set of attributes.
     * 
     * @param attr The attributes.
     * @return The color.
     * @see javax.swing.text.StyledDocument#getBackground(AttributeSet)
     */
    public Color getBackground(AttributeSet attr) { return _doc.getBackground(attr); }
    
    /**
     * This will fetch the font to use to render with given a set of attributes.
     * 
     * @param attr The attributes.
     * @return The font.
     * @see javax.swing.text.StyledDocument#getFont(AttributeSet)
     */
    public Font getFont(AttributeSet attr) { return _doc.getFont(attr); }
    
}
