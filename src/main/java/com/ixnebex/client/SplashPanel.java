/*
 * Builds the contents of a splash window from a SplashInformation. An image sits at top left, an
 * optional configured icon and company label sit at bottom left, and a text column on the right
 * shows the application name, version, build, company, address lines and web address. The version,
 * build and full version come from RMAIO.getAppVersionProperties for the configured client class,
 * and the full version is kept for getFullVersion. The icon, company and web labels carry their
 * target address in their component name. When RMAIO.getOSType() returns 0, each gets a
 * LabelMouseListener that highlights it on hover and opens that address on click.
 */
package com.ixnebex.client;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * Class <code>SplashPanel</code>is responsible to format the layout of
 * the splash window.
 *
 */
public class SplashPanel extends JPanel
{
    /**
     * Shared by the inner bordered panel, the logo panel and the text panel so the three read as
     * one surface; the invisible focus field copies it by reading the text panel's background.
     */
    private static final Color BACKGROUND_COLOR = new Color(236, 249, 255);

    /**
     * Label for the web address; its component name holds _info.url, which the click handler
     * opens.
     */
    private JLabel _urlLabel;
    /**
     * Configured lower-left icon; stays null when SplashScreen.LowerLeftIcon is not set, and then
     * gets no click listener.
     */
    private JLabel _rmaIconLabel;
    /**
     * Configured lower-left company label; stays null when SplashScreen.LowerLeftCompanyName is
     * not set.
     */
    private JLabel _rmaLabel;

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, so
     * getInfo returns null for such a panel.
     */
    private SplashInformation _info;
    /**
     * Stays null when the version properties are missing or have no fullVersion entry.
     */
    private String _fullVersion;

    /**
     * Constructor of <code>SplashPanel</code>.
     */
    public SplashPanel()
    {
        // Builds only the empty grid-bag container: no child components, no info and no version.
        super(new GridBagLayout());
    }

    /**
     * Constructor of <code>SplashPanel</code>.
     *
     * @param splashInfo Splash information
     */
    public SplashPanel(SplashInformation splashInfo)
    {
        super(new GridBagLayout());

        _info = splashInfo;

        //
        // grab some info to puja off of
        //
        String image = _info.image;
        // A null image in the info falls back to the fixed path below.
        if(image == null)
        {
            image = "Images/rma.gif";
        }

        //
        // create the main panel
        //
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(BACKGROUND_COLOR);
        // The line border uses the same UIManager text foreground color that mouseExited restores
        // on the labels.
        Border lineBorder = new LineBorder(
          UIManager.getColor("TextField.foreground"), 3);
        Border bevelBorder = new BevelBorder(BevelBorder.RAISED);

        // createCompoundBorder places its first border outside, so the raised bevel frames the
        // edge and the 3-pixel line sits just inside it.
        panel.setBorder(BorderFactory.createCompoundBorder(bevelBorder,
          lineBorder));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        // The bordered panel is the only child of this panel, stretched both ways with full weight
        // so it fills whatever size the enclosing window gives.
        add(panel, gbc);

        //
        // the image
        //
        JLabel label = new JLabel(RmaImage.getImageIcon(image));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        // Column 0 of the inner panel holds the image at the top of row 0 and the logo panel at
        // the bottom of row 2, while the text panel spans rows 0 to 2 in column 1.
        gbc.insets = RmaInsets.insets(15, 10, 0, 0);
        panel.add(label, gbc);

        // the castle logo and rma name
        JPanel castlePanel = new JPanel(new GridBagLayout());
        castlePanel.setBackground(BACKGROUND_COLOR);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 10, 10, 0);
        // weighty 1.0 on both row 0 and row 2 splits spare height between them, which pushes the
        // logo panel down to the bottom-left corner.
        panel.add(castlePanel, gbc);

        // make an icon if one is configured
        String iconName = ConfigurationManager.getString(
            "SplashScreen.LowerLeftIcon");
        // The same website string becomes the name of both the icon and the company label, so
        // clicking either one opens it; if it is null, both labels ignore clicks.
        String website = ConfigurationManager.getString(
            "SplashScreen.LowerLeftUrl");

        if(iconName != null)
        {
            _rmaIconLabel = new JLabel(RmaImage.getImageIcon(iconName));
            // The component name serves as the click target, not as display text.
            _rmaIconLabel.setName(website);
            _rmaIconLabel.setHorizontalAlignment(SwingConstants.LEFT);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(0, 0, 0, 0);
            castlePanel.add(_rmaIconLabel, gbc);
        }

