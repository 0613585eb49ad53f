/*
 * Lists the saved layouts known to the browser frame's LayoutManager and lets the user open,
 * rename or delete one. The constructor runs buildControls, addListeners, fillForm and
 * setSizeAndLocation in that order, since the later steps need the list and actions built first.
 * Each list entry is a Layout holding a file path and that file's name without extension.
 * setVisible registers the dialog as a LayoutManagerListener while shown, and unregisters it and
 * saves its geometry when hidden. Of the listener callbacks, only layoutCreated changes the list.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.LayoutManager;
import com.ixnebex.event.LayoutManagerListener;

import hec.gui.NameDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

public class LayoutManagerEditor extends RmaJDialog implements LayoutManagerListener  { 
	private RmaJList _layoutList;
	
	private Action _openAction;
	private Action _renameAction;
	private Action _deleteAction;
	private Action _closeAction;
	
	public LayoutManagerEditor(Frame parent) {
		super(parent);
		buildControls();
		addListeners();
		fillForm();
		setSizeAndLocation();
	}
	
	protected void buildControls() {
		getContentPane().setLayout(new BorderLayout());
		// The window close box is routed through windowClosing to closeEditorAction, which hides
		// rather than disposes, so the setVisible(false) override still saves geometry and removes
		// the listener.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		String title = BrowserI18n.getI18n("LayoutMgrEditor.Title").getText();
		setTitle(title);
		JPanel centerPanel = new JPanel(new GridBagLayout());
		add(centerPanel, BorderLayout.CENTER);
		
		_layoutList = new RmaJList(new RmaListModel(true)) {
			 @Override
			 public Dimension getPreferredScrollableViewportSize() {
				// Fixes the preferred viewport at 200 by 100 pixels whatever the contents, which
				// pack and the scroll pane then use.
				Dimension d = super.getPreferredScrollableViewportSize();
				d.width = 200;
				d.height = 100;
				return d;
			 }
			 
			 // The tooltip shows the full file path of the entry under the pointer;
			 // locationToIndex gives -1 when the list is empty.
			 public String getToolTipText(MouseEvent e) {
				 int idx = _layoutList.locationToIndex(e.getPoint());
				 if (idx == -1) {
					 return null;
				 }
				 else {
					 Layout layout = (Layout)_layoutList.getModel().getElementAt(idx);
					 return layout.layoutFile;
				 }
			 }
		};
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		centerPanel.add(new JScrollPane(_layoutList), gbc);
		buildActions();
		buildMenus();
	}
	
	private void buildActions() {
		_openAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				openLayoutAction();
			}};
		BrowserI18n.getI18n("LayoutMgrEditor.Action.Open").configureAction(_openAction);
		_renameAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				renameLayoutAction();
			}};
		BrowserI18n.getI18n("LayoutMgrEditor.Action.Rename").configureAction(_renameAction);
		_deleteAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				deleteLayoutAction();
			}};
		BrowserI18n.getI18n("LayoutMgrEditor.Action.Delete").configureAction(_deleteAction);
		_closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeEditorAction();
			}};
		BrowserI18n.getI18n("LayoutMgrEditor.Action.Close").configureAction(_closeAction);
		// Open, delete and rename start disabled and are switched together by the selection
		// listener; close is always enabled.
		_openAction.setEnabled(false);
		_deleteAction.setEnabled(false);
		_renameAction.setEnabled(false);
		
	}
	private void buildMenus() {
		JMenuBar mbar = new JMenuBar();
		JMenu fileMenu = BrowserI18n.getI18n("BrowserFrame.FileMenu").createMenu();
		mbar.add(fileMenu);
		fileMenu.add(_openAction);
		fileMenu.addSeparator();
		fileMenu.add(_closeAction);
		JMenu editMenu = BrowserI18n.getI18n("BrowserFrame.EditMenu").createMenu();
		mbar.add(editMenu);
		editMenu.add(_renameAction);
		editMenu.add(_deleteAction);
		setJMenuBar(mbar);
	}
	
	protected void addListeners() {
		_layoutList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				boolean selected = _layoutList.getSelectedIndex() > -1;
				_deleteAction.setEnabled(selected);
				_openAction.setEnabled(selected);
				_renameAction.setEnabled(selected);
			}
		});
		_layoutList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click opens the selected layout and hides the editor if the restore
				// succeeds, whereas the menu Open action passes false and keeps the dialog open.
				if (e.getClickCount() == 2) {
					openLayoutAction(true);
				}
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeEditorAction();
			}
		});
	}
	
	protected void closeEditorAction() {
		setVisible(false);
	}
	
	protected void deleteLayoutAction() {
		Layout layout = (Layout)_layoutList.getSelectedValue();
		if (layout == null) {
			System.out.println("deleteLayoutAction:no layout selected");
			return;
		}
		String msg = BrowserI18n.getI18n("LayoutMgrEditor.Msg.Delete").format(layout);
		String title = BrowserI18n.getI18n("LayoutMgrEditor.Msg.Delete.Title").getText();
		int opt = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
		if (opt != JOptionPane.YES_OPTION) {
			return;
		}
		String filename = layout.layoutFile;
		// The entry leaves the list only when the layout manager reports the file deleted; on
		// false the list is left as it was.
		if (Browser.getBrowserFrame().getLayoutManager().deleteLayout(filename)) {
			RmaListModel model = (RmaListModel)_layoutList.getModel();
			model.removeElement(layout);
		}
	}
	
	protected void renameLayoutAction() {
		Layout layout = (Layout)_layoutList.getSelectedValue();
		if (layout == null) {
			System.out.println("renameLayoutAction:no layout selected");
			return;
		}
		NameDialog dialog = new NameDialog(this, true);
		String title = BrowserI18n.getI18n("LayoutMgrEditor.RenameDlg.Title").getText();
		dialog.setTitle(title);
		// Every layout file's name, minus its extension, is handed to the dialog as an existing
		// name, including the name of the layout being renamed.
		List<String> names = new ArrayList<>();
		LayoutManager lm = Browser.getBrowserFrame().getLayoutManager();
		String[] layouts = lm.getLayoutFilesList();
		for (int i = 0; i < layouts.length; i++) {
			names.add(RMAIO.getFileNameNoExtension(layouts[i]));
		}
		dialog.setExistingNames(names);
		dialog.setName(layout.layoutName);
		dialog.setDescriptionVisible(false);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		String newName = dialog.getName();
		// Keeping the same name returns early without calling renameLayout; for example, a layout
		// from "Plan.xml" renamed to "Plan" changes nothing.
		if (newName.equals(layout.layoutName)) {
			return;
		}
		// Only a non-null new path updates the entry's fields in place; the repaint is needed
		// because toString now returns the new name.
		String newFile = lm.renameLayout(layout.layoutFile, newName);
		if (newFile != null) {
			layout.layoutFile = newFile;
			layout.layoutName = newName;
			_layoutList.repaint();
		}
	}
	
	protected void openLayoutAction() {
		openLayoutAction(false);
	}
	
	protected void openLayoutAction(boolean closeWindow) {
		Layout layout = (Layout)_layoutList.getSelectedValue();
		if (layout == null) {
			System.out.println("openLayoutAction:no layout selected");
			return;
		}
		if (Browser.getBrowserFrame().restoreLayoutAction(layout.layoutFile)) {
			if (closeWindow) {
				closeEditorAction();
			}
		}
	}
	
	public void fillForm() {
		RmaListModel model = new RmaListModel(true);
		LayoutManager lm = Browser.getBrowserFrame().getLayoutManager();
		String[] layouts = lm.getLayoutFilesList();
		for (int i = 0; i < layouts.length; i++) {
			Layout layout = new Layout(layouts[i]);
			// Names starting with "._" are left out, so "._Plan.xml", named "._Plan", never
			// appears; layoutCreated adds paths without this check.
			if (!layout.toString().startsWith("._")) {
				model.addElement(layout);
			}
		}
		// Each call builds a fresh model, so calling fillForm again does not duplicate entries,
		// and setting the model clears the current selection.
		_layoutList.setModel(model);
	}
	
	protected void setSizeAndLocation() {
		pack();
		setLocationRelativeTo(getParent());
		// Packing and centering on the parent give a default, then preferences stored under
		// "LayoutEditor" may override the size and location.
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "LayoutEditor");
	}
	
	@Override
	public void setVisible(boolean visible) {
		// The dialog listens for layout changes only while shown; hiding it saves its geometry
		// under the same key that setSizeAndLocation reads.
		super.setVisible(visible);
		LayoutManager lm = Browser.getBrowserFrame().getLayoutManager();
		if (!visible) {
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "LayoutEditor");
			lm.removeLayoutManagerListener(this);
		}
		else {
			lm.addLayoutManagerListener(this);
		}
	}
	
	/**
	 * layoutFile is the path passed to the layout manager, while layoutName, the file name without
	 * extension, is what the list displays; renameLayoutAction rewrites both.
	 */
	public class Layout {
		public String layoutFile;
		public String layoutName;
		
		public Layout(String filename) {
			layoutFile = filename;
			layoutName = RMAIO.getFileNameNoExtension(filename);
		}
		public String toString() {
			return layoutName;
		}
	}

	@Override
	public void layoutCreated(String layoutPath) {
		// A null path is ignored; any other path is appended at the end of the list as a new
		// entry.
		if (layoutPath == null) {
			return;
		}
		Layout layout = new Layout(layoutPath);
		RmaListModel model = (RmaListModel)_layoutList.getModel();
		model.addElement(layout);
		_layoutList.repaint();
	}

	@Override
	public void layoutDeleted(String layout) {}

	@Override
	public void layoutRenamed(String oldLayoutFile, String newPath) {}
	
}
