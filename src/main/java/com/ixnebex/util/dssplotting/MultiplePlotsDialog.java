/*
 * Shows a dialog with a grid of plot viewports and lets the user page through data sets a page or
 * a single plot at a time. The constructor checks the run list, then builds the panel and menus,
 * fixes the grid size and creates the viewports. Paging state is shared by the six navigation
 * buttons: _leftCornerPlot is the first data set shown, _totalPlotsDisplayed is the grid size and
 * _maxPlots is the upper bound. Every successful move ends in fillPlotsData, which redraws the
 * viewports. Other helpers find and sort DSS paths, convert units and merge paired data into one
 * table.
 */
package com.ixnebex.util.dssplotting;

import com.ixnebex.client.Browser;
import com.ixnebex.io.DssFileManager;
import com.ixnebex.io.DssFileManagerImpl;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.gfx2d.LegendPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportToolbar;
import hec.gfx2d.profilePlot.ProfileDataG2dObject;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.DoubleArray;
import rma.util.RMAIO;

/**
 * Dialog holding the plot grid; it handles its own menu items and buttons and passes every other
 * action to G2dDialog.
 */
public class MultiplePlotsDialog extends G2dDialog implements ActionListener
{
   /**
    * Callers read this after construction, as main does, to decide whether to show the dialog; it
    * turns false on an empty run list, failed checks or a bad path date.
    */
   public boolean _loaded = true;
   //display buttons
   private JButton _startButton;
   private JButton _rewindButton;
   private JButton _previousButton;
   private JButton _forwardButton;
   private JButton _fastForwardButton;
   private JButton _endButton;
   //layout JMenu
   private JMenu _plotMenu;
   private JMenuItem _layout;
   //plot properties
   private G2dPlotProp _plot;
   //list of variables to display as plot names
   private List _paramNames = new ArrayList();
   //properties for layout
   private int _plotNumberAcross; //number of plots across in a layout
   private int _plotNumberDown; //number of plots down in a layout
   private int _leftCornerPlot; //the number of data sets to skip over from the begin og the dataset
   private int _totalPlotsDisplayed; //across times down plots
   /**
    * Upper bound for paging: the navigation methods aim to keep the shown window [_leftCornerPlot,
    * _leftCornerPlot + _totalPlotsDisplayed) no further than _maxPlots.
    */
   private int _maxPlots;
   private int _currentVarIndex; // the current variable being plotted
   /**
    * Panel properties that createPlots clears and refills with one plot entry per grid cell before
    * handing them back to the panel.
    */
   private G2dPanelProp _panelProp;
   private List _linkedDataList = new ArrayList();
   private HecTime _lookBackTime = new HecTime(); //the start time limit to read data from.
   private HecTime _endTime = new HecTime(); //the end time limit to read data from.
   /**
    * Cached from the panel after each createPlots; fillPlotsData iterates over it, so it must be
    * set before any redraw.
    */
   private Viewport[] _viewPorts = null;
   private NamedType[] _resList = null;
   private String _currentVar;
   private String _dssFilePath;
   private Frame _parent = null;
   private Vector _runList;

   /**
    * Constructor for the MultiplePlotsDialog object
    */
   public MultiplePlotsDialog(Frame parent, Vector runList)

   {
      // The dialog title is set before the run check, so the error message still has a parent
      // window when the run list is empty.
      super(parent, "Calibration Plots");

      _parent = parent;

      // With no runs, construction stops here: no controls, no plots, and _loaded is false so the
      // caller can dispose of the dialog.
      if (runList.size() < 1) {
         JOptionPane.showMessageDialog(this, "Please select a Run.", "Error",
               JOptionPane.INFORMATION_MESSAGE);
         _loaded = false;
         return;
      }

      _runList = runList;
      buildControls();
      fill();
      //create the plot viewports
      createPlots();
   }

   /**
    * Variable menu entries are matched by their action command text, and other items by their
    * source object. Anything unmatched goes to the superclass handler.
    */
   public void actionPerformed(ActionEvent event)

