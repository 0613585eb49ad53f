package com.ixnebex.examples;

import com.ixnebex.client.LookAndFeel;

import hec.dataTable.HecDataTable;
import hec.dataTable.TimeSeriesDataModel;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * The DssFileSelector dialog displays a ListSelection with a single DssPath
 * that works as follows:
 * <li> Pick an existing dss file
 * <li> Pick an existing dss path in the dss file.
 * <li> Press the OK button to close the dialog.
 * <br>If the dialog is closed with Cancel or the window close button,
 * isCanceled will be true.
 */
public class DssFileSelector
        extends RmaJDialog
{
    private ButtonCmdPanel _cmdPanel;
    protected boolean _canceled;
    private JPanel _outputPanel;
    private G2dPanel _plotPanel;
    private HecDataTable _tabulateTable;
    /**
     * Set once in buildControls and used by every public setter, so the setters only work after
     * construction has finished.
     */
    private ListSelection _ls;

    private static final String PLOT_PANEL = "plot";
    private static final String TABULATE_PANEL = "tabulate";
     /**
      *
      * @param parent JFrame
      * @param title String
      * @param modal boolean
      */
     public DssFileSelector(JFrame parent, String title, boolean modal)
     {
         // buildControls must run before addListeners, because the listeners are attached to the
         // command panel that buildControls creates.
         super(parent, title, modal);
         buildControls();
         addListeners();

         pack();
         // pack() computes preferred sizes first; setSize then fixes the window at 750 by 900
         // whatever the packed size was.
         setSize(750, 900);
         setLocationRelativeTo(getParent());
     }

     /**
      *
      * @param parent JDialog
      * @param title String
      * @param modal boolean
      */
     public DssFileSelector(JDialog parent, String title, boolean modal)
     {
         super(parent, title, modal);
         buildControls();
         addListeners();

         pack();
         setSize(750, 900);
         setLocationRelativeTo(getParent());
     }

     /**
      * Set up the child components and build the menu.
      */
     protected void buildControls()
     {
         getContentPane().setLayout(new GridBagLayout());
         // Closing through the window frame goes only through the windowClosing listener, which
         // records a cancel before hiding.
         setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

         // Create the components.
         _ls = buildListSelection();

         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = GridBagConstraints.RELATIVE;
         gbc.gridy = GridBagConstraints.RELATIVE;
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = RmaInsets.INSETS5505;
         getContentPane().add(_ls.getContentPane(), gbc);

         // Plot and table share this panel as two cards, and only the card for the most recent
         // plot or tabulate request is visible.
         _outputPanel = new JPanel(new CardLayout());
         gbc.gridx = GridBagConstraints.RELATIVE;
         gbc.gridy = GridBagConstraints.RELATIVE;
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         gbc.weightx = 1.0;
         // With weighty 0.5 against the selector's 1.0, extra vertical space splits about two to
         // one in favor of the list selection.
         gbc.weighty = 0.5;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = RmaInsets.INSETS5505;
         getContentPane().add(_outputPanel, gbc);

         // showPopupPlot is overridden with an empty body, so the embedded plot opens no separate
         // popup window.
         _plotPanel = new G2dPanel()
         {
             public void showPopupPlot() { }
         };
         _tabulateTable = new HecDataTable(this);

         _outputPanel.add(_plotPanel, PLOT_PANEL);
         _outputPanel.add(_tabulateTable.getScrollPane(), TABULATE_PANEL);

         _cmdPanel = new ButtonCmdPanel(12);
         gbc.gridx = GridBagConstraints.RELATIVE;
         gbc.gridy = GridBagConstraints.RELATIVE;
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         gbc.weightx = 1.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.SOUTHWEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = RmaInsets.INSETS5555;
         getContentPane().add(_cmdPanel, gbc);

         buildMenus();
     }
    /**
     * Builds and initializes the ListSelection ensuring that only single paths
     * can be selected.
     * @return ListSelection created and initialized for this dialog.
     */
    protected ListSelection buildListSelection()
    {
        // plot and tabulate are redirected into this dialog's own output panel; both return null
        // because no separate window is created.
        ListSelection ls = new ListSelection("title", 1,
                                             false, false, false)
        {
            protected G2dDialog plot(List[] dataSets, boolean individualSets)
            {
                DssFileSelector.this.plotData(dataSets, individualSets);
                return null;
            }

            public JFrame tabulate(boolean edit, boolean quickOnly)
            {
                DssFileSelector.this.tabulateData(edit, quickOnly);
                return null;
            }
            // buildScriptButtons is overridden with an empty body, so no script buttons are added
            // to the selector.
            protected void buildScriptButtons() {}
        };
        ls.setStatusLineVisible(false);
        // Mode 1 is what makes only single paths selectable, as the method comment states.
        ls.setPathSelectionMode(1);
        ls.getSelectionAndFilterPanel().setSelectionButtonsPanelVisible(false);
        return ls;
    }

    /**
     * Sets up the menubar from the listselections viewmenu.
     */
    protected void buildMenus()
    {
        JMenuBar mbar = new JMenuBar();

        JMenu viewMenu = _ls.getViewMenu();
        mbar.add(viewMenu);

        setJMenuBar(mbar);
    }

    /**
     * Adds listeners to the child components
     */
    protected void addListeners()
    {
        // Add listeners to handle actions on either the dialog or listselection panels.
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent e) {
                // The event ID carries the button code: 4 is treated as cancel and 8 as OK; any
                // other ID leaves the dialog open.
                switch(e.getID()) {
                    // cancel: mark as canceled and close the dialog
                    case 4:
                        _canceled = true;
                        DssFileSelector.this.setVisible(false);
                        break;

                    // OK: accept the selection and close
                    case 8:
                        // OK is the only action that clears the flag, so a new dialog reports
                        // false until it is canceled.
                        _canceled = false;
                        DssFileSelector.this.setVisible(false);
                    // Execution falls from case 8 into default, which does nothing.
                    default:
                }
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _canceled = true;
                DssFileSelector.this.setVisible(false);
            }
        });
    }

    /**
     * Was the selection canceled?
     * @return true if canceled, otherwise false
     */
    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * Set the initial directory that the list selection uses
     * @param directory The initial directory
     */
    public void setDirectory(String directory) {
        _ls.setDirectory(directory);
    }

    /**
     * Set the selected file.
     * @param file The initial selected file
     */
    public void setSelectedFile(String file) {
        _ls.open(file);
    }

    /**
     * Set the selected dss path name.
     * @param path The initial selected dss path
     */
    public void setSelectedDssPath(String path) {
      Vector<String> pathnames = new java.util.Vector<String>(1);
      pathnames.add(path);
      _ls.setSelectedPathnames(pathnames);
    }

    /**
     * Set the DSS path filter for the list selection
     * @param pathFilter The dss path filter
     */
    public void setDssPathFilter(String pathFilter) {
      _ls.setFilter(pathFilter);
    }

    protected void tabulateData(boolean edit, boolean quickOnly)
    {
        // Switch to the table card before reading, so the table is showing even when no data is
        // read.
        CardLayout layout = (CardLayout) _outputPanel.getLayout();
        layout.show(_outputPanel, TABULATE_PANEL);

        Vector[] dataSets = _ls.readData(false, quickOnly, true);
        for (int i = 0; i < dataSets.length; i++)
        {
          if (dataSets[i] == null)
          {
            continue;
          }
        }
        Preferences preferences = _ls.getPreferences();
        // Only index 0 can pass the test below, so only the first data set is tabulated; indices 1
        // to 5 do nothing.
        for (int i = 0; i < 6; i++)
        {
          if ( (i == 0) && (dataSets.length >= 1)
              && (dataSets[i] != null))
          {
            boolean showCommas = preferences.getBoolean("showTableCommas", true);
            TableModel dm = _tabulateTable.getModel();
            if(dm instanceof TimeSeriesDataModel)
            {
              boolean isReverseOrder = preferences.getBoolean("reverseOrderTable",
                  false);
              ((TimeSeriesDataModel)dm).setReverseOrder(isReverseOrder);
              ((TimeSeriesDataModel)dm).fireTableDataChanged();
            }
            int quality = 0;
            // "true" or "1" gives quality 1, "2" gives quality 2, and a missing or other value
            // gives 0.
            String temp1 = preferences.get("showTableQuality", null);
            if (temp1 != null)
            {
              if((temp1.equals("true")) || (temp1.equals("1")))
              {
                quality = 1;
              }
              else if(temp1.equals("2"))
              {
                quality = 2;
              }
            }
            _tabulateTable.setData(dataSets[i], showCommas, quality );
          }
        }
        System.out.println("tabulateData:bob");
    }

    protected void plotData(List[] dataSets, boolean individualSets)
    {
        CardLayout layout = (CardLayout) _outputPanel.getLayout();
        layout.show(_outputPanel, PLOT_PANEL);

        // As in tabulateData, only the first data set list is used.
        for (int i = 0; i < 6; i++)
        {
          if ( (i == 0) && (dataSets.length >= 1)
              && (dataSets[i] != null) )
          {
            // An empty first list leaves the previous plot on screen.
            if (dataSets[i].size() > 0)
            {
              List tscList = new ArrayList();
              for (int zz = 0; zz < dataSets[i].size(); zz++)
              {
                // Each element is cast to TimeSeriesContainer, so any other type in the list
                // throws ClassCastException.
                TimeSeriesContainer tsc = (TimeSeriesContainer)dataSets[i].get(zz);
                TimeSeriesDataSet tsds = new TimeSeriesDataSet(tsc);
                tscList.add(tsds);
              }
              _plotPanel.buildComponents(tscList, false, true);

            }
          }
        }
    }
    
    /**
     * Get the selection(s) made in the list selection component.
     * If the user did not make a selection, the selections list will have no elements.
     *
     * @return a list of all selected paths.
     */
    public List<DataReference> getSelectedPaths() {
      List<DataReference> selections = new ArrayList<DataReference>();
      Vector dssPaths  = _ls.getSelectionList();
      // A null or empty selection gives an empty list, never null.
      if (dssPaths ==  null || dssPaths.size() < 1) {
        return selections;
      }
      for (int i = 0; i < dssPaths.size(); ++i) {
        // Each selection entry is cast to DataReference; other element types throw
        // ClassCastException.
        DataReference dr = (DataReference) dssPaths.elementAt(i);
        selections.add(dr);
      }
      return selections;
    }

    /**
     * Set the text of the OK button.
     *
     * @param text the new button text
     */
    public void setOkButtonText(String text) {
      // 8 is the same OK button code that addListeners handles.
      _cmdPanel.getButton(8).setText(text);
    }

    /**
     * Test code
     * @param args ignored
     */
    public static void main(String[] args)
    {
        LookAndFeel.setLookAndFeel();
        JFrame parent = new JFrame();
        DssFileSelector selector = new DssFileSelector(parent, "Select DSS File and Path", false)
        {
            // Hiding the test dialog, by OK, Cancel or closing, ends the process.
            public void setVisible(boolean visible) {
                super.setVisible(visible);
                if(!visible)
                {
                    System.exit(0);
                }
            }
        };
        selector.setOkButtonText("Set");
        selector.setDirectory("J:\\hecjavadev\\dev\\apps");
        selector.setSelectedFile("J:/hecjavadev/dev/apps/forecast.dss");
        selector.setDssPathFilter("//BEECH CREEK HW/FLOW/01OCT2001/1HOUR/S0C0/");
        selector.setVisible(true);
    }
}
