/*
 * Stand-in for the absent rma.swing library class RmaJTextArea: a JTextArea that knows whether
 * the user has changed it (Modifiable). A user edit marks it and its Modifiable parents modified;
 * text set by the program does not.
 */
package rma.swing;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import rma.lang.Modifiable;

public class RmaJTextArea extends JTextArea implements Modifiable
{
	private boolean _modified;
	private int _programChange;
	private DocumentListener _docListener;

	public RmaJTextArea()
	{
		this(0, 0);
	}

	public RmaJTextArea(int rows, int columns)
	{
		super(rows, columns);
		watchDocument(getDocument());
	}

	@Override
	public void setDocument(Document doc)
	{
		Document old = getDocument();
		if (old != null && _docListener != null)
		{
			old.removeDocumentListener(_docListener);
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
	}

	private void userChange()
	{
		if (_programChange == 0 && isEditable())
		{
			setModified(true);
		}
	}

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

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RmaJTextField.markParentsModified(this);
		}
	}
}