        // Plain 12-point font shared by the company label and the empty label below; the variable
        // is reassigned later for the larger text.
        Font font = new Font("Arial", Font.PLAIN, 12);
        String companyName = ConfigurationManager.getString(
            "SplashScreen.LowerLeftCompanyName");

        // make a label to go with the icon
        if(companyName != null)
        {
            _rmaLabel = new JLabel(companyName);
            _rmaLabel.setName(website);
            _rmaLabel.setFont(font);
            _rmaLabel.setHorizontalAlignment(SwingConstants.LEFT);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(2, 0, 0, 0);
            castlePanel.add(_rmaLabel, gbc);
        }

        // An empty label fills row 2 of the logo panel, under the optional icon in row 0 and the
        // company label in row 1.
        label = new JLabel("");
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        castlePanel.add(label, gbc);

        //
        // the text panel
        //
        JPanel textPanel = new JPanel(new GridBagLayout());
        textPanel.setBackground(BACKGROUND_COLOR);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        // Spanning three rows places the text column beside both the image and the logo panel.
        gbc.gridheight = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(10, 25, 0, 10);
        panel.add(textPanel, gbc);

        //
        // now add each line of text
        //
        label = new JLabel(_info.appName);
        font = new Font("Arial", Font.BOLD, 40);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(10, 0, 10, 0);
        textPanel.add(label, gbc);

        //
        // now the version and year
        //
        Properties properties = RMAIO.getAppVersionProperties(
          _info.clientAppClass);

        String version;
        String build;

        // When no version properties are found for _info.clientAppClass, fixed literal strings are
        // shown and _fullVersion stays null. Otherwise a missing shortVersion or versionDate
        // becomes an empty string, so the label reads "Version " with nothing after it.
        if(properties == null)
        {
            version = "Test 1";
            build = "March 1 2004";
        }
        else
        {
            version = properties.getProperty("shortVersion", "");
            build = properties.getProperty("versionDate", "");
            _fullVersion = properties.getProperty("fullVersion", null);
        }

        // The 28-point bold font set here is reused for the build label on the next row.
        label = new JLabel("Version " + version);
        font = new Font("Arial", Font.BOLD, 28);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        textPanel.add(label, gbc);

        label = new JLabel(build);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        // The 45-pixel bottom inset separates the version block from the company block.
        gbc.insets = RmaInsets.insets(3, 0, 45, 0);
        textPanel.add(label, gbc);

