/*
 * Shows a tree of script files beside a script text editor and lets the user create, open, edit,
 * save, copy, delete, print and run Jython scripts. The tree panel reports selection and opening
 * through two actions whose event id carries the row. Selection sets which menu items are enabled,
 * and opening loads that script into the editor. The shared state is _currentScript: it is the
 * script whose text the editor holds and the one Save writes. Open, New and Close go through
 * askSaveScript first, so unsaved edits are confirmed or the step is cancelled. The title gains an
 * asterisk while modified, and the window size and location are kept in the browser preferences
 * under one key.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ObjectChooser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.script.AbstractScriptBuilderPanel;
import hec.script.Script;
import hec.script.ScriptEngine;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class ScriptEditor extends RmaJDialog {

	/**
	 * Base title from the i18n bundle; setModified shows it with " *" appended while there are
	 * unsaved changes.
	 */
	private String _title;
	private ScriptTreePanel _scriptTreePanel;
	private ScriptJPanel _scriptPanel;
	private JMenuItem _newMenuItem;
	private JMenuItem _openMenuItem;
	private JMenuItem _runMenuItem;
	private JMenuItem _saveMenuItem;
	private JMenuItem _saveAsMenuItem;
	private JMenuItem _deleteMenuItem;
	private JMenuItem _closeMenuItem;
	private JSplitPane _splitPane;
	private Action _openScriptAction;
	/**
	 * Script loaded in the editor and the target of Save; null means nothing is open, and
	 * saveScriptAction then does nothing.
	 */
	private JythonScript _currentScript;
	private AbstractAction _scriptSelectedAction;
	/**
	 * Resource path that ScriptJPanel.loadTree reads the first time the dialog is shown, not at
	 * construction.
	 */
	private String _xmlFileName = "com/ixnebex/script/scripting.xml";
	private JPanel _centerPanel;
	private Action _newAction;
	private JMenuItem _printMenuItem;

	public ScriptEditor(Frame parent, String xmlFilename)
	{
		super(parent);
		_xmlFileName = xmlFilename;
		initEditor();
	}
	
	public ScriptEditor(Dialog parent, String xmlFilename)
	{
		super(parent);
		_xmlFileName = xmlFilename;
		initEditor();
	}
	
	public ScriptEditor(Frame parent)
	{
		super(parent);
		initEditor();
	}
	
	public ScriptEditor(Dialog parent)
	{
		super(parent);
		initEditor();
	}
	
	/**
	 * Order matters: buildMenus and buildToolBar take actions from _scriptPanel made in
	 * buildControls, buildToolBar reuses the _newAction created in buildMenus, and addListeners
	 * needs the menu items to exist.
	 */
	private void initEditor()
	{
		buildControls();
		buildMenus();
		buildToolBar();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		// Runs after pack and centering so the stored preferences can replace the packed size and
		// position.
		setSizeAndLocation();
	}

	private void buildControls()
	{
		// The window is not closed directly; the closing event goes to closeEditorAction, where
		// askSaveScript can cancel it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSystemClosable(true);
		getContentPane().setLayout(new BorderLayout());
		
		_centerPanel = new JPanel(new GridBagLayout());
		getContentPane().add(_centerPanel, BorderLayout.CENTER);
		
		_title = BrowserI18n.getI18n("ScriptEditor.Title").getText();
		
		setTitle(_title);
		
		_scriptTreePanel = createScriptTree();
		_scriptPanel = new ScriptJPanel();
		// Stays disabled until a script is loaded into it.
		_scriptPanel.setEnabled(false);

		_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _scriptTreePanel, _scriptPanel);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		_centerPanel.add(_splitPane, gbc);
	}

	/**
	 * Factory for subclasses; it is called from the constructor, so an override runs before the
	 * subclass's own field initializers.
	 */
	protected ScriptTreePanel createScriptTree() {
		return new ScriptTreePanel();
	}
	
	protected void scriptSelectedAction(ActionEvent e){
		int row = e.getID();
		
		// The event id is the tree row; -1 stands for no selection, which disables Open, Save,
		// Save As, Print and Run, and any other row enables all five.
		boolean enabled = row != -1;
		
		if (!enabled) {
			_openMenuItem.setEnabled(enabled);
			_saveMenuItem.setEnabled(enabled);
			_saveAsMenuItem.setEnabled(enabled);
			_printMenuItem.setEnabled(enabled);
			_runMenuItem.setEnabled(enabled);
			return;
		}
		
		if(_currentScript != null) {
			_saveMenuItem.setEnabled(true);
			_runMenuItem.setEnabled(true);
		}
		
		if(enabled) {
			_scriptTreePanel.getScript(row);
		}
		
		_openMenuItem.setEnabled(enabled);
		_saveMenuItem.setEnabled(enabled);
		_saveAsMenuItem.setEnabled(enabled);
		_printMenuItem.setEnabled(enabled);
		_runMenuItem.setEnabled(enabled);
	}
	
	private void buildMenus()
	{
		JMenuBar mbar = new JMenuBar();

		JMenu fileMenu = BrowserI18n.getI18n("BrowserFrame.FileMenu").createMenu();
		mbar.add(fileMenu);
		_newAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				newScriptAction();
			}
		};
		BrowserI18n.getI18n("ScriptEditor.Menu.New").configureAction(_newAction);
		_newMenuItem = new JMenuItem(_newAction);
		
		fileMenu.add(_newMenuItem);
		// New starts disabled; the tree-selection listener or setVisible enables it once a usable
		// folder or project exists.
		_newMenuItem.setEnabled(false);
		_openMenuItem = BrowserI18n.getI18n("BrowserFrame.OpenMenu").createMenuItem();
		fileMenu.add(_openMenuItem);
		_openMenuItem.setEnabled(false);
		_runMenuItem = BrowserI18n.getI18n("BrowserFrame.RunMenu").createMenuItem();
		fileMenu.add(_runMenuItem);
		_runMenuItem.setEnabled(false);
		_deleteMenuItem = BrowserI18n.getI18n("BrowserFrame.DeleteMenu").createMenuItem();
		fileMenu.add(_deleteMenuItem);
		fileMenu.addSeparator();
		_saveMenuItem = BrowserI18n.getI18n("ScriptEditor.Menu.Save").createMenuItem();
		fileMenu.add(_saveMenuItem);
		_saveMenuItem.setEnabled(false);
		_saveAsMenuItem = BrowserI18n.getI18n("BrowserFrame.SaveAsMenu").createMenuItem();
		fileMenu.add(_saveAsMenuItem);
		_saveAsMenuItem.setEnabled(false);
		_printMenuItem = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createMenuItem();
		fileMenu.add(_printMenuItem);
		_printMenuItem.setEnabled(false);
		fileMenu.addSeparator();
		_closeMenuItem = BrowserI18n.getI18n("BrowserFrame.CloseMenu").createMenuItem();
		fileMenu.add(_closeMenuItem);

		JMenu editMenu = BrowserI18n.getI18n("BrowserFrame.EditMenu").createMenu();
		mbar.add(editMenu);
		editMenu.add(new JMenuItem(_scriptPanel.getCutAction()));
		editMenu.add(_scriptPanel.getCopyAction());
		editMenu.add(_scriptPanel.getPasteAction());
		editMenu.addSeparator();
		editMenu.add(_scriptPanel.getSelectAllAction());
		editMenu.addSeparator();
		// The Find action is looked up by the key "Find" in the text area's action map.
		editMenu.add(_scriptPanel.getScriptTextArea().getActionMap().get("Find"));
		
		BrowserI18n.getI18n("BrowserFrame.ViewMenu").createMenu();
		
		setJMenuBar(mbar);
	}
	
	protected void buildToolBar()
	{
		JToolBar toolbar = new JToolBar();
		toolbar.add(_newAction);
		toolbar.addSeparator();
		toolbar.add(_scriptPanel.getPrintAction());
		toolbar.addSeparator();
		toolbar.add(_scriptPanel.getCutAction());
		toolbar.add(_scriptPanel.getCopyAction());
		toolbar.add(_scriptPanel.getPasteAction());
		this.getContentPane().add(toolbar, BorderLayout.NORTH);
	}
	
	private void addListeners()
	{
		_openMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openScriptAction();
			}
		});

		_saveMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveScriptAction();
			}
		});

		_saveAsMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveScriptAsAction();
			}
		});
		
		_printMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				printScriptAction();
			}
		});

		_deleteMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteScriptAction();
			}
		});

		_closeMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeEditorAction();
			}
		});

		// The tree panel fires this to open a row, passing the row as the event id.
		_openScriptAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openScriptAction(e.getID());
			}
		};

		_scriptSelectedAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scriptSelectedAction(e);
			}
		};

		_scriptTreePanel.setScriptOpenAction(_openScriptAction);
		_scriptTreePanel.setScriptSelectAction(_scriptSelectedAction);

		_runMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				runScriptAction();
			}
		});
		
		// Closing the window from its frame goes the same way as the Close menu item, so it also
		// asks to save.
		addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e) {
				closeEditorAction();
			} 
			@Override
			public void windowActivated(WindowEvent e) { 
			}
		});
		
		// New is enabled only when a folder node is selected and, for a folder that needs a
		// project, only when a real project is current.
		_scriptTreePanel.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
            public void valueChanged(TreeSelectionEvent e) {
				ScriptTreePanel.FolderNode folder = _scriptTreePanel.getFolderNode();
				if (folder == null) {
					_newMenuItem.setEnabled(false);
				} else {
					// requires a project?
					if (folder.requiresProject()) {
						Project p = Project.getCurrentProject();
						if (p==null || p.isNoProject()) {
							_newMenuItem.setEnabled(false);
							return;
						}
					}
					_newMenuItem.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Runs the editor's current text, unsaved edits included, under the name in the File field,
	 * not the saved file.
	 */
	protected void runScriptAction() {
		String text = _scriptPanel.getScriptText();
		JythonScript js = new JythonScript(_scriptPanel.getFileName());
		js.setScript(text);
		
		ScriptEngine.engine().execute(js, System.getProperty("user.name"), js.toString());
	}

	/**
	 * Offers every script in the tree in a chooser; it returns quietly on an empty list, a cancel
	 * or no script chosen. The file is deleted only if the tree removal succeeds, and if it was
	 * the open script the editor is cleared and _currentScript dropped.
	 */
	protected void deleteScriptAction() {
		List<Script> scripts = getScriptList();
		if (scripts.size()==0) return;
		
		ObjectChooser chooser = new ObjectChooser(this, true, scripts, ObjectChooser.DELETE);
		chooser.setVisible(true);
		if (chooser.isCanceled()) return;
		Object obj = chooser.getSelectedObject();
		JythonScript scriptToDelete = null;
		if (obj instanceof Script) {
			scriptToDelete = (JythonScript) obj;
		}
		if (scriptToDelete==null) return;
		
		// now delete it
		if (_scriptTreePanel.deleteScript(scriptToDelete)) {
			RmaFile file = FileManagerImpl.getFileManager().getFile(scriptToDelete.getFileName());
			file.delete();
			if(scriptToDelete.equals(_currentScript)) {
				_scriptPanel.fillPanel(null);
				_currentScript = null;
			}
		}
	}

	private List<Script> getScriptList() {
		return _scriptTreePanel.getScripts();
	}

	/**
	 * The source is the open script, or else the tree selection. The dialog checks the new name
	 * against both folders' names, and the copy is created in the chosen folder by
	 * newScriptAction, which makes it current so the closing saveScriptAction writes it.
	 */
	protected void saveScriptAsAction() {
		JythonScript scriptToSaveAs;
		if(_currentScript != null) {
			scriptToSaveAs = _currentScript;
		} else {			
			scriptToSaveAs = (JythonScript)_scriptTreePanel.getSelectedScript();
		}
		
		if(scriptToSaveAs == null) return;
		// The open script's text, unsaved edits included, is what the copy gets.
		String text = _currentScript != null ? _scriptPanel.getScriptText() : scriptToSaveAs.getScript();
		
		final SaveScriptAsDialog dlg = new SaveScriptAsDialog(this, true, scriptToSaveAs);
		dlg.setExistingName(getGeneralScriptNames(), getProjectScriptNames());
		dlg.setVisible(true);
		if (dlg.isCanceled()) return;
		
		String newName = dlg.getSaveAsName();
		boolean isGeneralScript = dlg.isGeneralScriptLocation();
		
		ScriptTreePanel.FolderNode parent;
		
		if(isGeneralScript) {
			parent = _scriptTreePanel.getGeneralNode();
		} else { // a project script
			parent = _scriptTreePanel.getProjectNode();
		}
		
		JythonScript script = newScriptAction(newName,parent);
		script.setScript(text);
		// newScriptAction filled the panel from the new script before its text was set; the panel
		// must show the copied text because saveScriptAction writes what the panel holds.
		_scriptPanel.setScriptText(script.getScript());
		_scriptTreePanel.setSelectedScript(script);
		saveScriptAction();
	}

	/**
	 * A printing failure is shown to the user in an error dialog and does not propagate.
	 */
	protected void printScriptAction() {
		try {
			_scriptPanel.getScriptTextArea().print();
		}catch(PrinterException e){
			JOptionPane.showMessageDialog(this, 
										e.getMessage(), 
										 "Print Error", 
										 JOptionPane.ERROR_MESSAGE);
		}
	}

	protected List<String> getProjectScriptNames() {
		return _scriptTreePanel.getProjectScriptNames();
	}

	protected List<String> getGeneralScriptNames() {
		return _scriptTreePanel.getGeneralScriptNames();
	}
	
	/**
	 * Copies the panel text into _currentScript before saving. The modified flags are cleared only
	 * when saveScript returns true, so a failed save keeps the asterisk and the prompt to save.
	 */
	protected void saveScriptAction() {
		if(_currentScript == null) return;
		
		String text = _scriptPanel.getScriptText();
		_currentScript.setScript(text);
		if(_currentScript.saveScript())
		{
			_scriptPanel.setModified(false);
			setModified(false);
		}
	}

	/**
	 * The row comes from the open action's event id; a row that yields no script leaves
	 * _currentScript null and the editor untouched.
	 */
	private void openScriptAction(int row) {
		if(_scriptPanel.isModified()) {
			if (askSaveScript()==false) return;
		}
		Script sc = _scriptTreePanel.getScript(row);
		_currentScript = (JythonScript)sc;
		if(_currentScript == null) return;
		
		_scriptPanel.fillPanel(_currentScript);
		_scriptPanel.setEnabled(true);
	}

	/**
	 * Returns true to go on and false to cancel. Yes saves; No discards by clearing the editor,
	 * forgetting the current script and clearing both modified flags; Cancel, or closing the
	 * prompt (CLOSED_OPTION), returns false.
	 */
	private boolean askSaveScript() {
		if(_currentScript == null) return true;
		
		if(!_scriptPanel.isModified()) return true;
		
		String msg = BrowserI18n.getI18n("Browser.SaveChangesMessage").getText();
		int opt = JOptionPane.showConfirmDialog(this, msg, "", JOptionPane.YES_NO_CANCEL_OPTION);
		
		if(opt == JOptionPane.YES_OPTION) {
			saveScriptAction();
		} else if (opt == JOptionPane.NO_OPTION) {
			_scriptPanel.fillPanel(null);
			_currentScript = null;
			_scriptPanel.setModified(false);
			setModified(false);
		} else {
			return false;
		}
		
		return true;
	}

	/**
	 * Shows the selection and makes it _currentScript, as a double-click does, so Save writes it.
	 */
	protected void openScriptAction() {
		Script script = _scriptTreePanel.getSelectedScript();
		if (script==null) {
			JOptionPane.showMessageDialog(this, 
					 "Please select a script to open", 
					 "No Script Selected",
					 JOptionPane.INFORMATION_MESSAGE);
		} else {
			// A cancel here leaves the previous script open and current.
			if (!askSaveScript()) return;
			_currentScript = (JythonScript)script;
			_scriptPanel.fillPanel(script);
			_scriptPanel.setEnabled(true);
		}
	}
	
	/**
	 * Asks for a name until it is unique in the selected folder or the user gives up: a cancelled,
	 * empty or all-blank entry ends without creating anything. The name is trimmed, and matching
	 * ignores case, so "REPORT" clashes with an existing "report".
	 */
	protected void newScriptAction() {
		// before new, ask to save old
		if (!askSaveScript()) {
			return;
		}
		
		ScriptTreePanel.FolderNode parent = _scriptTreePanel.getFolderNode();
		if (parent==null) {
			String msg = BrowserI18n.getI18n("ScriptEditor.Msg.NoLocationSelected").getText();
			String title = BrowserI18n.getI18n("ScriptEditor.Msg.NoLocationSelected.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		String label = BrowserI18n.getI18n("ScriptEditor.EnterScriptName").getText();
		String title = BrowserI18n.getI18n("ScriptEditor.EnterScriptName.Title").getText();
		boolean uniqueName = true;
		String name = null;
		do {
			uniqueName = true;
			name = JOptionPane.showInputDialog(this, label, title, JOptionPane.PLAIN_MESSAGE);

			if (name==null || name.length()==0 || name.trim().length()==0) {
				return;
			}
			name = name.trim();
		
			// see if it's a dupe
			List<String> existingNames = _scriptTreePanel.getScriptNames(parent);
			for (int i=0; i<existingNames.size(); i++) {
				if (name.equalsIgnoreCase(existingNames.get(i))) {
					uniqueName = false;
					String duplabel = BrowserI18n.getI18n("ScriptEditor.DuplicateScriptName").format(name);
					String duptitle = BrowserI18n.getI18n("ScriptEditor.DuplicateScriptName.Title").getText();
					JOptionPane.showMessageDialog(this, duplabel, duptitle, JOptionPane.ERROR_MESSAGE);
				}
			}
		} while (uniqueName==false);
		
		newScriptAction(name, parent);
	}

	/**
	 * Appends ".py" unless the name already ends with it in any case: "calc" becomes "calc.py" and
	 * "Calc.PY" is kept. The path is the folder joined with the name converted to a file name; the
	 * new script becomes current, is shown, is added to the tree and is marked modified.
	 */
	protected JythonScript newScriptAction(String name, ScriptTreePanel.FolderNode parent) {
		name = name.trim();
		
		if(name.toLowerCase().endsWith(".py") == false) {
			name += ".py";
		}
		
		String folder = parent.getFolder();
		
		String path = RMAIO.concatPath(folder, RMAIO.userNameToFileName(name));
	
		JythonScript script = (JythonScript)_scriptTreePanel.createScript(path);
		
		_currentScript = script;
		_scriptPanel.fillPanel(script);
		_scriptTreePanel.addScript(script,parent);
		_scriptPanel.setEnabled(true);
		// Must follow fillPanel, which clears the modified flag, so that leaving the new script
		// asks to save it.
		_scriptPanel.setModified(true);
		return script;
	}

	/**
	 * Shows a row's script without making it current, so Save still writes whatever _currentScript
	 * was.
	 */
	protected void scriptListAction(ActionEvent e) {
		if(e == null) return;
		
		Script script = _scriptTreePanel.getScript(e.getID());
		
		if(script == null) return;
		
		_scriptPanel.fillPanel(script);
	}

	/**
	 * Hides the dialog rather than disposing it; a cancel at the save prompt keeps it open.
	 */
	protected void closeEditorAction() {
		if (!askSaveScript()) return;
		setVisible(false);
	}

	private void fillForm()
	{
	}
	
	private void setSizeAndLocation()
	{
		String name = "ScriptEditor";
		// Uses the same "ScriptEditor" key that setVisible(false) saves under.
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, name);
	}

	/**
	 * Returns the tree's result; setVisible treats false as the script no longer being in the
	 * tree.
	 */
	public boolean setSelectedScript(String scriptFileName) {
		return _scriptTreePanel.setSelectedScript(scriptFileName);
	}

	public String getSelectedScriptFile() {
		JythonScript s = (JythonScript) _scriptTreePanel.getSelectedScript();
		if (s==null) return null;
		return s.getFileName();
	}
	
	@Override
    public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible==false) {
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ScriptEditor");
		} else {
			_scriptPanel.loadTree();
			Project proj = Project.getCurrentProject();
			if (proj != null && !proj.isNoProject()) {
				_newMenuItem.setEnabled(true);
			}
			
			// current script?
			if (_currentScript != null){
				String fileName = _currentScript.getFileName();
				if (setSelectedScript(fileName) == false)
				{
					_currentScript = null;
					_scriptPanel.fillPanel(null);
				}
			}
		}
	}

	public String getXMLFileName() {
		return _xmlFileName;
	}

	/**
	 * Takes effect only if set before the dialog is first shown, because the tree is loaded only
	 * once.
	 */
	public void setXMLFileName(String xmlfilename) {
		_xmlFileName = xmlfilename;
	}

	protected ScriptJPanel getScriptPanel() {
		return _scriptPanel;
	}
	
	protected ScriptTreePanel getScriptTreePanel() {
		return _scriptTreePanel;
	}
	
	@Override
    public void setModified(boolean modified) {
		super.setModified(modified);
		if (modified) {
			setTitle(_title + " *");
		} else {
			setTitle(_title);
		}
	}

	/**
	 * Script builder panel with an added File field that shows the loaded script's path;
	 * runScriptAction reads that field as the name of the script it runs.
	 */
	protected class ScriptJPanel extends AbstractScriptBuilderPanel {
		private RmaJTextField _fileFld;
		/**
		 * Guard so the XML tree is loaded only on the first show.
		 */
		private boolean _treeBuilt;
		
		public ScriptJPanel()
		{
			setUseAnnotations(true);
		}
		
		public void loadTree()
		{
			if (_treeBuilt) return;
			loadTree(ScriptEditor.this.getXMLFileName());
			_treeBuilt = true;
		}
		
		public String getFileName()
		{
			return _fileFld.getText();
		}
		
		/**
		 * A JythonScript fills the path and text and clears the modified flag; anything else, null
		 * included, blanks both and disables the panel without clearing the flag, which callers
		 * such as askSaveScript do themselves.
		 */
		public void fillPanel(Script script)
		{
			if(script instanceof JythonScript)
			{
				JythonScript js = (JythonScript)script;
				_fileFld.setText(js.getFileName());
				setScriptText(js.getScript());
				_scriptPanel.setEnabled(true);
				setModified(false);
			} else {
				_fileFld.setText("");
				setScriptText("");
				_scriptPanel.setEnabled(false);
			}
		}
		
		@Override
        protected void buildControls()
		{
			// The base controls are built first so the right panel exists to add the File row to.
			super.buildControls();

			// -- file --
			JPanel parentPanel = getRightPanel();
			JPanel panel = new JPanel( new GridBagLayout() );
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
			// The sub-panel fills the first cell of the right panel; inside it the label and the
			// stretching text field sit side by side in row 1.
			parentPanel.add(panel, gbc);
			
			JLabel label = new JLabel("File:");
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			panel.add(label, gbc);
			
			_fileFld = new RmaJTextField();
			label.setLabelFor(_fileFld);
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
			panel.add(_fileFld, gbc);
		}
	}
}
