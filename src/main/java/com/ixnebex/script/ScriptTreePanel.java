/*
 * Shows Python scripts in a Swing tree whose hidden root holds a general folder node and a project
 * folder node, each filled by listing the *.py files in its folder. Each folder node runs a
 * background thread on a WatchService that, when a .py file is created or deleted, rebuilds that
 * folder on the event thread. A static project listener rebuilds the project folder when a project
 * loads and resets it when one closes. A single click hands the clicked row to an optional select
 * action and a double click hands it to the open action, which by default runs the script through
 * the script engine; the row travels as the ActionEvent id and getScript(row) turns it back into a
 * script.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.event.ProjectAdapter;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ToolTipNode;

import hec.script.Script;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.util.RMAIO;
import rma.util.RMASort;
import rma.util.WildCardFileFilter;

public class ScriptTreePanel extends EnabledJPanel {

	private JTree _scriptTree;
	private Action _openAction;
	private DefaultMutableTreeNode _root;
	private DefaultTreeModel _model;
	private FolderNode _userScriptNode;
	private FolderNode _projectScriptNode;
	private Action _selectAction;
	

	/**
	 * The order matters: buildControls creates the folder nodes and tree that addListeners and the
	 * two load calls use.
	 */
	public ScriptTreePanel() {
		super( new GridBagLayout());
		buildControls();
		addListeners();
		// Installed here so runOpenAction, which calls the open action without a null check, has
		// one from the start; setScriptOpenAction(null) later restores this default.
		setScriptOpenAction( new RunScriptAction());
		
		loadGeneralNode();
		loadProjectNode();
	}
	
	private void buildControls() {
		_root = new DefaultMutableTreeNode("root");
		_model = new DefaultTreeModel(_root);
		String title = "General Scripts";
		_userScriptNode = new FolderNode(title );
		String folder = ScriptLocations.getGeneralScriptFolder();
		_userScriptNode.setFolder(folder);
		// setFolder runs before this check, so the general node gets its folder and watcher even
		// when a subclass returns false and the node is never attached to the root.
		if ( shouldUseGeneralScriptFolder() ) {
			_root.add(_userScriptNode);
		}
		title = Browser.getBrowser().getProjectLabel() + " Scripts";
		_projectScriptNode = new FolderNode(title );
		// This flag makes the node's watcher rebuild through loadProjectNode instead of
		// loadGeneralNode.
		_projectScriptNode.setRequiresProject(true);
		_root.add(_projectScriptNode);
		// Only nodes implementing ToolTipNode show a tooltip; a point over no row or over a plain
		// node gives none.
		_scriptTree = new JTree(_model) {
			 @Override
			 public String getToolTipText(MouseEvent e) {
				 TreePath path = _scriptTree.getPathForLocation(e.getX(), e.getY());
				 if (path == null) {
					 return null;
				 }
				 Object obj = path.getLastPathComponent();
				 if (obj instanceof ToolTipNode) {
					return ((ToolTipNode)obj).getToolTipText(e);
				 }
				 return null;
			}
		};
		// With the root hidden, the folder nodes are the top-level rows, so row 0 is the first
		// folder; setToolTipText("") registers the tree with the tooltip manager so the override
		// above is consulted.
		_scriptTree.setRootVisible(false);
		_scriptTree.setToolTipText("");
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JScrollPane(_scriptTree), gbc);
	}
	
	protected boolean shouldUseGeneralScriptFolder() {
		return true;
	}
	
	private void addListeners() {
		_scriptTree.addMouseListener( new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click first delivers an event with count 1, so the select action runs
				// on the first click and the open action on the second.
				if ( e.getClickCount() == 1) {
					runSelectAction(e);
				}
				else if (e.getClickCount() == 2) {
					runOpenAction(e);
				}
				
				
			}
			
		});
		
		Project.addStaticProjectListener( new ProjectAdapter() {

			@Override
			public void projectLoaded(ProjectEvent evt) {
				// invokeLater moves the tree rebuild onto the event dispatch thread, where Swing
				// model changes belong.
				EventQueue.invokeLater( new Runnable() {
					@Override
					public void run() {
						loadProjectNode(evt.getProject());
					}
				});	
			}

			@Override
			public void projectClosed(ProjectEvent evt) {
				EventQueue.invokeLater( new Runnable() {
					@Override
					public void run() {
						ScriptTreePanel.this.closeProjectNode();
					}
				});
				
			}
			
			
		});
		
		
		
	}
	
	public void addTreeSelectionListener( TreeSelectionListener listener) {
		_scriptTree.addTreeSelectionListener(listener);
	}
	
	public void removeTreeSelectionListener( TreeSelectionListener listener ) {
		_scriptTree.removeTreeSelectionListener(listener);
	}
	
	/**
	 * Empties the project folder, gives it the generic label title again and replaces its folder,
	 * which makes setFolder stop the current watcher first.
	 */
	protected void closeProjectNode() {
		_projectScriptNode.removeAllChildren();
		String title = Browser.getBrowser().getProjectLabel() + " Scripts";
		_projectScriptNode.setUserObject(title);
		_projectScriptNode.setFolder("");
		_model.nodeStructureChanged( _projectScriptNode);
	}

	public void loadTree() {
		loadGeneralNode();
		loadProjectNode();
	}
	
	private void loadGeneralNode() {
		// Children are removed and the model told before refilling, because fillFolderNode only
		// appends and would otherwise add a second copy of each script.
		_userScriptNode.removeAllChildren();
		_model.nodeStructureChanged( _userScriptNode );
		String folder = _userScriptNode.getFolder();
		fillFolderNode(folder, _userScriptNode);
	}
	
	
	/**
	 * Unlike the overload, this one returns before clearing anything when there is no real current
	 * project, so the existing children stay.
	 */
	protected void loadProjectNode() {
		Project prj = Project.getCurrentProject();
		if ( prj == null || prj.isNoProject() ) {
			return;
		}
		loadProjectNode(prj);
	}
	
	protected void loadProjectNode( Project project) {
		_projectScriptNode.removeAllChildren();
		_model.nodeStructureChanged( _projectScriptNode );
		if ( (project == null) || project.isNoProject() ) {
			return;
		}
		String scriptsDir = ScriptLocations.getProjectScriptFolder();
		// The title becomes the project's name, and nodeChanged repaints that row with the new
		// text.
		_projectScriptNode.setUserObject(project.getName() + " Scripts" );
		_projectScriptNode.setFolder(scriptsDir);
		_model.nodeChanged(_projectScriptNode);
		fillFolderNode(scriptsDir, _projectScriptNode);
	}
	
	
	/**
	 * Precondition: the caller has already emptied the folder node, since this only appends.
	 * Directories are rejected by the filter, each file becomes a script through the overridable
	 * createScript, the nodes are sorted before being added so the children keep that order, and
	 * the folder is expanded so its scripts are visible rows.
	 */
	protected void fillFolderNode( String folder, FolderNode folderNode) {
		WildCardFileFilter filter = new WildCardFileFilter( "*.py");
		filter.setAcceptDirectories(false);
		List<String> scripts = FileManagerImpl.getFileManager().list(folder, filter);
		List<ScriptNode> nodes = new ArrayList<ScriptNode>(scripts.size());
		for(int i=0;i<scripts.size();i++) {
			String f = scripts.get(i);
			// The cast means an override of createScript has to return a JythonScript, or filling
			// the folder throws ClassCastException.
			JythonScript script = (JythonScript)createScript(f);
			ScriptNode node = createScriptNode(script);
			nodes.add(node);
		}
		RMASort.quickSort(nodes);
		for ( int i=0; i<nodes.size(); i++ ) {
			folderNode.add( nodes.get(i) );
		}
		_model.nodeStructureChanged(folderNode);
		TreeNode[] path = _model.getPathToRoot(folderNode);
		if ( path != null ) {
			_scriptTree.expandPath( new TreePath( path ) );
		}
	}
	
	private ScriptNode createScriptNode( JythonScript script ) {
		return new ScriptNode( script );
	}
	
	/**
	 * The new node goes at the end of the folder without re-sorting, and a script that is not a
	 * JythonScript is silently ignored.
	 */
	public void addScript( Script s, FolderNode parent) {
		if (s == null || parent == null) {
			return;
		}
		
		if ( s instanceof JythonScript) {
			ScriptNode node = createScriptNode( (JythonScript)s );
			parent.add(node);
			int idx = parent.getIndex(node);
			_model.nodesWereInserted(parent, new int[] {idx});
		}
		
	}

	public Script createScript( String f ) {
		return new JythonScript(f);
	}

	public void setScriptOpenAction( Action action) {
		if ( action == null ) {
			_openAction = new RunScriptAction();
			return;
		}
		_openAction = action;
	}
	
	public void setScriptSelectAction( Action action) {
		_selectAction = action;
	}
	
	/**
	 * The row comes from the ActionEvent id built by the mouse handlers; a negative row gives
	 * null, and so does a folder row.
	 */
	public Script getScript( int row ) {
		if ( row < 0 ) {
			return null;
		}
		
		TreePath path = _scriptTree.getPathForRow(row);
		Object obj = path.getLastPathComponent();
		if ( obj instanceof ScriptNode) {
			return ((ScriptNode)obj).getScript();
		}
		return null;
	}

	private void runSelectAction(MouseEvent e) {
		if ( _selectAction == null) {
			return;
		}
		int row = _scriptTree.getRowForLocation(e.getX(), e.getY());
		// The row is -1 when the click misses every row; the select action still receives that
		// event, and getScript(-1) returns null.
		ActionEvent ae = new ActionEvent( e.getSource(), row, "", e.getModifiers());
		_selectAction.actionPerformed(ae);
	}
	
	protected void runOpenAction(MouseEvent e) {
		int row = _scriptTree.getRowForLocation(e.getX(), e.getY());
		if ( row == -1 ) {
			return;
		}
		ActionEvent ae = new ActionEvent( e.getSource(), row, "", e.getModifiers());
		_openAction.actionPerformed(ae);
	}
	
	public Script getSelectedScript() {
		ScriptNode node = getSelectedScriptNode();
		if ( node != null ) {
			return node.getScript();
		}	
		return null;
	}
	
	/**
	 * A selected script gives its parent folder, a selected folder gives itself, and no selection
	 * gives null, which addScript treats as a no-op.
	 */
	public FolderNode getFolderNode() {
		TreePath path = _scriptTree.getSelectionPath();
		if ( path == null ) {
			return null;
		}
		
		Object obj = path.getLastPathComponent();
		if ( obj instanceof ScriptNode ) {
			ScriptNode node = (ScriptNode)obj;
			FolderNode parent = (FolderNode)node.getParent();
			return parent;
		}
		else if ( obj instanceof FolderNode ) {
			return (FolderNode)obj;
		}
		return null;
	}
	
	/**
	 * Searches by object identity, first by selecting the script in the project and general
	 * folders, then by a breadth-first walk over the whole tree. Only the tree node is removed; no
	 * file is touched here. A successful first search also leaves that script selected.
	 */
	public boolean deleteScript( JythonScript scriptToDelete ) {
		if ( scriptToDelete == null ) {
			return false;
		}
		// first try to find the selected node object
		// search faster then search whole tree
		setSelectedScript(scriptToDelete);
		ScriptNode node = getSelectedScriptNode();
		Script selectedScript = null;
		if (node != null) {
			return deleteScriptNode( node ); 
		}
		
		Enumeration e = _root.breadthFirstEnumeration();
		while( e.hasMoreElements() ) {
			TreeNode tnode = (TreeNode)e.nextElement();
			if (tnode instanceof ScriptNode ) {
				node = (ScriptNode)tnode;
				selectedScript = node.getScript();
				if ( selectedScript == scriptToDelete ) {
					return deleteScriptNode( node );
				}
			}
		}
		return false;
	}
	
	private ScriptNode getSelectedScriptNode() {
		TreePath path = _scriptTree.getSelectionPath();
		if ( path == null ) {
			return null;
		}
		
		Object obj = path.getLastPathComponent();
		if ( obj instanceof ScriptNode ) {
			ScriptNode node = (ScriptNode)obj;
			return node;
		}
		return null;
	}
	
	/**
	 * The index must be read before remove, because nodesWereRemoved reports the position the node
	 * had.
	 */
	private boolean deleteScriptNode( ScriptNode node ) {
		FolderNode parent = (FolderNode)node.getParent();
		int idx = parent.getIndex(node);
		parent.remove(node);
		_model.nodesWereRemoved(parent, new int[] {idx}, new TreeNode[] {node} );
		return true;
	}
	
	/**
	 * Default open action: the event id is a tree row, turned back into a script through
	 * getScript.
	 */
	class RunScriptAction extends AbstractAction {

		public RunScriptAction() {
			
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// A folder row gives no script, and nothing is run.
			Script s = getScript( e.getID());
			if ( s != null ) {
				// Runs the script under the name given by the user.name system property.
				hec.script.ScriptEngine.engine().execute( s, System.getProperty("user.name"), s.toString() );
			}
		}
		
	}
	
	
	/**
	 * An inner class, so its watcher thread can call the panel's load methods and read its fields.
	 */
	class FolderNode extends DefaultMutableTreeNode implements ToolTipNode {

		private String _folder;
		private boolean _requiresProject;
		private WatchService _watcher;
		private Path _folderDir;
		private WatcherThread _watcherThread;
		
		public FolderNode( String title ) {
			super(title);
		}
		
		
		/**
		 * Any earlier folder's watcher is stopped before the new folder is stored, and a non-null
		 * folder gets a new watcher.
		 */
		public void setFolder( String folder ) {
			if ( _folder != null ) {
				stopFileWatcher();
			}
			_folder = folder;
			
			if ( _folder != null ) {
				startFileWatcher();
			}
			
		}
		
		private void stopFileWatcher() {
			// The reference is dropped at once, so a start right after the stop is not taken for
			// a second start while the old thread is still ending.
			if ( (_watcherThread != null) && _watcherThread.isAlive() ) {
				_watcherThread.stopWatching();
				_watcherThread = null;
			}
		}
		
		/**
		 * Does nothing while a live watcher thread exists. A missing folder is created first; if
		 * that fails, or registration throws, the new service is closed and no thread starts. Only
		 * create and delete events are registered, so editing an existing file triggers no
		 * rebuild.
		 */
		private void startFileWatcher() {
			if ( _folder == null ) {
				return;
			}
			
			if ( _watcherThread != null && _watcherThread.isAlive() ) {
				return;
			}
			try {
				_watcher = FileSystems.getDefault().newWatchService();
				File f = new File( _folder );
				// Short-circuit: mkdirs is only tried when the folder does not exist.
				if ( f.exists() || f.mkdirs() ) {
					_folderDir = Paths.get( f.toURI() );
					WatchKey key = _folderDir.register(_watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE );
					_watcherThread = new WatcherThread( key );
					_watcherThread.start();
				}
				else {
					closeUnusedWatcher();
				}
			} catch (IOException e) {
				e.printStackTrace();
				closeUnusedWatcher();
			}
			
		}
		
		private void closeUnusedWatcher() {
			if ( _watcher == null ) {
				return;
			}
			try {
				_watcher.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		public String getFolder() {
			return _folder;
		}

		/**
		 * Always false, so a folder with no scripts is still drawn as a folder rather than as a
		 * leaf.
		 */
		@Override
		public boolean isLeaf() {
			return false;
		}
		
		public boolean requiresProject() {
			return _requiresProject;
		}
		
		public void setRequiresProject( boolean b ) {
			_requiresProject = b;
		}
		
		@Override
		public String getToolTipText(MouseEvent e) {
			return _folder;
		}
		
		public class WatcherThread extends Thread {

			private WatchKey _key;
			private boolean _stopped;
			
			public WatcherThread( WatchKey key ) {
				super("ForecastRun Reports Watcher Thread");
				// Priority 3 is below Thread.NORM_PRIORITY (5), so watching yields to normal
				// threads such as the UI.
				setPriority( 3 );
				_key = key;
			}
			
			/**
			 * Closing the service makes a blocked take() throw ClosedWatchServiceException, which
			 * ends the thread.
			 */
			public void stopWatching() {
				try {
					_watcher.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				_stopped = true;
			}
			
			@Override
			public void run() {
				System.out.println("run:watching for new scripts in " + _folder);
				// take blocks until the folder has events; stopWatching closes the service to end
				// this wait.
				while( !_stopped) {
					WatchKey key;
					try {
						key = _watcher.take();
					} catch (InterruptedException x) {
						// An interrupt only retries the wait, so the loop ends through the stop
						// flag or the closed service.
						continue;
					} catch (ClosedWatchServiceException x) {
						break;
					}
					for ( WatchEvent<?> event : key.pollEvents() ) {
						WatchEvent.Kind<?> kind = event.kind();
						// OVERFLOW means events were lost; it carries no file name, so it is
						// skipped and triggers no rebuild.
						if (kind == StandardWatchEventKinds.OVERFLOW) {
						        continue;
						}
						@SuppressWarnings("unchecked")
						WatchEvent<Path> ev = (WatchEvent<Path>)event;
						Path filename = ev.context();
						if ( !filename.toString().endsWith(".py")) {
							continue;
						}
						// One rebuild is posted per matching event: three new .py files in one
						// batch post three full rebuilds of the folder.
						EventQueue.invokeLater( new Runnable() {

							@Override
							public void run() {
								System.out.println("run:new script found");
								if ( _requiresProject ) {
									ScriptTreePanel.this.loadProjectNode();
								}
								else {
									ScriptTreePanel.this.loadGeneralNode();
								}
							}
						});
						
					}
					
					// reset makes the key ready to report further events; false means the key is
					// no longer valid, for example once the folder is gone or the service is
					// closed.
					boolean valid = key.reset();
					if ( !valid ) {
						System.out.println("run:invalid key...exiting watcher");
						// The field is cleared only if it still points to this thread, so a newer
						// watcher started meanwhile is kept, while clearing lets startFileWatcher
						// start a fresh one.
						if ( _watcherThread == this ) {
							_watcherThread = null;
						}
						break;
					}
					
				}
			}
				
			
		}
	}
	
	
	public List<String> getGeneralScriptNames() {
		return getScriptNames(_userScriptNode);
	}
	
	public List<String> getProjectScriptNames() {
		return getScriptNames(_projectScriptNode);
	}
	
	/**
	 * Each name is the child's toString, which for a DefaultMutableTreeNode is its user object's
	 * toString; a null folder gives an empty list.
	 */
	public List<String> getScriptNames( FolderNode parent ) {
		if ( parent == null ) {
			return new ArrayList<String>(0);
		}
		int cnt = parent.getChildCount();
		List<String> names = new ArrayList<String>(cnt);
		for ( int i=0; i<cnt; i++) {
			TreeNode node = parent.getChildAt(i);
			names.add( node.toString() );
		}
		return names;
	}
	
	/**
	 * Breadth-first order lists the scripts of the first root folder before those of the second,
	 * each in its sorted order.
	 */
	public List<Script> getScripts() {
		List<Script> scripts = new ArrayList<Script>();
		Enumeration e = _root.breadthFirstEnumeration();
		while( e.hasMoreElements() ) {
			Object obj = e.nextElement();
			if ( obj instanceof ScriptNode ) {
				ScriptNode node = (ScriptNode)obj;
				Script script = node.getScript();
				scripts.add(script);
			}
		}
		return scripts;
	}
	
	
	public FolderNode getProjectNode() {
		return _projectScriptNode;
	}
	
	public FolderNode getGeneralNode() {
		return _userScriptNode;
	}
	
	
	
	/**
	 * Matches by identity, not by file name; the project folder is searched before the general
	 * one, and null clears the selection and returns false.
	 */
	public boolean setSelectedScript( JythonScript script) {
		
		if ( script == null ) {
			_scriptTree.clearSelection();
			return false;
		}
		
		boolean selected = setSelectedScript( _projectScriptNode, script);
		if ( !selected ) {
			selected = setSelectedScript( _userScriptNode, script);
		}
		return selected;
			
	}
	
	protected boolean setSelectedScript( FolderNode parent, Script script ) {
		int cnt = parent.getChildCount();
		for ( int i=0; i<cnt; i++ ) {
			// The cast assumes every child of the folder is a ScriptNode.
			ScriptNode node = (ScriptNode)parent.getChildAt(i);
			if ( node.getScript()==script ) {
				TreeNode[] path = _model.getPathToRoot(node);
				_scriptTree.setSelectionPath( new TreePath( path ) );
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches the file path against each script's tooltip, its file name, with RMAIO.pathsEqual. A
	 * match is selected and then also passed to the select and open actions, so with the default
	 * open action selecting by file runs the script.
	 */
	public boolean setSelectedScript( String scriptFile ) {
		int count = _root.getChildCount();
		for ( int i=0; i<count; i++) {
			TreeNode child = _root.getChildAt(i);
			if ( child instanceof FolderNode ) {
				if ( setSelectedScript( (FolderNode)child, scriptFile ) ) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean setSelectedScript( FolderNode folder, String scriptFile ) {
		int count = folder.getChildCount();
		for ( int i=0; i<count; i++) {
			TreeNode child = folder.getChildAt(i);
			if ( child instanceof FolderNode ) {
				if ( setSelectedScript( (FolderNode)child, scriptFile ) ) {
					return true;
				}
			}
			else if ( child instanceof ScriptNode ) {
				ScriptNode snode = (ScriptNode)child;
				if ( RMAIO.pathsEqual(scriptFile, snode.getToolTipText() ) ) {
					// Selects through the identity search within the same folder.
					setSelectedScript(folder, snode.getScript() );
					
					TreePath path = new TreePath( snode.getPath() ) ;
					// The row is read after selection; it is -1 if the path is not visible, though
					// fillFolderNode expands each filled folder.
					int row = _scriptTree.getRowForPath( path );
					final ActionEvent e = new ActionEvent( _scriptTree, row,"");
					// The actions are posted to run after the current event work, with the select
					// action before the open action.
					EventQueue.invokeLater( new Runnable() {

						@Override
						public void run() {
							if ( _selectAction != null ) {
								_selectAction.actionPerformed(e);
							}
							_openAction.actionPerformed(e);
						}
					});
					
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * startFileWatcher returns early for a live thread, so calling windowOpening while watchers
	 * still run starts no second one.
	 */
	public void windowClosing() {
		_projectScriptNode.stopFileWatcher();
		_userScriptNode.stopFileWatcher();		
	}

	public void windowOpening() {
		_projectScriptNode.startFileWatcher();
		_userScriptNode.startFileWatcher();		
	}

	/**
	 * With the root hidden, row 0 is the first folder node; an empty tree is left unselected.
	 */
	public void selectDefaultFolder() {
		if ( _scriptTree.getPathForRow( 0) != null ) {
			_scriptTree.setSelectionPath( _scriptTree.getPathForRow(0));
		}
	}
	
}
