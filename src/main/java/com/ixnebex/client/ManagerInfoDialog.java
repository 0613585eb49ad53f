/*
 * Shows a non-modal table of a project's manager proxies, one row each, with the proxy, its
 * project-tree node label, class name, loaded manager, file and modified flag. The constructor
 * builds the controls, stores the project, fills the table, restores the saved window bounds and
 * shows the dialog, in that order. Hiding the dialog saves the bounds under the same key. A
 * refresh keystroke refills the table from the stored project. Double-clicking a row turns that
 * row's manager into XML through XStream, reached by reflection, and opens it in a text editor
 * dialog.
 */
package com.ixnebex.client;

import com.ixnebex.editors.TextEditorDialog;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.table.TableHeaderFilterPanel;
import com.ixnebex.ui.ProjectTree;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.MutableTreeNode;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableSorter;

public class ManagerInfoDialog extends RmaJDialog {


    public ManagerInfoDialog(Frame f, Project proj) {
        // The second argument makes the dialog non-modal, so the browser stays usable while it is
        // open.
        super(f, false);
        buildControls();
        _project = proj;
        fillForm(_project);
        // Bounds are read under the key "ManagerInfoDialog", the same key setVisible(false) writes
        // back.
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "ManagerInfoDialog");
        setVisible(true);

    }

    protected void buildControls() {

        setTitle("Manager Information");
        getContentPane().setLayout(new GridBagLayout());
    	// The header order fixes the column indices used elsewhere. Column 0 holds the
    	// ManagerProxy read back on double-click, and column 5 holds the Boolean modified flag,
    	// matching the order in which fillForm adds row values.
    	String[] headerList = { BrowserI18n.getI18n(
                "MgrInfoDlg.ProxyColumn").getText(),
                                BrowserI18n.getI18n(
                "MgrInfoDlg.NodeColumn").getText(),
                                BrowserI18n.getI18n(
                "MgrInfoDlg.ClassColumn").getText(),
                                BrowserI18n.getI18n(
                "MgrInfoDlg.ManagerColumn").getText(),
                                BrowserI18n.getI18n(
                "MgrInfoDlg.FileColumn").getText(),
                                BrowserI18n.getI18n(
                "MgrInfoDlg.ModifiedColumn").getText()
        };

        _managerTable = new RmaJTable(this, headerList);
		// Column 5 is the modified column by the header order; the table is then made read-only, so
		// this editor does not allow changes.
		_managerTable.setCheckBoxCellEditor(5);
		_managerTable.setEditable(false); 
		
        // The widths follow the header order and cover the first five columns.
        final int[] columnWidths = { 150, // proxy
                                     120, // node
                                     185, // class
                                     155, // manager
                										 95, // file used
                										 
                };
        _managerTable.setColumnWidths(columnWidths);
        
        TableRowSorter sorter = new TableRowSorter(_managerTable.getModel());
        _managerTable.setRowSorter(sorter);
        // The filter panel sits in row 0 at the top right, and the table in row 1 takes all extra
        // space. The command panel's gridy of 10 only places it below the table, because the empty
        // rows between have no size.
        GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add(_managerTable.getScrollPane(), c);
        TableHeaderFilterPanel filterPanel = new TableHeaderFilterPanel(_managerTable ,"Filter:");
       
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add(filterPanel, c);
        // The flag 256 selects the close button, and the listener matches the same value as its
        // event id.
        _cmdPanel = new ButtonCmdPanel(256); // close button

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 10;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, c);

        addListeners();
        pack();
        setLocationRelativeTo(getParent());
    }

    protected void addListeners() {
        // The refresh binding is installed only when the localized resources supply a keystroke.
        // WHEN_IN_FOCUSED_WINDOW lets it fire whichever child has the focus.
        KeyStroke key = BrowserI18n.getI18n("RefreshKey").getKeyStroke();
        if (key != null) {
			Action refreshAction = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					refresh();
				}
			};
			this.getRootPane().getActionMap().put("refresh", refreshAction);
			this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
					.put(key, "refresh");
		}
        _managerTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Single clicks are ignored, and only a click count of exactly 2 opens the XML
                // view.
                if (e.getClickCount() == 2) {
                    mouseDoubleClickAction(e);
                }
            }
        });

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

			public void buttonCmdActionPerformed(ActionEvent e) {
				switch (e.getID()) {
				case 256: // close button
					// Close only hides the dialog without disposing it, and the overridden
					// setVisible saves the window bounds.
					setVisible(false);
					break;
				}
			}
		});
    }

    /**
     * Double clicking on a manager row shows the manager as XML.
    */

    private void mouseDoubleClickAction(MouseEvent e) {     

        int row = _managerTable.rowAtPoint(e.getPoint());
        
        // -1 means the click did not land on any row.
        if (row == -1) {
            return;
        }

        ManagerProxy p = (ManagerProxy) _managerTable.getValueAt(row, 0);
        
        if (p == null) {
            return;
        }


      // XStream is loaded by name. When the class is not on the classpath, a message is printed
      // and nothing is shown.
      Class cls = null;
      try {
        cls = Class.forName("com.thoughtworks.xstream.XStream");
      } catch (ClassNotFoundException jnfe) {
        System.out.println( "ClassNotFoundException "+ jnfe );
        return;    
      }
      // The manager is loaded only after the library class is found. A null result ends the action
      // without a message.
      Manager mgr = p.loadManager();
      if (mgr == null){
      	return;
      }

      // instance of an XStream class 
      Object xstream;
      try {
        xstream = cls.newInstance();
      }
        catch ( Exception jnfe) {
          System.out.println( "InstantiationException "+ jnfe );
          return;
        }
        
       // Selects the toXML overload that takes one Object parameter.
       Class [] parameterTypes= new Class [1];
       parameterTypes[0]=Object.class;
       
       Method m;
       try {
    	   m = xstream.getClass().getMethod("toXML", parameterTypes);
       } catch (Exception ex ) {
       	 System.out.println( "getMethod exception "+ ex );
         return;
      }
       Object[] args=new Object[1];
       args[0]=(Object)mgr;
       String xmlString;

       try {
     	   // XStream.toXML(manager)
          xmlString= (String) m.invoke(xstream, args);
       } catch (InvocationTargetException ex){
      	 // The target exception is printed, so the message shows the error raised inside toXML
      	 // rather than the reflection wrapper.
      	 System.out.println( "invoke exception :"+ ex.getTargetException());
      	 return;
       }catch (Exception ex ){
          	 System.out.println( "invoke exception "+ ex);
             return;
       }
	// The XML is shown in a separate non-modal editor titled with the manager's name.
	TextEditorDialog dialog = new TextEditorDialog(this,false,null,false);
	dialog.setTitle(mgr.getName());
	dialog.fillForm(xmlString);
	dialog.pack();
   dialog.setLocationRelativeTo(this);
	dialog.setVisible(true);
    }

    /**
     * Fill the form with the managers of the project.
    */
    protected void fillForm(Project proj) {

        // Cells are cleared before the null check, so a null project leaves an empty table rather
        // than stale rows.
        _managerTable.deleteCells();

        if (proj == null) {
            return;
        }

        List managerProxyList = proj.getManagerProxyList();
        Vector row = null;
        ProjectTree tree=Browser.getBrowserFrame().getProjectTree();
        MutableTreeNode node=null;
        Manager mgr = null;
        // Each proxy yields one row of six values in header order, and an empty proxy list leaves
        // the table empty.
        for (int i = 0; i < managerProxyList.size(); ++i) {
            row = new Vector(6);
            ManagerProxy p = (ManagerProxy) managerProxyList.get(i);
            row.add(p);
            // A proxy with no node in the project tree gets an empty string in the node column.
            node = tree.getNodeForManager(p);
            if (node != null){
            	row.add(node.toString());
            }
            else{
            	row.add("");
            }
            row.add(p.getClassName());
            // The manager column holds whatever getManager returns, null included. The
            // double-click path calls loadManager instead.
            mgr=p.getManager();
            if (mgr !=null){
            	row.add(mgr);
            }
            else{
            	row.add(null);
            }
            RmaFile file = p.getFile();
            
            // A missing file is shown as an empty string rather than null.
            if (file == null) {
                row.add("");
            } else {
                row.add(file);
            }
            // modified
            row.add(p.isModified() ? Boolean.TRUE : Boolean.FALSE);

            _managerTable.appendRow(row);
        }


		// The sorter wraps the model on the first fill only; later fills reuse the same sorter.
		if (!(_managerTable.getModel() instanceof RmaTableSorter)) {
			RmaTableSorter sorter = new RmaTableSorter(_managerTable.getModel());
			sorter.addMouseListenerToHeaderInTable(_managerTable);
			_managerTable.setModel(sorter);
		}
    }

    /**
     * Rereads everything from the project stored by the constructor. This is the action bound to
     * the refresh keystroke.
     */
    public void refresh() {
        fillForm(_project);
    }

	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		// Every hide, the close button included, stores the bounds that the constructor restores
		// next time. Showing saves nothing.
		if (!isVisible){
		 Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation (this, "ManagerInfoDialog");
		}
    }

    private RmaJTable _managerTable;
    private ButtonCmdPanel _cmdPanel;
    /**
     * Set once in the constructor and reused by every refresh.
     */
    private Project _project;
}