   {
      // This is checked first and returns on a match, so a parameter name that happened to equal
      // another item's command would be handled as a variable switch.
      for (int varList = 0; varList < _paramNames.size(); varList++)
      {
         if (event.getActionCommand().equals(_paramNames.get(varList)))
         {
            mVarMenu_ActionPerformed(varList);//switch the plot type
            return;
         }
      }

      if (event.getSource() == _layout) //Layout menu
      {
         mLayout_ActionPerformed();
      }

      else if (event.getSource() == _startButton)

      {
         startButtonAction();
      }

      else if (event.getSource() == _rewindButton)

      {
         rewindButtonAction();
      }

      else if (event.getSource() == _previousButton)

      {
         previousButtonAction();
      }

      else if (event.getSource() == _forwardButton)

      {
         forwardButtonAction();
      }

      else if (event.getSource() == _fastForwardButton)

      {
         fastForwardButtonAction();
      }

      else if (event.getSource() == _endButton)

      {
         endButtonAction();
      }

      else
      {
         // Events from inherited menus and toolbar items fall through to G2dDialog.
         super.actionPerformed(event);
      }

   }

   ////////////////////////////////////////////////////////////////////////////////////
   /*
   Makes sure the layout has at least one plot across and down and computes the
   number of plots shown at once.
    */
   public void fill()
   {
      if (_plotNumberAcross == 0)
      {
         _plotNumberAcross = 1;
      }

      if (_plotNumberDown == 0)
      {
         _plotNumberDown = 1;
      }

      //the layout dims
      _totalPlotsDisplayed = _plotNumberAcross * _plotNumberDown;
   }


   /**
    * Redraws the current page. If the window would run past _maxPlots, _leftCornerPlot is first
    * pulled back so the last page is full; for example, 4 plots shown, left corner 7 and 10 data
    * sets gives 7+4=11>10, so the left corner becomes 6.
    */
   public void fillPlotsData()
   {

      String timeWindow = _lookBackTime.date(7) + " " + _endTime.date(7);

      DssFileManager manager = DssFileManagerImpl.getDssFileManager();
      DSSIdentifier id = null;
      //if the region of data is at the end, then make the calculations for the start point
      if ((_totalPlotsDisplayed + _leftCornerPlot) > _maxPlots)
      {
         //then dispay the last set of plots;
         _leftCornerPlot = _maxPlots - _totalPlotsDisplayed;
      }

      int dataIndex = _leftCornerPlot;
      // The panel is hidden while the viewports are cleared and refilled, then shown again at the
      // end.
      _gfxPanel.setVisible(false);
      //clear out all the ViewPorts before adding data
      for (int y = 0; y < _viewPorts.length; y++)
      {
         _viewPorts[y].clearPlot();
         _viewPorts[y].deleteAllMarkerLines();
         // Boolean.getBoolean reads a JVM system property, true only when ReportStylePlots is set
         // to "true" in any case; in that mode only the first viewport draws its own legend.
         if (Boolean.getBoolean("ReportStylePlots"))
         {
            if (y == 0)
               _viewPorts[y].getProperties().drawViewportLegend = true;
         }
      }

      // Report style swaps the shared panel legend for the per-viewport legend set above, and uses
      // the first _resList name as the window title.
      if (Boolean.getBoolean("ReportStylePlots"))
      {
         _gfxPanel.getProperties().hasLegend = false;
         // Report-style titles come from the first entry of _resList when it holds one.
         if (_resList != null && _resList.length > 0)
            setTitle(_resList[0].getName());
      }
      else
      {
         // In normal mode the shared legend is rebuilt so it matches the freshly cleared
         // viewports.
         LegendPanel legend = _gfxPanel.getLegendPanel();
         legend.refreshLegendItems();
      }
      // Re-applying the current unit system pushes it onto the viewports that were just rebuilt.
      setUnitSystem(getUnitSystem());
      _gfxPanel.setVisible(true);
   }

   /////////////////////////////////////////////////////////////////
   public void initData()
   {
      // Validates that there is data to show and clears _loaded on failure. It returns early, with
      // no changes, when _loaded is already false.
      if (_runList.size() < 1)
      {
         _loaded = false;
         return;
      }

      //the start time marker for all the plots
      HecTime startTime = new HecTime();
      //the end time marker for all the plots
      HecTime endTime = new HecTime();

      HecTime tempTime = new HecTime();
      HecTime tempTime2 = new HecTime();

      if(!_loaded)
         return;

      // An empty linked data list means nothing was prepared for display, so the user is told and
      // loading stops.
      if(_linkedDataList.size() == 0)
      {
         JOptionPane.showMessageDialog(_parent,"The Active Run must be checked inorder to display the Calibration results", "Error", JOptionPane.INFORMATION_MESSAGE);
         _loaded = false;
         return;
      }
   }

