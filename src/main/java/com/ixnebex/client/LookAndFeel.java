/*
 * Installs a Swing look and feel and a set of UIManager font and color defaults, chosen by the
 * platform code that RMAIO.getOSType returns. A single static method does all the work, so it
 * should run before windows are built, because Swing components read these defaults when their UI
 * delegates are installed. For types 0 and 1 it also replaces the shared PopupFactory, which
 * affects every popup created afterwards. Any exception is caught and reported with one printed
 * line, and settings applied before the failure stay in place.
 */
package com.ixnebex.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import rma.util.RMAIO;

/*
 * Sets up the Swing look and feel and default fonts for the application.
 */

public class LookAndFeel {
    /**
     * Only static use is intended, so no instance can be created.
     */
    private LookAndFeel() {
    }
 
    /**
     * Type 2 gets the Metal look and feel with one font on many component keys. Types 0 and 1 get
     * the system look and feel, font defaults and the popup factory override. Any other type keeps
     * the current look and feel, but the combo box disabled foreground and text field disabled
     * background entries are still set.
     */
    public static void setLookAndFeel() {
        try {
            RMAIO.getJavaVersion();
            // Only the values 2, 0 and 1 are matched below, and any other value skips both
            // branches.
            int OS = RMAIO.getOSType();
          
            // keep the text of disabled combo boxes black instead of gray
    		  UIManager.put ("ComboBox.disabledForeground", 
    		            Color.black);
    		  
            // The same 12-point plain Dialog font is the one applied in both branches.
            Font font = new Font("Dialog", Font.PLAIN, 12);
 
            if (OS == 2) {
                // Metal look and feel with a single font for all components
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                // The font read here is replaced just below, so the Metal keys receive the Dialog
                // font built above.
                Font f = UIManager.getFont("TextField.font");
                if (font == null) {
                    f = new Font("timesroman", Font.PLAIN, 10);
                } else {
                    f = font;
                }
                UIManager.put("Menu.font", f);
                UIManager.put("MenuItem.font", f);
                UIManager.put("CheckBoxMenuItem.font", f);

                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                UIManager.put("TextField.font", f);
                UIManager.put("TextArea.font", f);
                UIManager.put("TextPane.font", f);
                UIManager.put("Table.font", f);
                UIManager.put("Menu.font", f);
                UIManager.put("MenuItem.font", f);
                UIManager.put("CheckBoxMenuItem.font", f);
                // The key "text" gets the RGB colour 0xc0c0c0.
                UIManager.put("text", new Color(0xc0c0c0));
                UIManager.put("Button.font", f);
                UIManager.put("Label.font", f);
                UIManager.put("TitledBorder.font", f);
                UIManager.put("TableHeader.font", f);
                UIManager.put("List.font", f);
                // Buttons and panels take the Metal menu background so that they match the menus.
                UIManager.put("Button.background", MetalLookAndFeel.getMenuBackground());
                UIManager.put("ComboBox.font", f);
                UIManager.put("Panel.background", MetalLookAndFeel.getMenuBackground());
                UIManager.put("CheckBox.font", f);
                UIManager.put("TabbedPane.font", f);
                UIManager.put("RadioButton.font", f);
            } else if (OS == 0 || OS == 1) {
                // Looks up the platform's native look and feel by class name.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                if (font != null) {
                UIManager.getDefaults().put("Button.font", font);
                UIManager.getDefaults().put("CheckBox.font", font);
                UIManager.getDefaults().put("ComboBox.font", font);
                UIManager.getDefaults().put("Label.font", font);
                UIManager.getDefaults().put("PasswordField.font", font);
                UIManager.getDefaults().put("ProgressBar.font", font);
                UIManager.getDefaults().put("RadioButton.font", font);
                UIManager.getDefaults().put("TabbedPane.font", font);
                UIManager.getDefaults().put("Table.font", font);
                UIManager.getDefaults().put("TableHeader.font", font);
                UIManager.getDefaults().put("TextField.font", font);
                UIManager.getDefaults().put("TitledBorder.font", font);
                UIManager.getDefaults().put("ToggleButton.font", font);
                UIManager.getDefaults().put("Tree.font", font);
                UIManager.getDefaults().put("List.font", font);
        		}                    
                // TextArea copies whatever TextField.font now holds, which is the Dialog font put
                // just above.
                UIManager.getDefaults().put("TextArea.font", UIManager.getDefaults().get("TextField.font"));
                // popups of inactive windows are owned by the shared root frame
                PopupFactory.setSharedInstance( new PopupFactory() {
                	@Override
                	public Popup getPopup(Component owner, Component contents, int x,
							  int y){
                		// A popup whose owner is in an active window keeps that owner, and a popup
                		// from an inactive window is created against the JOptionPane root frame
                		// instead.
                		Window win =SwingUtilities.getWindowAncestor(owner);
                		if (win.isActive()){
							  return super.getPopup(owner,contents,x,y);
						  }
						  else{
							  return super.getPopup(JOptionPane.getRootFrame(),contents,x,y);
						  }
						  
					  }});                
            } 

            // set the comboBox text field disabled background color
    		  UIManager.put ("TextField.disabledBackground", 
    		            UIManager.get("TextField.inactiveBackground"));
        } catch (Exception e) {
            // Reaching this point leaves any look and feel and defaults already set in place, and
            // there is no retry.
            System.out.println("Failed to set look and feel");
        }     
    }
    
     
    private static Color lightGray = new Color(200, 200, 200);
    
}
