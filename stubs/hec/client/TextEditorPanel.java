/*
 * Stand-in for the absent hec.client.TextEditorPanel: a panel that shows and edits the text of a
 * file (named by an Identifier) or text it is given. It reads the file on init/fillForm/reloadForm,
 * writes it on save, and puts File (Save, Save As, Reload, Close) and Edit (Cut, Copy, Paste, Select
 * All, Find) menus in the menu bar of the window it sits in. Closing asks to save unsaved edits.
 */
package hec.client;

import hec.io.HecFile;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultEditorKit;

public class TextEditorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private Identifier _identifier;
	private final boolean _editable;
	private final boolean _withMenus;
	private final JTextArea _textArea = new JTextArea(25, 80);
	private boolean _modified;
	private int _programChange;
	private FindTextJDialog _findDialog;

	/**
	 * @param id the file to show (may be null for text given with fillForm(String))
	 * @param editable whether the user may change the text
	 * @param withMenus whether createMenus puts File and Edit menus in the window's menu bar
	 */
	public TextEditorPanel(Identifier id, boolean editable, boolean withMenus)
	{
		super(new BorderLayout());
		_identifier = id;
		_editable = editable;
		_withMenus = withMenus;
		_textArea.setEditable(editable);
		_textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		_textArea.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				edited();
			}

			public void removeUpdate(DocumentEvent e)
			{
				edited();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		add(new JScrollPane(_textArea), BorderLayout.CENTER);
	}

	private void edited()
	{
		if (_programChange == 0)
		{
			_modified = true;
		}
	}

	/** Loads the file of the identifier, if there is one. */
	public void init()
	{
		if (_identifier != null)
		{
			fillForm(_identifier);
		}
	}

	public void setIdentifier(Identifier id)
	{
		_identifier = id;
	}

	/** Shows the text of the identifier's file; false (and an empty text) when it can't be read. */
	public boolean fillForm(Identifier id)
	{
		_identifier = id;
		if (id == null)
		{
			showText("");
			return false;
		}
		try
		{
			Reader reader = openReader(id);
			StringBuilder sb = new StringBuilder();
			try
			{
				char[] buf = new char[8192];
				int n;
				while ((n = reader.read(buf)) > 0)
				{
					sb.append(buf, 0, n);
				}
			}
			finally
			{
				reader.close();
			}
			showText(sb.toString());
			return true;
		}
		catch (IOException e)
		{
			showText("");
			System.out.println("fillForm: can't read " + id.getPath() + ": " + e);
			return false;
		}
	}

	private static Reader openReader(Identifier id) throws IOException
	{
		HecFile file = id.getFile();
		if (file != null)
		{
			BufferedReader reader = file.getBufferedReader();
			if (reader != null)
			{
				return reader;
			}
			if (file instanceof File && !((File) file).exists())
			{
				throw new IOException("no such file");
			}
		}
		return new FileReader(id.getPath());
	}

	/** Shows the text (not tied to a file). */
	public void fillForm(String text)
	{
		showText(text == null ? "" : text);
	}

	/** Reads the file again, dropping edits. */
	public boolean reloadForm()
	{
		return fillForm(_identifier);
	}

	private void showText(String text)
	{
		_programChange++;
		try
		{
			_textArea.setText(text);
			_textArea.setCaretPosition(0);
		}
		finally
		{
			_programChange--;
		}
		_modified = false;
	}

	/** Writes the text to the file. */
	public boolean saveAction(HecFile file)
	{
		if (file == null)
		{
			return false;
		}
		try
		{
			Writer writer = file.getBufferedWriter();
			if (writer == null)
			{
				writer = new BufferedWriter(new FileWriter(file.getPath()));
			}
			try
			{
				writer.write(_textArea.getText());
			}
			finally
			{
				writer.close();
			}
			_modified = false;
			return true;
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Failed to save " + file.getPath() + ": " + e.getMessage(), "Save",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** Saves to the identifier's file, or asks for one when there is none. */
	public void saveAction()
	{
		if (_identifier != null && _identifier.getFile() != null)
		{
			saveAction(_identifier.getFile());
		}
		else
		{
			saveAsAction();
		}
	}

	/** Asks for a file and saves the text there. */
	public void saveAsAction()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
		{
			return;
		}
		File f = chooser.getSelectedFile();
		try
		{
			Writer writer = new BufferedWriter(new FileWriter(f));
			try
			{
				writer.write(_textArea.getText());
			}
			finally
			{
				writer.close();
			}
			_modified = false;
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Failed to save " + f + ": " + e.getMessage(), "Save As",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Offers to save unsaved edits, then closes the window; Cancel keeps it open. */
	public void closeAction()
	{
		if (_modified && _editable)
		{
			int opt = JOptionPane.showConfirmDialog(this, "Save changes?", "Close", JOptionPane.YES_NO_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
			{
				return;
			}
			if (opt == JOptionPane.YES_OPTION)
			{
				saveAction();
				if (_modified)
				{
					return;
				}
			}
		}
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
		{
			w.dispose();
		}
	}

	/** The selected text, or "" when nothing is selected. */
	public String getSelectionBlock()
	{
		String sel = _textArea.getSelectedText();
		return sel == null ? "" : sel;
	}

	public void setEditorFont(Font f)
	{
		_textArea.setFont(f);
	}

	public Font getEditorFont()
	{
		return _textArea.getFont();
	}

	/** Puts the File and Edit menus in the menu bar of the window holding this panel. */
	public void createMenus()
	{
		if (!_withMenus)
		{
			return;
		}
		JRootPane root = SwingUtilities.getRootPane(this);
		if (root == null)
		{
			return;
		}
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		if (_editable)
		{
			file.add(item("Save", KeyEvent.VK_S, new Runnable()
			{
				public void run()
				{
					saveAction();
				}
			}));
			file.add(item("Save As...", 0, new Runnable()
			{
				public void run()
				{
					saveAsAction();
				}
			}));
		}
		file.add(item("Reload", 0, new Runnable()
		{
			public void run()
			{
				reloadForm();
			}
		}));
		file.addSeparator();
		file.add(item("Close", 0, new Runnable()
		{
			public void run()
			{
				closeAction();
			}
		}));
		bar.add(file);

		JMenu edit = new JMenu("Edit");
		edit.setMnemonic('E');
		if (_editable)
		{
			edit.add(textItem(DefaultEditorKit.cutAction, "Cut", KeyEvent.VK_X));
		}
		edit.add(textItem(DefaultEditorKit.copyAction, "Copy", KeyEvent.VK_C));
		if (_editable)
		{
			edit.add(textItem(DefaultEditorKit.pasteAction, "Paste", KeyEvent.VK_V));
		}
		edit.addSeparator();
		edit.add(textItem(DefaultEditorKit.selectAllAction, "Select All", KeyEvent.VK_A));
		edit.addSeparator();
		edit.add(item("Find...", KeyEvent.VK_F, new Runnable()
		{
			public void run()
			{
				findAction();
			}
		}));
		bar.add(edit);
		root.setJMenuBar(bar);
		root.revalidate();
	}

	private JMenuItem item(String label, int key, final Runnable action)
	{
		JMenuItem item = new JMenuItem(new AbstractAction(label)
		{
			public void actionPerformed(ActionEvent e)
			{
				action.run();
			}
		});
		if (key != 0)
		{
			item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
		}
		return item;
	}

	private JMenuItem textItem(final String actionKey, String label, int key)
	{
		return item(label, key, new Runnable()
		{
			public void run()
			{
				_textArea.getActionMap().get(actionKey).actionPerformed(
						new ActionEvent(_textArea, ActionEvent.ACTION_PERFORMED, actionKey));
			}
		});
	}

	private void findAction()
	{
		if (_findDialog == null)
		{
			_findDialog = FindTextJDialog.over(this);
		}
		_findDialog.findIn(_textArea);
	}
}
