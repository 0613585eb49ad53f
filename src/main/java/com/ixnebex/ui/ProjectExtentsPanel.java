/*
 * Lets the user view and edit a project's coordinate reference system and its west, east, north
 * and south extents, plus a grow-to-extents flag. fillPanel must run first: it resets the form,
 * loads the project's values into the fields and sets _coordSys. Both the view-extents button and
 * the coordinate-system dialog read or replace _coordSys. savePanel later parses the four text
 * fields, writes them, the flag and _coordSys back to the project, and pushes the extents to the
 * active map window. Extents move between the project system and the map display system through
 * CRS.getDefault().findTransform, one direction when loading the view and the reverse when saving.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.TransformUtility;
import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;
import hec.map.crs.ui.DialogDisplayer;
import hec.map.crs.ui.DialogListener;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * <p>Description: Panel for editing Watershed Extents</p>
*/
public class ProjectExtentsPanel extends PropertiesPage {

    /**
     * Filled from the project in fillPanel and returned by getExtents; savePanel builds a new
     * rectangle from the text fields rather than reading this one.
     */
    protected WorldRect _extents = new WorldRect();
    CoordinateReferenceSystem _projectCrs = null;
    /**
     * Coordinate system currently chosen in the panel, assigned only through
     * setCoordinateReferenceSystem; it is the target of the view-extents transform and the value
     * savePanel stores on the project.
     */
    CoordinateReferenceSystem _coordSys = null;
    /**
     * Loaded from the project in fillPanel and refreshed from the check box in savePanel, so
     * getGrowToExtents reflects the last load or save.
     */
    protected boolean _growToExtents = false;
    protected boolean _canceled = true;
    boolean _showUnitMultiplier = false;
    protected JCheckBox _chkGrowToExtents;
    JButton _btnSetCoordinatesToView;
    RmaJTextField _txtCoordSystem;
    protected RmaJDecimalField _txtExtWest;
    protected RmaJDecimalField _txtExtNorth;
    protected RmaJDecimalField _txtExtEast;
    protected RmaJDecimalField _txtExtSouth;
    JPanel _panel2;

    /**
     * Constructs the extents panel.
    */
    public ProjectExtentsPanel(CommandManager cmdManager) {
        super(new GridBagLayout());
        setCommandManager(cmdManager);
        buildControls();

    }

    /**
     * Contruct and adjust the components subordinate to this object.
    */
    JButton _btnCoordSystem;
    /**
     * Localized tab title, read once in buildControls and returned by getTabName.
     */
    private String _tabName;

    /**
     * Builds two rows: panel1 holds the coordinate-system label, read-only name field and edit
     * button; _panel2 is a titled extents box. Inside it, an easting box (west over east) and a
     * northing box (south over north) sit side by side, with panel5 underneath spanning both
     * columns for the view-extents button and the grow check box. Only the two buttons get
     * listeners here.
     */
    protected void buildControls() {
        _tabName=BrowserI18n.getI18n("ExtentsPanel.TabName").getText();
     
        Insets extentsLblInsets = new Insets(4, 5, 0, 5);
        Insets extentsInsets = new Insets(4, 0, 0, 2);
        JPanel panel1 = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(panel1, gbc);
        
        JLabel label = BrowserI18n.getI18n("ExtentsPanel.Label.CoordSys").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        gbc.anchor = gbc.EAST;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(10, 5, 0, 5);
        panel1.add(label, gbc);

        // Overriding isEditable keeps the field read-only even if setEditable(true) is called
        // later; its text changes only through setCoordinateReferenceSystem.
        _txtCoordSystem=new RmaJTextField(" ")
        {
            @Override
            public boolean isEditable(){
                return false;
            }
        };
        
        _txtCoordSystem.setEditable(false);
        label.setLabelFor(_txtCoordSystem);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;

        gbc.weightx = 1;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(10, 0, 0, 5);
        // Adds 120 pixels to the field's minimum width so long system names have room before the
        // row stretches.
        gbc.ipadx = 120;
        panel1.add(_txtCoordSystem, gbc);

        _btnCoordSystem = BrowserI18n.getI18n("ExtentsPanel.Button.EditCoordSys").createJButton();

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;

        gbc.weightx = 0;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(7, 0, 0, 2);
        panel1.add(_btnCoordSystem , gbc);

         // setEnabled is passed on to the direct children (the easting, northing and button
         // sub-panels) so the whole extents box can be switched together.
         _panel2 = new JPanel(new GridBagLayout()) {
                @Override
                public void setEnabled(boolean enabled){
                   super.setEnabled(enabled);
                   Component[] c=getComponents();
                   for(int i=0;i<c.length;i++){
                       c[i].setEnabled(enabled);
                   }
                }
            };
        
        String extents = BrowserI18n.getI18n("ExtentsPanel.Label.Extents").getText();
        TitledBorder extentsBorder = BorderFactory.createTitledBorder(extents);
        _panel2.setBorder(extentsBorder);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 5, 5);
        add(_panel2, gbc);
        
