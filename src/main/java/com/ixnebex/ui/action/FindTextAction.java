/*
 * Adds find and find-again to a text component. It binds Ctrl+F to this action and F3 to an inner
 * action in the component's maps. A searcher is picked from the document type at construction, and
 * all searches go through it. A single find dialog is created on first use. Its match-case,
 * direction, text and wrap settings are then reused by findAgain, so F3 does nothing until find
 * has run once.
 */
package com.ixnebex.ui.action;

import com.ixnebex.swing.text.search.HTMLDocumentSearcher;
import com.ixnebex.swing.text.search.PlainDocumentSearcher;
import com.ixnebex.swing.text.search.StyledDocumentSearcher;
import com.ixnebex.swing.text.search.TextDocumentSearcher;

import hec.client.FindTextJDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

public class FindTextAction extends AbstractAction {
	private JTextComponent _textComp;
	private FindTextJDialog _findDialog;
	private JMenuItem _findAgainMenuItem;
	private AbstractAction _findAgainAction;
	private TextDocumentSearcher _searcher;

	public FindTextAction(JTextComponent textComp) {
		_textComp = textComp;
		if (getSearcher()) {
			addListeners();
		}
	}

	private void addListeners() {
		_textComp.getActionMap().put("find", this);
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while focus is in the component
		// or any child of it.
		_textComp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK),
				"find");
		_findAgainAction = new AbstractAction("findAgain") {
			public void actionPerformed(ActionEvent e) {
				findAgain();
			}
		};
		_textComp.getActionMap().put("findAgain", _findAgainAction);
		_textComp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "findAgain");
	}

	/**
	 * The searcher is chosen once, from the document present at construction. Each branch creates
	 * a searcher, so this returns true and the key bindings are always added.
	 */
	private boolean getSearcher() {
		Document doc = _textComp.getDocument();
		// HTMLDocument is tested first because it is also a StyledDocument and would otherwise get
		// the styled searcher.
		if (doc instanceof HTMLDocument) {
			_searcher = new HTMLDocumentSearcher(_textComp);
		} else if (doc instanceof StyledDocument) {
			_searcher = new StyledDocumentSearcher(_textComp);
		} else {
			_searcher = new PlainDocumentSearcher(_textComp);
		}
		return (_searcher != null);
	}

	public void actionPerformed(ActionEvent e) {
		findAction();
	}

	public void setFindAgainMenu(JMenuItem findAgainMenuItem) {
		_findAgainMenuItem = findAgainMenuItem;
	}

	private void findAction() {
		// The dialog's owner follows the component's window type. The cast on null selects the
		// JFrame constructor when the component has no dialog or frame window.
		if (_findDialog == null) {
			Window w = SwingUtilities.windowForComponent(_textComp);
			if (w instanceof JDialog) {
				_findDialog = new FindTextJDialog((JDialog) w, true);
			} else if (w instanceof JFrame) {
				_findDialog = new FindTextJDialog((JFrame) w, true);
			} else {
				_findDialog = new FindTextJDialog((JFrame) null, true);
			}
			if(_findAgainMenuItem != null) {
				// The find-again menu item is enabled only once a dialog exists, because findAgain
				// returns early without one.
				_findAgainMenuItem.setEnabled(true);
			}
			_findDialog.setMatchCase(true);
			_findDialog.setMatchCaseEnabled(true);
			_findDialog.setWrapAroundEnabled(true);
		}
		String selection = _textComp.getSelectedText();
		if (selection != null) {
			// Any current selection replaces the dialog's search text. With no selection, the
			// previous text is kept.
			_findDialog.setSearchText(selection);
		}
		_findDialog.setVisible(true);
		// Execution continues here once setVisible returns. A cancel leaves the stored settings
		// unchanged and runs no search.
		if (_findDialog.isCanceled()) {
			return;
		}
		boolean matchCase = _findDialog.isMatchCase();
		// direction 1 means search forward
		boolean searchNext = _findDialog.getSearchDirection() == 1;
		boolean wrapAround = _findDialog.isWrapAround();
		String searchText = _findDialog.getSearchText();
		search(matchCase, searchNext, searchText, wrapAround);
	}

	public void findAgain() {
		if (_findDialog == null) {
			return;
		}
		// Uses whatever the dialog currently holds, including settings left by a cancelled find.
		search(_findDialog.isMatchCase(),
				_findDialog.getSearchDirection() == 1,
				_findDialog.getSearchText(), _findDialog.isWrapAround());
	}
	
	public void search(boolean matchCase, boolean searchNext, String searchText, boolean wrapAround)
	{
		if (_searcher != null) {
			_searcher.search(matchCase, searchNext, searchText, wrapAround);
		}
	}
}