   //set the total number of plots for this page.
   private void setMaxPlots(int max)
   {
      // Sets the paging bound used by the navigation buttons, the layout check and the clamp in
      // fillPlotsData.
      _maxPlots = max;
   }

   //set the start time for the data.
   public void setLookbackTime(HecTime start)
   {
      // The caller's HecTime object is kept, not copied, so later changes to it also move the
      // start of the search window in getDssPaths.
      _lookBackTime = start;
   }

   //set the end time for the data.
   public void setEndTime(HecTime end)
   {
      _endTime = end;
   }

   /**
    * For each parameter name, builds a path filter from originalPath, searches the DSS file
    * between _lookBackTime and _endTime, and appends the matches to paths. The same vector is
    * returned, and a failed search is only logged, so the result may be partial.
    */
   private Vector getDssPaths(Vector paths, String originalPath)

   {
      String filter = originalPath;
      for (int ct = 0; ct < _paramNames.size(); ct++)
      {
         // Two trims drop the trailing slash and then the last part, and the parameter name takes
         // its place; "/A/B/C/D/E/F/" becomes "/A/B/C/D/E/P1/". Because filter carries over
         // between loop passes, the next pass turns that into "/A/B/C/D/E/P2/".
         int indexOfSlash = filter.lastIndexOf('/');
         filter = filter.substring(0, indexOfSlash);
         indexOfSlash = filter.lastIndexOf('/');
         filter = filter.substring(0, indexOfSlash);
         filter = filter.concat("/" + (String) _paramNames.get(ct) + "/");
         String timeWindow = _lookBackTime.dateAndTime() + " " + _endTime.dateAndTime();

         DssFileManager manager = DssFileManagerImpl.getDssFileManager();
         DSSIdentifier id = new DSSIdentifier();
         // The identifier combines the filter, the dialog's DSS file and the shared time window;
         // the search results are strings added directly to paths.
         id.setDSSPath(filter);
         id.setFileName(_dssFilePath);
         id.setStartTime(_lookBackTime);
         id.setEndTime(_endTime);
         try
         {
            paths.addAll(manager.searchDSSPaths(id));
         }
         catch (Exception e)
         {
            System.out.println("Failed to get the DSS Paths for the Hec5q Calibration data.");
         }
      }
      return paths;
   }


   ////////////////////////////////////////////////////////////////////////////////////



   private int getHec5QTimeStep(ProfileDataG2dObject profileG2dObj)

   {
      // Requests the first parameter's data at index 0 and then at index 1, reads the object's
      // time step string after each request, and returns the difference of the two parsed HecTime
      // values. _paramNames must not be empty.
      profileG2dObj.getYData(0, (String) _paramNames.get(0));
      // With no time step string after the first request, the result is 0 rather than a parse
      // failure.
      if (profileG2dObj.getTimeStep() == null)
         return 0;
      // Dashes and colons are stripped before HecTime.set parses the text.
      String time1 = RMAIO.removeChar(profileG2dObj.getTimeStep(), '-');
      HecTime firstTime = new HecTime();
      time1 = RMAIO.removeChar(time1, ':');
      firstTime.set(time1);

      profileG2dObj.getYData(1, (String) _paramNames.get(0));
      HecTime lastTime = new HecTime();
      String time2 = RMAIO.removeChar(profileG2dObj.getTimeStep(), '-');
      time2 = RMAIO.removeChar(time2, ':');
      lastTime.set(time2);

      // The result is in the units of HecTime.value(), and it is negative if the second time step
      // is earlier than the first.
      return (lastTime.value() - firstTime.value());
   }

   /**
    * Orders the DSS paths that fall between start and end by the date in their E part.
    */
   private Vector sortDssPaths(Vector paths, HecTime start, HecTime end)