        JPanel panel3 = new JPanel(new GridBagLayout());
        String easting = BrowserI18n.getI18n("ExtentsPanel.Label.Easting").getText();
        TitledBorder eastingBorder = BorderFactory.createTitledBorder(easting);
        panel3.setBorder(eastingBorder);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 5, 5);
        _panel2.add(panel3, gbc);

        label = BrowserI18n.getI18n("ExtentsPanel.Label.MinEasting").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.NONE;
        gbc.insets = extentsLblInsets;
        panel3.add(label, gbc);

        _txtExtWest = new RmaJDecimalField();
       
        
        label.setLabelFor(_txtExtWest);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        // REMAINDER makes the field the last cell of its row, so the next label starts a new row
        // at gridx 0.
        gbc.gridwidth = gbc.REMAINDER;

        gbc.weightx = 1;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = extentsInsets;
        panel3.add(_txtExtWest, gbc);
        
        label = BrowserI18n.getI18n("ExtentsPanel.Label.MaxEasting").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;

        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.NONE;
        gbc.insets = extentsLblInsets;
        panel3.add(label, gbc);

        _txtExtEast = new RmaJDecimalField();
        label.setLabelFor(_txtExtEast);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = gbc.REMAINDER;

        gbc.weightx = 1;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = extentsInsets;
        panel3.add(_txtExtEast, gbc);

        JPanel panel4 = new JPanel(new GridBagLayout());
        String northing =BrowserI18n.getI18n("ExtentsPanel.Label.Northing").getText();
        TitledBorder northingBorder = BorderFactory.createTitledBorder(northing);
        panel4.setBorder(northingBorder);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.anchor = gbc.NORTHEAST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 5, 5);
        _panel2.add(panel4, gbc);

        label = BrowserI18n.getI18n("ExtentsPanel.Label.MinNorthing").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.NONE;
        gbc.insets = extentsLblInsets;
        panel4.add(label, gbc);

        _txtExtSouth = new RmaJDecimalField();
        label.setLabelFor(_txtExtSouth);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = gbc.REMAINDER;

        gbc.weightx = 1;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = extentsInsets;
        panel4.add(_txtExtSouth, gbc);
        
        label = BrowserI18n.getI18n("ExtentsPanel.Label.MaxNorthing").createJLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;

        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.NONE;
        gbc.insets = extentsLblInsets;
        panel4.add(label, gbc);

        _txtExtNorth = new RmaJDecimalField();
        label.setLabelFor(_txtExtNorth);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = gbc.REMAINDER;

        gbc.weightx = 1;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = extentsInsets;
        panel4.add(_txtExtNorth, gbc);

        JPanel panel5 = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        _panel2.add(panel5, gbc);

        _btnSetCoordinatesToView = BrowserI18n.getI18n("ExtentsPanel.Button.SetExtents").createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        
        gbc.gridwidth = 1;
        gbc.weighty = 0;
        gbc.anchor = gbc.NORTH;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(5, 0,5, 0);
        panel5.add(_btnSetCoordinatesToView , gbc);

        _chkGrowToExtents = BrowserI18n.getI18n("ExtentsPanel.CheckBox.GrowExtents").createJCheckBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;

        gbc.gridwidth = 1;
        // The check-box row is the only one in panel5 with vertical weight, so any spare height
        // goes below the button and both stay anchored at the top.
        gbc.weighty = 0.001;

        gbc.anchor = gbc.NORTH;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(5, 20, 5, 0);
        panel5.add(_chkGrowToExtents, gbc);

        // ---------------------------------------------- //
        // Set the contolled content of various widgets.  //
        // ---------------------------------------------- //
        
        _btnSetCoordinatesToView .addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                
                // Copies the map's current visible extents into the four fields. The extents
                // arrive in the display system and are transformed into _coordSys first; if no
                // transform is found the exception is logged and the untransformed display values
                // are used. The grow box is then cleared and the parent is marked modified, as the
                // dialog callback also does.
                WorldRect ext= Browser.getBrowserFrame().getMapPanel().getCurrentExtents();
                CoordinateReferenceSystem displayCrs=DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
                try {
                    // Direction is display to project, the reverse of the transform in savePanel,
                    // so extents taken from the view and saved again land back on the same map
                    // area.
                    Transform findTransform = CRS.getDefault().findTransform(displayCrs,_coordSys, true);
                    ext=TransformUtility.transformRect(ext, findTransform);
                } catch (CRSException ex) {
                    Logger.getLogger(ProjectExtentsPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
                _txtExtWest.setValue(ext.w);
                _txtExtNorth.setValue(ext.n);
                _txtExtEast.setValue(ext.e);
                _txtExtSouth.setValue(ext.s);
                _chkGrowToExtents.setSelected(false);
                RMAUtil.setParentModified(ProjectExtentsPanel.this);
                
            }

        });
           // ----------------------------------------------------- //
        // Declare the action listeners for the various widgits. //
        // ----------------------------------------------------- //
        SymAction lSymAction = new SymAction();

        // Only the coordinate-system button is routed through SymAction; the view-extents button
        // uses its own anonymous listener above.
        _btnCoordSystem.addActionListener(lSymAction);

    }

    ///
    /// Sets the Panel to its initial state.
    ///
    public void clearForm() {
        // _coordSys and _extents are not reset here; fillPanel overwrites both right after calling
        // this.
        _canceled = true;
        _txtCoordSystem.clearPerformed();
        _chkGrowToExtents.setSelected(false);
        _txtExtWest.clearPerformed();
        _txtExtEast.clearPerformed();
        _txtExtNorth.clearPerformed();
        _txtExtSouth.clearPerformed();
    }
    
    public void fillPanel(Project project) {
        clearForm();
        
        // Values must come from the project before the widgets are filled, because clearForm just
        // unchecked the grow box.
        _growToExtents = project.getGrowToExtents();
        CoordinateReferenceSystem crs = project.getCoordinateReferenceSystem();
        boolean crsEditEnabled =  ConfigurationManager.getBoolean("Project.CoordinateReferenceSystem.edit");
        // With a system present and the configuration flag
        // "Project.CoordinateReferenceSystem.edit" false, the edit button gets a different
        // localized caption; btnCoordSystem_ActionPerformed reads the same flag to enable or
        // disable the dialog.
        if(crs!=null&& !crsEditEnabled) _btnCoordSystem.setText(BrowserI18n.getI18n("BrowserFrame.ViewMenu").getText());
        _extents.init(project.getExtents());

        // Values are shown with their fractional part, so saving afterwards stores the same number.
        _txtExtWest.setValue(_extents.w);
        _txtExtEast.setValue(_extents.e);
        _txtExtNorth.setValue(_extents.n);
        _txtExtSouth.setValue(_extents.s);

        // Sets both the displayed name and _coordSys, which savePanel and the view-extents button
        // depend on.
        setCoordinateReferenceSystem(crs);
        _chkGrowToExtents.setSelected(_growToExtents);

    }

    public boolean getGrowToExtents() {
        return _growToExtents;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return _coordSys;
       
    }

    public WorldRect getExtents() {
        return _extents;
    }

    public void setGrowToExtents(boolean growToExt) {
        _growToExtents = growToExt;
    }

    /**
     * A null system shows the text "X-Y" and stores null. Otherwise the caret is moved to 0 so the
     * start of a long name stays visible in the narrow field. The field is changed before
     * _coordSys is assigned.
     */
    public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {


               if(crs==null)
            _txtCoordSystem.setText("X-Y");
        else{
            _txtCoordSystem.setText(crs.getName());
            _txtCoordSystem.setCaretPosition(0);
        }
        _coordSys = crs;

    }

    /**
     * Replaces the stored reference only; the text fields are not refreshed, and savePanel ignores
     * this value.
     */
    public void setExtents(WorldRect coordExtents) {
        _extents = coordExtents;
    }

    /**
     * Dispatches by event source; events from any other component are ignored.
     */
    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == _btnCoordSystem) {
                btnCoordSystem_ActionPerformed(event);
            }
        }
    }
    
    /**
     * Opens the coordinate-system dialog modally over this panel's window, seeded with _coordSys.
     * The "DialogEnabled" parameter carries the edit configuration flag as "true" or "false". Only
     * dialog status 0 applies the returned system and marks the parent modified; any other status
     * leaves _coordSys unchanged.
     */
    void btnCoordSystem_ActionPerformed(ActionEvent event) {
        Window w=SwingUtilities.windowForComponent(this);
        Map<String,String> parameters=new HashMap<String,String>();
        boolean crsEditEnabled =  ConfigurationManager.getBoolean("Project.CoordinateReferenceSystem.edit");
        
        parameters.put("DialogEnabled",Boolean.valueOf(crsEditEnabled).toString());
        DialogDisplayer.displayDialog(w,null,true,_coordSys, new DialogListener(){

            public void dialogActionPerformed(int dialogStatus, CoordinateReferenceSystem crs) {
                if(dialogStatus==0)
                {
                    setCoordinateReferenceSystem(crs);
                    RMAUtil.setParentModified(ProjectExtentsPanel.this);
                }
            }
        
         },parameters);
    }

    /**
     * Parses each field into a fresh rectangle (for example, west text "100.5" becomes w = 100.5)
     * and stores it, the check-box state and _coordSys on the project. If a map window is active,
     * the rectangle is transformed from _coordSys into the display system; when that fails the
     * exception is logged and the untransformed rectangle is applied. The map panel then gets the
     * extents, updates and repaints in that order. It returns true in every path.
     */
    public boolean savePanel(Project project) {        
        WorldRect extents = new WorldRect();
        extents.w = RMAIO.parseDouble(_txtExtWest.getText());
        extents.e = RMAIO.parseDouble(_txtExtEast.getText());
        extents.n = RMAIO.parseDouble(_txtExtNorth.getText());
        extents.s = RMAIO.parseDouble(_txtExtSouth.getText());
        _growToExtents = _chkGrowToExtents.isSelected();
        project.setGrowToExtents(_growToExtents);
        project.setExtents(extents);
        project.setCoordinateReferenceSystem(_coordSys);
        MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
        if (map != null) {
        WorldRect transformRect = extents;
            try {
                 hec.map.crs.Transform transform = CRS.getDefault().findTransform(_coordSys, DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem(), true);
                 transformRect=TransformUtility.transformRect(extents, transform);
            } catch (CRSException ex) {
                Logger.getLogger(ProjectExtentsPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            map.getMapPanel().setExtents(transformRect);
            map.getMapPanel().updateExtents();
            map.getMapPanel().paintMap();
        }
        return true;
    }
    /**
     * Returns the localized title read in buildControls, which the constructor has already run.
     */
    @Override
    public String getTabName(){
        return _tabName;
    }
}
