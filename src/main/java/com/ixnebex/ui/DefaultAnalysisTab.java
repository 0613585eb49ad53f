/*
 * A Swing panel for picking an analysis group and showing its analysis items as a tree, with a
 * detail tree below it in a vertical split pane. Choosing a group in the combo box runs
 * updateAnalysisTree, which loads the group, listens to it for property changes and rebuilds one
 * tree node per item that matches a project manager by name. analysisComboStateChange then hands
 * that group to the active map window. Project events fill and empty the combo model and enable or
 * disable the group buttons. Map window activation works the other way: it selects the map's group
 * in the combo and marks the map's item as active in the renderer. The shared state is
 * _selectedGroup, which the tree, the move actions and the base and variable accessors all read.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.factories.AnalysisNodeFactory;
import com.ixnebex.factories.DeleteManagerFactory;
import com.ixnebex.factories.NewAnalysisGroupFactory;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.AnalysisItem;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.tree.CheckNode;
import com.ixnebex.swing.tree.CheckNodeMouseListener;
import com.ixnebex.util.I18n;

import hec.gui.MoverDialog;
import hec.map.MapGlyph;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

/**
 * Creates and manages the UI for the analysis tab.
 */
public class DefaultAnalysisTab extends AnalysisTab
     implements MapWindowActivatedListener, PropertyChangeListener
{
   /**
    * Created when the field is initialised, before the constructor body runs, so buildControls can
    * hand it to the combo. Its own constructor registers it as a static project listener.
    */
   protected AnalysisGroupComboModel _comboboxModel = new AnalysisGroupComboModel();
   protected RmaJComboBox _runFilterCombo;
   private JButton _runFilterEditorButton;
   /**
    * Its children are rebuilt from _selectedGroup by updateAnalysisTreeNodes, one top-level node
    * per matched analysis item.
    */
   protected AnalysisTree _runTree;
   private ContentTree _runDetailTree;
   protected DefaultMutableTreeNode _runTreeRoot;
   protected JSplitPane _splitter;
   private DefaultMutableTreeNode _runDetailTreeRoot;

   protected JButton[] _analysisButtons;
   /**
    * The group whose items fill the tree. This tab is added as a property change listener on it
    * and removed again before another group replaces it. It is null when the combo has no
    * selection.
    */
   protected AnalysisGroup _selectedGroup;
   private JButton _upBtn;
   private JButton _downBtn;
   /**
    * Kept in a field so that mapWindowActivated can set the active item it draws.
    */
   protected AnalysisTreeCellRenderer _treeRenderer;
   
   /**
    * Creates a new DefaultAnalysisTab object.
    */
   public DefaultAnalysisTab()
   {
      // The order matters: addListeners dereferences _splitter, _runTree and the up and down
      // buttons, which buildControls creates.
      buildControls();
      addListeners();
   }

   /**
    * Builds the UI controls.
    */
   protected void buildControls() {
      setLayout(new GridBagLayout());
      
      // The array has five slots but only indexes 0 to 2 are filled here. The project open and
      // close handlers walk the whole array and call setEnabled on every slot that holds a
      // button; empty slots are skipped.
      _analysisButtons = new JButton[5];
      
      _runFilterCombo = new RmaJComboBox(_comboboxModel);
      // An ItemListener receives both the deselect and the select event of one change. The handler
      // ignores the event type and reads the combo's current selection, so the repeated run
      // rebuilds the same tree.
      _runFilterCombo.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            analysisComboStateChange();
         }
      });
      
      // This constraints object is reused for later components. Each later use resets the fields
      // it needs, and gridwidth stays 1 until the splitter sets it to 5.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = 1;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.insets = RmaInsets.insets(2,2,0,2);
      add(_runFilterCombo, gbc);
      
      // The group buttons start disabled. ProjectListenerImpl enables them when a project opens,
      // provided the frame supplies an analysis group class.
      JButton button = BrowserI18n.getI18n("AnalysisTab.NewAnalysisGroup").createJButton();
      _analysisButtons[0] = button;
      button.setMargin(RmaInsets.INSETS0000);
      button.setEnabled(false);
      button.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               newAnalysisGroupAction();
            }
         });
      // One constraints object places all three buttons, in columns 1 to 3. They have zero weight,
      // so the combo in column 0, with weightx 1, absorbs all extra width.
      final GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.gridx = 1;      gbc2.gridy = 0;      gbc2.gridwidth = 1;      gbc2.gridheight = 1;      
      gbc2.weightx = 0.0;      gbc2.weighty = 0.0;      gbc2.anchor = GridBagConstraints.NORTHEAST;      gbc2.fill = GridBagConstraints.NONE;
      gbc2.insets = new Insets(2,2,0,0);      
      add(button, gbc2);
      
      button = BrowserI18n.getI18n("AnalysisTab.DeleteAnalysisGroup").createJButton();
      button.setMargin(RmaInsets.INSETS0000);
      _analysisButtons[1] = button;
      button.setEnabled(false);
      button.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               deleteAnalysisGroupAction();
            }
         });
      gbc2.gridx = 2;      gbc2.gridy = 0;      gbc2.gridwidth = 1;      gbc2.gridheight = 1;      
      gbc2.weightx = 0.0;      gbc2.weighty = 0.0;      gbc2.anchor = GridBagConstraints.NORTHEAST;      gbc2.fill = GridBagConstraints.NONE;
      gbc2.insets = new Insets(2,0,0,0);      
      add(button, gbc2);
      
      button = BrowserI18n.getI18n("AnalysisTab.EditAnalysisGroup").createJButton();
      _analysisButtons[2] = button;
      button.setMargin(RmaInsets.INSETS0000);
      button.setEnabled(false);
      button.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               editAnalysisGroupAction();
            }
         });
      gbc2.gridx = 3;      gbc2.gridy = 0;      gbc2.gridwidth = 1;      gbc2.gridheight = 1;      
      gbc2.weightx = 0.0;      gbc2.weighty = 0.0;      gbc2.anchor = GridBagConstraints.NORTHEAST;      gbc2.fill = GridBagConstraints.NONE;
      gbc2.insets = new Insets(2,0,0,2);      
      add(button, gbc2);

      _runTreeRoot = new DefaultMutableTreeNode();

      // The detail tree is built first because AnalysisTree takes it as a constructor argument.
      _runDetailTree = new ContentTree(null);
      _runDetailTree.setCellRenderer(new ContentTreeCellRenderer());
      _runDetailTreeRoot = (DefaultMutableTreeNode)_runDetailTree.getModel().getRoot();
      
      
      JPanel runTreePanel = new JPanel(new GridBagLayout());

      _runTree = new AnalysisTree(_runTreeRoot, _runDetailTree);
      // With the root hidden, each analysis item shows as a top-level row.
      // rowSelectionChangedAction compares against these row indexes.
      _runTree.setRootVisible(false);
      _treeRenderer = new AnalysisTreeCellRenderer(_runTree);
      _runTree.setCellRenderer(_treeRenderer);
      _runTree.addMouseListener(new CheckNodeMouseListener(_runTree));
      _runTree.setShowsRootHandles(true);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0000;
      runTreePanel.add(new JScrollPane(_runTree), gbc);
      
      
      JPanel updnBtnPanel = new JPanel(new GridBagLayout());
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      runTreePanel.add(updnBtnPanel, gbc);
      
      
      
      
      // The up and down buttons get their action listeners in addListeners.
      // rowSelectionChangedAction turns them on or off after that.
      _upBtn = BrowserI18n.getI18n("AnalysisTab.MoveAnalysisGroupUp").createJButton();
      _upBtn.setMargin(RmaInsets.INSETS0000);
      _upBtn.setEnabled(false);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets =RmaInsets.INSETS5505;
      updnBtnPanel.add(_upBtn, gbc);
      
      _downBtn = BrowserI18n.getI18n("AnalysisTab.MoveAnalysisGroupDown").createJButton();
      _downBtn.setMargin(RmaInsets.INSETS0000);
      _downBtn.setEnabled(false);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets =RmaInsets.INSETS5505;
      updnBtnPanel.add(_downBtn, gbc);
      
      
      
      
      // The tree panel and its buttons sit above the scrolled detail tree. The split pane fills
      // row 1 across the columns used by the combo and button row.
      _splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, runTreePanel, new JScrollPane(_runDetailTree));
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 5;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      add(_splitter, gbc);
   }

   /**
    * Adds the listeners to the UI.
    */
   protected void addListeners() {
      // This second static listener only toggles the group buttons. The combo model registers its
      // own listener to fill itself.
      Project.addStaticProjectListener(new ProjectListenerImpl());

      addComponentListener(
         new ComponentAdapter()
         {
            public void componentShown(ComponentEvent e) {
               // setDividerLocation with a proportion depends on the pane's current size.
               // Deferring the call until queued layout work has run lets the 0.7 split give the
               // tree panel 70 percent of the height.
               SwingUtilities.invokeLater(new Runnable()
                  {
                     public void run(){
                        _splitter.setDividerLocation(.7);
                     }
                  });

               // Rebuilds the tree each time the tab is shown, so it reflects the current combo
               // selection and project.
               fillPanel(Browser.getBrowserFrame().getCurrentProject());
            }
         });

      Browser.getBrowserFrame().addMapWindowActivatedListener(this);
      
      // Every selection change recomputes which of the up and down buttons make sense for the
      // selected row.
      _runTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener(){
         public void valueChanged(TreeSelectionEvent e) {
            rowSelectionChangedAction();
         }
      });
      
      _upBtn.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e) {
               moveUp();
            }
         });
      _downBtn.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e) {
               moveDown();
            }
         });
   }
   
   /**
    * Marks the selected analysis item as the base item of the selected group.
    */
   public void setAsBase()
   {
      // With no group selected there is nothing to mark, so the call does nothing.
      if(_selectedGroup == null) {
         return;
      }

      TreePath path = _runTree.getSelectionPath();
      
      // With no selected row, refreshing the button state disables both move buttons before
      // returning.
      if (path == null) {
         rowSelectionChangedAction();
         return;
      }

      Object obj = path.getLastPathComponent();
      if(obj instanceof DefaultAnalysisNode){
         obj = ((DefaultAnalysisNode)obj).getAnalysisItem();
         // For a DefaultAnalysisNode, the node is unwrapped to its analysis item; the has-base
         // flag is set only if setItemAsBase succeeds.
      }
      
      // Tree nodes that neither are nor wrap an AnalysisItem are ignored.
      if(obj instanceof AnalysisItem)
      {
         if(_selectedGroup.setItemAsBase((AnalysisItem)obj))
            _selectedGroup.setHasbase(true);
      }
   }
   
   /**
    * Returns whether the selected group has a base item.
    * 
    * @return If the selected group has a base item.
    */
   public boolean hasBase()
   {
      // A group must be selected before this is called; the field is dereferenced without a null
      // check, as in the two variable accessors below.
      return _selectedGroup.hasbase();
   }

   /**
    * Gets the selected variables of the selected group.
    * @return The selected variables.
    */
   public List<String> getSelectedVariables()
   {
      return _selectedGroup.getSelectedVariables();
   }
   
   /**
    * Sets the selected variables of the selected group.
    * @param selectedVariables The list of selected variables.
    */
   public void setSelectedVariables(List<String> selectedVariables)
   {
      _selectedGroup.setSelectedVariables(selectedVariables);
   }
   
   /**
    * Moves selected node up in tree
    */
   protected void moveUp()
   {
      if(_selectedGroup == null) {
         return;
      }

      // Uses the same guards and unwrapping as setAsBase.
      TreePath path = _runTree.getSelectionPath();
      
      if (path == null) {
         rowSelectionChangedAction();
         return;
      }

      Object obj = path.getLastPathComponent();
      if(obj instanceof DefaultAnalysisNode){
         obj = ((DefaultAnalysisNode)obj).getAnalysisItem();
      }
      
      if(obj instanceof AnalysisItem)
      {
         // The boolean result is not acted on here. Any tree refresh comes through propertyChange
         // if the group fires an event. updateAnalysisTreeNodes then reselects the moved item.
         if(_selectedGroup.moveItemUp((AnalysisItem)obj))
         {
         }
      }
   }

   /**
    * Moves object (selected node in tree) down
    */
   protected void moveDown()
   {
      if(_selectedGroup == null) {
         return;
      }

      TreePath path = _runTree.getSelectionPath();
      
      if (path == null) {
         rowSelectionChangedAction();
         return;
      }

      Object obj = path.getLastPathComponent();
      if(obj instanceof DefaultAnalysisNode){
         obj = ((DefaultAnalysisNode)obj).getAnalysisItem();
      }
      
      if(obj instanceof AnalysisItem)
      {
         // Like moveUp, this relies on the group's own change events to redraw the tree.
         _selectedGroup.moveItemDown((AnalysisItem)obj);
      }
   }   

   /**
    * Disables buttons when no node is selected
    */
   protected void rowSelectionChangedAction(){
      // Only the first selection row is considered. The row count includes every visible row,
      // child rows of expanded nodes among them. Example with 4 rows: row 0 enables only down, row
      // 3 enables only up, and rows 1 or 2 enable both. With fewer than 2 rows, or no selection,
      // both are disabled.
      int[] rows = _runTree.getSelectionRows();
      int numRows = _runTree.getRowCount();
      
      if(rows == null || rows.length == 0 || numRows < 2){
         _upBtn.setEnabled(false); 
         _downBtn.setEnabled(false);
         return;
      }
      else if(rows[0] == 0){
         _upBtn.setEnabled(false); 
         _downBtn.setEnabled(true);
      }
      else if(rows[0] == numRows-1){
         _downBtn.setEnabled(false);
         _upBtn.setEnabled(true);
      }
      else{
         _downBtn.setEnabled(true);
         _upBtn.setEnabled(true);
      }
   }
   
   @Override
   public AnalysisGroup getSelectedAnalysisGroup()
   {
      // Returns null when the combo is empty or has no selection. Otherwise it returns the group
      // that loadManager yields for the selected proxy.
      ManagerProxy mp = (ManagerProxy)_runFilterCombo.getSelectedItem();
      if(mp == null) {
         return null;
      }
      
      AnalysisGroup ag = (AnalysisGroup)(mp.getManager());
      ag = (AnalysisGroup)mp.loadManager();    
      return ag; 
   }

   /**
    * Called when the analysis group combo is changed.
    */
   protected void analysisComboStateChange() {
      // The tree must be rebuilt first because activateAnalysisGroupAction reads _selectedGroup,
      // which updateAnalysisTree sets.
      updateAnalysisTree();
      activateAnalysisGroupAction();
   }

   /**
    * Updates the tree based on the selected combo item.
    */
   protected void updateAnalysisTree() {
      if(_selectedGroup != null) {
         _selectedGroup.removePropertyChangeListener(this);
      }

      // Without an open project there are no manager proxies to match, so the tree is emptied.
      if(Project.getCurrentProject() == null) {
         _runTreeRoot.removeAllChildren();
         ((DefaultTreeModel)_runTree.getModel()).nodeStructureChanged(_runTreeRoot);
         return;
      }

      Object selectedItem = _runFilterCombo.getSelectedItem();
      if(selectedItem == null) { // if no analysis group selected
         _selectedGroup = null;
         clearTreeNodes();  // clear any nodes
         _runTreeRoot.removeAllChildren();
         ((DefaultTreeModel)_runTree.getModel()).nodeStructureChanged(_runTreeRoot);
         return;
      }

      ManagerProxy mp = (ManagerProxy)selectedItem;
      AnalysisGroup m = null;
      
      // An already loaded manager is preferred; otherwise the proxy loads it. A loaded manager
      // that is not an AnalysisGroup leaves m null, and the tree is emptied below.
      if((m = (AnalysisGroup)(mp.getManager())) == null) {
         Manager mgr = mp.loadManager();
         if (mgr instanceof AnalysisGroup) {
            m = (AnalysisGroup)mgr;
         }
      }

      if(m == null) {
         _runTreeRoot.removeAllChildren();
         ((DefaultTreeModel)_runTree.getModel()).nodeStructureChanged(_runTreeRoot);
         return;
      }

      _selectedGroup = m;
      m.addPropertyChangeListener(this);
      updateAnalysisTreeNodes();
   }

   /**
    * Updates nodes for analysis tree
    */
   protected void updateAnalysisTreeNodes(){
      // The selected item is captured before the nodes are cleared, so the same item can be
      // selected again after the rebuild.
      TreePath path = _runTree.getSelectionPath();
      AnalysisItem selectedItem = null; 
      if (path != null) {
         Object obj = path.getLastPathComponent();
         if(obj instanceof DefaultAnalysisNode) {
            DefaultAnalysisNode node = (DefaultAnalysisNode)obj;
            selectedItem = node.getAnalysisItem();
         }
      }

      clearTreeNodes();
      if (_selectedGroup == null) {
            return;
      }
         
      // Tree order follows the group's item order. Each item is matched, ignoring case, to the
      // first project proxy of the frame's analysis class with the same name. Items without a
      // matching proxy get no node. Example: items "A" and "b" with proxies "B" and "A" give nodes
      // for A, then B.
      List analysisItems = _selectedGroup.getAnalysisItems();
      
      Class c = Browser.getBrowserFrame().getAnalysisClass();
      List managerList = Project.getCurrentProject().getManagerProxyListForType(c);
      TreeNode selectedNode = null;
         
      for(int i=0; analysisItems != null && i<analysisItems.size(); i++){
         AnalysisItem aItem = (AnalysisItem)analysisItems.get(i);
         
         for(int z=0; managerList != null && z<managerList.size(); z++){
            ManagerProxy proxy = (ManagerProxy)managerList.get(z);
               
            if(!proxy.getName().equalsIgnoreCase(aItem.getAnalysisObjectName())) {
               continue;
            }
            
            // The factory may supply a specialised node. If it returns null, a DefaultAnalysisNode
            // is used, so every matched item gets a row.
            MutableTreeNode node = AnalysisNodeFactory.getAnalysisNode(proxy, null);
            if(node == null) {
               node = new DefaultAnalysisNode(proxy);
            }

            if(node instanceof DefaultAnalysisNode){
               ((DefaultAnalysisNode)node).setAnalysisItem(aItem);
            }
            
            // The node for the previously selected item is remembered for reselection. Only the
            // other nodes have their check state copied from the item here.
            if(aItem.equals(selectedItem)){
               selectedNode = node;
            }
            else if(node instanceof CheckNode){
               ((CheckNode)node).setSelected(aItem.isSelected());
            }
            
            _runTreeRoot.add(node);
            break;   //added item, got to next AnalysisItem in analysisItems
         }
      }
      
      DefaultTreeModel model = (DefaultTreeModel)_runTree.getModel();
      // One structure-changed event after all adds makes the tree reload the whole child list at
      // once.
      model.nodeStructureChanged(_runTreeRoot);
      
      if(selectedNode != null){
         // The selection is restored through the model's path to the new node. The old TreePath
         // points at nodes that were discarded.
         TreeNode[] pathToRoot = model.getPathToRoot(selectedNode);
         if(pathToRoot != null) {
            path = new TreePath(pathToRoot);
            _runTree.setSelectionPath(path);
         }
      }
      _runTree.repaint();
      // Expanding after the rebuild keeps any child rows visible. This also affects the row count
      // used by rowSelectionChangedAction.
      expandAll(_runTree);
   }
   
   /**
    * Clears the tree.
    */
   protected void clearTreeNodes(){
      // When the root is already empty, no model event is fired.
      if(_runTreeRoot.getChildCount() > 0) {
         _runTreeRoot.removeAllChildren();
         ((DefaultTreeModel)_runTree.getModel()).nodeStructureChanged(_runTreeRoot);
      }
   }

   /**
    * Called to create an analysis group..
    */
   protected void newAnalysisGroupAction() {
      BrowserFrame frame = Browser.getBrowserFrame();
      // The combo learns of a new group through managerAdded on its model, which adds the proxy
      // and selects it. That selection then rebuilds the tree.
      frame.createNewManager(new NewAnalysisGroupFactory());
   }

   /**
    * Edits the analysis group.
    */
   protected void editAnalysisGroupAction() {
      // The selection is read from the model directly, which holds the same selection as the
      // combo.
      ManagerProxy proxy = (ManagerProxy)_comboboxModel.getSelectedItem();
      if (proxy == null) {
         return;
      }
      
      Manager m = proxy.getManager();
      if (m == null) {
         m = proxy.loadManager();
      }
 
      if (m == null) {
         return;
      }
      
      AnalysisGroup ag = (AnalysisGroup)m;
      List analysisItems = ag.getAnalysisItems();
      // The available list holds the project's analysis proxies whose names match none of the
      // group's items, ignoring case. Example: proxies A, B and C with items "a" and "C" leave
      // only B available.
      List availableItems = new ArrayList();

      Class c = Browser.getBrowserFrame().getAnalysisClass();
      List managerList = Project.getCurrentProject().getManagerProxyListForType(c);
      for (int z = 0; managerList != null && z < managerList.size(); z++) {
         proxy = (ManagerProxy)managerList.get(z);
         boolean found = false;
         for(int i = 0; analysisItems != null && i < analysisItems.size(); i++) {
            AnalysisItem aItem = (AnalysisItem)analysisItems.get(i);
            if (proxy.getName().equalsIgnoreCase(aItem.getAnalysisObjectName())) {
               found = true;
               break;
            }
         }               
         if(!found) {
            availableItems.add(proxy);
         }
      }

      MoverDialog moverDialog = new MoverDialog(Browser.getBrowserFrame(), true);
      moverDialog.setMoveUpDownVisible(true);
      // The dialog offers the unused proxies on one side and the group's current items on the
      // other, and allows reordering. It is modal, so setVisible returns only after it closes.
      moverDialog.setData(availableItems, analysisItems);
      moverDialog.setVisible(true);
      // A cancelled dialog leaves the group's item list unchanged.
      if (moverDialog.isCanceled()) {
         return;
      }
      
      Object[] object = moverDialog.getSelectedObjects();      
      List finalAnalysisItemsList = new ArrayList();
      // Objects that were already AnalysisItems are kept as they are, with their existing state.
      // Proxies moved over become new items carrying only the proxy's name. The dialog's order
      // becomes the group's item order.
      for (int z = 0; object != null && z < object.length; z++) {
         if (object[z] instanceof AnalysisItem) {
            finalAnalysisItemsList.add(object[z]);
         }
         else {
            AnalysisItem aItem = new AnalysisItem();
            aItem.setAnalysisObjectName(((ManagerProxy)object[z]).getName());
            finalAnalysisItemsList.add(aItem);
         }
      }
      ag.setAnalysisItems(finalAnalysisItemsList);
      // Rebuilds the tree from the group's new list.
      updateAnalysisTree();
   }

   /**
    * Activates the analysis group.
    */
   protected void activateAnalysisGroupAction()
   {
      if (_selectedGroup == null)
      {
         return;
      }

      // The group is pushed to the active map window. If no map window is active, the selection
      // only affects this tab.
      MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
     
      if (map == null) {
         return;
      }

      map.setAnalysisGroup(_selectedGroup);
   }

   /**
    * Deletes the analysis group.
    */
   protected void deleteAnalysisGroupAction() {
      Object selectedItem = _runFilterCombo.getSelectedItem();
      if (selectedItem == null) {
         return;
      }

      I18n i18n = BrowserI18n.getI18n("Manager.ConfirmDeleteMessage");
      // The confirmation text is built from the group's display string and a fixed "Analysis
      // Group" label.
      String message = i18n.format((Object[])new String[]{selectedItem.toString(), "Analysis Group"});

      String title = BrowserI18n.getI18n("Manager.ConfirmDeleteMessageTitle").getText();

      int results = JOptionPane.showConfirmDialog( Browser.getBrowserFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

      // Any answer other than Yes, including closing the dialog, cancels the delete.
      if(results != JOptionPane.YES_OPTION) {
         return;
      }

      ManagerProxy mp = (ManagerProxy)selectedItem;
      Manager m = null;
      if((m = mp.getManager()) == null) {
         m = mp.loadManager();
      }
    
      // The proxy leaves the combo only if the delete succeeded. managerDeleted then selects the
      // first remaining group, or clears the selection.
      if (DeleteManagerFactory.deleteManager(m)) {
         _comboboxModel.managerDeleted(mp);  
         // Once the last group is gone, the tree is emptied here as well.
         if(_comboboxModel.size() == 0) {
            _runTreeRoot.removeAllChildren();
            ((DefaultTreeModel)_runTree.getModel()).nodeStructureChanged(_runTreeRoot);
            _runTree.repaint();
            expandAll(_runTree);
         }
      }
   }

   /**
    * Fills the UI with the analysis groups.
    *
    * @param project The project.
    */
   protected void fillPanel(Project project){
      // The project argument is not read. updateAnalysisTree takes the current project and the
      // combo selection itself.
      updateAnalysisTree();
   }

   /**
    * Expands all the nodes in the tree.
    *
    * @param tree The tree to expand.
    */
   protected void expandAll(JTree tree) {
      // getRowCount is read again on each pass. Rows revealed by expanding a node are therefore
      // visited too, and the whole tree ends fully expanded.
      for (int i = 0; i < tree.getRowCount(); i++) {
         tree.expandRow(i);
      }
   }

   public AnalysisTree getAnalysisTree()
   {
      return _runTree;
   }

   /**
    * The combo's list of analysis group proxies. It fills itself when a project opens and empties
    * itself when one closes. While a project is open it also receives add and delete notices for
    * managers.
    */
   private class AnalysisGroupComboModel extends RmaListModel implements ProjectListener, ProjectManagerListener {
      /**
       * Creates a new AnalysisGroupComboModel object.
       */
      public AnalysisGroupComboModel() {
         super(true);
         Project.addStaticProjectListener(this);
      }

      public void projectOpened(ProjectEvent evt) {
         Project p = Project.getCurrentProject();
         if (p == null) {
            return;
         }

         // The manager listener is registered before the list is filled, so the model can receive
         // managerAdded and managerDeleted calls for this project's managers.
         p.addManagerListener(this);

         // Only proxies of the frame's analysis group class are listed.
         List list = p.getManagerProxyListForType(getManagerClass());
         if (list == null) {
            return;
         }
         addAll(list);
      }

      public void projectClosed(ProjectEvent evt) {
         Project p = Project.getCurrentProject();
         if (p == null) {
            return;
         }

         // Detaches from the closing project so that later manager notices from it do not reach
         // this model.
         p.removeManagerListener(this);
         removeAllElements();
      }

      /**
       * Called when project file has been loaded into memory
       *
       * @param evt event that contains the project
       */   
      public void projectLoaded(ProjectEvent evt){
      }
      
      public void childProjectOpened(ProjectEvent evt) {
      }

      public void childProjectClosed(ProjectEvent evt) {
      }

      public void managerAdded(ManagerProxy mgr) {
         // Selecting the added proxy changes the combo selection, and the combo's item listener
         // then rebuilds the tree for it.
         addElement(mgr);
         setSelectedItem(mgr);
      }

      public void managerDeleted(ManagerProxy mgr) {
         removeElement(mgr);
         // After a removal, the first remaining group becomes the selection, or the selection is
         // cleared when none is left.
         if(size() > 0) {
            setSelectedItem(getElementAt(0));
         }
         else{
            setSelectedItem(null);
         }
      }

      public Class getManagerClass() {
         return Browser.getBrowserFrame().getAnalysisGroupClass();
      }

      @Override
      public void projectSaved(ProjectEvent evt) {
          
      }
   }

   /**
    * Keeps the group buttons in step with the project lifecycle.
    */
   private class ProjectListenerImpl implements ProjectListener {

      /**
       * Constructor
       */
      public ProjectListenerImpl() {
         super();
      }

      /**
       * Enables analysis buttons when project is opened
       * @param evt
       */
      public void projectOpened(ProjectEvent evt) {
         // The buttons are enabled only when the frame supplies an analysis group class. Every
         // non-null slot of the button array is set.
         Class ac = Browser.getBrowserFrame().getAnalysisGroupClass();

         for (int i = 0; i < _analysisButtons.length; i++) {
            if (_analysisButtons[i] != null)
               _analysisButtons[i].setEnabled(ac == null ? false : true);
         }
      }

      /**
       * Disables project buttons
       */
      public void projectClosed(ProjectEvent evt) {
         for (int i = 0; i < _analysisButtons.length; i++) {
            if (_analysisButtons[i] != null)
               _analysisButtons[i].setEnabled(false);
         }
      }

       /**
        * Called when project file has been loaded into memory
        *
        * @param evt event that contains the project
        */   
       public void projectLoaded(ProjectEvent evt){
       }
       
      public void childProjectOpened(ProjectEvent evt) {
      }

      public void childProjectClosed(ProjectEvent evt) {
      }

       /**
        * Automatically called when project is finished saving
        * @param evt
        */
       public void projectSaved(ProjectEvent evt) {
          
       }
   }

   @Override
   public void mapWindowActivated(MapWindow map)
   {
      MapGlyph glyph;
      List items;
      AnalysisItem item;
      String name;
      TreeNode node;
      // With no active map window, the combo selection is cleared, and that empties the tree.
      if (map == null) {
         _runFilterCombo.setSelectedIndex(-1);
         return;
      }
      
      AnalysisGroup ag = map.getAnalysisGroup();
      // A map without a group leaves the combo as it is. A map group that is not in the combo
      // clears the selection. When the selection changes, the combo's item listener runs
      // synchronously, so _selectedGroup already matches it below.
      if (ag != null) {
         Project proj = Browser.getBrowserFrame().getCurrentProject();
         ManagerProxy proxy = proj.getManagerProxy(ag);
         if (_comboboxModel.contains(proxy)) {
            _runFilterCombo.setSelectedItem(proxy);
         }
         else {
            _runFilterCombo.setSelectedIndex(-1);
         }
      }

      // redraw the nodes as activated
      glyph = map.getMapPanel().findGlyphForMapObjectClass(Browser.getBrowserFrame().getAnalysisClass().getName());
      if (glyph != null && _selectedGroup != null) {
         name = glyph.getMap().getName();
         items = _selectedGroup.getAnalysisItems();
         for (int i = 0; i < items.size(); ++i) {
            item = (AnalysisItem)items.get(i);
            if (item.getAnalysisObjectName().equals(name)) {
               _treeRenderer.setActiveItem(item);
               node = getNodeForItem(item);
               if (node != null) {
                  nodeChanged(node);
               }
               repaint();
               return;
            }
         }
      }
      // force a redraw
      _treeRenderer.setActiveItem(null);
      repaint();

   }

   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      // Only events from the currently selected group trigger a rebuild.
      if (evt.getSource() == _selectedGroup) {
         updateAnalysisTreeNodes();
      }
   }
   
   public TreeNode getNodeForItem(AnalysisItem item) {
      return getNodeForObject(_runTreeRoot, item);
   }

   /**
    * A depth-first search that compares user objects by identity, not by equals, and returns the
    * first match. Children are assumed to be DefaultMutableTreeNode.
    */
   private MutableTreeNode getNodeForObject(MutableTreeNode node, Object item) {
      int cnt = node.getChildCount();
      MutableTreeNode objNode;
      for (int i = 0; i < cnt; ++i) {
         DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
         if (child.getUserObject() == item) {
            return child;
         }
         if (child.getChildCount() > 0) {
            objNode = getNodeForObject(child, item);
            if (objNode != null) {
               return objNode;
            }
         }
      }
      return null;
   }

   public void nodeChanged(TreeNode node) {
      // A null node is ignored. Otherwise the model is notified so the tree redraws only that row.
      if (node == null) {
         return;
      }
      ((DefaultTreeModel)_runTree.getModel()).nodeChanged(node);
   }

}