   {
      // Insertion sort by E-part date. A null sentinel sits at index 0, so the inner loop always
      // has a slot to insert into. Each new path goes before the first entry whose date is later
      // or equal; the sentinel is always pushed to the end, and it is removed before the vector
      // is returned.
      Vector orderedPaths = new Vector();
      orderedPaths.add(0, null);
      DSSPathname dssPathname = null;
      HecTime time = null;
      HecTime orderedTime = null;

      // Only paths whose E-part date falls within [start, end], both ends inclusive, are placed
      // into the ordered list; the others are dropped.
      for (int pathCount = 0; pathCount < paths.size(); pathCount++)
      {
         String path = (String) paths.get(pathCount);
         dssPathname = new DSSPathname();
         dssPathname.setPathname(path);
         time = new HecTime();
         String EPart = dssPathname.getEPart();
         EPart = RMAIO.removeChar(EPart, '-');
         time.setDate(EPart);
         time.setTimeGranularity(3);
         // A julian day of 0 is taken as an unparsable date: the user is warned, _loaded is
         // cleared, and the input is returned unsorted.
         if (time.julian() == 0)
         {
            JOptionPane.showMessageDialog(_parent,
                  "There is a problem with reading the date column of the dss data.", "Error",
                  JOptionPane.INFORMATION_MESSAGE);
            _loaded = false;
            return paths;
         }

         if (time.greaterThanEqualTo(start) && time.lessThanEqualTo(end))
         {
            for (int orderedCount = 0; orderedCount < orderedPaths.size(); orderedCount++)
            {
               String orderedPath = (String) orderedPaths.get(orderedCount);
               DSSPathname orderedDssPathname = new DSSPathname();
               {
                  if (orderedPath == null) //place the first path in
                  {
                     if (orderedCount == 0) //add it here at position 0
                     {
                        orderedPaths.add(orderedCount, path);
                        break;
                     }
                     orderedPaths.add(orderedCount, path);
                     break;
                  }
                  orderedDssPathname.setPathname(orderedPath);
                  orderedTime = new HecTime();
                  String orderedEPart = orderedDssPathname.getEPart();
                  orderedEPart = RMAIO.removeChar(orderedEPart, '-');
                  orderedTime.set(orderedEPart);
                  orderedTime.setTimeGranularity(3);
                  // Worked example with dates 5, 3, 4: [null], then [5,null], then [3,5,null],
                  // then 4 is not before 3 but is at most 5, giving [3,4,5,null]. Equal dates put
                  // the newer path ahead of older ones.
                  if (time.lessThanEqualTo(orderedTime))
                  {
                     orderedPaths.add(orderedCount, path);
                     break;
                  }
               }
            }
         }
      }
      orderedPaths.removeElementAt(orderedPaths.size() - 1);
      orderedPaths.trimToSize();
      return orderedPaths;
   }



   private void buildControls()
   {
      // Puts the graphics panel in the center of the content pane and adds a Plots menu whose
      // Layout item this dialog handles.
      getContentPane().setLayout( new BorderLayout() );

      _gfxPanel = new G2dPanel();
      getContentPane().add( _gfxPanel, BorderLayout.CENTER) ;

      // The panel's default components must exist before buildButtons fetches its viewport
      // toolbar.
      _gfxPanel.buildDefaultComponents();

      _plotMenu = new JMenu( "Plots" );
      _plotMenu.setMnemonic( 'P' );

      _layout = new JMenuItem( "Layout", KeyEvent.VK_L );
      _layout.addActionListener( this );
      _plotMenu.add( _layout );

      // The inherited menus are built first, and then the menu bar is fetched and the Plots menu
      // appended to it.
      makeMenus();

      JMenuBar menubar = getJMenuBar();
      menubar.add( _plotMenu );

      setSize( 600, 700 );

   }