        //
        // now the company info
        //
        label = new JLabel(_info.companyName);
        // Plain 18-point font reused by every company, address and web-address label that follows.
        font = new Font("Arial", Font.PLAIN, 18);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 0, 2, 0);
        textPanel.add(label, gbc);

        label = new JLabel(_info.companyName2);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 0, 2, 0);
        textPanel.add(label, gbc);

        // Only the third company line is optional. When it is null, row 5 stays empty and takes no
        // height, and the address still starts at row 6.
        if(_info.companyName3 != null)
        {
            label = new JLabel(_info.companyName3);
            label.setFont(font);
            label.setHorizontalAlignment(SwingConstants.LEFT);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 5;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(0, 0, 2, 0);
            textPanel.add(label, gbc);
        }

        //
        // now the address
        //
        label = new JLabel(_info.addressLine1);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 0, 2, 0);
        textPanel.add(label, gbc);

        label = new JLabel(_info.addressLine2);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 0, 2, 0);
        textPanel.add(label, gbc);

        label = new JLabel(_info.addressLine3);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.LEFT);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        textPanel.add(label, gbc);

        //
        // finally, the web site!
        //
        String urlText = _info.urlName;

        if(urlText == null)
        {
            urlText = _info.url;
        }

        // the label showing the web site
        _urlLabel = new JLabel(urlText);
        _urlLabel.setName(_info.url);
        _urlLabel.setFont(font);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 10 leaves row 9 empty. With gridheight REMAINDER and weighty 1.0, this cell takes
        // the spare height of the text column, and the SOUTHWEST anchor pins the address to its
        // bottom.
        gbc.gridy = 10;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(23, 0, 10, 5);
        textPanel.add(_urlLabel, gbc);

        //
        // a little invisible field.  I think is keeps the label from
        // getting focus (or maybe not) by grabbing focus for itself.
        // seamed better that giving default focus to a vissible label.
        final JTextField textField = new JTextField();
        // With no border and the panel's own background, the field blends into the panel.
        textField.setBorder(null);
        textField.setBackground(textPanel.getBackground());

        // gbc is reused from the web-address label, so gridheight REMAINDER carries over and the
        // field shares that label's cell. Zeroing the weights keeps it from claiming spare space,
        // and NORTHWEST puts it at the top of the cell, away from the bottom-anchored address.
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0000;
        textPanel.add(textField, gbc);

        //
        // if the label and icon has a web page, lets add a listener to it
        // and launch it
        //
        if(RMAIO.getOSType() == 0)
        {
            // Each listener adds itself to its label in its constructor, so the created object
            // needs no variable; each of the three labels gets its own listener.
            if(_urlLabel != null)
            {
                //
                // instantiate a listner to aloow this to happen
                //
                new LabelMouseListener(_urlLabel);
            }

            if(_rmaIconLabel != null)
            {
                //
                // instantiate a listner to aloow this to happen
                //
                new LabelMouseListener(_rmaIconLabel);
            }

            if(_rmaLabel != null)
            {
                //
                // instantiate a listner to aloow this to happen
                //
                new LabelMouseListener(_rmaLabel);
            }
        }

        //
        // give the invisible field the focus.
        //
        EventQueue.invokeLater(
            new Runnable()
            {
                @Override
                public void run()
                {
                    // invokeLater defers the request until after the constructor returns and any
                    // events already queued have run, giving the caller time to place the panel in
                    // a window.
                    textField.requestDefaultFocus();
                }
            }
        );

    } // end of SplashPanel()

    /**
     * Get the full version with build information when this instance is
     * created at SplashWindow class.
     *
     * @return Version string
     */
    public String getFullVersion()
    {
        // Null when no version properties were found, when they lack fullVersion, or when the
        // no-argument constructor was used.
        return _fullVersion;
    }
    
    /**
     * Get the SplashInformation has been specified when this instance is
     * created at SplashWindow class.
     *
     * @return SplashInformation
     */
    public SplashInformation getInfo()
    {
        // Returns whatever the constructor stored, which is null for the no-argument constructor.
        if(_info != null)
        {
            return _info;
        }
        
        return null;
    }
    
    //
    //------------------------------------------------------------------
    //
    private class LabelMouseListener extends MouseAdapter
    {
        /**
         * The label this listener serves: its component name is the address opened on click, and
         * its foreground is switched on hover.
         */
        private JLabel _label;

        LabelMouseListener(JLabel label)
        {
            _label = label;
            // A null label gets no listener, so no event method ever runs with it.
            if(_label != null)
            {
                _label.addMouseListener(this);
            }
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Labels built with a null website or url ignore clicks here, though hovering still
            // turns them blue.
            if(_label.getName() == null)
            {
                return;
            }
            //
            // open the page with the desktop browser when supported
            //
            if(Desktop.isDesktopSupported())
            {
                // browse needs a well-formed URI. A string the URI constructor rejects goes to the
                // URISyntaxException branch, and a launch failure goes to the IOException branch;
                // both are only printed to standard output.
                try
                {
                    // A label without a name returns above, so the name is never null here.
                    Desktop.getDesktop().browse(new URI(_label.getName()));
                }
                catch(java.io.IOException e1)
                {
                    System.out.println("mouseClicked:IOException with url " +
                        _label.getName() +" Exception:" + e1);
                }
                catch(URISyntaxException e1)
                {
                    System.out.println("mouseClicked:URISyntaxException with" +
                          " url " +_label.getName() +" Exception:" + e1);
                }
            }
            else
            {
                //
                // otherwise fall back to the Windows shell
                //
                String[] cmd = new String[] {"cmd.exe", "/c", "start",
                  _label.getName()};

                // cmd.exe /c start hands the name to the shell to open. The process is started but
                // not waited on, and only a failure to start it is reported.
                try
                {
                    Runtime.getRuntime().exec(cmd);
                }
                catch(IOException ioe)
                {
                    System.out.println("Exception running " + String.join(" ", cmd) + " " + ioe);
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            // Blue on hover marks the label as clickable.
            _label.setForeground(Color.blue);
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // Restores the UIManager text foreground rather than the label's earlier color, so the
            // two may differ after the first hover.
            _label.setForeground(UIManager.getColor("TextField.foreground"));
        }

    } // end of class LabelMouseListener

} //end of class SplashPanel
