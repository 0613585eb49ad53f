/*
 * Shows a file's text inside an internal desktop frame, with a toolbar, a right-click menu and
 * Ctrl+F / F3 keys all driving actions that forward to the nested TextEditorPanel. The constructor
 * builds the layout and actions first and then attaches listeners, because the listeners and key
 * bindings read action fields that createActions fills. load() records the file's modification
 * time in _loadTime, and each activation of the frame runs checkOutofDate to compare it with the
 * disk copy and offer a reload. saveState and loadState keep the file path and editable flag as
 * attributes of a JDOM element, and the frame can also be swapped for a TextEditorDialog or open a
 * read-only frame holding just the selection.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.jdom.Element;

import rma.swing.AbstractTextEditorPanel;
import rma.swing.FontChooser;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

public class TextEditor extends ProjectEditor {
	TextEditorPanel _editorPanel;
	private BrowserAction _cutAction;
	private BrowserAction _copyAction;
	private BrowserAction _pasteAction;
	private BrowserAction _searchAction;
	private BrowserAction _fontAction;
	/**
	 * Modification time of the file as set by load() when the file exists, or by a successful
	 * reload in checkOutofDate; it stays 0 otherwise, which switches the out-of-date check off.
	 */
	private long _loadTime;
	/**
	 * Read-only path display; openInWindowAction copies its text into the frames it creates.
	 */
	private RmaJTextField _fileNameFld;
	private BrowserAction _openInWindowAction;
	private BrowserAction _selectAllAction;
	private Action _searchAgainAction;
	private JButton _detachButton;
	private Action _detachAction;

	/**
	 * buildControls must run first: addListeners binds _searchAction, _searchAgainAction and the
	 * popup actions, which are null until createActions has run inside buildControls.
	 */
	public TextEditor() {
		buildControls();
		addListeners();
	}

	protected void buildControls() {
		getContentPane().setLayout(new BorderLayout());
		JPanel centerPanel = new JPanel(new GridBagLayout());
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		_editorPanel = new TextEditorPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		centerPanel.add(_editorPanel, gbc);

		_fileNameFld = new RmaJTextField();
		_fileNameFld.setEditable(false);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0, 10, 5, 5);
		centerPanel.add(_fileNameFld, gbc);
		ImageIcon icon = RmaImage.getImageIcon("Images/detachWindow.gif");
		_detachButton = new JButton(icon);
		_detachButton.setMargin(RmaInsets.INSETS0000);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(0, 0, 5, 10);
		centerPanel.add(_detachButton, gbc);
		// Must come before the next lines and the toolbar, since _detachAction and the toolbar
		// actions are null until created here.
		createActions();
		// setAction reconfigures the button from the action's properties, and this action's name
		// is empty, so the icon is stored on the action under Swing's large-icon key to keep the
		// button showing it.
		_detachAction.putValue("SwingLargeIconKey", icon);
		_detachButton.setAction(_detachAction);
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(_cutAction);
		toolbar.add(_copyAction);
		toolbar.add(_pasteAction);
		toolbar.addSeparator();
		toolbar.add(_searchAction);
		toolbar.addSeparator();
		toolbar.add(_fontAction);
		getContentPane().add(toolbar, BorderLayout.NORTH);
	}

	protected void addListeners() {
		// Only activation matters: each time the frame is activated, the file on disk is checked
		// against the loaded copy.
		addInternalFrameListener(new InternalFrameListener() {

			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				checkOutofDate();
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
			}

			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent e) {
			}

			@Override
			public void internalFrameDeiconified(InternalFrameEvent e) {
			}

			@Override
			public void internalFrameIconified(InternalFrameEvent e) {
			}

			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
			}

		});
		// The popup is rebuilt on every right click, so its entries match the current selection,
		// editable state and clipboard.
		_editorPanel.getTextArea().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// isPopupTrigger is not true on release on every platform, so a right-button
				// release also opens the menu.
				if (!e.isPopupTrigger() && !SwingUtilities.isRightMouseButton(e)) {
					return;
				}
				JPopupMenu popup = new JPopupMenu();
				String txt = _editorPanel.getSelectedText();
				// Copy needs a selection; cut also needs the text to be editable.
				if (txt != null && txt.length() > 0) {
					if (_editorPanel.isEditable()) {
						popup.add(_cutAction);
					}
					popup.add(_copyAction);
				}

				Clipboard cb = getToolkit().getSystemClipboard();
				Transferable t = cb.getContents(this);
				// Paste is offered whenever the clipboard holds anything, whatever its data
				// flavor.
				if (t != null) {
					popup.add(_pasteAction);
				}
				popup.addSeparator();
				popup.add(_selectAllAction);
				popup.addSeparator();
				popup.add(_openInWindowAction);
				popup.show(_editorPanel.getTextArea(), e.getX(), e.getY());
			}
		});
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work
		// while the text area or any other child has focus.
		InputMap imap = getRootPane().getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		imap.put(KeyStroke.getKeyStroke("control F"), "find");
		ActionMap amap = getRootPane().getActionMap();
		amap.put("find", _searchAction);

		imap.put(KeyStroke.getKeyStroke("F3"), "findAgain");
		amap.put("findAgain", _searchAgainAction);
	}

	/**
	 * Example: loaded at time 1000 and the file rewritten at 2000, so 2000 > 1000 and the user is
	 * asked; on "No", _loadTime stays 1000 and the same question comes back on the next
	 * activation.
	 */
	protected void checkOutofDate() {
		// A frame whose text was set directly, as in openInWindowAction, never records a load
		// time, so it is never checked.
		if (_loadTime <= 0) {
			return;
		}
		File f = getFile();
		if (f == null || !f.exists()) {
			return;
		}
		long lastMod = f.lastModified();
		if (lastMod > _loadTime) {
			String msg = BrowserI18n.getI18n("TextEditor.Msg.OutOfDate").format(f.getName());
			String title = BrowserI18n.getI18n("TextEditor.Msg.OutOfDate.Title").getText();
			int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), msg, title, JOptionPane.YES_NO_OPTION);
			if (opt == JOptionPane.YES_OPTION) {
				// _loadTime only moves forward when reading succeeds.
				if (_editorPanel.load(f)) {
					_loadTime = lastMod;
				}
			}
		}
	}

	protected void createActions() {
		// The third argument names a public method of this class (selectAll, cut, copy, ...); keep
		// those strings in step with the method names.
		_selectAllAction = BrowserAction.getAction("BrowserFrame.SelectAllMenu", this, "selectAll");
		_cutAction = BrowserAction.getAction("TextEditor.CutAction", this, "cut");
		_copyAction = BrowserAction.getAction("TextEditor.CopyAction", this, "copy");
		_pasteAction = BrowserAction.getAction("TextEditor.PasteAction", this, "paste");
		_searchAction = BrowserAction.getAction("TextEditor.FindAction", this, "findAction");
		_fontAction = BrowserAction.getAction("TextEditor.FontAction", this, "fontAction");
		_searchAgainAction = new AbstractAction("FindAgain") {
			@Override
			public void actionPerformed(ActionEvent e) {
				_editorPanel.findAgain();
			}
		};
		// An empty name keeps the detach button icon-only.
		_detachAction = new AbstractAction("") {
			@Override
			public void actionPerformed(ActionEvent e) {
				detachWindowAction();
			}
		};
		_openInWindowAction = BrowserAction.getAction("TextEditor.OpenInWindow", this, "openInWindowAction");
	}

	/**
	 * Swaps this internal frame for a non-modal TextEditorDialog at the same screen spot with the
	 * same editable state. With no file, the dialog shows the current text. The frame is only hidden, not
	 * disposed.
	 */
	public void detachWindowAction() {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				File file = getFile();
				Identifier id = null;
				if (file != null) {
					// The identifier pairs the path with the file manager's RmaFile for it, so the
					// dialog can read the file itself.
					RmaFile rmafile = FileManagerImpl.getFileManager().getFile(file.getPath());
					id = new Identifier(file.getPath(), rmafile);
				}
				TextEditorDialog dlg = new TextEditorDialog(Browser.getBrowserFrame(), false, id, isEditable());
				if (id == null) {
					// Without a file the dialog has nothing to read, so the current text is copied
					// in.
					dlg.fillForm(_editorPanel.getTextArea().getText());
				}
				dlg.pack();
				// getLocationOnScreen throws when the component is not showing, so the location
				// has to be taken before the frame is hidden.
				dlg.setLocation(TextEditor.this.getLocationOnScreen());
				
				// hide the frame before showing the dialog, so that it is a seamless transition.
				TextEditor.this.setVisible(false);
				dlg.setVisible(true);
			}
		});
	}

	public void fontAction() {
		Font f = _editorPanel.getTextFont();
		FontChooser fc = new FontChooser(Browser.getBrowserFrame(), "Select Font", true, f);
		f = fc.getSelectedFont();
		// A null font, as from cancelling the chooser, leaves the current font in place.
		if (f != null) {
			_editorPanel.setTextFont(f);
		}

	}

	public void findAction() {
		_editorPanel.displaySearchDialog();
	}

	/**
	 * Loads the contents of the TextEditor's associated file.
	 * 
	 * @see #getFile
	 */
	@Override
	public boolean load() {
		File f = getFile();
		if (f.exists()) {
			// The time is read before the file is read, so a write that lands during the read
			// gives a later lastModified and triggers the out-of-date prompt. A missing file
			// leaves the earlier _loadTime as it was.
			_loadTime = f.lastModified();
		}
		_fileNameFld.setText(f.getAbsolutePath());
		return _editorPanel.load(getFile());
	}

	/**
	 * Cut text from the text area to the clip board.
	 */
	@Override
	public void cut() {
		_editorPanel.cutAction();
	}

	/**
	 * Select all text
	 */
	public void selectAll() {
		_editorPanel.selectAllAction();
	}

	/**
	 * Copy text from the text area to the clip board.
	 */
	@Override
	public void copy() {
		_editorPanel.copyAction();
	}

	/**
	 * Opens the selected text in a new read-only editor.
	 */
	public void openInWindowAction() {
		// With nothing selected the action does nothing.
		String text = _editorPanel.getSelectedText();
		if (text == null || text.length() == 0) {
			return;
		}

		TextEditor next = new TextEditor();
		next.setTitle(getTitle() + " (partial)");
		// Falls back to the current path field, so a partial window made from another partial
		// window still shows the original path.
		next._fileNameFld.setText(getFile() != null ? getFile().getAbsolutePath() : _fileNameFld.getText());
		next._editorPanel.setText(text);
		Point loc = getLocation();
		next.setLocation(loc.x + 5, loc.y + 5);

		next.setSize(getSize());
		next.setEditable(false);
		// Added on the same desktop layer as this frame, offset 5 pixels so both stay visible.
		Browser.getBrowserFrame().addEditorToDesktop(next, getLayer());
	}

	@Override
	public void paste() {
		_editorPanel.pasteAction();
	}

	@Override
	public void undo() {
		_editorPanel.undoAction();
	}

	@Override
	public void redo() {
		// not implemented for simple text editor.
	}

	public boolean isEditable() {
		return _editorPanel.isEditable();
	}

	@Override
	public void setEditable(boolean editable) {
		_editorPanel.setEditable(editable);
	}

	public void setTextFont(Font f) {
		_editorPanel.setTextFont(f);
	}

	public Font getTextFont() {
		return _editorPanel.getTextFont();
	}

	@Override
	public void loadState(Element elem) {
		super.loadState(elem);
		String filename = elem.getAttributeValue("File");
		if (filename != null) {
			RmaFile file = FileManagerImpl.getFileManager().getFile(filename);
			// A saved path whose file no longer exists is skipped, leaving the editor empty.
			if (file.exists()) {
				setFile(file);
				load();
			}
		}
		String editableStr = elem.getAttributeValue("Editable");
		if (editableStr != null) {
			// Boolean.valueOf gives true only for "true" in any letter case; any other value makes
			// the editor read-only.
			setEditable(Boolean.valueOf(editableStr));
		}
	}

	@Override
	public void saveState(Element node) {
		super.saveState(node);
		File f = getFile();
		// Both attributes are written only when there is a file, so a restored frame without one
		// keeps its default editable state.
		if (f != null) {
			node.setAttribute("File", f.getAbsolutePath());
			node.setAttribute("Editable", String.valueOf(_editorPanel.isEditable()));
		}
	}

	protected class TextEditorPanel extends AbstractTextEditorPanel {

		TextEditorPanel() {
			super();
		}

		@Override
		public JTextArea getTextArea() {
			// Exposes the text area inherited from AbstractTextEditorPanel so the outer editor can
			// attach listeners and read its text.
			return _txtArea;
		}

		protected boolean canCreateMenus() {
			return true;
		}

		/**
		 * Returns false, with the old text kept, when the file is null, missing or unreadable.
		 * Lines are joined with the platform separator and one follows the last line too: "a\nb"
		 * read on Windows becomes "a\r\nb\r\n". FileReader uses the platform's default charset.
		 */
		protected boolean load(File file) {

			if (file == null) {
				return false;
			}

			// load data into buffer and set text frame to contain text
			StringBuffer buffer = new StringBuffer((int) file.length());
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
			} catch (FileNotFoundException fe) {
				System.out.println("load:Failed to find " + file.getPath() + " Error:" + fe);
				return false;
			}
			String localSep = System.getProperty("line.separator");
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
					buffer.append(localSep);
				}
			} catch (IOException ioe) {
				System.out.println("load: Error reading " + file.getPath() + " Error:" + ioe);
				return false;
			} finally {
				// Close failures are ignored; all text has been read by then.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ioe) {
					}
				}
			}
			// Text is replaced only after the whole file was read, so a failed read never leaves
			// half a file in the editor.
			setText(buffer.toString());
			return true;
		}

		public boolean saveAction() {
			System.out.println("saveAction: TODO Implement me");
			return false;
		}

	}
}