   //build the buttons
   private void buildButtons()
   {
      // Stacks the six navigation buttons in one column, rows 0 to 5 from First Plot to Last Plot,
      // and adds that column to the panel's viewport toolbar. Each button reports to
      // actionPerformed.
      ViewportToolbar toolbar = _gfxPanel.getViewportToolbar();

      JPanel buttonPanel = new JPanel(new GridBagLayout());
      Dimension d = toolbar.getPreferredSize();
      Dimension d1 = new Dimension(d);
      d1.height = 10;

      GridBagConstraints gbc = new GridBagConstraints();

      // Icons are loaded by relative resource path through RmaImage; each button's constraints are
      // reset in full, so only the row differs between them.
      ImageIcon image = RmaImage.getImageIcon( "Images/skipBack.gif");
         _startButton = new JButton(image);
         _startButton.setToolTipText( "First Plot" );
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.weightx = 0.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.CENTER;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(0,0,0,0);
         buttonPanel.add(_startButton, gbc);
         _startButton.addActionListener( this );
         _startButton.setMargin(RmaInsets.insets(0,3,0,3));

         image = RmaImage.getImageIcon( "Images/rewind.gif");
         _rewindButton = new JButton(image);
         _rewindButton.setToolTipText( "Previous Page" );
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.weightx = 0.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.CENTER;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(0,0,0,0);
         buttonPanel.add(_rewindButton, gbc);
         _rewindButton.addActionListener( this );
         _rewindButton.setMargin(RmaInsets.insets(0,1,0,1));

         image = RmaImage.getImageIcon( "Images/backbutton.gif");
         _previousButton = new JButton(image);
         _previousButton.setToolTipText( "Previous Plot" );
         gbc.gridx = 0;
         gbc.gridy = 2;
         gbc.weightx = 0.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.CENTER;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(0,0,0,0);
         buttonPanel.add(_previousButton, gbc );
         _previousButton.addActionListener( this );
         _previousButton.setMargin(RmaInsets.insets(0,4,0,3));

         _forwardButton = new JButton();
         _forwardButton.setToolTipText( "Next Plot" );
         image = RmaImage.getImageIcon( "Images/forwardbutton.gif");
         _forwardButton.setIcon( image );
         gbc.gridx = 0;
         gbc.gridy = 3;
         gbc.weightx = 0.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.CENTER;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(0,0,0,0);
         _forwardButton.setSize( 5, 5 );
         buttonPanel.add(_forwardButton, gbc );
         _forwardButton.addActionListener( this );
         _forwardButton.setMargin(RmaInsets.insets(0,4,0,3));

         _fastForwardButton = new JButton();
         image = RmaImage.getImageIcon( "Images/fastForward.gif");
         _fastForwardButton.setIcon( image );
         _fastForwardButton.setToolTipText( "Next Page" );
         gbc.gridx = 0;
         gbc.gridy = 4;
         gbc.weightx = 0.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.CENTER;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(0,0,0,0);
         _fastForwardButton.setSize( 5, 5 );
         buttonPanel.add(_fastForwardButton, gbc );
         _fastForwardButton.addActionListener( this );
         _fastForwardButton.setMargin(RmaInsets.insets(0,1,0,1));

         _endButton = new JButton();
         image = RmaImage.getImageIcon( "Images/skipForward.gif");
         _endButton.setIcon( image );
         _endButton.setToolTipText( "Last Plot" );
         gbc.gridx = 0;
         gbc.gridy = 5;
         gbc.weightx = 0.0;
         gbc.weighty = 0.0;
         gbc.anchor = GridBagConstraints.CENTER;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(0,0,0,0);
         buttonPanel.add(_endButton, gbc );
         _endButton.addActionListener( this );
         _endButton.setMargin(RmaInsets.insets(0,4,0,3));

      // Fresh constraints place the button column at toolbar row 2, spanning 6 rows, and let it
      // take spare vertical space.
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.weightx = 0.0;
      gbc.weighty = 1.0;
      gbc.gridheight = 6;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      toolbar.add(buttonPanel, gbc);

   }

   //button functionality

   private void startButtonAction()

   {
      // Jumps straight to the first data set; if already there, the user only gets a message.
      if(_leftCornerPlot > 0)
      {
         _leftCornerPlot = 0;
         fillPlotsData();
      }
      else
         JOptionPane.showMessageDialog(this, "Start of plot data", "Start", JOptionPane.INFORMATION_MESSAGE);
   }

   private void rewindButtonAction()

   {
      // Steps back one full page and clamps at 0. For example, with 4 plots per page, a left
      // corner of 5 becomes 1, 3 or 4 become 0, and 0 gives the start message.
      if(_leftCornerPlot - _totalPlotsDisplayed > 0)
      {
         _leftCornerPlot = _leftCornerPlot - _totalPlotsDisplayed;
         fillPlotsData();
      }
      else if((_leftCornerPlot - _totalPlotsDisplayed) <= 0)
      {
         if(_leftCornerPlot == 0)
         {
            JOptionPane.showMessageDialog(this, "Start of Plot Data", "Start", JOptionPane.INFORMATION_MESSAGE);
            return;
         }

         _leftCornerPlot = 0;
         fillPlotsData();
      }
   }

   private void previousButtonAction()

   {
      // Moves the window back by one data set.
      if(_leftCornerPlot > 0)
      {
         _leftCornerPlot--;
         fillPlotsData();
      }
      else
      {
         JOptionPane.showMessageDialog(this, "Start of plot data", "Start", JOptionPane.INFORMATION_MESSAGE);
      }
   }

