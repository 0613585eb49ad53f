/*
 * Stand-in for the absent rma.swing library class RmaJTextField: a JTextField that knows whether
 * the user has changed it (Modifiable). An edit made by the user marks the field modified and
 * marks its Modifiable parents (panels, dialogs) modified too; text set by the program does not.
 * It can cap the length of its text, be cleared as part of a form, and show its text in a
 * "change colour" while modified.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import rma.lang.Modifiable;

public class RmaJTextField extends JTextField implements Modifiable, FormManagementListener
{
	private boolean _modified;
	private boolean _modifiable = true;
	private int _programChange;
	private int _maxLength = -1;
	private Color _changeColor;
	private Color _normalForeground;
	private DocumentListener _docListener;
	private DocumentFilter _lengthFilter;

	public RmaJTextField()
	{
		this(null, null, 0);
	}

	public RmaJTextField(String text)
	{
		this(null, text, 0);
	}

	public RmaJTextField(int columns)
	{
		this(null, null, columns);
	}

	public RmaJTextField(String text, int columns)
	{
		this(null, text, columns);
	}

	public RmaJTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		watchDocument(getDocument());
	}

	@Override
	public void setDocument(Document doc)
	{
		Document old = getDocument();
		if (old != null && _docListener != null)
		{
			old.removeDocumentListener(_docListener);
			if (_lengthFilter != null && old instanceof AbstractDocument
				&& ((AbstractDocument) old).getDocumentFilter() == _lengthFilter)
			{
				((AbstractDocument) old).setDocumentFilter(null);
			}
		}
		super.setDocument(doc);
		watchDocument(doc);
	}

	private void watchDocument(Document doc)
	{
		if (doc == null)
		{
			return;
		}
		if (_docListener == null)
		{
			_docListener = new DocumentListener()
			{
				public void insertUpdate(DocumentEvent e)
				{
					userChange();
				}

				public void removeUpdate(DocumentEvent e)
				{
					userChange();
				}

				public void changedUpdate(DocumentEvent e)
				{
				}
			};
		}
		doc.removeDocumentListener(_docListener);
		doc.addDocumentListener(_docListener);
		installLengthFilter(doc);
	}

	private void userChange()
	{
		if (_programChange == 0 && _modifiable && isEditable())
		{
			setModified(true);
		}
	}

	/**
	 * Sets the text without marking the field modified.
	 */
	@Override
	public void setText(String text)
	{
		_programChange++;
		try
		{
			super.setText(text);
		}
		finally
		{
			_programChange--;
		}
	}

	/** true while the program (not the user) is setting the text */
	boolean isProgramChange()
	{
		return _programChange > 0;
	}

	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Sets the modified state; marking the field modified also marks its Modifiable parents.
	 */
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (_changeColor != null)
		{
			if (_normalForeground == null)
			{
				_normalForeground = getForeground();
			}
			super.setForeground(modified ? _changeColor : _normalForeground);
		}
		if (modified)
		{
			markParentsModified(this);
		}
	}

	/**
	 * With false, edits never mark the field (or its parents) modified.
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	/**
	 * The colour the text is drawn in while the field is modified (null: no change).
	 */
	public void setChangeColor(Color color)
	{
		if (_normalForeground == null)
		{
			_normalForeground = getForeground();
		}
		_changeColor = color;
		super.setForeground(_modified && color != null ? color : _normalForeground);
	}

	/**
	 * Caps the number of characters the field takes; 0 or less removes the cap.
	 * Text already longer is cut.
	 */
	public void setMaxLength(int maxLength)
	{
		_maxLength = maxLength;
		installLengthFilter(getDocument());
		String text = getText();
		if (maxLength > 0 && text != null && text.length() > maxLength)
		{
			setText(text.substring(0, maxLength));
		}
	}

	private void installLengthFilter(Document doc)
	{
		if (_maxLength <= 0 || !(doc instanceof AbstractDocument))
		{
			return;
		}
		AbstractDocument ad = (AbstractDocument) doc;
		if (_lengthFilter == null)
		{
			_lengthFilter = new DocumentFilter()
			{
				@Override
				public void insertString(FilterBypass fb, int offset, String s, AttributeSet a)
					throws BadLocationException
				{
					replace(fb, offset, 0, s, a);
				}

				@Override
				public void replace(FilterBypass fb, int offset, int length, String s,
					AttributeSet a) throws BadLocationException
				{
					if (s != null && _maxLength > 0)
					{
						int room = _maxLength - (fb.getDocument().getLength() - length);
						if (room <= 0)
						{
							s = "";
						}
						else if (s.length() > room)
						{
							s = s.substring(0, room);
						}
					}
					if (length > 0 || (s != null && s.length() > 0))
					{
						fb.replace(offset, length, s, a);
					}
				}
			};
		}
		if (ad.getDocumentFilter() == null)
		{
			ad.setDocumentFilter(_lengthFilter);
		}
	}

	/**
	 * Clears the field as part of clearing a form: empty text, not modified.
	 */
	public void clearPerformed()
	{
		setText("");
		setModified(false);
	}

	/**
	 * Marks every Modifiable container above the component modified, up to and including its
	 * window or internal frame (not beyond it).
	 */
	static void markParentsModified(Component c)
	{
		Container p = c.getParent();
		while (p != null)
		{
			if (p instanceof Modifiable && !((Modifiable) p).isModified())
			{
				((Modifiable) p).setModified(true);
			}
			if (p instanceof Window || p instanceof JInternalFrame)
			{
				break;
			}
			p = p.getParent();
		}
	}

	/**
	 * For the number fields: only text that partial matches can be typed (anything else beeps
	 * when the user types it), and commit runs when the user leaves the field.
	 */
	void acceptOnly(final java.util.regex.Pattern partial, final Runnable commit)
	{
		setHorizontalAlignment(RIGHT);
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
		{
			@Override
			public void insertString(FilterBypass fb, int offset, String s, AttributeSet a)
				throws BadLocationException
			{
				replace(fb, offset, 0, s, a);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a)
				throws BadLocationException
			{
				String text = fb.getDocument().getText(0, fb.getDocument().getLength());
				String result = text.substring(0, offset) + (s == null ? "" : s)
					+ text.substring(offset + length);
				if (partial.matcher(result.trim()).matches())
				{
					fb.replace(offset, length, s, a);
				}
				else if (!isProgramChange())
				{
					getToolkit().beep();
				}
			}
		});
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					commit.run();
				}
			}
		});
	}
}