   private void forwardButtonAction()

   {
      // Moves forward by one data set only while the window's end is short of _maxPlots.
      if((_leftCornerPlot + _totalPlotsDisplayed) < _maxPlots)
      {
         _leftCornerPlot++;
         fillPlotsData();
      }
      else
         JOptionPane.showMessageDialog(this, "End of plot data", "End", JOptionPane.INFORMATION_MESSAGE);

   }

   private void fastForwardButtonAction()

   {
      // Advances a full page when the next page fits, otherwise to the last full window. With 10
      // data sets and 4 per page: from 0, 0+8<10 moves to 4; from 4, 4+8 is not below 10 but 4+4
      // is, so the increment is 2 and the corner becomes 6.
      if((_leftCornerPlot + _totalPlotsDisplayed + _totalPlotsDisplayed) < _maxPlots)
      {
         _leftCornerPlot = _leftCornerPlot + _totalPlotsDisplayed;
         fillPlotsData();
      }
      else if((_leftCornerPlot + _totalPlotsDisplayed) < _maxPlots)
      {
         int increment = _maxPlots - (_leftCornerPlot + _totalPlotsDisplayed);
         _leftCornerPlot = _leftCornerPlot + increment;
         fillPlotsData();
      }
      else
         JOptionPane.showMessageDialog(this, "End of Plot Data", "End", JOptionPane.INFORMATION_MESSAGE);

   }

   private void endButtonAction()
   {
      // Places the window so that its last plot is the last data set, at _maxPlots minus the page
      // size.
      if((_leftCornerPlot + _totalPlotsDisplayed) < _maxPlots)
      {
         _leftCornerPlot = _maxPlots - _totalPlotsDisplayed;
         fillPlotsData();
         return;
      }
      JOptionPane.showMessageDialog(this, "End of plot data", "End", JOptionPane.INFORMATION_MESSAGE);
   }

   //action for changing the variable of the data set
   private void mVarMenu_ActionPerformed(int var)
   {
      // Records the chosen parameter and rebuilds the whole grid; the paging position is left
      // unchanged.
      _currentVar = (String) _paramNames.get(var);
      _currentVarIndex = var;
      createPlots();
   }

   //action associated with the layout menu
   private void mLayout_ActionPerformed()

   {
      // The layout dialog starts with the current grid size, and its result is read after
      // setVisible returns.
      PlotLayoutDialog dlg = new PlotLayoutDialog(this);
      dlg.setAcross(_plotNumberAcross);
      dlg.setDown(_plotNumberDown);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);

      if(dlg.isCanceled())
         return;

      // Rejects grids with more cells than data sets; for example, 3 across by 2 down is 6,
      // refused when only 5 data sets exist, and the old layout stays.
      if(((dlg.getAcross()) * (dlg.getDown())) > _maxPlots)
      {
         JOptionPane.showMessageDialog(this, "Number of plots displayed exceeds data", "Error", JOptionPane.ERROR_MESSAGE );
         return;
      }

      _plotNumberAcross = dlg.getAcross();
      _plotNumberDown = dlg.getDown();
      createPlots();

   }

   //create the plots with the newly specified layout.
   private void createPlots()

   {
      // Recomputes the page size from the grid, then replaces all panel plot properties with one
      // entry per cell before redrawing.
      int row = _plotNumberDown;
      int col = _plotNumberAcross;
      int total = row * col;
      _totalPlotsDisplayed = total;

      _panelProp = _gfxPanel.getProperties();
      _panelProp.clearPlotProp();
      _gfxPanel.clearPanel();

      for(int r = 0; r < row; r++)
      {
         for(int c = 0; c < col; c++)
         {
            // Each cell gets its own property object, keyed by row and column, so the panel can
            // lay the plots out.
            _plot = new G2dPlotProp();
            _plot.col = c;
            _plot.row = r;
            _plot.y1AxisProp.name = "Elevation (%S)";
            _plot.x1AxisProp.name = "Elev";
            // The y axis runs reversed on every plot.
            _plot.y1AxisProp.setReversed(true);
            _panelProp.addPlotProp(_plot);
         }
      }

      _gfxPanel.resetProperties(_panelProp);
      // The viewport cache must be refreshed here, because fillPlotsData loops over it and the old
      // viewports belong to the previous layout.
      _viewPorts = _gfxPanel.getViewports();

      // The redraw happens before the navigation buttons are added to the toolbar.
      fillPlotsData();
      //add the scroll buttons
      buildButtons();
   }


   /**
    * Make the dialog visible or invisible.
    *
    * @param torf <code>true</code> = visible
    */
   public void setVisible( boolean torf)
   {
      if (!torf && Browser.getBrowserFrame() != null)
      {
         // The window size and location are saved under this key only when the dialog is hidden
         // and a browser frame exists.
         Browser.getBrowserFrame().getPreferences().
               saveWindowSizeLocation(this,"MultiplePlotsDialog");
      }
      super.setVisible(torf);
   }

   protected Vector getTabulateObjects( Vector v)
   {
      // v must hold at least one element, since the first element's class is passed to
      // getTabulateObject for every entry.
      Vector returnVec = new Vector( v.size() );
      // Entries for which getTabulateObject returns null are dropped, so the result may be shorter
      // than v.
      Object firstObj = v.get( 0 );
      Class c = firstObj.getClass();
      for( int i=0; i<v.size(); ++i)
      {
         Object obj = getTabulateObject( v.get( i ), c );
         if( obj != null )
         {
            returnVec.add( obj );
         }
      }
      return returnVec;
   }

   public HecDataTableFrame tabulate(boolean showTable)
   {
      // Returns null when the panel has no plot objects or none of them can be tabulated.
      // Otherwise it returns the table, shown only when asked and read-only when setData succeeds.
      Vector tempG2dObjects = _gfxPanel.getPlotObjects();
      Vector g2dObjects = null;
      if ( tempG2dObjects != null && tempG2dObjects.size() > 0 )
      {
         // Working on a clone keeps the filtering step from changing the panel's own list.
         g2dObjects = (Vector) tempG2dObjects.clone();
      }

      if (g2dObjects == null)
         return null;

      g2dObjects = getTabulateObjects(g2dObjects);

      if (g2dObjects.size() == 0)
         return null;

      int status = -1;
      HecDataTableFrame table = new HecDataTableFrame(this);
      // Once the first entry is paired data, every entry is cast to PairedDataContainer and merged
      // into one multi-curve container. Parameters and units come from the first entry, and only
      // each entry's first curve is used.
      if (g2dObjects.get(0) instanceof PairedDataContainer) {
         PairedDataContainer container = new PairedDataContainer();
         container.numberCurves = g2dObjects.size();
         container.yOrdinates = new double[container.numberCurves][];
         DoubleArray xvals = new DoubleArray();
         container.labels = new String[g2dObjects.size()];
         container.xparameter = ((PairedDataContainer)g2dObjects.get(0)).xparameter;
         container.yparameter = ((PairedDataContainer)g2dObjects.get(0)).yparameter;
         container.yunits = ((PairedDataContainer)g2dObjects.get(0)).yunits;
         container.xunits = ((PairedDataContainer)g2dObjects.get(0)).xunits;
         container.labelsUsed = true;
         for (int i = 0; i < g2dObjects.size(); i++) {
            // Each merged curve takes the entry's first y-ordinate array; alignOrdinates later
            // replaces it with values matched to the shared x values.
            container.yOrdinates[i] = new
                  double[((PairedDataContainer)g2dObjects.get(i)).yOrdinates[0].
                  length];
            container.yOrdinates[i] = ( (PairedDataContainer) g2dObjects.get(i)).
                  yOrdinates[0];
            // X values from all curves are pooled, sorted and merged; each curve's y values are
            // then placed at its own x values, and points it lacks are left undefined.
            for (int j = 0; j <
                 ( (PairedDataContainer) g2dObjects.get(i)).xOrdinates.length; j++) {
               xvals.add( ( (PairedDataContainer) g2dObjects.get(i)).
                         xOrdinates[j]);
            }
            // The curve label is the full name when non-empty, otherwise the y parameter.
            if ( ! ((PairedDataContainer)g2dObjects.get(i)).fullName.isEmpty())
               container.labels[i] = ((PairedDataContainer)g2dObjects.get(i)).fullName;
            else
               container.labels[i] = ((PairedDataContainer)g2dObjects.get(i)).yparameter;
         }
         container.xOrdinates = new double[xvals.size()];
         double[] xs = xvals.toArray();
         java.util.Arrays.sort(xs);
         // Example: curve A with x {1,2} and curve B with x {2,3} pool to {1,2,2,3}, which sorts
         // and dedupes to {1,2,3}.
         DoubleArray uniqueX = new DoubleArray();
         for (int k = 0; k < xs.length; k++)
            if (k == 0 || xs[k] != xs[k - 1])
               uniqueX.add(xs[k]);
         xs = uniqueX.toArray();
         container.xOrdinates = xs;
         container.numberOrdinates = xs.length;
         // Every curve is rebuilt against the merged x values, so all y arrays have
         // numberOrdinates entries.
         for (int i = 0; i < g2dObjects.size(); i++)
            container.yOrdinates[i] = alignOrdinates((PairedDataContainer)g2dObjects.get(i), xs);
         status = table.setData(container);
      }
      else
         status = table.setData(g2dObjects);
      System.out.println("Tabulate Status = "+ status);
      // Only a zero status from setData makes the table read-only and optionally shows it; the
      // table is returned whatever the status.
      if (status == 0 )
      {
         table.allowEditing(false);
         if(showTable)
                table.show();
      }
      return table;
   }

   private double[] alignOrdinates(PairedDataContainer pdc, double[] xs)
   {
      // Looks up each target x by exact double equality in the curve's own x values, and the first
      // match wins. Targets with no match get the undefined marker from DSSPlottingStation, so
      // with the example above curve A gets A(1), A(2), undefined.
      double[] ys = new double[xs.length];
      for (int k = 0; k < xs.length; k++)
      {
         ys[k] = DSSPlottingStation.UNDEFINED_DOUBLE;
         for (int j = 0; j < pdc.xOrdinates.length; j++)
         {
            if (pdc.xOrdinates[j] == xs[k])
            {
               ys[k] = pdc.yOrdinates[0][j];
               break;
            }
         }
      }
      return ys;
   }

   private Vector convertProfileData(Vector recs, int fromUS, int toUS)
   {
      // Converts each time series entry's values from unit system fromUS to toUS and replaces the
      // entry in recs itself. Converted entries become TimeSeriesContainer objects named after
      // their data set.
      TimeSeriesContainer newRec = new TimeSeriesContainer();
      // A target of 0, or the same system, leaves recs untouched.
      if (toUS == 0 || toUS == fromUS)
         return recs;
      for (int i = 0; i < recs.size(); i++)
      {
         // The first entry that is not a TimeSeriesDataSet ends the method, and entries before it
         // stay already converted.
         if (!(recs.elementAt(i) instanceof TimeSeriesDataSet))
            return recs;
         // The conversion works on a clone of the data set's _timeSeries, and the parameter is set
         // from the data set's name.
         newRec = (TimeSeriesContainer)
             ( (TimeSeriesDataSet)recs.elementAt(i))._timeSeries.clone();
         newRec.parameter = ( (TimeSeriesDataSet)recs.elementAt(i)).
             getName();
         stringContainer sc = new stringContainer();
         try

         {
           // The record's units are passed in and replaced with the converted units string.
           // If conversion throws, that entry is left unconverted and the loop continues.
           sc.string = newRec.units;
           HecDataConversion.convertUnits(newRec.values, newRec.values.length, fromUS, toUS, sc);
           System.out.println(newRec.toString());
           newRec.units = sc.string;
           recs.set(i, newRec);
         }
         catch(Exception e){
         }
       }
      return recs;

   }

   public Object getTabulateObject(Object obj, Class firstObjClass)
   {
      // Time series data sets are tabulated as they are, paired data sets through their
      // _pairedData container, and everything else through the superclass.
      if (obj instanceof TimeSeriesDataSet)
         return (TimeSeriesDataSet) obj;
      else if (obj instanceof PairedDataSet)
         return ( (PairedDataSet) obj)._pairedData;
      else
         return super.getTabulateObject(obj, firstObjClass);
   }

   public static void main(String[] args)
   {
   // Runs the dialog with no parent frame and a two-entry run list, and disposes of it when
   // loading failed.
   Vector<String> plotObjects = new Vector<String>();
   plotObjects.add( "Obj1" );
   plotObjects.add( "Obj2" );

   MultiplePlotsDialog dlg = new MultiplePlotsDialog(null, plotObjects );

   if( !dlg._loaded )
   {
      dlg.dispose();
      return;
   }
   else
      dlg.setVisible(true);

   }

}
